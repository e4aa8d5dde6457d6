package com.bralevo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: 加载布局后依次调用 initView 和 initData
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private View rootView;

    public abstract int getResouceLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void onActivityFragmentResult(String tag);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(getResouceLayoutId(), container, false);
        initView();
        initData();
        return rootView;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }
}
