package com.veldalin.android.fw.helper;

import com.veldalin.android.fw.DelayTask;

/**
 * 延时任务工具
 */
public class DelayTaskHelper {

    /**
     * 延时 delayMillis 毫秒后在主线程回调 listener.onPostExecute
     */
    public static void doDelayTask(long delayMillis, DelayTask.OnDelayExecuteListener listener) {
        // onPreExecute runs on the calling thread before this returns.
        new DelayTask(delayMillis, listener).execute();
    }
}
