/*
 * Checks the countdown that PickSelfAdapter draws on each cabinet row: the time left until etime,
 * measured against UserPrefs.getCurrentTime() with a stored clock offset, and a progress bar for
 * the share of the order's time already gone. RxJava's computation scheduler is swapped for a
 * TestScheduler, so the adapter's ticks happen only when the test advances it, and tearDown undoes
 * the swap. timer reads a row as "mm:ss p%", or as "none" when neither the bar nor the timer is
 * shown. The four rows cover a short countdown, one over an hour, a row of another station and a
 * row already past its end.
 */
package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valneria.igo.R;
import com.valneria.igo.bean.PickBean;
import com.valneria.igo.bis.pick.adapter.PickSelfAdapter;
import com.valneria.igo.bis.pick.fragment.PickSelfFragment;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The countdowns of cabinets still being filled: the time left as the server's clock tells it. */
@RunWith(RobolectricTestRunner.class)
public class PickSelfAdapterTest {

    /**
     * Its virtual time moves only through advanceTimeBy, so the test decides exactly when each
     * tick fires.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        // Removes the scheduler handler so that later tests in the same process get real
        // schedulers again.
        RxJavaPlugins.reset();
    }

    private static String timer(RecyclerView list, int position) throws Exception {
        // Reads the row's views only after row has laid the list out.
        View row = PickSelfFragmentTest.row(list, position, R.id.cl_item);
        TextView timer = row.findViewById(R.id.tv_timer);
        View progress = row.findViewById(R.id.progressBar);
        if (progress.getVisibility() != View.VISIBLE) {
            // "?" marks a hidden bar with a visible timer, a state this test expects in no row.
            return timer.getVisibility() == View.GONE ? "none" : "?";
        }
        // The bar's progress is read by reflection through PickStandIn.field, which also searches
        // superclasses.
        return timer.getText() + " " + PickStandIn.field(progress, "progress") + "%";
    }

    /**
     * Parses colon-separated parts in base 60: "07:30" gives 450, and "01:06:40" gives (1 × 60 +
     * 6) × 60 + 40 = 4000.
     */
    private static int seconds(String timer) {
        int total = 0;
        for (String part : timer.split(":")) {
            total = total * 60 + Integer.parseInt(part);
        }
        return total;
    }

    @Test
    public void eachRowCountsDownToItsEndOnTheServersClock() throws Exception {
        // Must be set before the adapter is created, so its interval is scheduled on clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // the device's clock runs 60 s ahead of the server's
        UserPrefs.put("between_time_v3", 60000L);
        // Each etime below is an offset from this reading, so every row's end is fixed relative to
        // the clock the adapter uses.
        long server = UserPrefs.getCurrentTime();
        // Row 0 has 450 of its 600 s left; row 1 has 4000 of its 7200 s left; row 2 is station 1;
        // row 3 ended one second ago.
        List<PickBean> rows = new Gson().fromJson("["
                + "{\"station\":2,\"time\":600000,\"etime\":" + (server + 450000) + "},"
                + "{\"station\":2,\"time\":7200000,\"etime\":" + (server + 4000000) + "},"
                + "{\"station\":1,\"time\":600000,\"etime\":" + (server + 450000) + "},"
                + "{\"station\":2,\"time\":600000,\"etime\":" + (server - 1000) + "}]",
                new TypeToken<List<PickBean>>() { }.getType());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new PickSelfAdapter(new PickSelfFragment(), rows));
        host.setContentView(list);

        // "07:30" less the few seconds that the screen took to show, at a quarter of the time gone
        String[] first = timer(list, 0).split(" ");
        // Five characters means mm:ss, with no hour part for a time under an hour.
        assertEquals(5, first[0].length());
        int left = seconds(first[0]);
        // The bounds allow up to ten real seconds between reading server above and the row being
        // bound.
        assertTrue(first[0], left <= 450 && left > 440);
        // The percentage is integer division of the elapsed share: with 445 s left, (155 × 100) /
        // 600 = 25.
        assertEquals((600 - left) * 100 / 600 + "%", first[1]);
        String[] second = timer(list, 1).split(" ");
        // 4000 s is 01:06:40, so the hour part shows; the tolerance is ten seconds, as for the
        // first row.
        assertTrue(second[0], second[0].startsWith("01:06:") && seconds(second[0]) > 3990);
        assertEquals("none", timer(list, 2));
        // A row past its end reads zero time left with an empty bar.
        assertEquals("00:00 0%", timer(list, 3));

        // a second later the timer ticks
        Thread.sleep(1000);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Runs the main-thread work that the tick posted, so the row is redrawn before it is read.
        Account.idle();
        assertTrue(seconds(timer(list, 0).split(" ")[0]) < left);
    }
}
