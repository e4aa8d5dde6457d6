/*
 * List adapter for dialpad contact search. assignment sets the full list, and the filter keeps
 * contacts whose number contains the typed digits or whose name, mapped letter by letter to keypad
 * digits, contains them. Filtering builds a new list on the filter's worker thread, and
 * publishResults swaps it into shown, which the list methods read.
 */
package com.bralevo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bralevo.service.T9Service;
import com.dalvorix.xtyp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 拨号盘联系人匹配: 输入的数字按键盘字母匹配姓名, 或直接匹配号码
 */
public class T9Adapter extends BaseAdapter implements Filterable {
    /**
     * Keypad digit for each letter a–z by index: 'c' - 'a' = 2 gives '2', 's' at index 18 gives
     * '7', and 'z' gives '9'.
     */
    private static final String KEYS = "22233344455566677778889999";
    private final Context context;
    private List<T9Service.Contact> all = new ArrayList<>();
    /**
     * Points at the same list as all until a filter result replaces it.
     */
    private List<T9Service.Contact> shown = new ArrayList<>();

    public T9Adapter(Context context) {
        this.context = context;
    }

    public void assignment(List<T9Service.Contact> contacts) {
        // Copies the caller's list so later changes to it do not alter the adapter. The copy also
        // resets any earlier filter.
        all = new ArrayList<>(contacts);
        shown = all;
        notifyDataSetChanged();
    }

    /** 姓名的按键数字: 字母换成键盘上的数字, 其他字符去掉 */
    private static String keys(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toLowerCase(Locale.US).toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                sb.append(KEYS.charAt(c - 'a'));
            } else if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T9Service.Contact getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stand in for ids because contacts carry no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_t9_contact, parent, false);
        }
        T9Service.Contact contact = shown.get(position);
        ((TextView) convertView.findViewById(R.id.TvName)).setText(contact.name);
        ((TextView) convertView.findViewById(R.id.TvNumAddr)).setText(contact.number);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence input) {
            // Null input becomes "", which every string contains, so clearing the input shows all
            // contacts again.
            String digits = input == null ? "" : input.toString();
            List<T9Service.Contact> list = new ArrayList<>();
            for (T9Service.Contact c : all) {
                // A null name is skipped and the contact is matched by number only.
                if (c.number.contains(digits) || (c.name != null && keys(c.name).contains(digits))) {
                    list.add(c);
                }
            }
            FilterResults results = new FilterResults();
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence input, FilterResults results) {
            // Replaces the list on the UI thread; the old list object is left unchanged.
            shown = (List<T9Service.Contact>) results.values;
            notifyDataSetChanged();
        }
    };
}
