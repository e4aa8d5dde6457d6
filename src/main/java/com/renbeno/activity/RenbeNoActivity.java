/*
 * Shows a nearby-merchants screen with a location label, a banner carousel, a scrolling bulletin,
 * a grid of modules from the cached user info, and two switchable panels. The first panel shows
 * one merchant's profile and four tabs, and the second shows one tab per category returned by the
 * server. onCreate finds views, attaches listeners, then loads data, and each HTTP callback fills
 * its own part of the screen. The location label comes from the saved "address" preference, or
 * otherwise from the AMap location client, and the map screen's result overwrites it. Banner
 * cycling and location follow the screen's visibility through onResume and onStop.
 */
package com.renbeno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bralevo.activity.CallActivity;
import com.bralevo.activity.FindMoreActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.SettingsTabActivity;
import com.bralevo.activity.SimpleGridViewAdapter;
import com.bralevo.activity.VipActivity;
import com.bralevo.activity.WebViewActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.activity.view.textview.MyTextView;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.renbeno.adapter.MerchantTabLayoutAdapter;
import com.renbeno.bean.ClassBean;
import com.renbeno.bean.GetBannerBean;
import com.renbeno.bean.NewMzacctBean;
import com.renbeno.fragment.MerchantCouponFragment;
import com.renbeno.fragment.MerchantDetailsFragment;
import com.renbeno.fragment.MerchantDynamicsFragment;
import com.renbeno.fragment.MerchantItemFragment;
import com.renbeno.fragment.StoreDetailsFragment;
import com.renbeno.util.GaoDeMapUtil;
import com.dalvorix.xtyp.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each click handler here is anonymous except location_layout, text_one and text_two, which share
 * onClick and are told apart by comparing the clicked view.
 */
public class RenbeNoActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance from initView onward, so it can be null before that
     * or after onDestroy.
     */
    public static RenbeNoActivity renbeNoActivity;
    private EditText input_edit;
    private LinearLayout location_layout;
    private TextView location_text;
    private MyViewPagerBanners mBanners;
    private List<GetBannerBean> bannerList = new ArrayList<>();
    private MyTextView ledText;
    private MyGridView myGridView;
    private TextView text_one;
    private TextView text_two;
    private View line_one;
    private View line_two;
    private LinearLayout layout_one;
    private LinearLayout layout_two;
    /**
     * Stays null when a saved address skipped getLocation, so onResume, onStop and onDestroy all
     * check it before use.
     */
    AMapLocationClient mlocationClient;
    /**
     * Holds the last submitted search text, or "" when the box was empty, and is public so code
     * holding this instance can read it.
     */
    public String getKeyWords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener because the listeners attach to the views it finds,
        // and initData runs last because its requests fill those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_businesses);
        initView();
        setListener();
        initData();
    }

    /**
     * 获取定位
     */
    private void getLocation() {
        // Creates the client, registers the listener, sets high-accuracy mode with a 2000 ms
        // interval, and only then starts it, so every fix uses these options.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Callbacks arrive every 2000 ms while location runs; each success overwrites the
                // label and the saved "address" preference.
                if (amapLocation != null) {

                    // An error code of 0 marks a good fix, and any other code is only logged, so
                    // the label keeps its previous text.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        //定位成功
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        amapLocation.getLatitude();//获取纬度
                        amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        // Only the street name is shown, even though latitude, longitude and
                        // accuracy are read.
                        location_text.setText(amapLocation.getStreet());
                        Log.i("data===", "===getLatitude===" + amapLocation.getLatitude());
                        Log.i("data===", "===getLongitude===" + amapLocation.getLongitude());
                        // The preference stores the label text just set, so the next launch shows
                        // it without locating and onResume stops restarting location.
                        PreferenceUtils.setPrefString(RenbeNoActivity.this, "address", location_text.getText().toString());
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(amapLocation.getTime());
                        df.format(date);//定位时间
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // Location keeps running at the set interval while the screen is visible; onStop stops
        // it and onResume starts it again while no address is saved.
        mlocationClient.startLocation();//启动定位
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points at this instance, so a newer
        // instance's reference survives an older one being destroyed.
        if (renbeNoActivity == this) {
            renbeNoActivity = null;
        }
        try {
            if (mlocationClient != null) {
                // Frees the location client, and any exception it throws is printed rather than
                // allowed to break teardown.
                mlocationClient.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        // The static reference lets other screens reach this instance; onDestroy clears it.
        renbeNoActivity = this;
        input_edit = (EditText) findView(R.id.nearby_merchant_input_edit);
        location_layout = (LinearLayout) findView(R.id.location_layout);
        location_text = (TextView) findView(R.id.location_text);
        mBanners = (MyViewPagerBanners) findView(R.id.banner);
        // The banner is forced to the full screen width and a third of the screen height from the
        // global screen data.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(mBanners.getLayoutParams());
        bannerParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        // Integer division rounds down, so a screen height of 1920 gives 640 and 1921 also gives
        // 640.
        bannerParams.height = GlobalData.getInstance().screenData.getScreenHeight() / 3;
        mBanners.setLayoutParams(bannerParams);
        ledText = (MyTextView) findView(R.id.led_text);
        myGridView = (MyGridView) findView(R.id.shop_gv);
        // The grid works on a local copy of the cached module list, cleared first so the copy
        // never holds stale entries.
        list.clear();
        list.addAll(UserDataCache.getSingle().getUserInfo().module);
        // With no modules the grid is hidden and gets no adapter.
        if (list != null && list.size() > 0) {
            SimpleGridViewAdapter adapter = new SimpleGridViewAdapter(this, list);
            myGridView.setAdapter(adapter);
            myGridView.setVisibility(View.VISIBLE);
        } else {
            myGridView.setVisibility(View.GONE);
        }
        text_one = (TextView) findView(R.id.nearby_merchant_text_one);
        text_two = (TextView) findView(R.id.nearby_merchant_text_two);
        line_one = (View) findView(R.id.nearby_merchant_line_one);
        line_two = (View) findView(R.id.nearby_merchant_line_two);
        layout_one = (LinearLayout) findView(R.id.nearby_merchant_layout_one);
        layout_two = (LinearLayout) findView(R.id.nearby_merchant_layout_two);
    }

    private void setListener() {
        input_edit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and any other action returns false
                // so the editor's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) input_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // An empty box stores "" rather than null, so readers of getKeyWords never see
                    // null.
                    if (TextUtils.isEmpty(input_edit.getText())) {
                        getKeyWords = "";
                    } else {
                        getKeyWords = input_edit.getText().toString();
                    }
                    // The search switches to the second panel, the same change a tap on text_two
                    // makes, then rebuilds its pager, but only once categories have loaded.
                    if (titleList != null && titleList.size() > 0) {
                        text_one.setTextColor(ContextCompat.getColor(RenbeNoActivity.this, R.color.gray_3));
                        text_two.setTextColor(ContextCompat.getColor(RenbeNoActivity.this, R.color.nearby_merchant_text_color));
                        line_one.setVisibility(View.INVISIBLE);
                        line_two.setVisibility(View.VISIBLE);
                        layout_one.setVisibility(View.GONE);
                        layout_two.setVisibility(View.VISIBLE);
                        // The keyword is stored before this rebuild, so the fresh category
                        // fragments are created after it changes.
                        addTabLayoutData(titleList);
                    }
                    return true;
                }
                return false;
            }
        });
        location_layout.setOnClickListener(this);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the cached module list directly, which matches the grid because
                // the adapter was built from a copy of that same list in initView.
                Module module = UserDataCache.getSingle().getUserInfo().module.get(position);
                String moduleselect = module.moduleselect;
                // The encoded account is computed on every click, though only the "cdr" and
                // "feedescribe" branches use it.
                String account = EncryptionUtil.bralevoEncode(UserDataCache.getSingle().getAccount());
                Log.i("data===", "===action===" + moduleselect);
                // moduleselect is matched ignoring case against a fixed set of keys, and a value
                // matching none of them makes the click do nothing.
                if ("url".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, WebViewActivity.class).putExtra("title", module.name).putExtra("url", module.url));
                } else if ("voucher".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, RechargeActivity.class));
                } else if ("voucherweb".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, WebViewActivity.class).putExtra("title", module.name).putExtra("url", UserDataCache.getSingle().getUserInfo().app.client_pay_url));
                } else if ("balance".equalsIgnoreCase(moduleselect)) {
                    CallActivity.showBalance(RenbeNoActivity.this);
                } else if ("lottery".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, LotteryActivity.class));
                } else if ("shoponline".equalsIgnoreCase(moduleselect)) {
                    String url = UserDataCache.getSingle().getUserInfo().app.client_shop_url;
                    // The shop URL from the app settings wins, and the module's own URL is used
                    // only when that setting is null or empty.
                    if (TextUtils.isEmpty(url)) {
                        url = module.url;
                    }
                    startActivity(new Intent(RenbeNoActivity.this, WebViewActivity.class).putExtra("title", module.name).putExtra("url",url));
                } else if ("hotcall".equalsIgnoreCase(moduleselect)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the hotline number filled in and does not
                    // place the call itself.
                    intent.setData(Uri.parse("tel:" + UserDataCache.getSingle().getUserInfo().app.hotcall));
                    startActivity(intent);
                } else if ("brilliantrec".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, FindMoreActivity.class));
                } else if ("adminlogin".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, ManagerStoreLoginActivity.class));
                } else if ("cdr".equalsIgnoreCase(moduleselect)) {
                    // The sign is the MD5 of the encoded account, device sign and manager key
                    // joined by commas, in that order, and the same device sign and account
                    // reappear in the URL path.
                    String str = account + "," + GlobalData.getInstance().deviceData.getUniqueSign() + "," + GlobalData.getInstance().appInfoUtil.getMain_manager_key();
                    String sign = EncryptionUtil.md5Encode(str);
                    // The path is built from the API domain followed by key/value segments, so the
                    // domain value must end with a slash for the segments to join correctly.
                    String url = HttpRequest.getSingle().getApiDomain() + "sync/cdr/k/" + GlobalData.getInstance().deviceData.getUniqueSign() + "/username/" + account + "/aid/" + GlobalData.getInstance().appInfoUtil.getAppId() + "/sign/" + sign;
                    startActivity(new Intent(RenbeNoActivity.this, WebViewActivity.class).putExtra("title", module.name).putExtra("url", url));
                } else if ("openvip".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, VipActivity.class));
                } else if ("friendrecommend".equalsIgnoreCase(moduleselect)) {
                    // 分享文字
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
                    textIntent.putExtra(Intent.EXTRA_TEXT, UserDataCache.getSingle().getUserInfo().app.recommend_msg);
                    // The share text is the recommend message from the app settings, and the
                    // chooser lets the user pick the receiving app.
                    textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(textIntent, "推荐好友"));

                } else if ("feedescribe".equalsIgnoreCase(moduleselect)) {
//                  /sm/index/k/{机器码}/u/{用户名}/sign/{加密字段sign}
                    String sign = EncryptionUtil.md5Encode(account+","+GlobalData.getInstance().deviceData.getUniqueSign()+","+GlobalData.getInstance().appInfoUtil.getAppKey());
                    // Built like the "cdr" URL, but the sign uses the app key instead of the
                    // manager key and the path carries different segment names.
                    String url = HttpRequest.getSingle().getApiDomain() + "sm/index/k/"+GlobalData.getInstance().deviceData.getUniqueSign()+"/u/" + account + "/sign/" + sign;
                    startActivity(new Intent(RenbeNoActivity.this, WebViewActivity.class).putExtra("title", module.name).putExtra("url", url));
                } else if ("feedback".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, FeedBackActivity.class));
                } else if ("setwhere".equalsIgnoreCase(moduleselect)) {
                    SettingsTabActivity.showUpdateAreaCode(RenbeNoActivity.this);
                } else if ("mzacctnear".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(RenbeNoActivity.this, RenbeNoListActivity.class));
                } else if ("callphone".equalsIgnoreCase(moduleselect)) {
                    try {
                        // Relies on the main screen's static instance, and any exception, such as
                        // a null instance, is printed and the click does nothing.
                        MainActivity.mainActivity.selectCall();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        text_one.setOnClickListener(this);
        text_two.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent ifs, and each view matches at most one of them.
        if (v == location_layout) {
            // Request code 1 is what onActivityResult checks to accept the address picked on the
            // map screen.
            startActivityForResult(new Intent(this, MapActivity.class), 1);
        }
        // Highlights the first label and shows its underline and panel, and the second label gets
        // the mirror-image styling.
        if (v == text_one) {
            text_one.setTextColor(ContextCompat.getColor(this, R.color.nearby_merchant_text_color));
            text_two.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
            line_one.setVisibility(View.VISIBLE);
            line_two.setVisibility(View.INVISIBLE);
            layout_one.setVisibility(View.VISIBLE);
            layout_two.setVisibility(View.GONE);
        }
        // Same view changes as the search action, but without rebuilding the category pager.
        if (v == text_two) {
            text_one.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
            text_two.setTextColor(ContextCompat.getColor(this, R.color.nearby_merchant_text_color));
            line_one.setVisibility(View.INVISIBLE);
            line_two.setVisibility(View.VISIBLE);
            layout_one.setVisibility(View.GONE);
            layout_two.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // 高德地图获取经纬度
        if (!TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "address", ""))) {
            location_text.setText(PreferenceUtils.getPrefString(this, "address", ""));
        } else {
            getLocation();
        }
        // The bulletin text comes from the cached app settings at startup and is not refreshed by
        // any request here.
        setLed(UserDataCache.getSingle().getUserInfo().app.bulletin);
        requestGetBanner();
        setLayoutOneData();
        setLayoutTwoData();
    }

    private List<Module> list = new ArrayList<>();
    /**
     * The cast is unchecked and the assignment's type decides it, so a wrong view type fails with
     * a ClassCastException where the result is used.
     */
    protected <V> V findView(int pViewId) {
        return (V) findViewById(pViewId);
    }

    // Banner区域
    private void requestGetBanner() {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need5/getbanner", params, GetBannerBean.class, new HttpCallBackListener<List<GetBannerBean>>() {
            @Override
            public void onBack(HttpResult<List<GetBannerBean>> data) {
                // Only errcode 0 is handled, and other codes leave the banner as it was without
                // any message.
                if (data.errcode == 0) {
                    if (data.errcode == 0) {
                        // The old banners are cleared before the new ones are added, so a repeated
                        // response replaces the list rather than appending to it.
                        bannerList.clear();
                        bannerList.addAll(data.data);
                        if (bannerList != null && bannerList.size() > 0) {
                            displayBanner(bannerList);
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转到位置页面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying data with RESULT_OK and a non-empty "address" changes anything,
        // so backing out of the map keeps the current label.
        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(address)) {
                        location_text.setText(address);
                        PreferenceUtils.setPrefString(this, "address", address);
                    }
                }
            }
        }
    }

    /**
     * 获取签名的Sha1密钥
     * @param context
     * @return
     */
    public String sHA1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Hashes only the first signing certificate and returns it as colon-separated
            // uppercase hex, or null when the package or SHA1 is unavailable.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns negative bytes positive, and one-digit results get a
                // leading zero, so 0x0A becomes "0A" and 0xFF stays "FF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Every byte appends a colon, so the last character is dropped, turning "0A:FF:" into
            // "0A:FF".
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after one of the two caught exceptions, so callers must handle null.
        return null;
    }

    /**
     * 通告
     * @param text
     */
    private void setLed(String text) {
        ledText.setText(text);
        // The text is set before init and startScroll, so scrolling starts with the bulletin
        // already in place.
        ledText.init(getWindowManager());
        ledText.startScroll();
    }

    /**
     * 多商家第二个tablayout
     */
    private TabLayout tableLayoutOne;
    private ViewPager viewPagerOne;
    private ImageView merchant_image;
    private TextView merchant_name, call_number, hot_number, address_text;
    private LinearLayout goto_layout;
    /**
     * Receives four fixed titles on each successful profile response, and these titles label the
     * first panel's pager.
     */
    private List<ClassBean> titleListOne = new ArrayList<>();
    /**
     * Null until the profile request succeeds, and the directions click reads it inside a try, so
     * an early tap is only printed.
     */
    private NewMzacctBean newMzacctBean;
    private String getMzAgentId = "";
    private MerchantTabLayoutAdapter merchantTabLayoutAdapterOne;

    private void setLayoutOneData() {
        merchant_image = (ImageView) findView(R.id.personal_stores_merchant_image);
        merchant_name = (TextView) findView(R.id.personal_stores_merchant_name);
        call_number = (TextView) findView(R.id.personal_stores_call_number);
        hot_number = (TextView) findView(R.id.personal_stores_hot_number);
        address_text = (TextView) findView(R.id.personal_stores_address_text);
        goto_layout = (LinearLayout) findView(R.id.personal_stores_goto_layout);
        tableLayoutOne = (TabLayout) findView(R.id.personal_stores_tab_layout);
        viewPagerOne = (ViewPager) findView(R.id.personal_stores_view_pager);
        // Dials only when the number label has text, and it has none until the profile response
        // fills it.
        call_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(call_number.getText())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + call_number.getText()));
                    startActivity(intent);
                }
            }
        });
        goto_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes the current location from the map helper as the start point, with the
                    // merchant's longitude and latitude as the end point.
                    if (newMzacctBean.location != null) {
                        openBrowserMap(RenbeNoActivity.this, GaoDeMapUtil.getInstance().getLocation(), newMzacctBean.location.lng, newMzacctBean.location.lat);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The platform value from the cached user info is sent as mz_agentid and later given to
        // two fragments as their "id".
        getMzAgentId = UserDataCache.getSingle().getUserInfo().platform;
        requestNewMzacct(getMzAgentId);
    }

    private void requestNewMzacct(String mz_agentid) {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("mz_agentid", mz_agentid);
        // Success fills the profile labels and then builds the first panel's pager, so its tabs
        // exist only after this response.
        HttpRequest.getSingle().post("need5/newmzacct", params, NewMzacctBean.class, new HttpCallBackListener<NewMzacctBean>() {
            @Override
            public void onBack(HttpResult<NewMzacctBean> data) {
                if (data.errcode == 0) {
                    newMzacctBean = data.data;
                    if (newMzacctBean != null) {
                        Glide.with(RenbeNoActivity.this).load(newMzacctBean.brand_ico).into(merchant_image);
                        merchant_name.setText(newMzacctBean.appname);
                        call_number.setText(newMzacctBean.hotcall);
                        hot_number.setText(newMzacctBean.popularity);
                        address_text.setText(newMzacctBean.address);
                        // The four titles line up by index with the four fragments added below, so
                        // both lists must keep the same order.
                        String[] title = new String[]{"优选商品", "优惠券", "商家动态", "商家信息"};
                        for (int i = 0; i < title.length; i++) {
                            ClassBean classBean = new ClassBean();
                            classBean.name = title[i];
                            // Each id is the title's index as text, "0" through "3".
                            classBean.id = i + "";
                            titleListOne.add(classBean);
                        }
                        List<Fragment> fragmentList = new ArrayList<>();
                        MerchantDetailsFragment merchantDetailsFragment = new MerchantDetailsFragment();
                        Map<String, String> detailsData = new HashMap<>();
                        // The details and dynamics fragments both receive the agent id under "id".
                        detailsData.put("id", getMzAgentId);
                        merchantDetailsFragment.transmitData(detailsData);
                        fragmentList.add(merchantDetailsFragment);

                        MerchantCouponFragment merchantCouponFragment = new MerchantCouponFragment();
                        // The coupon fragment always gets a page, but receives coupons only when
                        // the list is non-null and non-empty.
                        if (newMzacctBean.counpon != null && newMzacctBean.counpon.size() > 0) {
                            merchantCouponFragment.transmitDatas(newMzacctBean.counpon);
                        }
                        fragmentList.add(merchantCouponFragment);

                        MerchantDynamicsFragment merchantDynamicsFragment = new MerchantDynamicsFragment();
                        Map<String, String> dynamicsData = new HashMap<>();
                        dynamicsData.put("id", getMzAgentId);
                        merchantDynamicsFragment.transmitData(dynamicsData);
                        fragmentList.add(merchantDynamicsFragment);

                        StoreDetailsFragment storeDetailsFragment = new StoreDetailsFragment();
                        Map<String, String> storeData = new HashMap<>();
                        storeData.put("brand_tip", newMzacctBean.brand_tip);
                        // A fixed label, two spaces, then start and end joined by a dash, so
                        // "09:00" and "21:00" give the label plus "  09:00-21:00".
                        storeData.put("time", "营业时间  " + newMzacctBean.start_time + "-" + newMzacctBean.end_time);
                        // Empty content or license is sent as "" instead of null, so the store
                        // fragment always finds both keys.
                        if (!TextUtils.isEmpty(newMzacctBean.content)) {
                            storeData.put("content", newMzacctBean.content);
                        } else {
                            storeData.put("content", "");
                        }
                        if (!TextUtils.isEmpty(newMzacctBean.license)) {
                            storeData.put("license", newMzacctBean.license);
                        } else {
                            storeData.put("license", "");
                        }
                        storeDetailsFragment.transmitData(storeData);
                        fragmentList.add(storeDetailsFragment);

                        /******刷新viewpage*****/
                        merchantTabLayoutAdapterOne = new MerchantTabLayoutAdapter(getSupportFragmentManager(), titleListOne, fragmentList);
                        // Keeps one page on each side of the current one alive, so neighboring
                        // tabs are not rebuilt when swiped to.
                        viewPagerOne.setOffscreenPageLimit(1);
                        viewPagerOne.setAdapter(merchantTabLayoutAdapterOne);
                        // setupWithViewPager creates the tabs from the adapter's page titles, so
                        // it runs after setAdapter.
                        tableLayoutOne.setupWithViewPager(viewPagerOne);
                        viewPagerOne.setCurrentItem(0);
                        merchantTabLayoutAdapterOne.notifyDataSetChanged();
                        /******end*****/
                    }
                }
            }
        });
    }

    /**
     * 直接打开浏览器 地导航
     * @param context 上下文
     * @param from
     * @param longitude  经度
     * @param latitude   纬度
     */
    private void openBrowserMap(Context context,String from, String longitude, String latitude) {
        // The URL is the start point followed by "to=" and longitude then latitude, so "116.39"
        // and "39.9" give "to=116.39,39.9".
        String url = "http://uri.amap.com/navigation?from="+from+"&to="+longitude+","+latitude;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The browser or map app chosen by the system handles the URL, and the log line runs after
        // the start request is made.
        context.startActivity(intent);
        Log.i("data===","===url==="+url);
    }

    /**
     * 多商家
     */
    private TabLayout tableLayout;
    private ViewPager viewPager;
    /**
     * Filled by the category request and reused by the search action, so it must stay populated
     * for a search to rebuild the pager.
     */
    private List<ClassBean> titleList = new ArrayList<>();
    /**
     * After a rebuild this holds only the last fragment created, one per category.
     */
    private MerchantItemFragment merchantItemFragment;
    private MerchantTabLayoutAdapter merchantTabLayoutAdapter;

    private void setLayoutTwoData() {
        tableLayout = (TabLayout) findView(R.id.nearby_merchant_tab_layout);
        viewPager = (ViewPager) findView(R.id.nearby_merchant_view_pager);
        // The pager views are found before the request, so the callback can attach the adapter to
        // them.
        requestClass();
    }

    private void requestClass() {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // The response is a list of categories, and each category becomes one tab of the second
        // panel.
        HttpRequest.getSingle().post("need5/class", params, ClassBean.class, new HttpCallBackListener<List<ClassBean>>() {
            @Override
            public void onBack(HttpResult<List<ClassBean>> data) {
                if (data.errcode == 0) {
                    titleList.clear();
                    // The old categories are cleared before the new ones are added, and an empty
                    // response leaves the second panel without tabs.
                    titleList.addAll(data.data);
                    if (titleList != null && titleList.size() > 0) {
                        addTabLayoutData(titleList);
                    }
                }
            }
        });
    }

    private void addTabLayoutData(List<ClassBean> classBeanList) {
        List<Fragment> fragmentList = new ArrayList<>();
        // Creates one fragment per category and passes its id under "id", so ids "3" and "7" give
        // two pages with {id=3} and {id=7}.
        for (int i = 0; i < classBeanList.size(); i++) {
            merchantItemFragment = new MerchantItemFragment();
            Map<String, String> map = new HashMap<>();
            map.put("id", classBeanList.get(i).id);
            merchantItemFragment.transmitData(map);
            fragmentList.add(merchantItemFragment);
        }

        /******刷新viewpage*****/
        merchantTabLayoutAdapter = new MerchantTabLayoutAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setOffscreenPageLimit(1);
        // A new adapter replaces the old one each time, which is how a search swaps in fresh
        // category fragments.
        viewPager.setAdapter(merchantTabLayoutAdapter);
        tableLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        merchantTabLayoutAdapter.notifyDataSetChanged();
        /******end*****/
    }

    /**
     * 初始化轮播广告数据
     * @param list
     */
    private void displayBanner(List<GetBannerBean> list) {
        List<String> imageList = new ArrayList<>();
        for (GetBannerBean bean : list) {
            // Image URLs are taken in list order, so banner position n shows the ico of entry n.
            imageList.add(bean.ico);
        }
        mBanners.setImageResources(imageList, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // The same position indexes the bean list to open its URL in the web view with an
                // empty title.
                startActivity(new Intent(RenbeNoActivity.this, WebViewActivity.class).putExtra("title", "").putExtra("url", list.get(position).url));
            }
        });
        // Cycling starts here after the images are set, and onResume starts it again each time the
        // screen returns.
        mBanners.startImageCycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including before any banner has loaded.
        mBanners.startImageCycle();
        // A saved address (a fix or one picked on the map screen) ends location.
        if (mlocationClient != null && TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "address", ""))) {
            mlocationClient.startLocation();
        }
    }

    // 停止播放
    @Override
    protected void onStop() {
        super.onStop();
        // Cycling and location stop whenever the screen is no longer visible and restart in
        // onResume.
        mBanners.pushImageCycle();
        if (mlocationClient != null) {
            // Only stops location and keeps the client, so onResume can restart it while no
            // address is saved.
            mlocationClient.stopLocation();
        }
    }

}
