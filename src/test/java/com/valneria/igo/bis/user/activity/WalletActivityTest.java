/*
 * Checks the wallet's balance display, its top-up packages and the records screen against the
 * server held by Account. One test tries to pay for a package with WeChat, where WeChat is not
 * installed, and checks that the balance is untouched. The other shows that a package which would
 * push the balance over 5000 is refused while a smaller one is accepted. open waits for the loaded
 * view, and the helpers run pending work after each click.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneria.igo.R;
import com.valneria.igo.bis.recycle.activity.WebFileActivity;
import com.valneria.igo.bis.user.Account;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    private Account account;
    private long userId;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        userId = account.login();
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    private static WalletActivity open() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The scroll view becomes visible once the wallet data has loaded.
        Account.waitFor(() -> wallet.scrollView.getVisibility() == View.VISIBLE);
        return wallet;
    }

    private static void click(View view) {
        // Each click happens one emulated second after the previous one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Account.idle();
    }

    private static void pick(WalletActivity wallet, int position) {
        GridView grid = wallet.gv;
        // A fresh cell view from getView serves as the clicked view, and the position is also
        // passed as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Account.idle();
    }

    @Test
    public void showsTheBalanceAndAPackagePaidByWechatIsNotPaid() throws Exception {
        account.topUp("100");
        WalletActivity wallet = open();
        assertEquals(3, wallet.gv.getAdapter().getCount());
        // After topping up 100, the wallet's money text reads 115.00.
        assertEquals("115.00", wallet.money);

        pick(wallet, 2);
        assertTrue(wallet.btnCharge.isEnabled());
        click(wallet.btnCharge);
        click(wallet.bottomSheetDialog.findViewById(R.id.tv_payWeChat));
        // The failed WeChat payment leaves the server balance at 115, and canOperate is true again
        // so another payment can be tried.
        Account.waitFor(() -> ShadowToast.showedToast("您还没有安装微信"));
        assertEquals(115.0, account.server.balance(userId), 0.001);
        assertTrue(wallet.canOperate);

        click(wallet.tvAgreement2);
        Intent rules = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WebFileActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("file:///android_asset/walletRule.html", rules.getStringExtra("extra_file"));

        click(wallet.tvRight);
        WalletDetailActivity records = Account.next(wallet, WalletDetailActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        Account.waitFor(() -> list.getAdapter().getItemCount() > 1);
        Account.clickInRow(list, 0, 0);
        // The first record's name begins with the top-up of 100.
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name))
                .getText().toString().startsWith("充值100"));
    }

    @Test
    public void aPackageThatWouldTakeTheBalanceOver5000IsRefused() throws Exception {
        for (int i = 0; i < 20; i++) {
            account.topUp("200");
        }
        WalletActivity wallet = open();
        // After twenty top-ups of 200, the balance reads 4800.00.
        assertEquals("4800.00", wallet.money);
        assertTrue(wallet.btnCharge.isEnabled());

        pick(wallet, 2);
        // Package 2 would take the balance over the 5000 limit. The charge button is disabled, the
        // limit tip is shown in a dialog, and no package stays selected.
        assertFalse(wallet.btnCharge.isEnabled());
        ArrayList<View> tip = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(tip, "余额账户最多可存放5000元", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        assertEquals(null, wallet.selectedItem);

        pick(wallet, 1);
        assertTrue(wallet.btnCharge.isEnabled());
        // Package 1 adds 100.00: 4800 + 100 = 4900, within the 5000 limit, so charging is enabled
        // again.
        assertEquals("100.00", wallet.selectedItem.getRecharge());
    }
}
