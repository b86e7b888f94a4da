/*
 * Plain holder for one video or music album: its ids, name, image, episode count, introduction and
 * two addresses, ks3_url and realUrl, kept separately. Every setter stores its value unchanged,
 * and no field is checked for null.
 */
package com.ralbetec.babybus.recommendInter.bean;

/**
 * 视频、音乐信息实体bean
 */
public class VideoInfoBean {
	private long id; //主键ID
	private long video_class_id; //分类的id
	private String song_name; //视频、专辑名字
	private String ks3_url; //ks3的url
	/**
	 * Kept apart from ks3_url; nothing in this class derives one from the other.
	 */
	private String realUrl; //真实播放地址
	private String song_img; //视频、专辑的图片
	private int counts; //视频、专辑的集数
	/**
	 * Starts as a single space instead of null, so reading the introduction never yields null
	 * unless null is set explicitly.
	 */
	private String song_introduce = " "; //视频、专辑的介绍
	private String song_iqyid; //视频组的id
	private String class_name; //视频所属的分类名字
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getVideo_class_id() {
		return video_class_id;
	}
	public void setVideo_class_id(long video_class_id) {
		this.video_class_id = video_class_id;
	}
	public String getSong_name() {
		return song_name;
	}
	public void setSong_name(String song_name) {
		this.song_name = song_name;
	}
	public String getKs3_url() {
		return ks3_url;
	}
	public void setKs3_url(String ks3_url) {
		this.ks3_url = ks3_url;
	}
		public String getSong_img() {
		return song_img;
	}
	public void setSong_img(String song_img) {
		this.song_img = song_img;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public String getSong_introduce() {
		return song_introduce;
	}
	public void setSong_introduce(String song_introduce) {
		this.song_introduce = song_introduce;
	}
	public String getSong_iqyid() {
		return song_iqyid;
	}
	public void setSong_iqyid(String song_iqyid) {
		this.song_iqyid = song_iqyid;
	}
	public String getRealUrl() {
		return realUrl;
	}
	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
}
