/*
 * Checks that the app registers WxRegister for WeChat's refresh action. It asks Robolectric's
 * application shadow which receivers match an intent with that action, and expects at least one
 * receiver, the first being a WxRegister.
 */
package com.valneria.igo.bis.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WxRegisterTest {

    @Test
    public void weChatsRefreshBroadcastReachesTheReceiver() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(refresh));
        assertEquals(WxRegister.class, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(refresh).get(0).getClass());
    }
}
