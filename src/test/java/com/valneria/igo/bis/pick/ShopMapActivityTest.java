/*
 * Drives the shop map screen reached by tapping the pick tab's header and checks what it draws.
 * setUp builds a PickStandIn with PickStandIn.AWAY before each test and tearDown stops it, so
 * every test starts and ends with a fresh one. The test reads the map's overlays, info window,
 * location data and camera status through PickStandIn.field. The camera helper chains two such
 * reads to reach a single camera value.
 */
package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.valneria.igo.R;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.ShopMapActivity;
import com.valneria.igo.bis.user.Account;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop map from the pick tab's header: the shop, its info window, the user and the way between. */
@RunWith(RobolectricTestRunner.class)
public class ShopMapActivityTest {

    private PickStandIn shop;

    @Before
    public void setUp() throws Exception {
        shop = new PickStandIn(PickStandIn.AWAY);
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    @Test
    public void theMapShowsTheShopTheUserAndTheRouteBetween() throws Exception {
        MainActivity main = PickStandIn.openPickTab();
        main.findViewById(R.id.ll_header).performClick();
        // Account.next hands back the ShopMapActivity that the header tap started, so the clicks
        // and checks below act on the map screen rather than on main.
        ShopMapActivity map = Account.next(main, ShopMapActivity.class);
        assertEquals("爱购西湖店", ((TextView) map.findViewById(R.id.tvTitle)).getText().toString());

        // The MapView is the first child of flContent; the locate button further down is the
        // second child of flContent's parent.
        BaiduMap baiduMap = ((MapView) ((FrameLayout) map.findViewById(R.id.flContent)).getChildAt(0)).getMap();
        // The first overlay must be the shop's Marker and the second the route Polyline, since the
        // casts below rely on that order.
        List<Object> overlays = PickStandIn.field(baiduMap, "overlays");
        LatLng at = PickStandIn.field(overlays.get(0), "position");
        assertTrue(overlays.get(0) instanceof Marker);
        assertEquals(new LatLng(30.2801, 120.1302).toString(), at.toString());
        InfoWindow info = PickStandIn.field(baiduMap, "infoWindow");
        assertEquals(at, PickStandIn.field(info, "position"));

        MyLocationData user = PickStandIn.field(baiduMap, "myLocationData");
        assertNotNull(user);
        // The user sits 0.0010 degrees of latitude north of the shop (30.2811 against 30.2801),
        // and the route starts from that same point.
        assertEquals(30.2811, user.latitude, 1e-9);
        List<LatLng> route = PickStandIn.field((Polyline) overlays.get(1), "points");
        assertEquals(30.2811, route.get(0).latitude, 1e-9);
        // The route holds the user's point first and the shop's marker position second.
        assertEquals(at, route.get(1));

        // the camera goes to the shop, then the user, then both, a tap on the locate button each
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(at, camera(baiduMap, "target"));
        View locate = ((ViewGroup) map.findViewById(R.id.flContent).getParent()).getChildAt(1);
        locate.performClick();
        assertEquals(30.2811, ShopMapActivityTest.<LatLng>camera(baiduMap, "target").latitude, 1e-9);
        locate.performClick();
        // The step that shows both places sets bounds instead of a single target, so only the
        // presence of bounds is checked.
        assertNotNull(camera(baiduMap, "bounds"));
        locate.performClick();
        // The third tap brings the camera back to the shop, so the cycle has three steps and then
        // wraps.
        assertEquals(at, camera(baiduMap, "target"));
    }

    /**
     * Reads one named value out of the map's mapStatus, typed by the caller; a call such as
     * camera(...).latitude needs the explicit <LatLng>, since nothing there fixes T.
     */
    private static <T> T camera(BaiduMap map, String name) throws Exception {
        return PickStandIn.field(PickStandIn.field(map, "mapStatus"), name);
    }
}
