/*
 * Carries one search hot word, readable only through its getter.
 */
package com.ralbetec.babybus.recommendInter.bean;

/**
 * 热词的实体类
 */
public class HotWordBean {
	private String word;

	public String getWord() {
		return word;
	}
}
