/*
 * Sets up process-wide services when the app starts. A static initializer registers default
 * pull-to-refresh header and footer factories before any layout is built. onCreate then
 * initializes xUtils, the shared HTTP client's base parameters, push, location upload,
 * LinphoneHelper, an optional TaoKeBase URL override, the WeChat API handle kept in Constants, the
 * X5 web core and the JingDongUtil SDK. Other classes read the static mContext, findFromTop and
 * tkToken fields, and mContext is only set once onCreate has run.
 */
package com.dalvorix.taobaoke;

import android.content.Context;

import baselibrary.karision.com.baselibrary.dao.TaoKeBase;

import com.bralevo.ModuleManager;
import com.bralevo.ShopHttpBaseParams;
import com.bralevo.activity.LinphoneHelper;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.util.Log;
import com.renbeno.util.GaoDeMapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalvorix.xtyp.wxapi.Constants;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.bralavik.utils.JingDongUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import org.xutils.x;

public class JmApp extends BaseApplication {
    /**
     * Set in onCreate to the application object itself, so it stays valid for the whole process;
     * it is null before onCreate runs.
     */
    public static Context mContext;
    /**
     * Global flag, starting true, reached through the static getter and setter below.
     */
    public static boolean findFromTop = true;
    public static String tkToken = "";
    public static boolean isFindFromTop() {
        return findFromTop;
    }
    public static void setFindFromTop(boolean findFromTop) {
        JmApp.findFromTop = findFromTop;
    }

    /**
     * Shared image options: the shop icon shows while loading, for an empty URI and on failure,
     * and loaded images are cached in memory and on disk.
     */
    public static DisplayImageOptions shopOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.shop_ico)
            .showImageForEmptyUri(R.drawable.shop_ico)
            .showImageOnFail(R.drawable.shop_ico)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true).build();

    //类加载时设置下拉刷新
    static {
        //设置全局样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Called for each SmartRefreshLayout that has no header of its own; it sets that
            // layout's primary colours to gray_67 on white, then returns a new water-drop header.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //指定为水滴Header
                layout.setPrimaryColorsId(R.color.gray_67, android.R.color.white);
                return new WaterDropHeader(context);
            }
        });
        //设置全局样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Same mechanism for footers: each layout without a footer gets a classic footer with
            // drawable size 20.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils is initialized with the application before anything here or later uses it, with
        // debug mode off.
        x.Ext.init(this);
        x.Ext.setDebug(false);
        mContext = this;
        // Installs ShopHttpBaseParams on the singleton HttpRequest, so later posts such as
        // TenpayHelper.requestWXConfig go through it with these base parameters.
        HttpRequest.getSingle().setHttpBaseParams(new ShopHttpBaseParams());
        ModuleManager.getInstance().getPush().appCreateInit(this);
        GaoDeMapUtil.getInstance().uploadLocation(this);
        LinphoneHelper.init(this);
        // If tk_host is an empty string, TaoKeBase.BASEURL keeps its existing value; otherwise the
        // resource value replaces it.
        String tk_host = getString(R.string.tk_host);
        if(!tk_host.isEmpty()){
            TaoKeBase.BASEURL = tk_host;
        }
        //微信
        Constants.APP_ID_SHOU = getString(R.string.wx_appid);
        // The WeChat handle is built from the app id in resources and registered here.
        // WXEntryActivity calls Constants.wx_api directly, so this must run before any WeChat
        // callback arrives.
        Constants.wx_api = WXAPIFactory.createWXAPI(this, Constants.APP_ID_SHOU, true);
        Constants.wx_api.registerApp(Constants.APP_ID_SHOU);

        // 腾讯TBS
        initTBS();
        // 京东SDK
        JingDongUtil.getInstance().initJDSdk(this);
    }

    /**
     * Allows X5 core downloads on any network, not just Wi-Fi, then starts the X5 environment with
     * the application context; the callback only logs the view result and does nothing when the
     * core finishes.
     */
    private void initTBS() {
        //设置wifi下加载
        QbSdk.setDownloadWithoutWifi(true);

        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化完成监听
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
