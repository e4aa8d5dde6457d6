package com.bralevo.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器: 子类在convert里填充一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;
    // true时调用带位置的convert
    private final boolean withPosition;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this(context, datas, layoutId, false);
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId, boolean withPosition) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
        this.withPosition = withPosition;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        if (withPosition) {
            convert(holder, getItem(position), position);
        } else {
            convert(holder, getItem(position));
        }
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    public void convert(ViewHolder holder, T item, int position) {
        convert(holder, item);
    }
}
