/*
 * Shows the launch screen with the ad cached on an earlier run, refreshes that ad, checks for
 * updates, starts services and runs the runtime permission chain. The way forward depends on the
 * requestUpDated reply: its callback calls jump. Unless a forced update is pending, jump starts
 * MainService if needed and calls init, which posts GO_GUIDE, GO_LOGIN or GO_HOME to mHandler
 * after a delay. mHandler opens the matching screen and finishes this one. updateCheck,
 * requestUpDated and jump all share updateManager, and a forced update found by updateCheck
 * removes any pending navigation messages.
 */
package com.bralevo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.baidu.android.pushservice.PushManager;
import com.bralevo.MainService;
import com.bralevo.ad.AdHelper;
import com.bralevo.data.bean.VersionInfo;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.newcontact.ContactService;
import com.bralevo.service.T9Service;
import com.bralevo.wongxd.AtyGuide;
import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.annotation.PermissionsRequestSync;
import com.joker.api.Permissions4M;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.taobaoke.JmApp;
import com.dalvorix.xtyp.R;
import com.bralavik.bean.GetPushBean;
import com.bralavik.bean.GetShareConfigBean;
import com.bralavik.bean.UpDatedBean;
import com.bralavik.utils.UpdateManager;

import java.util.HashMap;
import java.util.Map;

// the class annotation below is outside the class body: its request codes need this import
import static com.bralevo.activity.SplashActivity.*;

/**
 * The two arrays match by position, and they match the requests the permissions proxy makes:
 * READ_EXTERNAL_STORAGE is code 1 and ACCESS_COARSE_LOCATION is code 11, so changing the order in
 * one place means changing it everywhere.
 */
@PermissionsRequestSync(permission = {Manifest.permission.READ_EXTERNAL_STORAGE, //读取SD卡权限
        Manifest.permission.WRITE_EXTERNAL_STORAGE, //写入SD卡权限
        Manifest.permission.CAMERA, //相机权限
        Manifest.permission.READ_PHONE_STATE, //获取手机信息
        Manifest.permission.READ_CONTACTS, //获取联系人
        Manifest.permission.WRITE_CONTACTS,//写入联系人
        Manifest.permission.READ_CALL_LOG,//读入通话记录
        Manifest.permission.WRITE_CALL_LOG,//写入通话记录
        Manifest.permission.CALL_PHONE,//拨打电话
        Manifest.permission.ACCESS_FINE_LOCATION,//获取定位权限
        Manifest.permission.ACCESS_COARSE_LOCATION,//获取粗略定位
        },
        value = {READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE,
                CAMERA,
                READ_PHONE_STATE,
                READ_CONTACTS,
                WRITE_CONTACTS,
                READ_CALL_LOG,
                WRITE_CALL_LOG,
                CALL_PHONE,
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION
        }
)
public class SplashActivity extends BaseActivity {

    // Request codes 1 to 11 are used by the class annotations, the proxy and the switches in
    // syncGranted and syncDenied; each must stay distinct and keep its place in the annotation
    // list.
    public static final int READ_EXTERNAL_STORAGE = 1;
    public static final int WRITE_EXTERNAL_STORAGE = 2;
    public static final int CAMERA = 3;
    public static final int READ_PHONE_STATE = 4;
    public static final int READ_CONTACTS = 5;
    public static final int WRITE_CONTACTS = 6;
    public static final int READ_CALL_LOG = 7;
    public static final int WRITE_CALL_LOG = 8;
    public static final int CALL_PHONE = 9;
    public static final int ACCESS_FINE_LOCATION = 10;
    public static final int ACCESS_COARSE_LOCATION = 11;

    // Written by updateCheck or requestUpDated; jump returns early when it reports a forced
    // update, and onDestroy closes its dialog.
    private UpdateManager updateManager;//版本更新

    // Message what values posted by init and handled by mHandler; updateCheck removes all three to
    // cancel a navigation that is already scheduled.
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_LOGIN = 1002;
    //闪屏页时间
    private static final int SPLASH_DELAY_MILLIS = 3000;
    // The preferences file that init reads the isFirstIn flag from; a missing flag counts as true,
    // so the first launch after install goes to the guide.
    public static final String SHAREDPREFERENCES_NAME = "first_pref";
    // Built with the Looper of the thread that creates the activity, so each delayed navigation
    // runs on that thread.
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 根据消息进行页面跳转
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_LOGIN:
                    goLogin();
                    break;
            }
            // Any message, even one that matches no case, ends by finishing this activity.
            super.handleMessage(msg);
            //结束此页面
            finish();
        }
    };
    //图片加载配置
    public static DisplayImageOptions adOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.welcome_android)
            .showImageForEmptyUri(R.drawable.welcome_android)
            .showImageOnFail(R.drawable.welcome_android)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();

    // Stays false until init reads the stored flag.
    boolean isFirstIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏并全屏显示
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature above has to run before the content view is set; Android throws if a
        // window feature is requested after setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_splash);
        /**
         * 展示广告
         */
        ImageView ivWelcome = (ImageView) findViewById(R.id.iv_welcome);
        //先展示native缓存图片
        String adInfo = UserDataCache.getSingle().getAdImageUrl();
        // The cache holds "imageUrl,clickUrl", written by loadAdImage on an earlier launch, so
        // this shows the previous ad. For example, "a.jpg,page" shows a.jpg, and a tap opens page.
        // The limit -1 keeps an empty click URL ("a.jpg,") as the second part.
        if (!TextUtils.isEmpty(adInfo)) {
            final String[] array = adInfo.split(",", -1);
            // Shows the cached image URL; adOptions puts welcome_android in its place while
            // loading, for an empty URI and on failure, and caches the result in memory and on
            // disk.
            ImageLoader.getInstance().displayImage(array[0], ivWelcome, adOptions);
            ivWelcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startBrowser(context, array[1]);
                }
            });
        }
        EncryptionUtil.verifyConfig();
        /**
         * 加载服务器广告
         */
        loadAdImage();
        //应用更新检测
        updateCheck();
        //获取联系人
        T9Service.getInstance().queryContactAll();
        AdHelper.updateAdConfig();

        // initData runs last; it starts the permission chain and the update request whose reply
        // leads on to navigation.
        initData();
    }

    //判断用户是否是第一次使用
    private void init(int splash_delay_millis) {
        // MODE_PRIVATE keeps the file to this app; the flag defaults to true, so a fresh install
        // takes the guide branch.
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            // Copies the saved token into JmApp.tkToken for use elsewhere; an empty default means
            // no token is saved.
            JmApp.tkToken = PreferenceUtils.getPrefString(SplashActivity.this, "token", "");
            // For example, a stored account with a saved token posts GO_HOME after
            // splash_delay_millis; an empty account or an empty token posts GO_LOGIN instead.
            if (TextUtils.isEmpty(UserDataCache.getSingle().getAccount()) || JmApp.tkToken.isEmpty()) {
                //延迟后跳转到登录页
                mHandler.sendEmptyMessageDelayed(GO_LOGIN, splash_delay_millis);
            } else {
                //延迟后跳转到首页
                mHandler.sendEmptyMessageDelayed(GO_HOME, splash_delay_millis);
            }
        } else {
            //延迟后跳转到引导页
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, splash_delay_millis);
        }

    }

    // Posts the account and "android" to apisc/clientVersion. On errcode 0 it caches the version
    // info and compares the server version number with the installed version code. Only a newer
    // version with forced equal to "1" shows a prompt; a newer optional version is just cached.
    private void updateCheck() {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("os", "android");
        HttpRequest.getSingle().post("apisc/clientVersion", map, VersionInfo.class, new HttpCallBackListener<VersionInfo>() {
            @Override
            public void onBack(HttpResult<VersionInfo> result) {
                if (result.errcode == 0) {
                    VersionInfo version = result.data;
                    AppCache.getSingle().setVersionInfo(result.text, version);
                    if (version.version > AppInfoUtil.getInstance().getVersionCode()) {
                        //version.forced为1就是强制更新
                        if ("1".equals(version.forced)) {
                            // Removing all three messages stops the delayed navigation from
                            // replacing the screen while the forced update prompt is up.
                            mHandler.removeMessages(GO_HOME);
                            mHandler.removeMessages(GO_GUIDE);
                            mHandler.removeMessages(GO_LOGIN);
                            updateManager = new UpdateManager(SplashActivity.this, version.msg, version.url);
                            updateManager.updatePrompt(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载广告图片
     */
    private void loadAdImage() {
        // Posts the account and password to apisc/loadadsimg; on errcode 0 it stores
        // "image,clickUrl" so that onCreate can show this ad on the next launch.
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("apisc/loadadsimg", map, HashMap.class, new HttpCallBackListener<HashMap>() {
            @Override
            public void onBack(HttpResult<HashMap> result) {
                if (result.errcode == 0) {
                    HashMap data = result.data;
                    // String.valueOf turns a missing key into the text "null", so the stored pair
                    // always has two parts joined by a comma.
                    String adsImg = String.valueOf(data.get("adsimg"));
                    String adsImgUrl = String.valueOf(data.get("adsimg_url"));
                    UserDataCache.getSingle().setAdImageUrl(adsImg + "," + adsImgUrl);
                    // Loads the image with no target view, so the screen on this launch does not
                    // change.
                    ImageLoader.getInstance().loadImage(adsImg, null);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to Permissions4M so that the chain in the proxy can report this code
        // and go on to the next one.
        Permissions4M.onRequestPermissionsResult(SplashActivity.this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Starts ContactService and the permission chain at code 1, then sends the push and update
    // queries; only the update reply leads to jump.
    private void initData() {
        //启动服务
        startService(new Intent(this, ContactService.class));

        Permissions4M.get(SplashActivity.this)
                .requestSync();
        requestGetPush("android", AppInfoUtil.getInstance().getPackageName());
        // The version code is sent as a string by appending an empty string.
        requestUpDated("android", AppInfoUtil.getInstance().getPackageName(), AppInfoUtil.getInstance().getVersionCode() + "");
    }


    /**
     * 延迟跳转到下一个页面
     */
    private void jump() {
        // 强制更新的提示框在时不跳转
        if (updateManager != null && updateManager.isForced()) {
            // While a forced update is pending, no navigation message is posted, so the user stays
            // on this screen.
            return;
        }
        // If MainService has no instance yet, it is started, the layout fades in from 0.3 to full
        // opacity over 2500 ms and navigation waits 3000 ms; if it is already running, navigation
        // waits only 300 ms.
        if (MainService.getInstance() == null) {
            startService(new Intent(SplashActivity.this, MainService.class));
            View view = findViewById(R.id.splash_layout);
            AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
            anima.setDuration(2500);
            view.startAnimation(anima);
            init(SPLASH_DELAY_MILLIS);
        } else {
            init(300);
        }
    }

    // Each go method opens its screen and finishes the splash screen; mHandler then calls finish
    // again after the method returns.
    private void goHome() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * 跳转到引导页面
     */
    private void goGuide() {
        startActivity(new Intent(SplashActivity.this, AtyGuide.class));
        finish();
    }

    /**
     * 跳转到登录页面
     */
    private void goLogin() {
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    // Runs only when the account is not null; it posts the os and package name, and a reply with
    // what 1, errcode 200 and non-null data starts the push service with the returned app id.
    public void requestGetPush(String os, String package_name) {
        if (UserDataCache.getSingle().getAccount() != null) {
            Map<String, Object> mPublicMap = new HashMap<String, Object>();
            mPublicMap.put("os", os);
            mPublicMap.put("package_name", package_name);
            HttpUtils.post(
                    BaseApplication.appContext.getString(R.string.diy4),
                    BaseApplication.appContext.getString(R.string.diy5),
                    DataDao.GET_PUSH,
                    mPublicMap, context, GetPushBean.class, new INetListenner() {
                        @Override
                        public void onResult(IBaseModel netModel) {
                            // A reply of any other model type, or one that fails a check, does
                            // nothing, and push is not started.
                            if (netModel instanceof HttpResultNew) {
                                HttpResultNew baseNeModel = (HttpResultNew) netModel;
                                if (baseNeModel.what == 1) {
                                    if (baseNeModel.getErrcode() == 200) {
                                        if (baseNeModel.getData() != null) {
                                            GetPushBean data = (GetPushBean) baseNeModel.getData();
                                            Log.i("data===", "===getPush_appid===" + data.getPush_appid());
                                            PushManager.startWork(context, 0, data.getPush_appid());
                                        }
                                    }
                                }
                            }
                        }
                    }, 1, true
            );

        }
    }

    // Sends the package name and version code. On a 200 response with data, it builds an
    // UpdateManager with the force flag (1 means forced) and then calls jump(). A non-200 errcode,
    // a 200 response with null data (no newer version) and a what other than 1 also call jump().
    public void requestUpDated(final String os, final String package_name, String app_version) {
        // With a null account no request is made, so this method never reaches jump.
        if (UserDataCache.getSingle().getAccount() != null) {
            Map<String, Object> mPublicMap = new HashMap<String, Object>();
            mPublicMap.put("os", os);
            mPublicMap.put("package_name", package_name);
            mPublicMap.put("ver", app_version);
            HttpUtils.post(
                    BaseApplication.appContext.getString(R.string.diy4),
                    BaseApplication.appContext.getString(R.string.diy5),
                    DataDao.UP_DATED,
                    mPublicMap, context, UpDatedBean.class, new INetListenner() {
                        @Override
                        public void onResult(final IBaseModel netModel) {
                            // A reply that is not an HttpResultNew fails this check, and jump is
                            // not called.
                            if (netModel instanceof HttpResultNew) {
                                HttpResultNew baseNeModel = (HttpResultNew) netModel;
                                if (baseNeModel.what == 1) {
                                    if (baseNeModel.getErrcode() == 200) {
                                        if (baseNeModel.getData() != null) {
                                            UpDatedBean data = (UpDatedBean) baseNeModel.getData();
                                            // The two branches differ only in the last
                                            // UpdateManager argument, the force flag; jump then
                                            // returns early if updateManager reports a forced
                                            // update.
                                            if (data.getForce() == 1) {
                                                updateManager = new UpdateManager(SplashActivity.this.context, data.getMsg(), data.getUrl(), true);
                                                jump();
                                            } else {
                                                updateManager = new UpdateManager(SplashActivity.this.context, data.getMsg(), data.getUrl(), false);
                                                jump();
                                            }
                                        } else {
                                            jump();
                                        }
                                    } else {
                                        jump();
                                    }
                                } else {
                                    jump();
                                }
                            }
                        }
                    }, 1, true
            );
        }
    }

    // Has the same request shape as requestGetPush, but sends DataDao.GET_SHARE_CONFIG and expects
    // a GetShareConfigBean in reply; a reply with what 1 and errcode 200 only has its data read.
    public void requestGetShareConfig(String os, String package_name) {
        if (UserDataCache.getSingle().getAccount() != null) {
            Map<String, Object> mPublicMap = new HashMap<String, Object>();
            mPublicMap.put("os", os);
            mPublicMap.put("package_name", package_name);
            HttpUtils.post(
                    BaseApplication.appContext.getString(R.string.diy4),
                    BaseApplication.appContext.getString(R.string.diy5),
                    DataDao.GET_SHARE_CONFIG,
                    mPublicMap, context, GetShareConfigBean.class, new INetListenner() {
                        @Override
                        public void onResult(IBaseModel netModel) {
                            if (netModel instanceof HttpResultNew) {
                                HttpResultNew baseNeModel = (HttpResultNew) netModel;
                                if (baseNeModel.what == 1) {
                                    if (baseNeModel.getErrcode() == 200) {
                                        baseNeModel.getData();
                                    }
                                }
                            }
                        }
                    }, 1, true
            );
        }
    }

    // The proxy calls this with each granted code before it asks for the next permission; every
    // case only breaks, so a grant changes no state here.
    @PermissionsGranted({READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, READ_PHONE_STATE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, CALL_PHONE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION})
    public void syncGranted(int requestCode) {
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE:
                break;
            case WRITE_EXTERNAL_STORAGE:
                break;
            case CAMERA:
                break;
            case READ_PHONE_STATE:
                break;
            case READ_CONTACTS:
                break;
            case WRITE_CONTACTS:
                break;
            case READ_CALL_LOG:
                break;
            case WRITE_CALL_LOG:
                break;
            case CALL_PHONE:
                break;
            case ACCESS_FINE_LOCATION:
                break;
            case ACCESS_COARSE_LOCATION:
                break;
        }
    }

    // The proxy calls this with each denied code before the chain goes on; every case only breaks,
    // so a denial changes no state here.
    @PermissionsDenied({READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, READ_PHONE_STATE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, CALL_PHONE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION})
    public void syncDenied(int requestCode) {
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE:
                break;
            case WRITE_EXTERNAL_STORAGE:
                break;
            case CAMERA:
                break;
            case READ_PHONE_STATE:
                break;
            case READ_CONTACTS:
                break;
            case WRITE_CONTACTS:
                break;
            case READ_CALL_LOG:
                break;
            case WRITE_CALL_LOG:
                break;
            case CALL_PHONE:
                break;
            case ACCESS_FINE_LOCATION:
                break;
            case ACCESS_COARSE_LOCATION:
                break;
        }
    }

    // Clearing all messages and callbacks stops a delayed GO_HOME, GO_GUIDE or GO_LOGIN from
    // opening a screen after this activity is destroyed.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出后不再跳转
        mHandler.removeCallbacksAndMessages(null);
        // Closing the dialog is wrapped so that any exception it throws is printed and does not
        // break onDestroy.
        try {
            if (updateManager != null)
                updateManager.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
