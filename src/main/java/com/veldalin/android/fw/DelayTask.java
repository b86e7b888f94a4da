package com.veldalin.android.fw;

import android.os.Handler;
import android.os.Looper;

/**
 * 延时任务: execute() 时立即回调 onPreExecute, 延时结束后在主线程回调 onPostExecute
 */
public class DelayTask {

    public interface OnDelayExecuteListener {
        void onPreExecute();

        void onProgressUpdate();

        void onPostExecute();
    }

    /**
     * The main looper makes onPostExecute run on the main thread, whatever thread called execute.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final OnDelayExecuteListener listener;

    public DelayTask(long delayMillis, OnDelayExecuteListener listener) {
        this.delayMillis = delayMillis;
        this.listener = listener;
    }

    public void execute() {
        // Runs at once on the caller's thread, before execute returns.
        listener.onPreExecute();
        // Each execute posts its own callback, so calling it twice runs onPostExecute twice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onPostExecute();
            }
        }, delayMillis);
    }
}
