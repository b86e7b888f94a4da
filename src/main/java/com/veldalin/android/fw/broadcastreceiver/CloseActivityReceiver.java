package com.veldalin.android.fw.broadcastreceiver;

import android.content.BroadcastReceiver;

/**
 * 关闭activity的广播接收者, 每个activity以匿名子类注册
 */
public abstract class CloseActivityReceiver extends BroadcastReceiver {
}
