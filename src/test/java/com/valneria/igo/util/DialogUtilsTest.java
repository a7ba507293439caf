package com.valneria.igo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.valneria.igo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ActivityStack.INSTANCE.register(RuntimeEnvironment.getApplication());
    }

    private static TextView find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void confirmRunsTheActionOnlyOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DialogUtils.showConfirmDialog(activity, R.string.permission_tip, v -> clicks.add("ok"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.permission_tip), find(dialog, R.id.alert_message).getText().toString());
        find(dialog, R.id.alert_negative).performClick();
        assertFalse(dialog.isShowing());

        DialogUtils.showConfirmDialog(activity, R.string.permission_tip, v -> clicks.add("ok"));
        find(ShadowDialog.getLatestDialog(), R.id.alert_positive).performClick();
        assertEquals("[ok]", clicks.toString());
    }

    /** Permission and location prompts open on the screen in front, and wait for a button. */
    @Test
    public void twoButtonDialogOpensOnTheFrontScreen() {
        Robolectric.buildActivity(Activity.class).setup();
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();

        DialogUtils.showChoiceDialog(R.string.permission_tip, v -> clicks.add("settings"), v -> clicks.add("later"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(front, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        find(dialog, R.id.alert_negative).performClick();
        assertEquals("[later]", clicks.toString());
    }
}
