/*
 * Tests the address book screens for a logged-in user against the server started by Account. In
 * AddressModifyActivity it covers the validation toasts, the estate picker and saving a new
 * address. In the list it covers setting the default, editing, deleting and choose mode, where a
 * tapped address is returned to the caller. Results between activities started for a result are
 * handed over by hand through Robolectric's shadows.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valneria.igo.R;
import com.valneria.igo.bean.AddressBean;
import com.valneria.igo.bean.AddressReq;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private Account account;
    private long userId;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        // Every test runs as a logged-in user; userId selects that user's addresses at the server.
        userId = account.login();
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Saves and answers the toast that refused it, or null when the address went to the server. */
    private static String save(AddressModifyActivity modify) {
        // Reset first so a toast from an earlier save is not read as this one's; if no toast is
        // shown, getTextOfLatestToast gives null.
        ShadowToast.reset();
        Account.click(modify.getWindow().getDecorView(), "保存");
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result the started activity finished with back to the one that started it. */
    private static void returnResult(Activity from, Activity started) {
        // getNextStartedActivityForResult takes the pending request off the queue, so the request
        // must still be queued when this runs.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        Account.idle();
    }

    @Test
    public void addsAnAddressInAnEstatePickedFromTheList() throws Exception {
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // The action button reads 新增地址 once the list has loaded.
        Account.waitFor(() -> "新增地址".contentEquals(addresses.actionButton.getText()));
        addresses.actionButton.performClick();
        // peek leaves the request queued, so returnResult can take it at the end of the test.
        AddressModifyActivity modify = Robolectric.buildActivity(AddressModifyActivity.class,
                shadowOf(addresses).peekNextStartedActivityForResult().intent).setup().get();

        // Each save stops at the first field that fails, in order: name, name length, gender,
        // phone and address; a one-character name is refused, while 张三丰 gets past both name
        // checks.
        assertEquals("请填写收货人姓名", save(modify));
        type(modify, R.id.etName, "张");
        assertEquals("姓名必须输入4-20个字符", save(modify));
        type(modify, R.id.etName, "张三丰");
        assertEquals("请选择性别", save(modify));
        modify.rbBoy.setChecked(true);
        type(modify, R.id.etPhone, "1381234");
        assertEquals(modify.getString(R.string.bind_phone_tip), save(modify));
        type(modify, R.id.etPhone, Account.PHONE);
        assertEquals("请选择收货地址", save(modify));

        ((android.view.View) modify.tvAddress.getParent()).performClick();
        CommunityActivity estates = Account.next(modify, CommunityActivity.class);
        RecyclerView list = estates.findViewById(R.id.rv_data);
        Account.waitFor(() -> list.getAdapter().getItemCount() > 1);
        Account.clickInRow(list, 0, 0);
        assertTrue(estates.isFinishing());
        // The picker finished itself with a result; that result is fed back by hand with an intent
        // for CommunityActivity as the request.
        shadowOf(modify).receiveResult(new Intent(modify, CommunityActivity.class),
                shadowOf(estates).getResultCode(), shadowOf(estates).getResultIntent());
        assertEquals("文三新村", modify.tvAddress.getText().toString());

        type(modify, R.id.etDoorNumber, "3 幢 101");
        save(modify);
        // The editor finishes only after the server has taken the address, so the server check
        // below can follow directly.
        Account.waitFor(modify::isFinishing);
        JsonArray atServer = account.server.addresses(userId);
        assertEquals(1, atServer.size());
        JsonObject address = atServer.get(0).getAsJsonObject();
        assertEquals("张三丰", address.get("name").getAsString());
        assertEquals("文三新村", address.get("address").getAsString());

        // Passes the finished editor's result back to the list, which reloads and then holds one
        // address.
        returnResult(addresses, modify);
        Account.waitFor(() -> addresses.addressList.size() == 1);
        // with one listed, the bottom button adds a second
        shadowOf(addresses).clearNextStartedActivities();
        Account.click(addresses.getWindow().getDecorView(), "新增地址");
        assertEquals(AddressModifyActivity.class.getName(),
                shadowOf(addresses).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void setsTheDefaultEditsAndDeletes() throws Exception {
        // Two addresses are added straight through the API, without going through the screens.
        for (String door : new String[] {"1 幢", "2 幢"}) {
            Account.await(ApiClient.getInstance().getService().addAddress(new AddressReq(1, "爱购西湖店", "文三新村", 0,
                    door, "张三丰", Account.PHONE, 1, UserPrefs.getUserId(), 0)));
        }
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = addresses.recyclerView;
        Account.waitFor(() -> addresses.addressList.size() == 2);
        // Which address is the default is up to the server, so other indexes the one that is not;
        // if row 0 is the default, other is 1.
        int other = addresses.addressList.get(0).getIsDefault() == 1 ? 1 : 0;
        long otherId = addresses.addressList.get(other).getAddressId();

        Account.clickInRow(list, other, R.id.llSetDefault);
        Account.waitFor(() -> addresses.addressList.get(other).getIsDefault() == 1);
        // The same index is used for the server's list, so this relies on the server returning
        // addresses in the screen's order.
        assertEquals(1, account.server.addresses(userId).get(other).getAsJsonObject().get("isDefault").getAsInt());

        Account.clickInRow(list, other, R.id.tvEdit);
        AddressModifyActivity modify = Account.next(addresses, AddressModifyActivity.class);
        assertEquals("张三丰", ((TextView) modify.findViewById(R.id.etName)).getText().toString());
        type(modify, R.id.etDoorNumber, "5 幢 502");
        save(modify);
        Account.waitFor(modify::isFinishing);
        assertEquals("5 幢 502", account.server.addresses(userId).get(other).getAsJsonObject().get("doorNumber").getAsString());

        Account.clickInRow(list, other, R.id.tvDelete);
        // Deleting asks for confirmation; the positive button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Account.waitFor(() -> addresses.addressList.size() == 1);
        assertEquals(1, account.server.addresses(userId).size());
        // The remaining address is not the deleted one.
        assertTrue(otherId != account.server.addresses(userId).get(0).getAsJsonObject().get("addressId").getAsLong());
    }

    @Test
    public void inChooseModeATappedAddressGoesBackToTheOrder() throws Exception {
        Account.await(ApiClient.getInstance().getService().addAddress(new AddressReq(1, "爱购西湖店", "文三新村", 0,
                "1 幢", "张三丰", Account.PHONE, 1, UserPrefs.getUserId(), 0)));
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is the caller; start opens the list from it in choose mode, and the next
        // line builds that list from the queued intent.
        AddressActivity.start(order, null, 7);
        AddressActivity addresses = Account.next(order, AddressActivity.class);
        Account.waitFor(() -> addresses.addressList.size() == 1);

        Account.clickInRow(addresses.recyclerView, 0, 0);
        // In choose mode a row tap finishes the list at once, with the chosen address under
        // param_order_address in its result.
        assertTrue(addresses.isFinishing());
        AddressBean chosen = shadowOf(addresses).getResultIntent().getParcelableExtra("param_order_address");
        assertEquals("1 幢", chosen.getDoorNumber());
    }
}
