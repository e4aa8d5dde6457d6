/*
 * Feedback screen. send requires non-empty trimmed text, then posts it with the cached account and
 * password to apisc/feedback. A progress dialog covers the request. The server message is always
 * shown as a toast, and the screen closes only when errcode is 0.
 */
package com.bralevo.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.xtyp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: 填写内容提交到服务器
 */
public class FeedBackActivity extends BaseActivity {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ((TextView) findView(R.id.title_text)).setText("意见反馈");
        findView(R.id.title_back).setOnClickListener(v -> finish());
        content = findView(R.id.feedback_content);
        findView(R.id.feedback_send).setOnClickListener(v -> send());
    }

    private void send() {
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("请输入反馈内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("content", text);
        showProgressDialog("正在提交...");
        // No response type is given, because only errcode and errmsg are read.
        HttpRequest.getSingle().post("apisc/feedback", map, null, new HttpCallBackListener<Object>() {
            @Override
            public void onBack(HttpResult<Object> result) {
                cancelProgressDialog();
                // The toast shows on both success and failure, so the server text is the only
                // feedback.
                ToastUtil.show(result.errmsg);
                if (result.errcode == 0) {
                    finish();
                }
            }
        });
    }
}
