package com.bralevo.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载更多: 包住一个内容控件(列表或滚动页)
 */
public class XRefreshView extends LinearLayout {
    private final TextView header;
    private View content;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true, pullLoadEnable, autoRefresh, refreshing, loading;
    private float downY;
    // 1 下拉, -1 上拉
    private int pullDir;
    private final int slop, trigger;

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        /** 松手, direction为手指移动的距离(向下为正) */
        void onRelease(float direction);

        /** 下拉中: 下拉距离占触发距离的比例, 下拉的像素 */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, trigger / 4, 0, trigger / 4);
        header.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** 显示时自动刷新一次 */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void startRefresh() {
        if (refreshing || loading || listener == null) return;
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        listener.onRefresh();
    }

    /** 结束刷新(也结束加载更多) */
    public void completeRefresh() {
        refreshing = false;
        loading = false;
        header.setVisibility(GONE);
    }

    private void startLoadMore() {
        if (refreshing || loading || listener == null) return;
        loading = true;
        listener.onLoadMore(false);
    }

    // 按移动方向和内容是否已到顶/到底决定是下拉还是上拉
    private void pickDir(float dy) {
        if (pullDir != 0 || content == null || listener == null || refreshing || loading) return;
        if (dy > slop && pullRefreshEnable && !content.canScrollVertically(-1)) pullDir = 1;
        else if (dy < -slop && pullLoadEnable && !content.canScrollVertically(1)) pullDir = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pickDir(ev.getY() - downY);
        }
        return pullDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pickDir(dy);
                if (pullDir > 0) {
                    header.setText(dy > trigger ? "松开刷新" : "下拉刷新");
                    header.setVisibility(VISIBLE);
                    listener.onHeaderMove(dy / trigger, (int) dy);
                }
                if (pullDir != 0) content.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                if (pullDir != 0) listener.onRelease(dy);
                if (pullDir > 0) header.setVisibility(GONE);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pullDir > 0 && dy > trigger) startRefresh();
                    else if (pullDir < 0 && dy < -trigger) startLoadMore();
                }
                pullDir = 0;
                break;
        }
        return super.onTouchEvent(ev) || pullDir != 0 || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
