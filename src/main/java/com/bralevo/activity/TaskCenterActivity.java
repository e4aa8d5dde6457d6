/*
 * Shows the task center screen: ButterKnife fills the view fields once the layout is set, the
 * title text is filled in, and onViewClicked handles taps on four views by their id.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvorix.xtyp.R;

public class TaskCenterActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.subhead)
    TextView subhead;
    @BindView(R.id.sign_board)
    LinearLayout signBoard;
    @BindView(R.id.bind_hint_text)
    TextView bindHintText;
    @BindView(R.id.bind_we_chat)
    LinearLayout bindWeChat;
    @BindView(R.id.share_daily)
    LinearLayout shareDaily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        // Binding must come after setContentView because the views are looked up in the loaded
        // layout; titleText is still null before this call.
        ButterKnife.bind(this);
        titleText.setText("任务中心");
    }

    /**
     * Back closes the screen and the WeChat row opens BindWeChatActivity; taps on sign_board and
     * share_daily reach this method but match cases that only break.
     */
    @OnClick({R.id.title_back, R.id.bind_we_chat, R.id.sign_board,R.id.share_daily})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.bind_we_chat:
                startActivity(new Intent(this,BindWeChatActivity.class));
                break;
            case R.id.sign_board:
                break;
            case R.id.share_daily:
                break;
            default:
                break;
        }
    }
}
