package com.ralbetec.babybus.recommendInter.bean;

/**
 * 只作为类型使用的实体类
 */
public class UpdateProductBean {
}
