/*
 * Tests SoundSearchActivity with the recording and storage permissions granted in setUp and a
 * ShopServer running through BrowseStandIn. The recognized text is placed in the system property
 * named by SpeechRecognizer.TEXT_PROPERTY before the activity is built. tearDown clears that
 * property, so the next test starts with none. Recognized speech becomes a saved search and opens
 * ShowSearchActivity; no text leaves the screen open with a prompt.
 */
package com.valneria.igo.bis.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.valneria.igo.BrowseStandIn;
import com.valneria.igo.R;
import com.valneria.igo.bis.home.activity.ShowSearchActivity;
import com.valneria.igo.bis.home.activity.SoundSearchActivity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SoundSearchActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = BrowseStandIn.start();
        // The permissions are granted in setUp, so they are in place before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SpeechRecognizer.TEXT_PROPERTY);
        BrowseStandIn.stop(server);
    }

    @Test
    public void theSpokenWordsWithoutSouBecomeASavedSearch() {
        // The leading 搜 is dropped: both the started search and the newest saved search carry only
        // 可乐.
        System.setProperty(SpeechRecognizer.TEXT_PROPERTY, "搜可乐");
        SoundSearchActivity sound = Robolectric.buildActivity(SoundSearchActivity.class).setup().get();
        BrowseStandIn.idle();

        Intent results = shadowOf(sound).getNextStartedActivity();
        assertEquals(ShowSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("可乐", results.getStringExtra("param_search_content"));
        assertEquals("可乐", DataManager.getInstance().getSearches().get(0).getKeyword());
        assertTrue(sound.isFinishing());
    }

    @Test
    public void silenceAsksAgainAndSearchesNothing() {
        // With no property set, no text is recognized. The prompt appears, no activity starts and
        // no search is stored.
        SoundSearchActivity sound = Robolectric.buildActivity(SoundSearchActivity.class).setup().get();
        BrowseStandIn.idle();

        assertEquals("您好像没有说话哦", ((TextView) sound.findViewById(R.id.tv_sound)).getText().toString());
        assertEquals(null, shadowOf(sound).getNextStartedActivity());
        assertTrue(DataManager.getInstance().getSearches().isEmpty());
    }
}
