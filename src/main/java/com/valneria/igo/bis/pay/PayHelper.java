/*
 * Starts Alipay and WeChat payments and reports to a caller-supplied Handler as Messages: what=1
 * carries the Alipay result map, and what=-1 carries an error string. payAlipay checks the order
 * string and passes it to launchAlipay, which runs the SDK call on a new thread. payWechat takes
 * the shared IWXAPI from the application, checks it, checks the server response, then sends a
 * PayReq. A successful WeChat send posts nothing to the handler.
 */
package com.valneria.igo.bis.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valneria.igo.IgoApp;
import com.valneria.igo.bean.PayParamBean;
import com.valneria.igo.util.AppContext;

import java.util.Map;

/**
 * 支付帮助类
 */

public class PayHelper {

    /**
     * 唤启支付宝支付
     */
    private static void launchAlipay(Activity activity, Handler handler, String payInfo) {
        final Activity payActivity = activity;
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread rather than the
        // caller's.
        final Runnable payRunnable = () -> {
            PayTask task = new PayTask(payActivity);
            Map<String, String> result = task.payV2(payInfo, true);
            // The message is sent from the worker thread, and the Handler delivers it on its own
            // looper thread.
            sendResult(handler, 1, result);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付
     *
     * @param activity 发起支付的Activity
     * @param handler  接收支付结果
     * @param payInfo  支付参数
     */
    public static void payAlipay(Activity activity, Handler handler, String payInfo) {
        // A null or empty order string fails at once with what=-1, and the SDK is never started.
        if (TextUtils.isEmpty(payInfo)) {
            sendResult(handler, -1, "服务器内部错误");
            return;
        }
        launchAlipay(activity, handler, payInfo);
    }

    // what: 1 为支付宝返回结果, -1 为错误信息
    private static void sendResult(Handler handler, int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        // The handler must be non-null, or this throws NullPointerException.
        handler.sendMessage(message);
    }

    /**
     * 微信支付
     *
     * @param handler  接收支付结果
     * @param bean     服务器下发的支付参数
     */
    public static void payWechat(Handler handler, PayParamBean bean) {
        // AppContext.get() must return the IgoApp instance, or the cast throws; the IWXAPI must
        // already exist there.
        IgoApp application = (IgoApp) AppContext.get();
        IWXAPI iwxapi = application.getWxApi();

        if (!iwxapi.isWXAppInstalled()) {
            sendResult(handler, -1, "您还没有安装微信");
            return;
        }

        // 支持支付功能所需的最低微信版本
        boolean hasSupport = iwxapi.getWXAppSupportAPI() >= 570425345;
        if (!hasSupport) {
            sendResult(handler, -1, "当前微信版本不支持支付功能");
            return;
        }

        // Either field equal to FAIL aborts, but the text sent is always retmsg, so a FAIL retcode
        // alone posts whatever retmsg holds.
        if (TextUtils.equals("FAIL", bean.getRetmsg()) || TextUtils.equals("FAIL", bean.getRetcode())) {
            sendResult(handler, -1, bean.getRetmsg());
            return;
        }

        final PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageX();
        req.sign = bean.getSign();

        // A false return means the request never left the app; true only means it was handed off.
        if (!iwxapi.sendReq(req)) {
            sendResult(handler, -1, "服务器内部错误");
        }
    }
}
