/*
 * Lets the user pick a membership grade to upgrade to and pay for it. On creation it fetches the
 * available grades into dataList. Tapping the grade row opens a bottom dialog listing them, and
 * picking one fills in the price and benefit text and records the grade id and pay type in getId
 * and getPayType. The submit button needs both to be set and then posts them to the server. For
 * pay type "pay" the returned order string goes to the Alipay PayTask on a worker thread, whose
 * result comes back through handler as a toast; other pay types just show the server message.
 */
package com.beltara.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.alipay.sdk.app.PayTask;
import com.flyco.roundview.RoundTextView;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.view.MyListView;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.wongxd.me.bean.MemAlipayBean;
import com.dalvorix.xtyp.R;
import com.beltara.bean.GetMemListBean;
import com.bralavik.utils.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//升级
public class UpgradeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;
    private TextView center_text;
    private RelativeLayout grade_layout;
    private TextView grade_text;

    private TextView upgrade_equity;
    private TextView upgrade_money;
    private RoundTextView upgrade_btn;
    private RelativeLayout payLayout;
    private LinearLayout alipayLayout;
    private LinearLayout balancepayLayout;
    private ImageView checked_image;
    private TextView upgrade_rules;
    /**
     * Grades loaded by requestGetMemList, cleared and refilled on each successful load and read by
     * the grade dialog.
     */
    private List<GetMemListBean> dataList = new ArrayList<>();
    /**
     * Pay type of the chosen grade, copied from its bean; empty until a grade is picked, which
     * blocks submit.
     */
    private String getPayType = "";
    private CustomDialog gradeChoiceDialog;
    /**
     * Tracks which check image the pay row shows; starts true to match the checked image set in
     * initData and flips on each tap.
     */
    private boolean isChecked = true;
    /**
     * Id of the chosen grade, later sent as pay_id; empty until a grade is picked.
     */
    private String getId = "";

    /**
     * Order matters: views must be bound before listeners are attached to them and before initData
     * writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgt_upgrade);
        initView();
        setListener();
        initData();
    }

    /**
     * Built during construction on the main thread with the no-argument constructor, so results
     * posted from the payment thread in requestMemAlipay are handled on the UI thread, where
     * toasts can be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 100 is handled, the code the payment runnable sends.
            if (msg.what == 100) {
                try {
                    // msg.obj holds the map returned by payV2; any exception while reading it is
                    // caught and printed, and then no toast appears.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.i("data===", "===resultInfo===" + resultInfo);
                    Log.i("data===", "===resultStatus===" + resultStatus);
                    // A status of "9000" is shown as success; every other status, null included,
                    // is shown as failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initView() {
        left_layout = (LinearLayout) findView(R.id.left_layout);
        center_text = (TextView) findView(R.id.center_text);
        grade_layout = (RelativeLayout) findView(R.id.grade_layout);
        grade_text = (TextView) findView(R.id.grade_text);
        upgrade_equity = (TextView) findView(R.id.upgrade_equity);
        upgrade_money = (TextView) findView(R.id.upgrade_money);
        upgrade_btn = (RoundTextView) findView(R.id.upgrade_btn);
        payLayout = (RelativeLayout) findView(R.id.pay_layout);
        alipayLayout = (LinearLayout) findView(R.id.alipay_layout);
        balancepayLayout = (LinearLayout) findView(R.id.balancepay_layout);
        checked_image = (ImageView) findView(R.id.upgrade_checked_image);
        upgrade_rules = (TextView) findView(R.id.upgrade_rules);
    }

    private void setListener() {
        left_layout.setOnClickListener(this);
        grade_layout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        upgrade_btn.setOnClickListener(this);
        upgrade_rules.setOnClickListener(this);
    }

    /**
     * One handler serves all five registered views, and each block compares the clicked view by
     * identity against a field.
     */
    @Override
    public void onClick(View v) {
        if (v == left_layout) finish();    //关闭

        if (v == grade_layout) {
            // Tapping before the grade list has loaded, or after it came back empty, does nothing.
            if (dataList != null && dataList.size() > 0) {
                gradeChoiceDialog(dataList);  //等级选择
            }
        }

        if (v == payLayout) {  //选择支付方式
            // With isChecked true the normal image is shown and the flag becomes false; the next
            // tap restores the checked image.
            if (isChecked) {
                checked_image.setBackgroundResource(R.mipmap.upgrade_checked_image_normal);
            } else {
                checked_image.setBackgroundResource(R.mipmap.upgrade_checked_image);
            }
            isChecked = !isChecked;
        }

        if (v == upgrade_btn) {  //提交
            if (TextUtils.isEmpty(getId)) {
                Toast.makeText(context, "请选择等级", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses TextUtils.isEmpty, so a chosen grade whose pay_type is null or empty also stops
            // submit here, with the pay-type prompt.
            if (TextUtils.isEmpty(getPayType)) {
                Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            requestMemAlipay(getId, getPayType);

        }

        if (v == upgrade_rules) {    //升级规则说明
            //取规则详情
            String url = getString(R.string.tk_host)+"taoshop/ruledes/appid/"+getString(R.string.diy4);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "升级规则");
            intent.putExtra("url", url);
            startActivity(intent);
        }

    }

    private void initData() {
        center_text.setText("升级店主");
        // Matches the pay row image to the initial isChecked value of true before the grade fetch
        // starts.
        checked_image.setBackgroundResource(R.mipmap.upgrade_checked_image);
        requestGetMemList();  //取当前账户可以升级的级别
    }

    /**
     * Posts an empty map to GET_MEM_LIST and asks HttpUtils to parse the data as GetMemListBean.
     * The list changes only when the result is an HttpResultNew with what 1 and errcode 200; other
     * errcodes toast the server message, and any other result is ignored.
     */
    private void requestGetMemList() {
        HashMap<String, Object> upmap = new HashMap<>();
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), DataDao.GET_MEM_LIST, upmap, this, GetMemListBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel mode) {
                if (mode instanceof HttpResultNew) {
                    HttpResultNew hn = (HttpResultNew) mode;
                    int what = hn.what;
                    if (what == 1) {
                        int errcode = hn.getErrcode();
                        if (errcode == 200) {
                            dataList.clear();
                            // Refills the same list object rather than replacing it, so later
                            // dialogs and clicks see the new contents.
                            dataList.addAll((List<GetMemListBean>) hn.getData());
                        } else {
                            String msg = hn.getMsg();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * Builds a fresh bottom dialog with a new adapter over dataList on every tap, so it lists the
     * most recently loaded grades.
     */
    private void gradeChoiceDialog(final List<GetMemListBean> dataList) {
        gradeChoiceDialog = new CustomDialog(context, R.layout.dialog_grade_choice);
        gradeChoiceDialog.setGravity(Gravity.BOTTOM);
        gradeChoiceDialog.show();

        MyListView view2 = (MyListView) gradeChoiceDialog.getView(R.id.grade_choice_list_view);
        // Rows are filled by the three-argument convert, which sets each row's text to the grade
        // title.
        view2.setAdapter(new CommonAdapter<GetMemListBean>(context, dataList, R.layout.item_grade_choice_list_view, true) {
            @Override
            public void convert(ViewHolder holder, GetMemListBean t) {

            }

            @Override
            public void convert(ViewHolder holder, GetMemListBean t, int type) {
                super.convert(holder, t, type);
                holder.setText(R.id.grade_choice_list_view_text, t.getTitle());
            }
        });
        view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the picked grade into the page: title, benefit text, price with a ￥
                // prefix, and a button label such as "确定支付 ￥99元" for a member_balance of "99".
                grade_text.setText(dataList.get(position).getTitle());
                upgrade_equity.setText(dataList.get(position).getIncome_msg());
                upgrade_money.setText("￥" + dataList.get(position).getMember_balance());
               upgrade_btn.setText("确定支付"+" ￥" + dataList.get(position).getMember_balance()+"元");

                getId = dataList.get(position).getId();

                //pay：支付宝，其余：余额
                String pay_type = dataList.get(position).getPay_type();
                // Only the exact string "pay" shows the Alipay row; any other value, null
                // included, shows the balance row.
                if ("pay".equals(pay_type)) {
                    alipayLayout.setVisibility(View.VISIBLE);
                    balancepayLayout.setVisibility(View.GONE);
                } else {
                    alipayLayout.setVisibility(View.GONE);
                    balancepayLayout.setVisibility(View.VISIBLE);
                }
                // Stored unchanged, so requestMemAlipay later branches on this same string.
                getPayType = dataList.get(position).getPay_type();

                gradeChoiceDialog.dismiss();

            }
        });
        gradeChoiceDialog.setOnItemClickListener(R.id.grade_choice_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeChoiceDialog.dismiss();
            }
        });
    }

    /**
     * Sends the chosen grade id and pay type to MEM_ALIPAY, parsing the data as MemAlipayBean. A
     * non-200 errcode toasts the server message; on success the branch depends on the current
     * getPayType.
     */
    private void requestMemAlipay(String pay_id, String pay_type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pay_id", pay_id);
        map.put("pay_type", pay_type);
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), DataDao.MEM_ALIPAY, map, this, MemAlipayBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel mode) {
                if (mode instanceof HttpResultNew) {
                    HttpResultNew hn = (HttpResultNew) mode;
                    int what = hn.what;
                    if (what == 1) {
                        int errcode = hn.getErrcode();
                        if (errcode == 200) {
                            if ("pay".equals(getPayType)) { //支付宝支付
                                final MemAlipayBean alipayBean = (MemAlipayBean) hn.getData();
                                // A null or empty order string launches nothing and shows no
                                // message.
                                if (!TextUtils.isEmpty(alipayBean.getAlipaystr())) {
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the Alipay flow ends, so it runs
                                            // on a new thread and hands its result map back to the
                                            // main thread through handler with what 100.
                                            PayTask alipay = new PayTask(context);
                                            Map<String, String> result = alipay.payV2(alipayBean.getAlipaystr(), true);
                                            Message msg = new Message();
                                            msg.what = 100;// sdk消息
                                            msg.obj = result;//sdk支付结果
                                            handler.sendMessage(msg);//处理支付结果
                                        }
                                    };
                                    Thread t = new Thread(payRunnable);
                                    t.start();
                                }
                            } else {   //余额支付 grade:余额  pay：支付宝
                                // For balance payment the server's message is the only feedback
                                // shown.
                                String msg = hn.getMsg();
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String msg = hn.getMsg();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);
    }


}
