/*
 * Tests how StatisticsUploader counts opens and shares per operation id within a session. While
 * offline, upload keeps the session's batch in preferences under s_json. Once the network is back,
 * that batch goes out together with the next session's record. The operations helper flattens each
 * record to "id,openTime,open,shareTime;" so a whole batch compares as one string.
 */
package com.valneria.igo.bis.recycle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploaderTest {

    private Account account;

    @Before
    public void setUp() throws Exception {
        account = new Account();
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    /**
     * Records keep their batch order, so the expected strings also check that operation 5 precedes
     * 7 and that the later session's record comes last.
     */
    private static String operations(JsonArray batch) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < batch.size(); i++) {
            JsonObject r = batch.get(i).getAsJsonObject();
            text.append(r.get("operationId")).append(',').append(r.get("openTime")).append(',')
                    .append(r.get("open")).append(',').append(r.get("shareTime")).append(';');
        }
        return text.toString();
    }

    @Test
    public void aSessionBatchedOfflineIsSentWithTheNextOne() throws Exception {
        // nothing counts without an operation, and no session makes no batch
        StatisticsUploader.recordOpen();
        assertEquals("", UserPrefs.getString2("s_operation", ""));
        // With no session started there is nothing to send, and buildUploadJson(false) returns
        // null.
        assertNull(StatisticsUploader.buildUploadJson(false));

        StatisticsUploader.markStartTime(true);
        StatisticsUploader.setOperationId(5);
        StatisticsUploader.recordOpen();
        StatisticsUploader.setOperationId(7);
        StatisticsUploader.recordShare();
        StatisticsUploader.recordShare();
        // Going back to operation 5 adds to its existing record rather than making a new one: the
        // batch ends with 5 at openTime 2 and 7 at shareTime 2, one record per id.
        StatisticsUploader.setOperationId(5);
        StatisticsUploader.recordOpen();
        StatisticsUploader.markEndTime();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the upload only stores the batch under s_json, which is why the
        // next assertion parses it from preferences.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StatisticsUploader.upload(false);
        assertEquals("5,2,1,0;7,0,0,2;", operations(JsonParser.parseString(UserPrefs.getString2("s_json", "")).getAsJsonArray()));

        // the next session has no operation: one record of its times joins the batch
        StatisticsUploader.markStartTime(false);
        StatisticsUploader.markEndTime();
        // Restoring the saved network info lets this upload go out; it sends the stored batch plus
        // a 0,0,0,0 record for the session that had no operation.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        StatisticsUploader.upload(false);
        // The upload completes off the main thread, and s_json is cleared only after the server
        // has taken the batch.
        Account.waitFor(() -> UserPrefs.getString2("s_json", null) == null);
        assertEquals("5,2,1,0;7,0,0,2;0,0,0,0;", operations(account.server.statistics()));
    }
}
