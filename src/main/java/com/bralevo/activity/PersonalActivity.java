/*
 * Shows a personal-centre screen with the account line, balance figures, a banner image and
 * entries that open other screens. onCreate binds the views, reads the cached user info, sets up
 * pull-to-refresh and asks the server whether the video entry should show. Each onResume starts a
 * refresh. The refresh listener re-queries that visibility and asks UserDataCache to refresh. It
 * then posts message 1 to the handler 2500 ms later, which ends the refresh and reloads the labels
 * from the cache. Clicks from every bound view reach onViewClicked, which picks a destination by
 * view id.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.refreshview.XRefreshView;
import com.dalvorix.xtyp.R;
import com.bralavik.activity.OrderActivity;
import com.bralavik.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {

    /**
     * Base of the guide page address. The coupon_guide case appends the package id resource and
     * the account.
     */
    public static final String GUIDEURL = "http://api.shop.example:2015/appweb/help?appid=";
    /**
     * Both scheme addresses go to an ACTION_VIEW intent when the app package is installed;
     * otherwise they are passed to WebViewActivity.
     */
    public static final String CARTURL = "taobao://cart.taobao.com/cart.htm";
    public static final String ORDERURL = "taobao://h5.m.taobao.com/mlapp/olist.html";
    /**
     * Intent extra keys for the address and title handed to WebViewActivity.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    @BindView(R.id.setting_btn)
    ImageView settingBtn;
    @BindView(R.id.default_icon)
    ImageView defaultIcon;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.bind_we_chat)
    TextView bindWeChat;
    @BindView(R.id.call_balance)
    TextView callBalance;
    @BindView(R.id.useful_life)
    TextView usefulLife;
    @BindView(R.id.coupon_price)
    TextView couponPrice;
    @BindView(R.id.vip_video)
    LinearLayout vipVideo;
    @BindView(R.id.tao_order)
    LinearLayout taoOrder;
    @BindView(R.id.tao_shopping_trolley)
    LinearLayout taoShoppingTrolley;
    @BindView(R.id.go_bar)
    ImageView goBar;
    @BindView(R.id.balance_recharge)
    LinearLayout balanceRecharge;
    @BindView(R.id.center_task)
    LinearLayout centerTask;
    @BindView(R.id.exchange_order)
    LinearLayout exchangeOrder;
    @BindView(R.id.coupon_guide)
    LinearLayout couponGuide;
    @BindView(R.id.contact_ustomer)
    LinearLayout contactUstomer;
    @BindView(R.id.personal_center_refresh)
    XRefreshView xRefreshView;
    private String TAG = PersonalActivity.class.getName();
    /**
     * Snapshot of the cached user info, refreshed by the handler. It may be null, so every use
     * checks it first.
     */
    private UserLoginBean userInfo;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so
     * handleMessage runs there and can touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, so the refresh header closes even when what is not 1.
            xRefreshView.completeRefresh();
            if (msg.what == 1) {
                userInfo = UserDataCache.getSingle().getUserInfo();
                // The account and bound-status labels are set before the null check, so they show
                // even when no user info is cached.
                accountTv.setText("账号：" + UserDataCache.getSingle().getAccount());
                bindWeChat.setText("（已绑定微信）");
                // When the info is null, the balance, expiry and exchange labels keep their
                // previous text.
                if (userInfo == null)
                    return;
                callBalance.setText("话币：" + userInfo.balance);
                usefulLife.setText("（有效期:" + userInfo.expdate + "）");
                Log.i(TAG, "有效期: " + userInfo.expdate);
                couponPrice.setText("余额：" + userInfo.exchange_balance);
                Log.i(TAG, "话币: " + userInfo.balance + "余额" + userInfo.exchange_balance);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        // Read before initView because the banner depends on it.
        userInfo = UserDataCache.getSingle().getUserInfo();
        initView();
        isShowVideo();
    }

/**
 * 是否显示
 */
private void isShowVideo(){
    //先隐藏看视频按钮
    vipVideo.setVisibility(View.GONE);

    // Account and password from the cache are posted as form fields with the mode value.
    String username = UserDataCache.getSingle().getAccount();//用户名
    String vipPwd = UserDataCache.getSingle().getPassword();//密码

    Map<String,String> postSets = new HashMap<>();
    postSets.put("username",username);
    postSets.put("password",vipPwd);
    postSets.put("mode","0");
    HttpRequest.getSingle()
            .post("http://api.shop.example:2015//needv2/fnshow", postSets, null, new HttpCallBackListener() {
                @Override
                public void onBack(HttpResult result) {
                    Log.d(TAG, "HttpResult: "+result.errcode+"==="+result.data);
                    // errcode 0 means success; any other code shows errmsg as a toast and leaves
                    // the entry hidden.
                    if (result.errcode == 0) {
                        String s = result.data.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            // optString never throws for a missing key, and its result will not
                            // equal the string open, so the entry stays hidden. Only the exact
                            // value open shows it.
                            String film =jsonObject.optString("film");
                            if(film.equals("open")){
                                vipVideo.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Malformed data is only logged, and visibility stays as set before
                            // the request.
                            e.printStackTrace();
                        }
                        Log.i("wInfo", s);
                    } else {
                        ToastUtil.show(result.errmsg);
                        Log.i("wInfo", result.errmsg);
                    }
                }
            });
}

    @Override
    protected void onResume() {
        super.onResume();
       // Starts the refresh configured in initRefresh on every return to the screen, so figures
       // are reloaded after any screen opened from here closes.
       xRefreshView.startRefresh();
    }

    private void initView() {
        initRefresh();
        // The banner loads only when the cached list has entries, and only the first is used. The
        // go_bar click applies the same check.
        if (userInfo != null && userInfo.set.getPersonal_banner().size() > 0) {
            Glide.with(this).load(userInfo.set.getPersonal_banner().get(0).getPic()).into(goBar);
        }
    }

    private void initRefresh() {
        // Pull-down refresh only: load-more is off, and auto refresh is off because onResume
        // starts it.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                isShowVideo();
                UserDataCache.getSingle().refreshData(PersonalActivity.this);
                // The 2500 ms delay does not wait on refreshData's result; the handler reads
                // whatever the cache holds at that moment.
                handler.sendEmptyMessageDelayed(1, 2500);
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
            }
        });
    }


    /**
     * Lists the same ids that the binder wires to this method, including personal_center_refresh,
     * which falls through to default.
     */
    @OnClick({R.id.vip_video, R.id.tao_order, R.id.tao_shopping_trolley, R.id.go_bar,
            R.id.balance_recharge, R.id.center_task, R.id.exchange_order,
            R.id.coupon_guide, R.id.contact_ustomer, R.id.default_icon,
            R.id.setting_btn,R.id.personal_center_refresh,R.id.message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message:
                Intent intent = new Intent(this,MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.vip_video:
                //VIP视频
                Intent moviesIntent = new Intent(this,MoviesActivity.class);
                startActivity(moviesIntent);
                break;
            case R.id.tao_order:
                //淘宝订单
                if (checkPackage(this, "com.taobao.taobao")) {
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(ORDERURL);
                    intent2.setData(content_url);
                    startActivity(intent2);
                    // Returning here has the same effect as the break below, since nothing follows
                    // the switch.
                    return;
                } else {
                    Intent intent2 = new Intent(this, WebViewActivity.class);
                    intent2.putExtra(KEY_TITLE, "淘宝订单");
                    intent2.putExtra(KEY_URL, ORDERURL);
                    startActivity(intent2);
                }
                break;
            case R.id.tao_shopping_trolley:
                //淘宝购物车
                if (checkPackage(this, "com.taobao.taobao")) {
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(CARTURL);
                    intent2.setData(content_url);
                    startActivity(intent2);
                    return;
                } else {
                    Intent intent2 = new Intent(this, WebViewActivity.class);
                    intent2.putExtra(KEY_TITLE, "购物车");
                    intent2.putExtra(KEY_URL, CARTURL);
                    startActivity(intent2);
                }
                break;
            case R.id.go_bar:
                //广告位
                if (userInfo == null || userInfo.set.getPersonal_banner().size() == 0)
                    break;
                Intent intent1 = new Intent(this, WebViewActivity.class);
                // The title is empty for the banner page.
                intent1.putExtra(KEY_TITLE, "");
                intent1.putExtra(KEY_URL, userInfo.set.getPersonal_banner().get(0).getUrl());
                startActivity(intent1);
                break;
            case R.id.balance_recharge:
                //余额充值
                startActivity(new Intent(this, RechargeActivityDui.class));
                break;
            case R.id.center_task:
                //任务中心
                startActivity(new Intent(this, TaskCenterActivity.class));
                break;
            case R.id.exchange_order:
                //兑换订单
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.coupon_guide:
                //领券指南
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(KEY_TITLE, "领券指南");
                // Built by concatenation, with no encoding of the parts. For example, packageid p1
                // and account u1 give the base followed by p1&username=u1.
                String url = GUIDEURL + getResources().getString(com.bralevo.push.R.string.packageid)+"&username="+UserDataCache.getSingle().getAccount();
                intent.putExtra(KEY_URL, url);
                startActivity(intent);
                break;
            case R.id.contact_ustomer:
                //联系客服
                startActivity(new Intent(this, ContactCSActivity.class));
                break;
            case R.id.setting_btn:
                //设置
                Intent setting = new Intent(this,SettingActivityDui.class);
                startActivity(setting);
                break;
            // Catches personal_center_refresh and any other id not listed above.
            default:
                break;
        }
    }

    /**
     * 检查包名是否存在
     *
     * @param packageName
     * @return true 存在 false不存在
     */
    public static boolean checkPackage(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package.
            // GET_UNINSTALLED_PACKAGES also matches a package removed with its data kept.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
