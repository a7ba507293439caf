/*
 * Checks ReadyPickActivity, the screen shown before a cabinet opens. It shows the distance in
 * metres or kilometres, warns when the user is far, and draws a map with a marker at the shop and
 * a line from the user. It also shows the disclaimer page and closes with RESULT_CANCELED. setUp
 * places the device at AWAY, 0.001° of latitude north of market 1. checkAt sets a position
 * directly in NearbyShopState to test each distance threshold. Map overlays and web view state are
 * read by reflection through PickStandIn.field.
 */
package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.ReadyPickActivity;
import com.valneria.igo.bis.pick.adapter.PickSelfAdapter;
import com.valneria.igo.bis.recycle.activity.WebFileActivity;
import com.valneria.igo.bis.user.Account;

import java.io.InputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The check before a cabinet opens: where the shop and the user are, and how far apart. */
@RunWith(RobolectricTestRunner.class)
public class ReadyPickActivityTest {

    private PickStandIn shop;

    @Before
    public void setUp() throws Exception {
        shop = new PickStandIn(PickStandIn.AWAY);
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void farFromTheShopItWarnsShowsTheRouteAndTheDisclaimerAndCloses() throws Exception {
        shop.paidOrder(0);
        MainActivity main = PickStandIn.openPickTab();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The check is reached the way a user reaches it, from the order row's confirm button, so
        // it gets the intent the pick tab builds.
        Account.waitFor(() -> ((PickSelfAdapter) list.getAdapter()).getData().size() == 1);
        PickSelfFragmentTest.row(list, 0, R.id.btn_confirm).performClick();
        ShadowActivity.IntentForResult ready = shadowOf(main).getNextStartedActivityForResult();
        Activity check = Robolectric.buildActivity(ReadyPickActivity.class, ready.intent).setup().get();

        // At about 111 km per degree of latitude, 0.001° north gives the 111 m shown.
        assertEquals("111", text(check, R.id.title4));
        assertEquals("便利店距离(m)", text(check, R.id.title3));
        assertEquals(View.VISIBLE, check.findViewById(R.id.title8).getVisibility());
        assertEquals("小爱检测到您距离便利店太远，\n误点取货可能被其他人取走哦！", text(check, R.id.title));
        MapView map = (MapView) ((FrameLayout) check.findViewById(R.id.frame)).getChildAt(0);
        // The overlays are in drawing order: the shop's marker first, then the route line.
        List<Object> overlays = PickStandIn.field(map.getMap(), "overlays");
        LatLng at = PickStandIn.field(overlays.get(0), "position");
        assertEquals(30.2801, at.latitude, 1e-9);
        // The route runs from the user's position, 30.2811, to the marker's position at the shop.
        List<LatLng> route = PickStandIn.field((Polyline) overlays.get(1), "points");
        assertEquals(30.2811, route.get(0).latitude, 1e-9);
        assertEquals(at, route.get(1));
        assertTrue(overlays.get(0) instanceof Marker);

        check.findViewById(R.id.cardHelp).performClick();
        Intent statement = shadowOf(check).getNextStartedActivity();
        WebFileActivity page = Robolectric.buildActivity(WebFileActivity.class, statement).setup().get();
        assertEquals("免责声明", text(page, R.id.tv_title));
        assertEquals("file:///android_asset/statement.html",
                shadowOf((android.webkit.WebView) PickStandIn.<com.tencent.smtt.sdk.WebView>field(page, "webView").getView())
                        .getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("statement.html")) {
            // read returns -1 at the end of the stream, so an empty asset fails this check.
            assertTrue(in.read() > 0);
        }

        check.findViewById(R.id.ivClose).performClick();
        assertTrue(check.isFinishing());
        // Closing sets RESULT_CANCELED, so the screen that started the check gets no confirmation.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
    }

    /** The check at this many degrees north of the shop, or with no position when null. */
    private static Activity checkAt(Double north) {
        // Resetting first clears any position left by an earlier check, so null leaves none set.
        NearbyShopState.getInstance().reset();
        if (north != null) {
            NearbyShopState.getInstance().setLocation(30.2801 + north, 120.1302, 10);
        }
        // Built with no intent, so the screen relies only on NearbyShopState.
        return Robolectric.buildActivity(ReadyPickActivity.class).setup().get();
    }

    private static String shown(Activity check) {
        // Joins the distance, its unit label and whether the far warning, group3, is visible.
        return text(check, R.id.title4) + " " + text(check, R.id.title3) + " far:"
                + (check.findViewById(R.id.group3).getVisibility() == View.VISIBLE);
    }

    @Test
    public void beyond30MetresItWarnsAndPastAKilometreItCountsInKilometres() throws Exception {
        // 0.00026° is just under 29 m and shows as 28, which is under the 30 m limit, so there is
        // no warning.
        Activity near = checkAt(0.00026);
        assertEquals("28 便利店距离(m) far:false", shown(near));
        assertTrue(text(near, R.id.title).startsWith("已到达便利店附近"));
        // 0.00028° is about 31 m, past the limit, so the warning shows.
        assertEquals("31 便利店距离(m) far:true", shown(checkAt(0.00028)));
        // From a kilometre on, the unit changes: 0.0135° is about 1.5 km and 0.108° about 12 km,
        // the latter shown with no decimal.
        assertEquals("1.5 便利店距离(Km) far:true", shown(checkAt(0.0135)));
        assertEquals("12 便利店距离(Km) far:true", shown(checkAt(0.108)));

        Activity unknown = checkAt(null);
        // With no position, group2 takes the place of the distance in group1 and the title reports
        // the failed location.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.group2).getVisibility());
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.group1).getVisibility());
        assertTrue(text(unknown, R.id.title).startsWith("您的定位失败"));
    }
}
