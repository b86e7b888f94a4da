// Stand-in for SwipeBackHelper: a small working replacement written from this app's calls.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个 Activity 的滑动返回设置和状态. onPostCreate 时把 decor 的内容放进 {@link SwipeLayout},
 * 从左边缘向右拖动时内容跟随手指移动, 松手超过关闭比例就关闭 Activity.
 */
public class SwipeBackPage {

    final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enable = true;
    private float edgePercent = 0.1f;
    private float sensitivity = 1f;
    private float closePercent = 0.3f;
    private boolean relateEnable;
    private int relateOffset;
    /** 被移动的内容 (decor 原来的子 View), onPostCreate 之前为 null */
    private View content;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** 可开始拖动的左边缘宽度占页面宽度的比例 (0~1) */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        edgePercent = percent;
        return this;
    }

    /** 灵敏度越大, 开始拖动所需的距离越小 */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /** 松手时移动超过该比例则关闭页面 */
    public SwipeBackPage setClosePercent(float percent) {
        closePercent = percent;
        return this;
    }

    /** 是否让下面的页面联动 */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        relateEnable = enable;
        return this;
    }

    /** 联动时下面页面的起始偏移(像素) */
    public SwipeBackPage setSwipeRelateOffset(int offset) {
        relateOffset = offset;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        if (child == null || child instanceof SwipeLayout) {
            return;
        }
        decor.removeView(child);
        SwipeLayout layout = new SwipeLayout();
        layout.addView(child);
        decor.addView(layout, 0);
        content = child;
    }

    /** 把内容移到 px, 并通知监听和下面的页面 */
    private void moveTo(float px, int width) {
        content.setTranslationX(px);
        float percent = px / width;
        SwipeBackPage pre = SwipeBackHelper.getPrePage(this);
        if (relateEnable && pre != null && pre.content != null) {
            pre.content.setTranslationX(px == 0 ? 0 : -relateOffset * (1 - percent));
        }
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onScroll(percent, (int) px);
        }
    }

    /** 拦截左边缘开始的水平拖动 */
    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean edgeTouched;
        private boolean dragging;

        SwipeLayout() {
            super(activity);
            float scale = sensitivity > 0 ? 1f / sensitivity : 1f;
            touchSlop = (int) (ViewConfiguration.get(activity).getScaledTouchSlop() * scale);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return handle(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // 没有子 View 消费 DOWN 时, 事件直接到这里; DOWN 已在 onInterceptTouchEvent 中处理过
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return enable && edgeTouched;
            }
            return handle(ev) || edgeTouched;
        }

        /** 返回 true 表示正在拖动 */
        private boolean handle(MotionEvent ev) {
            int width = getWidth();
            if (!enable || width == 0) {
                if (dragging) {
                    dragging = false;
                    moveTo(0, Math.max(width, 1));
                }
                edgeTouched = false;
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    edgeTouched = downX <= edgePercent * width;
                    if (edgeTouched) {
                        for (SwipeListener l : new ArrayList<>(listeners)) {
                            l.onEdgeTouch();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (!dragging && edgeTouched && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (dragging) {
                        moveTo(Math.min(Math.max(dx, 0), width), width);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean wasDragging = dragging;
                    dragging = false;
                    edgeTouched = false;
                    if (wasDragging) {
                        release(width);
                    }
                    return wasDragging;
                default:
                    break;
            }
            return dragging;
        }

        /** 松手: 超过关闭比例则关闭页面, 否则回到原位 */
        private void release(int width) {
            if (content.getTranslationX() >= closePercent * width) {
                SwipeBackPage pre = SwipeBackHelper.getPrePage(SwipeBackPage.this);
                if (pre != null && pre.content != null) {
                    pre.content.setTranslationX(0);
                }
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onScrollToClose();
                }
                activity.finish();
            } else {
                moveTo(0, width);
            }
        }
    }
}
