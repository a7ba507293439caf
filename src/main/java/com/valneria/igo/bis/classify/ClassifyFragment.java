/*
 * Shows a two-level product catalogue for the user's market, with a small cart bar beside it.
 * loadData fetches the top-level groups into typeAList. selectGroup then marks one group, rebuilds
 * the sub-category tabs and the collapsible 3-column grid from typeBList, resets the sort, and
 * calls loadGoods. loadGoods fetches that category's goods and passes them to sortGoods. The
 * indices selectedGroupIndex and selectedSubIndex tie the three lists together. Each request kind
 * keeps its own Disposable, so a new request cancels the earlier one. refreshCart checks the
 * locally stored cart against the server and redraws the badge, prices and checkout button.
 */
package com.valneria.igo.bis.classify;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.R;
import com.valneria.igo.base.ButterKnifeFragment;
import com.valneria.igo.bean.CartBean;
import com.valneria.igo.bean.CartGroup;
import com.valneria.igo.bean.CartResponse;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bean.TypeA;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.classify.adapter.CfyAdapter;
import com.valneria.igo.bis.classify.adapter.CfyGoodsAdapter;
import com.valneria.igo.bis.classify.adapter.CfySubAdapter;
import com.valneria.igo.bis.home.activity.SearchActivity;
import com.valneria.igo.bis.home.activity.SoundSearchActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.recycle.activity.GoodsDetailActivity;
import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.event.WxPayCallback;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.Analytics;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.NotchHelper;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.CartAnimator;
import com.valneria.igo.widgets.ShadowLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own TabLayout listener. selectGroup detaches it while it rebuilds the tabs
 * and attaches it again afterwards, so only tab changes made by the user reach onTabSelected.
 */
public class ClassifyFragment extends ButterKnifeFragment implements TabLayout.OnTabSelectedListener {
    /**
     * loadView, emptyView and clContainer act as three exclusive page states: loading, full-page
     * empty or error, and the loaded catalogue.
     */
    @BindView(R.id.ll_loading)
    LinearLayout loadView;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;

    @BindView(R.id.cl_container)
    ConstraintLayout clContainer;

    /**
     * Empty spacer whose height initView sets to the notch height reported by NotchHelper, so the
     * content below it starts under the cutout.
     */
    @BindView(R.id.space_bar_aim)
    Space spaceBar;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    /**
     * The count badge and tvZero are always toggled together: the badge shows when the cart has
     * items, and tvZero shows when it does not.
     */
    @BindView(R.id.tv_cart_number)
    TextView tvCartNumber;
    @BindView(R.id.tv_zero)
    TextView tvZero;

    @BindView(R.id.rv_r_classify)
    RecyclerView rvCfy;

    @BindView(R.id.tv_complex)
    TextView tvComplex;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.tv_sold)
    TextView tvSold;

    @BindView(R.id.tab_r_classify)
    TabLayout tabCfySub;
    @BindView(R.id.iv_r_classify)
    ImageView ivCfySub;
    @BindView(R.id.view_r_classify)
    View viewCfySub;
    @BindView(R.id.sl_classify)
    ShadowLayout slCfySub;
    @BindView(R.id.rv_classify)
    RecyclerView rvCfySub;

    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.ll_price_cart)
    LinearLayout llPriceCart;
    /**
     * Undiscounted cart total, drawn with a strike-through and hidden when it equals the amount to
     * pay in tvPay.
     */
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Text view inside the goods adapter's empty view. It shows loading, empty and error messages
     * for the goods list only, not for the whole page.
     */
    private TextView goodsEmptyText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify;
    }

    /**
     * Group code to preselect on the next successful loadData. -10000 is the "no request"
     * sentinel. Both loadData (after it searches) and showEmpty reset it, so a request is used at
     * most once and is dropped if the categories fail to load.
     */
    public static int pendingTypeA = -10000;

    /**
     * Loaded once in initView and played on tvCartNumber when a PayFlag event arrives with a true
     * flag.
     */
    private Animation cartAnimation;

    /**
     * Local cart store. refreshCart reads its entries, saves corrected quantities and removes
     * entries it could not match. The checkout button builds the order from it.
     */
    private DataManager cartManager;

    @Override
    public void initView() {
        NotchHelper.getNotchHeight(activity, notchHeight -> {
            ViewGroup.LayoutParams params = spaceBar.getLayoutParams();
            params.height = notchHeight;
            spaceBar.setLayoutParams(params);
        });

        // Starts in the same "empty cart" state that refreshCart uses when there is nothing to
        // show, until a refresh proves otherwise.
        tvCartNumber.setVisibility(View.INVISIBLE);
        ivCart.setEnabled(false);
        tvZero.setVisibility(View.VISIBLE);
        llPriceCart.setVisibility(View.INVISIBLE);
        tvBalance.setEnabled(false);

        // 加载购物车动画
        cartAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_cart);

        // 管理购物车数据
        cartManager = DataManager.getInstance();

        tvTotal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // 一级分类
        rvCfy.setLayoutManager(new LinearLayoutManager(activity));

        typeAList = new ArrayList<>();
        cfyAdapter = new CfyAdapter(typeAList);
        rvCfy.setAdapter(cfyAdapter);
        // A new group resets selectedSubIndex to 0 because the old index may not exist in the new
        // group's sub list. No smooth scroll is needed, since the tapped row is already on screen.
        cfyAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedGroupIndex = position;
            selectedSubIndex = 0;
            selectGroup(false);
        });

        // 二级分类
        rvCfySub.setLayoutManager(new GridLayoutManager(activity, 3));

        typeBList = new ArrayList<>();
        cfySubAdapter = new CfySubAdapter(typeBList);
        rvCfySub.setAdapter(cfySubAdapter);
        // The grid and the tabs are both built from typeBList in the same order, so a grid
        // position is also a tab position. Selecting the tab fires onTabSelected, which does the
        // actual switch.
        cfySubAdapter.setOnItemClickListener((adapter, view, position) -> tabCfySub.getTabAt(position).select());

        // 商品列表
        rvGoods.setLayoutManager(new LinearLayoutManager(activity));

        goodsList = new ArrayList<>();
        goodsAdapter = new CfyGoodsAdapter(activity, goodsList);
        rvGoods.setAdapter(goodsAdapter);
        // Collapses the sub-category grid only on downward scrolls (dy > 0) while it is open, and
        // turns the toggle arrow back to "down".
        rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 当商品开始滚动后，收回子类
                if (dy > 0 && rvCfySub.getVisibility() == View.VISIBLE) {
                    ivCfySub.setImageResource(R.drawable.ic_cfy_down);
                    rvCfySub.setVisibility(View.GONE);
                }
            }
        });
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> GoodsDetailActivity
                .start(activity, goodsList.get(position).getGoodsId()));
        goodsAdapter.addChildClickViewIds(R.id.iv_add);
        // Handles the add button on a goods row. After CartHelper reports a successful add, the
        // picture flies to the cart icon and refreshCart recounts the badge and prices.
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GoodsBean goodsBean = goodsList.get(position);
            // The picture is looked up through the clicked view's parent, so the item layout must
            // keep iv_img beside iv_add.
            ImageView ivPic = (ImageView) ((View) view.getParent()).findViewById(R.id.iv_img);
            CartHelper.addToCart(getActivity(), goodsBean.getGoodsId(), goodsBean.getName(),
                    goodsBean.getPic(), () -> {
                        CartAnimator.animate(ivPic, ivCart, activity, 0.6f);
                        refreshCart();
                    });
        });

        // This local emptyView shadows the bound field of the same name. It is the placeholder
        // inside the goods list, not the full-page empty view.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_main, (ViewGroup) rvGoods.getParent(), false);
        // The placeholder's progress bar is hidden and its margins are zeroed, so only the hint
        // text is used, as goodsEmptyText.
        emptyView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        goodsEmptyText = emptyView.findViewById(R.id.tv_hint);
        goodsEmptyText.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) goodsEmptyText.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        goodsEmptyText.setLayoutParams(lp);
        goodsAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onInit(Bundle arguments) {
        eventBusEnabled = true;
    }

    /**
     * Marks that data should load automatically, then loads if the base class allows it. loadData
     * clears autoLoad as its first step, so a second visible call does not reload unless the flag
     * is set again.
     */
    public void onVisible() {
        autoLoad = true;
        if (shouldLoadData()) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        autoLoad = false;

        // Cancels any in-flight category or goods request. Otherwise a late response could add
        // items to lists that are about to be cleared and filled again.
        if (categoryDisposable != null && !categoryDisposable.isDisposed()) {
            categoryDisposable.dispose();
        }
        if (goodsDisposable != null && !goodsDisposable.isDisposed()) {
            goodsDisposable.dispose();
        }

        loadView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        clContainer.setVisibility(View.GONE);

        // All three lists are emptied and their adapters notified before the new request, so no
        // stale group, tab or goods rows stay bound.
        if (typeAList.size() != 0) {
            typeAList.clear();
            cfyAdapter.notifyDataSetChanged();
        }
        if (typeBList.size() != 0) {
            typeBList.clear();
            cfySubAdapter.notifyDataSetChanged();
        }
        if (goodsList.size() != 0) {
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
        }

        // While location is still being found, the loading view stays up and no request is made.
        if (controller.isLocating()) {
            return;
        }
        // Without a ready location, the page shows the controller's placeholder with a reload
        // button. Tapping that button starts location before retrying.
        if (!controller.isLocationReady()) {
            showEmpty(controller.getPlaceholderRes(), controller.getLoadingText(), R.string.reload);
            return;
        }

        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getGoodsTypes(UserPrefs.getMarketId())).subscribe(new ListObserver<TypeA>() {
            @Override
            public void onStart(Disposable d) {
                categoryDisposable = d;
            }

            @Override
            public void onSuccess(List<TypeA> data) {
                // An empty category list gets the look_for button label. The btn_empty handler
                // reads that label to send the user to main tab 0 instead of retrying.
                if (data.isEmpty()) {
                    showEmpty(R.drawable.empty_classify, getString(R.string.empty_cfy), R.string.look_for);
                    return;
                }
                typeAList.addAll(data);
                // Normalizes each group's sub list in place. A group with no subs is left as is. A
                // group with exactly one sub is cleared, so it shows no tabs and loadGoods sends
                // typeB 0. A group with two or more gets a synthetic first entry with typeB 0: for
                // example [A, B] becomes [all(0), A, B], and the first tab queries typeB 0.
                for (TypeA typeAData : typeAList) {
                    if (typeAData.getbList().size() == 0) {
                        continue;
                    }
                    if (typeAData.getbList().size() == 1) {
                        typeAData.getbList().clear();
                        continue;
                    }

                    TypeA.TypeB typeB = new TypeA.TypeB();
                    typeB.setChildSelected(false);
                    typeB.setTypeB(0);
                    typeB.setTypeBName("全部分类");

                    typeAData.getbList().add(0, typeB);
                }
                selectedGroupIndex = 0;
                selectedSubIndex = 0;

                // Looks for the group whose code matches pendingTypeA. If none matches, group 0
                // stays selected.
                if (pendingTypeA != -10000) {
                    final int n = typeAList.size();
                    for (int i = 0; i < n; i++) {
                        if (typeAList.get(i).getTypeA() == pendingTypeA) {
                            selectedGroupIndex = i;
                            break;
                        }
                    }

                    pendingTypeA = -10000;
                }
                // smooth is true here so that a preselected group further down the list is
                // scrolled into view.
                selectGroup(true);

                clContainer.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // Uses the server message when there is one, and the generic request error
                // otherwise. The reload label keeps btn_empty in retry mode.
                showEmpty(R.drawable.ic_requests_error, msg == null ? getString(R.string.requests_error) : msg, R.string.reload);
            }

            @Override
            public Class<TypeA> getType() {
                return TypeA.class;
            }
        });
    }

    /**
     * The btnText label also decides what btn_empty does later: look_for means navigate away, any
     * other label means retry. clContainer is not touched here because loadData has already hidden
     * it.
     */
    private void showEmpty(int imgRes, String text, int btnText) {
        ivEmpty.setImageResource(imgRes);
        tvEmpty.setText(text);
        btnEmpty.setText(btnText);
        emptyView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);

        pendingTypeA = -10000;
    }

    /**
     * Requires selectedGroupIndex to be valid in typeAList and selectedSubIndex to be valid in
     * that group's sub list. Both callers set selectedSubIndex to 0 first. typeBList holds the
     * same objects as the group's bList, so flags set through either list are seen by both
     * adapters.
     */
    private void selectGroup(boolean smooth) {
        // 一级分类
        for (TypeA typeAItem : typeAList) {
            typeAItem.setGroupSelected(false);
            for (TypeA.TypeB typeBItem : typeAItem.getbList()) {
                typeBItem.setChildSelected(false);
            }
        }
        final TypeA typeA = typeAList.get(selectedGroupIndex);
        typeA.setGroupSelected(true);
        cfyAdapter.notifyDataSetChanged();
        if (smooth) {
            // 平滑移动
            rvCfy.smoothScrollToPosition(selectedGroupIndex);
        }
        Analytics.onSubClassifyEvent(typeA.getTypeAName());

        // 二级分类
        typeBList.clear();
        List<TypeA.TypeB> childs = typeA.getbList();
        if (childs != null && !childs.isEmpty()) {
            typeBList.addAll(childs);
            typeBList.get(selectedSubIndex).setChildSelected(true);
        }
        cfySubAdapter.notifyDataSetChanged();

        // The listener is removed before the tabs are cleared and re-added. Without this, adding
        // and selecting tab 0 would fire onTabSelected and start extra loadGoods calls on top of
        // the one at the end.
        tabCfySub.removeOnTabSelectedListener(this);
        tabCfySub.removeAllTabs();
        if (typeBList.isEmpty()) {
            // 二级分类为空
            viewCfySub.setVisibility(View.GONE);
            tabCfySub.setVisibility(View.GONE);
            slCfySub.setVisibility(View.GONE);
        } else {
            for (TypeA.TypeB typeBItem : typeBList) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_subclassify_tab, tabCfySub, false);
                TextView textView = view.findViewById(R.id.tv_text);
                textView.setText(typeBItem.getTypeBName());
                tabCfySub.addTab(tabCfySub.newTab().setCustomView(view));
            }
            // Tab 0 is made bold by hand because the listener is detached and onTabSelected will
            // not run for it. This matches selectedSubIndex, which callers have reset to 0.
            final TextView textView = tabCfySub.getTabAt(0).getCustomView().findViewById(R.id.tv_text);
            StringUtils.setBold(textView, true);
            tabCfySub.getTabAt(0).select();
            tabCfySub.addOnTabSelectedListener(this);
            viewCfySub.setVisibility(View.VISIBLE);
            tabCfySub.setVisibility(View.VISIBLE);

            ivCfySub.setImageResource(R.drawable.ic_cfy_down);
            slCfySub.setVisibility(View.VISIBLE);
        }
        // The grid starts collapsed after every group change.
        rvCfySub.setVisibility(View.GONE);

        // 重置排序显示
        sortMode = 1;
        updateSortViews();

        // 商品数据
        loadGoods();
    }

    /**
     * Cancels a goods request still running for the previous category, so its result cannot be
     * added after the switch. When the group has no sub list, typeB stays 0.
     */
    private void loadGoods() {
        if (goodsDisposable != null && !goodsDisposable.isDisposed()) {
            goodsDisposable.dispose();
        }
        goodsEmptyText.setText(R.string.loading);
        if (goodsList.size() != 0) {
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
        }

        int typeA = typeAList.get(selectedGroupIndex).getTypeA();
        int typeB = 0;
        if (!typeBList.isEmpty()) {
            typeB = typeBList.get(selectedSubIndex).getTypeB();
        }

        ApiClient.getInstance().getService().getGoodsTypeList(UserPrefs.getMarketId(), typeA, typeB)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ListObserver<GoodsBean>() {
                    @Override
                    public void onStart(Disposable d) {
                        goodsDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<GoodsBean> data) {
                        if (data.isEmpty()) {
                            goodsEmptyText.setText(R.string.empty_cfy);
                            return;
                        }

                        // Each item's weight is its position in the server list, so sort mode 1
                        // restores the server order. For example, items received as [X, Y, Z] get
                        // weights 0, 1, 2.
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setWeight(i);
                        }
                        goodsList.addAll(data);
                        sortGoods();
                        goodsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        // An empty or null message falls back to the generic request error text.
                        goodsEmptyText.setText(TextUtils.isEmpty(msg) ? getString(R.string.requests_error) : msg);
                    }

                    @Override
                    public Class<GoodsBean> getType() {
                        return GoodsBean.class;
                    }
                });
    }

    /**
     * Sort modes as the comparator in sortGoods applies them: 1 is server order by weight, 2 is
     * price high to low, 3 is price low to high, and 4 is sales count, highest first.
     */
    private int sortMode = 1; // 1 综合，2，3 价格，4 销量

    @OnClick({R.id.tv_search, R.id.iv_inbox, R.id.tv_complex, R.id.ll_price, R.id.tv_sold,
            R.id.iv_r_classify, R.id.btn_empty, R.id.iv_cart, R.id.tv_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Search and voice search only open once the location is ready. Otherwise the tap
                // is ignored.
                if (controller.isLocationReady()) {
                    SearchActivity.start(activity);
                }
                break;
            case R.id.iv_inbox:
                if (controller.isLocationReady()) {
                    SoundSearchActivity.open(activity);
                }
                break;
            case R.id.tv_complex:
                // Tapping the active mode again does nothing, so the list is not re-sorted or
                // scrolled to the top.
                if (sortMode == 1) {
                    return;
                }
                sortMode = 1;
                updateSortViews();
                sortGoods();
                break;
            case R.id.tv_sold:
                if (sortMode == 4) {
                    return;
                }
                sortMode = 4;
                updateSortViews();
                sortGoods();
                break;
            case R.id.ll_price:
                // The price label toggles direction. From mode 1 or 4 the first tap gives 3 (low
                // to high), and later taps alternate 2 and 3.
                sortMode = sortMode == 3 ? 2 : 3;
                updateSortViews();
                sortGoods();
                break;
            case R.id.iv_r_classify:
                if (rvCfySub.getVisibility() == View.VISIBLE) {
                    ivCfySub.setImageResource(R.drawable.ic_cfy_down);
                    rvCfySub.setVisibility(View.GONE);
                } else {
                    ivCfySub.setImageResource(R.drawable.ic_cfy_up);
                    rvCfySub.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_empty:
                // The button's label picks the action. look_for means there are no categories, so
                // the user goes to main tab 0. Anything else retries, starting location first when
                // needed, which requires the host activity to be MainActivity.
                if (TextUtils.equals(btnEmpty.getText().toString(), getString(R.string.look_for))) {
                    ActivityNavigator.openMainTab(activity, 0);
                    return;
                }

                // 重试
                if (!controller.isLocationReady()) {
                    ((MainActivity) activity).startLocation();
                }
                loadData();
                break;
            case R.id.iv_cart:
                CartActivity.start(activity);
                break;
            case R.id.tv_balance:
                // Builds the order as "goodsId,tspec,number;" for each entry with a positive
                // count. For example, goods 12 with spec s and count 2 gives "12,s,2;". If every
                // entry is zero or negative, the string is empty, a toast is shown and nothing is
                // submitted.
                List<CartInfo> carts = cartManager.getCarts();
                StringBuilder buy = new StringBuilder();
                for (CartInfo cart : carts) {
                    if (cart.getNumber() <= 0) {
                        continue;
                    }

                    buy.append(cart.getGoodsId())
                            .append(",")
                            .append(cart.getTspec())
                            .append(",")
                            .append(cart.getNumber())
                            .append(";");
                }
                if (TextUtils.isEmpty(buy)) {
                    ToastUtils.show("请先到购物车清空无效商品");
                    return;
                }
                CartHelper.submitOrder(activity, buy.toString());
                break;
        }
    }

    /**
     * Out-of-stock items (number <= 0) are taken out, the rest are sorted by sortMode, and the
     * out-of-stock items are appended in their earlier relative order. For example, A(¥5, stock
     * 3), B(¥2, stock 0), C(¥8, stock 1) in mode 3 gives A, C, B. Collections.sort is stable, so
     * ties keep their previous order.
     */
    private void sortGoods() {
        if (goodsList.size() == 0) {
            return;
        }
        List<GoodsBean> outOfStock = new ArrayList<>();
        for (GoodsBean goodsBean : goodsList) {
            if (goodsBean.getNumber() <= 0) {
                outOfStock.add(goodsBean);
            }
        }
        // 缺货商品放到最后
        if (outOfStock.size() > 0) {
            goodsList.removeAll(outOfStock);
        }

        Collections.sort(goodsList, (o1, o2) -> {
            if (sortMode == 1) {
                return o1.getWeight() - o2.getWeight();
            }
            if (sortMode == 2) {
                return Double.compare(o2.getSellingPriceD(), o1.getSellingPriceD());
            }
            if (sortMode == 3) {
                return Double.compare(o1.getSellingPriceD(), o2.getSellingPriceD());
            }
            return o2.getSaleNumber() - o1.getSaleNumber();
        });

        if (outOfStock.size() > 0) {
            goodsList.addAll(goodsList.size(), outOfStock);
        }
        // Notifies the adapter and jumps to the top, so each sort change shows the start of the
        // list.
        goodsAdapter.notifyDataSetChanged();
        rvGoods.scrollToPosition(0);
    }

    /**
     * Exactly one of the three labels gets the theme color. The price arrows switch to their
     * selected image according to the direction, and both reset when price sorting is not active.
     */
    private void updateSortViews() {
        if (sortMode == 2 || sortMode == 3) {
            if (sortMode == 2) {
                ivTop.setImageResource(R.drawable.ic_price_desc);
                ivBottom.setImageResource(R.drawable.ic_price_aes_sel);
            } else {
                ivTop.setImageResource(R.drawable.ic_price_desc_sel);
                ivBottom.setImageResource(R.drawable.ic_price_aes);
            }

            tvComplex.setTextColor(Color.parseColor("#333333"));
            tvPrice.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorTheme));
            tvSold.setTextColor(Color.parseColor("#333333"));
        } else {
            ivTop.setImageResource(R.drawable.ic_price_desc);
            ivBottom.setImageResource(R.drawable.ic_price_aes);
            tvPrice.setTextColor(Color.parseColor("#333333"));
            if (sortMode == 1) {
                tvComplex.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorTheme));
                tvSold.setTextColor(Color.parseColor("#333333"));
            } else {
                tvComplex.setTextColor(Color.parseColor("#333333"));
                tvSold.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorTheme));
            }
        }
    }

    /**
     * Reads the index from the TabLayout rather than from the tab, moves the child-selected flag
     * from the old index to the new one, and collapses the grid. The current sortMode is kept, so
     * the new goods arrive already sorted in the chosen order.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        final TextView textView = tab.getCustomView().findViewById(R.id.tv_text);
        StringUtils.setBold(textView, true);

        typeBList.get(selectedSubIndex).setChildSelected(false);
        selectedSubIndex = tabCfySub.getSelectedTabPosition();
        typeBList.get(selectedSubIndex).setChildSelected(true);
        cfySubAdapter.notifyDataSetChanged();

        ivCfySub.setImageResource(R.drawable.ic_cfy_down);
        rvCfySub.setVisibility(View.GONE);

        loadGoods();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        final TextView textView = tab.getCustomView().findViewById(R.id.tv_text);
        StringUtils.setBold(textView, false);
    }

    /**
     * Reselecting the current tab runs the same path, so the current sub-category's goods are
     * fetched again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }

    /**
     * Disposes all three request kinds and detaches the tab listener before the views are torn
     * down, so no callback touches released views.
     */
    @Override
    public void onDestroyView() {
        if (categoryDisposable != null && !categoryDisposable.isDisposed()) {
            categoryDisposable.dispose();
        }
        if (goodsDisposable != null && !goodsDisposable.isDisposed()) {
            goodsDisposable.dispose();
        }
        if (cartDisposable != null && !cartDisposable.isDisposed()) {
            cartDisposable.dispose();
        }
        tabCfySub.removeOnTabSelectedListener(this);
        super.onDestroyView();
    }

    private List<TypeA> typeAList;
    private CfyAdapter cfyAdapter;
    /**
     * Index into typeAList of the highlighted group.
     */
    private int selectedGroupIndex = 0;

    private List<TypeA.TypeB> typeBList;
    private CfySubAdapter cfySubAdapter;
    /**
     * Index into typeBList, and so also into the tabs and the grid, of the selected sub-category.
     */
    private int selectedSubIndex = 0;

    private List<GoodsBean> goodsList;
    private CfyGoodsAdapter goodsAdapter;

    /**
     * One handle per request kind. Each is set in onStart and disposed before the next request of
     * the same kind, and again in onDestroyView.
     */
    private Disposable categoryDisposable, goodsDisposable, cartDisposable;

    /**
     * Returns without change when offline or when location is not ready, leaving the bar as it
     * was. An empty local cart resets the bar without calling the server. Any cart request still
     * running is cancelled before a new one starts.
     */
    private void refreshCart() {
        if (!NetworkUtils.isConnected() || !controller.isLocationReady()) {
            return;
        }

        List<CartInfo> carts = cartManager.getCarts();
        if (carts.isEmpty()) {
            tvCartNumber.setVisibility(View.INVISIBLE);
            ivCart.setEnabled(false);
            tvZero.setVisibility(View.VISIBLE);
            llPriceCart.setVisibility(View.GONE);
            tvBalance.setEnabled(false);
            return;
        }

        if (cartDisposable != null && !cartDisposable.isDisposed()) {
            cartDisposable.dispose();
        }

        // Sends every local entry, zero counts included, as "goodsId,tspec,number,1;". For
        // example, goods 12, spec s and count 2 give "12,s,2,1;".
        StringBuilder submit = new StringBuilder();
        for (CartInfo cart : carts) {
            submit.append(cart.getGoodsId())
                    .append(",")
                    .append(cart.getTspec())
                    .append(",")
                    .append(cart.getNumber())
                    .append(",")
                    .append(1)
                    .append(";");
        }
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getCartList(UserPrefs.getMarketId(), submit.toString(),
                UserPrefs.getUserId()))
                .subscribe(new ResultObserver<CartResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        cartDisposable = d;
                    }

                    @Override
                    public void onSuccess(CartResponse result) {
                        List<CartGroup> cartGoods = result.getCartGoods();
                        List<CartInfo> needUpdate = new ArrayList<>();
                        double totalPrice = 0, currentPrice = 0;
                        int cartNumber = 0;
                        // Adds up the group prices and matches each server item to a local entry
                        // by goodsId and spec. A match links the two and copies the server count
                        // into the entry. Entries whose count changed are saved afterwards. Only
                        // matched items with a positive count add to the badge.
                        for (CartGroup cartGood : cartGoods) {
                            totalPrice += cartGood.gettPrice();
                            currentPrice += cartGood.getcPrice();
                            for (CartBean good : cartGood.getGoods()) {
                                for (CartInfo cart : carts) {
                                    if (good.getGoodsId() != cart.getGoodsId() || !TextUtils.equals(
                                            good.gettSpec(),
                                            cart.getTspec())) {
                                        continue;
                                    }
                                    good.setCartInfo(cart);
                                    cart.setBean(good);
                                    if (cart.getNumber() != good.getcNumber()) {
                                        cart.setNumber(good.getcNumber());
                                        needUpdate.add(cart);
                                    }
                                    break;
                                }
                                if (good.getCartInfo() != null && good.getcNumber() > 0) {
                                    cartNumber += good.getcNumber();
                                }
                            }
                        }

                        if (needUpdate.size() > 0) {
                            cartManager.saveCarts(needUpdate);
                        }

                        // Local entries that still have no linked bean are deleted from the store.
                        List<CartInfo> needRemove = new ArrayList<>();
                        for (CartInfo cart : carts) {
                            if (cart.getBean() != null) {
                                continue;
                            }
                            needRemove.add(cart);
                        }

                        if (needRemove.size() > 0) {
                            cartManager.removeCarts(needRemove);
                        }

                        controller.setCartCount(cartNumber);
                        if (cartNumber <= 0) {
                            tvCartNumber.setVisibility(View.INVISIBLE);
                            ivCart.setEnabled(false);
                            tvZero.setVisibility(View.VISIBLE);
                            llPriceCart.setVisibility(View.GONE);
                            tvBalance.setEnabled(false);
                            return;
                        }

                        // The badge is capped, so 120 items show as "99+".
                        tvCartNumber.setText(cartNumber > 99 ? "99+"
                                : String.valueOf(cartNumber));
                        tvCartNumber.setVisibility(View.VISIBLE);
                        ivCart.setEnabled(true);
                        tvZero.setVisibility(View.GONE);

                        // tvPay shows the current price. tvTotal shows the undiscounted total,
                        // struck through, and only when the two differ.
                        tvPay.setText(getString(R.string.current_price,
                                StringUtils.formatMoney(currentPrice)));
                        tvTotal.setText(getString(R.string.current_price,
                                StringUtils.formatMoney(totalPrice)));
                        tvTotal.setVisibility(
                                totalPrice == currentPrice ? View.GONE : View.VISIBLE);

                        llPriceCart.setVisibility(View.VISIBLE);
                        tvBalance.setEnabled(true);
                    }

                    // On failure the bar falls back to the empty-cart state.
                    @Override
                    public void onFailure(Integer code, String msg) {
                        tvCartNumber.setVisibility(View.INVISIBLE);
                        ivCart.setEnabled(false);
                        tvZero.setVisibility(View.VISIBLE);
                        llPriceCart.setVisibility(View.GONE);
                        tvBalance.setEnabled(false);
                    }
                });
    }

    /**
     * Showing the fragment again refreshes the cart, because items may have been added or removed
     * on other screens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isReadyToLoad()) {
            refreshCart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isReadyToLoad()) {
            refreshCart();
        }
    }

    /**
     * A payment callback triggers the same auto-load path as onVisible, so the catalogue is
     * reloaded when loading is allowed.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WxPayCallback wxPayCallback) {
        autoLoad = true;
        if (shouldLoadData()) {
            loadData();
        }
    }

    /**
     * Plays the badge animation only when the event's flag is true.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PayFlag flag) {
        if (flag.getFlag()) {
            CartHelper.startViewAnimation(tvCartNumber, cartAnimation);
        }
    }
}
