package com.veldalin.android.fw.click;

/**
 * 防止重复点击
 */
public interface RepeatClick {

    /**
     * @return true 表示本次点击离上次太近, 应忽略
     */
    boolean isRepeatClick();
}
