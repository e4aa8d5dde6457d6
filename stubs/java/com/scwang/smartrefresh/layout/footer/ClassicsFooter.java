// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh.layout.footer): a spinner and "loading" text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar progress;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(dp(20), dp(20)));
        TextView text = new TextView(context);
        // The text never changes; the library's footer switches its text with the pull and load
        // state.
        text.setText("正在加载...");
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }

    /** 进度图标大小（dp） */
    public ClassicsFooter setDrawableSize(float size) {
        progress.setLayoutParams(new LayoutParams(dp(size), dp(size)));
        return this;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
