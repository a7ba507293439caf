/*
 * Checks that WebFileActivity, launched through its start helper, shows the given title, loads the
 * matching android_asset URL into its web view, and that the disclaimer and wallet-rule asset
 * files hold the expected text.
 */
package com.valneria.igo.bis.recycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.valneria.igo.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFileActivityTest {

    /** Opens the document as the wallet and the pick-up check do; returns what it shows. */
    private static String open(String title, String file) throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // start only sends an intent from the caller, so the next lines take that intent from the
        // caller's shadow and build the page from it; the title and URL the page shows come from
        // that intent's extras.
        WebFileActivity.start(caller, title, "file:///android_asset/" + file);
        WebFileActivity page = Robolectric.buildActivity(WebFileActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/" + file,
                shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(file)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string; the text check reads the asset file itself, while the URL check
            // above covers what the web view was given.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void theDisclaimerAndTheWalletRulesComeFromTheAssets() throws Exception {
        assertTrue(open("免责声明", "statement.html").contains("<h3>免责声明</h3>"));
        assertTrue(open("星河商城充值协议", "walletRule.html").contains("单次充值金额不超过2000元"));
    }
}
