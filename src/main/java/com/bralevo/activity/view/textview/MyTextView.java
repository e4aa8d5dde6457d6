/*
 * Marquee text view. init records the view width, or the screen width before layout, and the text
 * width, and starts the text just off the right edge. startScroll then posts run, which moves the
 * text 2 px every 30 ms and restarts once it has left on the left. init must run before
 * startScroll, and pending callbacks are dropped on detach.
 */
package com.bralevo.activity.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 滚动的通告: 文字从右边进入, 向左移出后重新开始
 */
public class MyTextView extends TextView implements Runnable {
    private float viewWidth;
    private float textWidth;
    private float offset;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 按当前文字和宽度(未布局时用屏幕宽度)准备滚动 */
    public void init(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        viewWidth = getWidth() > 0 ? getWidth() : dm.widthPixels;
        textWidth = getPaint().measureText(getText().toString());
        offset = -viewWidth;
    }

    public void startScroll() {
        // Removes any pending run first, so repeated calls do not stack and speed up the
        // scrolling.
        removeCallbacks(this);
        post(this);
    }

    @Override
    public void run() {
        // With viewWidth 1080 and textWidth 500, the offset climbs from -1080 to 502 in 2 px
        // steps, then resets to -1080.
        offset = offset > textWidth ? -viewWidth : offset + 2;
        scrollTo((int) offset, 0);
        postDelayed(this, 30);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
