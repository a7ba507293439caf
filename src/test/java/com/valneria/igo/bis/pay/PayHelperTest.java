/*
 * Calls PayHelper.payAlipay with an empty order string and records whatever it posts to a Handler
 * on the main looper. After the looper idles, exactly one message must have arrived, with what set
 * to -1 and the server-error text as obj.
 */
package com.valneria.igo.bis.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Without the server's order parameters, Alipay is not opened: the pay screen gets an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    private final List<Message> results = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // The message is copied before the callback returns because the looper recycles a Message
        // after handling, which would clear the fields kept in results.
        Message copy = new Message();
        copy.copyFrom(msg);
        results.add(copy);
        return true;
    });

    @Test
    public void alipayWithoutAnOrderReportsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PayHelper.payAlipay(activity, handler, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).what);
        assertEquals("服务器内部错误", results.get(0).obj);
    }
}
