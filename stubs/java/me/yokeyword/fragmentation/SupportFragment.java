// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation): start/pop on the back stack,
// lazy init on first show, and a callback each time the fragment becomes the visible one.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class SupportFragment extends Fragment implements ISupportFragment {
    private boolean lazyDone;
    private boolean shown;
    private boolean resumedNow;
    private Bundle savedState;

    /** 第一次显示时调用一次（视图重建后再调用一次） */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** 每次成为可见的那一个时调用 */
    public void onSupportVisible() {
    }

    /** 新Fragment盖在本Fragment上（同一容器），入返回栈，返回键回到本页 */
    public void start(ISupportFragment toFragment) {
        // The switch plays no transition; Fragmentation plays its default enter and exit
        // animations on start.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), (Fragment) toFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** 返回上一页；已是根页时关闭所在Activity */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) fm.popBackStack();
        else if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumedNow = true;
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumedNow = false;
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) updateShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyDone = false;
        shown = false;
    }

    private void updateShown() {
        Fragment parent = getParentFragment();
        boolean parentShown = parent == null || (parent instanceof SupportFragment
                ? ((SupportFragment) parent).shown : !parent.isHidden() && parent.getUserVisibleHint());
        boolean now = resumedNow && getView() != null && !isHidden() && getUserVisibleHint() && parentShown;
        if (now == shown) return;
        shown = now;
        if (now) {
            if (!lazyDone) {
                lazyDone = true;
                onLazyInitView(savedState);
            }
            // Only becoming visible calls back here; Fragmentation also calls onSupportInvisible
            // when the fragment stops being the visible one, a hook this stub lacks.
            onSupportVisible();
        }
        // 子Fragment跟着父Fragment的可见性变
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).updateShown();
            }
        }
    }
}
