/*
 * Exercises SearchActivity's search history with Robolectric; each test starts and stops a
 * ShopServer through BrowseStandIn. open builds a fresh activity and lays its list out at a fixed
 * 720 by 1280 pixels, so that rows exist to read and to touch. shown reads the texts in that list,
 * and keywords reads the saved searches directly from DataManager. Searches persist across
 * openings, so each test saves first and then calls open again to see what the list shows.
 */
package com.valneria.igo.bis.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valneria.igo.BrowseStandIn;
import com.valneria.igo.R;
import com.valneria.igo.bis.home.activity.SearchActivity;
import com.valneria.igo.bis.home.activity.ShowSearchActivity;
import com.valneria.igo.domain.SearchEntity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = BrowseStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        BrowseStandIn.stop(server);
    }

    private static SearchActivity open() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        BrowseStandIn.idle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Without an explicit measure and layout, the RecyclerView may hold no laid-out children,
        // and then both findViewHolderForAdapterPosition and the text scan would find nothing. 720
        // by 1280 is the configured 360dp by 640dp multiplied by xhdpi's factor of 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return search;
    }

    private static List<String> shown(SearchActivity search) {
        return BrowseStandIn.texts(search.findViewById(R.id.recycler_view));
    }

    @Test
    public void aSearchIsSavedListedNewestFirstAndDeletedOneOrAll() {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.et_search)).setText(" 苹果 ");
        search.findViewById(R.id.btn_ok).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(ShowSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("苹果", results.getStringExtra("param_search_content"));
        assertTrue(search.isFinishing());

        search = open();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("牛奶");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("牛奶", shadowOf(search).getNextStartedActivity().getStringExtra("param_search_content"));

        search = open();
        List<String> texts = shown(search);
        // The newer search, 牛奶, must be listed before the older one, 苹果. The first check also
        // requires 牛奶 to be found at all, since indexOf returns -1 for missing text.
        assertTrue(texts.toString(), texts.indexOf("牛奶") >= 0 && texts.indexOf("牛奶") < texts.indexOf("苹果"));

        RecyclerView list = search.findViewById(R.id.recycler_view);
        // the header is row 0: row 2 is the older search, pressed with a finger held down
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        // The finger is held down for twice the long-press timeout before release, so the row sees
        // a long press rather than a click. That asks for confirmation instead of running the
        // search, which is why the activity stays open.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(2L * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        BrowseStandIn.idle();
        assertFalse(search.isFinishing());
        // Confirming deletes only the held row's keyword; the newer search stays both stored and
        // shown.
        BrowseStandIn.answerDialog("确定");
        assertEquals("[牛奶]", keywords());
        assertTrue(shown(search).contains("牛奶"));
        assertTrue(!shown(search).contains("苹果"));

        // The clear-history row is found by its text and confirmed the same way, which empties
        // both the storage and the list.
        BrowseStandIn.click(search.findViewById(R.id.recycler_view), "清空搜索历史");
        BrowseStandIn.answerDialog("确定");
        assertEquals("[]", keywords());
        assertTrue(shown(search).toString(), !shown(search).contains("牛奶"));
    }

    @Test
    public void anEmptySearchIsRefusedAndARepeatedOneKeepsItsPlace() {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.et_search)).setText("   ");
        search.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入搜索物品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // Searching 可乐, then 薯片, then 可乐 again stores each keyword once. The repeat does not move
        // 可乐 ahead of 薯片, either in storage or on screen.
        for (String keyword : new String[]{"可乐", "薯片", "可乐"}) {
            search = open();
            ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
            search.findViewById(R.id.btn_ok).performClick();
        }
        assertEquals("[可乐, 薯片]", keywords());
        List<String> texts = shown(open());
        assertTrue(texts.toString(), texts.indexOf("薯片") < texts.indexOf("可乐"));
    }

    /**
     * Builds a bracketed, comma-separated string of the stored keywords in DataManager's order, so
     * an empty store gives "[]". The separator is added only once the builder holds more than the
     * opening bracket.
     */
    private static String keywords() {
        StringBuilder words = new StringBuilder("[");
        for (SearchEntity entity : DataManager.getInstance().getSearches()) {
            words.append(words.length() > 1 ? ", " : "").append(entity.getKeyword());
        }
        return words.append("]").toString();
    }
}
