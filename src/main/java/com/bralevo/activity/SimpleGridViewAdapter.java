/*
 * Grid adapter that binds each Module to item_module_grid. It always sets the name and loads the
 * icon through ViewHolder only when ico is non-empty.
 */
package com.bralevo.activity;

import android.content.Context;
import android.text.TextUtils;

import com.bralevo.data.bean.Module;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.dalvorix.xtyp.R;

import java.util.List;

/**
 * 功能模块的宫格: 图标和名称
 */
public class SimpleGridViewAdapter extends CommonAdapter<Module> {

    public SimpleGridViewAdapter(Context context, List<Module> list) {
        super(context, list, R.layout.item_module_grid);
    }

    @Override
    public void convert(ViewHolder holder, Module item) {
        holder.setText(R.id.module_name, item.name);
        if (!TextUtils.isEmpty(item.ico)) {
            holder.setImageResource(mContext, R.id.module_icon, item.ico);
        }
    }
}
