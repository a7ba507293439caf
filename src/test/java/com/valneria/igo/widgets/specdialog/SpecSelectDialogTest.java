package com.valneria.igo.widgets.specdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valneria.igo.R;
import com.valneria.igo.bean.TSpecBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpecSelectDialogTest {

    private SpecSelectDialog dialog;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        List<TSpecBean> specs = Arrays.asList(
                gson.fromJson("{\"tSpec\":\"500g\",\"number\":2}", TSpecBean.class),
                gson.fromJson("{\"tSpec\":\"1kg\",\"number\":0}", TSpecBean.class),
                gson.fromJson("{\"tSpec\":\"2kg\",\"number\":5}", TSpecBean.class));
        // The user may buy one more at the offer price.
        dialog = new SpecSelectDialog(activity, 7L, "Apples", null, 1, true, specs, () -> { });
        dialog.show();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
    }

    private String number() {
        return ((TextView) dialog.findViewById(R.id.tv_spec_number)).getText().toString();
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            dialog.findViewById(id).performClick();
        }
    }

    private void pickSpec(int position) {
        // A change of number rebinds the list, so it is laid out again before the tap.
        layout();
        RecyclerView rv = dialog.findViewById(R.id.rv_spec);
        rv.getChildAt(position).performClick();
    }

    @Test
    public void numberStaysWithinTheChosenSpecsStock() {
        // The first spec in stock is chosen: 500g with 2 left.
        click(R.id.tv_spec_add, 3);
        assertEquals("2", number());

        // The per-user limit of 1 only prices the rest; the stock of 5 is the bound.
        pickSpec(2);
        click(R.id.tv_spec_add, 5);
        assertEquals("5", number());

        // Back on a smaller stock, the number comes down to it; a sold-out spec cannot be chosen.
        pickSpec(0);
        assertEquals("2", number());
        pickSpec(1);
        assertEquals(dialog.getContext().getString(R.string.spec_stock_format, 2),
                ((TextView) dialog.findViewById(R.id.tv_spec_stock)).getText().toString());
        click(R.id.tv_spec_minus, 3);
        assertEquals("1", number());
    }
}
