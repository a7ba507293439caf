/*
 * Drives NearShopActivity under Robolectric against a ShopServer that setUp starts through
 * BrowseStandIn and tearDown stops, so each test gets its own server. The single test waits for
 * the nearby list to fill, then searches by keyword using the soft keyboard's search action. It
 * then taps the one remaining row and checks that the choice is stored in UserPrefs and that the
 * screen closes. Rows are read back through shops, which collects the name text of each row the
 * list has laid out.
 */
package com.valneria.igo.bis.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneria.igo.BrowseStandIn;
import com.valneria.igo.R;
import com.valneria.igo.bis.home.activity.NearShopActivity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.UserPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NearShopActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = BrowseStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        BrowseStandIn.stop(server);
    }

    /**
     * Reads only the rows the RecyclerView currently holds as children, so a row scrolled off
     * screen is not counted; a child without an itemNameView is skipped instead of failing.
     */
    private static List<String> shops(NearShopActivity near) {
        RecyclerView list = near.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.itemNameView);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void listsTheShopsNearbyFindsOneByKeywordAndChoosesIt() throws Exception {
        NearShopActivity near = Robolectric.buildActivity(NearShopActivity.class).setup().get();
        // The list fills asynchronously, so the test polls until all three shops are shown before
        // checking which one comes first.
        BrowseStandIn.waitFor(() -> shops(near).size() == 3);
        assertEquals("爱购西湖店", shops(near).get(0));

        EditText keyword = near.findViewById(R.id.et_search);
        keyword.setText("滨江");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Advancing the main looper by 200 ms lets work that the search action posted with a delay
        // run before the test polls for the single filtered row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        BrowseStandIn.waitFor(() -> shops(near).size() == 1);
        assertEquals("爱购滨江店", shops(near).get(0));

        View row = ((RecyclerView) near.findViewById(R.id.recycler_view)).getChildAt(0);
        row.performClick();
        BrowseStandIn.idle();
        // Tapping the only row stores that shop's id, 2, and its name, and it also ends the
        // activity.
        assertEquals(2, UserPrefs.getMarketId());
        assertEquals("爱购滨江店", UserPrefs.getMarketName());
        assertTrue(near.isFinishing());
    }
}
