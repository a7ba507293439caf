package com.valneria.igo.bis.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.valneria.igo.bean.PayParamBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * With neither WeChat nor Alipay installed, a payment reports that nothing was paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    private final List<Message> results = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        Message copy = new Message();
        copy.copyFrom(msg);
        results.add(copy);
        return true;
    });

    private void awaitResult() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, results.size());
    }

    @Test
    public void wechatReportsThatItIsNotInstalled() throws InterruptedException {
        PayParamBean bean = new Gson().fromJson("{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", PayParamBean.class);

        PayHelper.payWechat(handler, bean);
        awaitResult();

        assertEquals(-1, results.get(0).what);
        assertEquals("您还没有安装微信", results.get(0).obj);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void alipayReportsNotPaid() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PayHelper.payAlipay(activity, handler, "app_id=1&biz_content=%7B%7D&method=alipay.trade.app.pay&sign=x");
        awaitResult();

        assertEquals(1, results.get(0).what);
        AlipayResult result = new AlipayResult((Map<String, String>) results.get(0).obj);
        assertNotEquals("9000", result.getResultStatus());
        assertTrue(result.getResultStatus() != null);
    }

    @Test
    public void alipayWithoutAnOrderReportsAnError() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PayHelper.payAlipay(activity, handler, "");
        awaitResult();

        assertEquals(-1, results.get(0).what);
        assertEquals("服务器内部错误", results.get(0).obj);
    }
}
