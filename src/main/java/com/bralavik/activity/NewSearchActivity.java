/*
 * Product search screen where typed text, the search button, the keyboard search key and tapped
 * hot words all lead into search. search posts the keyword to api/searchgoods and fills the single
 * ListView. Hot words come from the hot_search preference, split on commas, full-width commas and
 * whitespace. On open it searches with an empty keyword, and that response is decoded as
 * NewShopBean with NewShopAdapter. Any other keyword is decoded as NewResultBean with
 * NewResultAdapter.
 */
package com.bralavik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralavik.adapter.NewResultAdapter;
import com.bralavik.adapter.NewShopAdapter;
import com.bralavik.bean.NewResultBean;
import com.bralavik.bean.NewShopBean;
import com.bralavik.utils.ToastUtil;
import com.bralevo.activity.BaseActivity;
import com.dalvorix.xtyp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品搜索: 搜索框, 热门搜索词(登录时保存的 hot_search), 结果列表; 打开时列出全部商品
 */
public class NewSearchActivity extends BaseActivity {
    private EditText etSearch;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        ((TextView) findView(R.id.title_text)).setText("搜索");
        findView(R.id.title_back).setOnClickListener(v -> finish());
        etSearch = findView(R.id.et_search);
        lv = findView(R.id.lv);
        findView(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(etSearch.getText().toString().trim());
            return true;
        });
        LinearLayout hot = findView(R.id.ll_hot);
        // For example, "shoes, 手机  bag" splits into shoes, 手机 and bag. An empty preference yields
        // one empty string, which the next check skips.
        for (final String word : PreferenceUtils.getPrefString(this, "hot_search", "").split("[,，\\s]+")) {
            if (TextUtils.isEmpty(word)) continue;
            TextView tv = new TextView(this);
            tv.setText(word);
            tv.setPadding(16, 8, 16, 8);
            tv.setOnClickListener(v -> {
                // Filling the box keeps the visible text in step with the search that runs, so a
                // later tap on the search button repeats it.
                etSearch.setText(word);
                search(word);
            });
            hot.addView(tv);
        }
        // The empty keyword loads the full list so the screen is not blank on open.
        search("");
    }

    /** 空关键字: 全部商品; 否则标题含关键字的商品 */
    private void search(String keyword) {
        final boolean all = keyword.isEmpty();
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), "api/searchgoods", map, this,
                all ? NewShopBean.class : NewResultBean.class, hn -> {
                    // Any errcode other than 200, including the -1 that HttpUtils builds, only
                    // shows the message and leaves the current list in place.
                    if (hn.getErrcode() != 200) {
                        ToastUtil.show(hn.getMsg());
                    } else if (all) {
                        lv.setAdapter(new NewShopAdapter(((NewShopBean) hn.getData()).getItem(), this));
                    } else {
                        lv.setAdapter(new NewResultAdapter(((NewResultBean) hn.getData()).getItem(), this));
                    }
                }, 1, true);
    }
}
