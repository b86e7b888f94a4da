package com.veldalin.android.fw.jscallback;

/**
 * js回调对象的基类, 子类需要公开的无参构造方法 (由 setJsInterface 实例化)
 */
public abstract class BaseJsCallback {
}
