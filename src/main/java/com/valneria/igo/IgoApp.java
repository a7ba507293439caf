package com.valneria.igo;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.valneria.igo.bis.recycle.service.LifeService;
import com.valneria.igo.location.LocationHelper;
import com.valneria.igo.util.ActivityStack;
import com.valneria.igo.util.AppContext;
import com.valneria.igo.util.AppUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The application: makes itself reachable through AppContext first, tracks the activities with
 * ActivityStack, starts LifeService whenever the app comes to the foreground, and starts the SDKs
 * that the screens use. The location helper and the WeChat API are shared by all screens.
 */
public class IgoApp extends Application {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MI_PUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MI_PUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    private static final String IFLYTEK_APP_ID = "YOUR_IFLYTEK_APP_ID";

    private LocationHelper sdkHelper;
    private IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        ActivityStack.INSTANCE.register(this);
        // the statistics and shake service runs while the app is in use; it may only be started
        // from the foreground
        ActivityStack.INSTANCE.registerListener(new AppContext.StateListener() {
            @Override
            public void onForeground(Activity activity) {
                LifeService.start(IgoApp.this);
            }

            @Override
            public void onBackground(Activity activity) {
            }
        });

        // Baidu map and location, in the coordinates the shop server uses
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        // voice search
        SpeechUtility.createUtility(this, "appid=" + IFLYTEK_APP_ID);
        // statistics and crash reports
        String channel = AppUtils.getChannel();
        UMConfigure.init(this, UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        CrashReport.initCrashReport(this, BUGLY_APP_ID, false);
        // X5 web view of the web pages
        QbSdk.initX5Environment(this, null);
    }

    /**
     * The one location helper of the app, made on first use.
     */
    public synchronized LocationHelper getSdkHelper() {
        if (sdkHelper == null) {
            sdkHelper = new LocationHelper(this);
        }
        return sdkHelper;
    }

    /**
     * The WeChat API, registered with the app id on first use.
     */
    public synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    /**
     * Registers with Xiaomi push once the user has agreed; the result reaches
     * MyPushMessageReceiver.
     */
    public void initXiaomiPush() {
        MiPushClient.registerPush(this, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
    }
}
