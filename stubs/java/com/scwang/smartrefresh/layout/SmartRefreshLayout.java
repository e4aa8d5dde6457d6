// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): wraps one list;
// a pull down at its top (or autoRefresh) refreshes, a pull up at its end loads more; the default header
// and footer come from the static creators.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private View header, footer, content;
    private int primaryColor;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading;
    private float downY;
    private int pullDir; // 1 下拉，-1 上拉
    private final int slop, trigger;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (50 * getResources().getDisplayMetrics().density);
        if (headerCreator != null) header = (View) headerCreator.createRefreshHeader(context, this);
        if (footerCreator != null) footer = (View) footerCreator.createRefreshFooter(context, this);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (header != null) {
            header.setBackgroundColor(primaryColor);
            header.setVisibility(GONE);
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer != null) {
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        // Only the first id is used, and only as the header's background; SmartRefreshLayout
        // passes the whole color array on to both the header and the footer.
        if (primaryColorId.length > 0) primaryColor = ContextCompat.getColor(getContext(), primaryColorId[0]);
        if (header != null) header.setBackgroundColor(primaryColor);
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** 稍后（界面就绪后）自动刷新一次 */
    public void autoRefresh() {
        // The refresh starts on the next frame with no header-opening animation, unlike the
        // library's autoRefresh.
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /**
     * The header is hidden at once; the library closes it with an animation, after a short delay
     * when the refresh was brief.
     */
    public void finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void finishLoadMore() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    private void startRefresh() {
        if (refreshing || loading || refreshListener == null) return;
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (refreshing || loading || loadMoreListener == null) return;
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    // 按移动方向和列表是否已到顶/到底决定是下拉还是上拉
    private void pickDir(float dy) {
        if (pullDir != 0 || content == null || refreshing || loading) return;
        if (dy > slop && !content.canScrollVertically(-1) && refreshListener != null) pullDir = 1;
        else if (dy < -slop && !content.canScrollVertically(1) && loadMoreListener != null) pullDir = -1;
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
                // Only the content follows the finger, at half the distance, and the header stays
                // hidden until a refresh starts; the library drags the header into view along with
                // the content.
                if (pullDir != 0 && content != null) content.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A fixed 50dp of finger travel decides here; the library compares the
                    // header's drag against the header's own height.
                    if (pullDir > 0 && dy > trigger) startRefresh();
                    else if (pullDir < 0 && dy < -trigger) startLoadMore();
                }
                pullDir = 0;
                break;
        }
        return true;
    }
}
