/*
 * Opens the goods detail screen against a ShopServer that BrowseStandIn starts before each test
 * and stops after it, and checks what the screen shows and does. The open helper starts
 * GoodsDetailActivity with a goods id, waits until the name text is filled and then idles, so each
 * test works on a screen whose data has arrived. The tap helper clicks a view and idles the same
 * way. One test buys goods into the cart held by DataManager, one follows a picture into
 * PhotoBrowseActivity, and one walks the share sheet's four services.
 */
package com.valneria.igo.bis.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.valneria.igo.BrowseStandIn;
import com.valneria.igo.R;
import com.valneria.igo.bis.recycle.activity.GoodsDetailActivity;
import com.valneria.igo.bis.recycle.activity.PhotoBrowseActivity;
import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class GoodsDetailActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = BrowseStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        BrowseStandIn.stop(server);
    }

    private static GoodsDetailActivity open(long goodsId) throws Exception {
        // The id travels as a string extra under param_goods_id, so 4002 becomes "4002".
        Intent intent = new Intent().putExtra("param_goods_id", "" + goodsId);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_goods_name);
        // A non-empty goods name marks the end of loading; the texts and clicks that follow need
        // the loaded layout.
        BrowseStandIn.waitFor(() -> name.getText().length() > 0);
        BrowseStandIn.idle();
        return detail;
    }

    private static void tap(GoodsDetailActivity detail, int id) {
        detail.findViewById(id).performClick();
        BrowseStandIn.idle();
    }

    @Test
    public void showsTheGoodsAndBuysTheChosenNumberAndARelatedGoods() throws Exception {
        GoodsDetailActivity detail = open(4002);
        List<String> texts = BrowseStandIn.texts(detail.findViewById(R.id.scrollView));
        // The assertion message is the list of texts found, so a failure shows everything the
        // scroll view held.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "黑巧克力", "热", "卖", "100g", "70% 可可黑巧克力", "保质期", "12 个月", "原味薯片")));

        tap(detail, R.id.iv_minus);
        tap(detail, R.id.iv_add);
        tap(detail, R.id.iv_add);
        // After the minus, add and add taps the number must read 3, and tv_buy puts that many into
        // the cart.
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
        tap(detail, R.id.tv_buy);
        // Buying shows up as the cart count reaching the chosen 3; the first cart line then
        // carries the goods id 4002 and the 100g spec shown on the page.
        BrowseStandIn.waitFor(() -> DataManager.getInstance().getCartCount() == 3);
        CartInfo line = DataManager.getInstance().getCarts().get(0);
        assertEquals(4002L, line.getGoodsId());
        assertEquals("100g", line.getTspec());

        RecyclerView related = detail.findViewById(R.id.rv_love);
        // The first related goods row has its own add button; it raises the count from 3 to 4, and
        // the cart badge tv_cart_number then shows that total.
        related.getChildAt(0).findViewById(R.id.tv_goods_add).performClick();
        BrowseStandIn.waitFor(() -> DataManager.getInstance().getCartCount() == 4);
        BrowseStandIn.idle();
        assertEquals("4", ((TextView) detail.findViewById(R.id.tv_cart_number)).getText().toString());

        // the long picture loads when asked for
        tap(detail, R.id.tv_more);
        // After the tap tv_more is hidden and ll_more_title becomes visible, so the wait watches
        // the title rather than the button.
        BrowseStandIn.waitFor(() -> detail.findViewById(R.id.ll_more_title).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void aPictureOpensThePhotoViewerAtItsPlace() throws Exception {
        GoodsDetailActivity detail = open(1001);
        assertTrue(BrowseStandIn.texts(detail.findViewById(R.id.scrollView)).contains("自提"));
        ViewPager2 pictures = detail.findViewById(R.id.banner).findViewById(R.id.note_pic);
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, and the holder
        // at the current item is the page on screen.
        RecyclerView pages = (RecyclerView) pictures.getChildAt(0);
        pages.findViewHolderForAdapterPosition(pictures.getCurrentItem()).itemView.performClick();
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), photos.getComponent().getClassName());
        // The viewer is handed all three of the goods' pictures under bundle_key_images, not just
        // the one tapped.
        assertEquals(3, photos.getStringArrayExtra("bundle_key_images").length);

        PhotoBrowseActivity browse = Robolectric.buildActivity(PhotoBrowseActivity.class, photos).setup().get();
        BrowseStandIn.idle();
        TextView index = browse.findViewById(R.id.tv_photo_index);
        // The index reads position plus one over the count, so page 0 shows 1/3 and
        // setCurrentItem(2) shows 3/3.
        assertEquals("1/3", index.getText().toString());
        ((ViewPager) browse.findViewById(R.id.viewpager)).setCurrentItem(2);
        BrowseStandIn.idle();
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void sharingAnswersAsEachServiceDoesWithoutItsApp() throws Exception {
        GoodsDetailActivity detail = open(1001);
        // services and answers pair up by index: each service's click must produce the toast at
        // the same index and close the sheet.
        int[] services = {R.id.ll_wechat_mini, R.id.ll_wechat_share, R.id.ll_qq_share, R.id.ll_weibo_share};
        String[] answers = {"您还没有安装微信", "您还没有安装微信", "分享失败：QQ未安装", "您还没有安装新浪微博"};
        for (int i = 0; i < services.length; i++) {
            // The share sheet is opened afresh on each pass, since every service click closes it.
            tap(detail, R.id.iv_share);
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(services[i]).performClick();
            String answer = answers[i];
            BrowseStandIn.waitFor(() -> ShadowToast.showedToast(answer));
            assertFalse(sheet.isShowing());
            // Resetting the toasts keeps one pass's toast from satisfying the next wait, which
            // matters because the first two answers are the same text.
            ShadowToast.reset();
        }
    }
}
