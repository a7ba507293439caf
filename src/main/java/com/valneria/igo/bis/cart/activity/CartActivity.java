/*
 * Shows the shopping cart screen. On each load, the cart rows that DataManager stores locally are
 * sent to the server. The reply is turned into one flat list of typed CartItem rows (shop header,
 * groups, goods, invalid goods, recommendations), shown in a two-column grid. loadCart is the hub:
 * user edits change cart state through DataManager or CartHelper and then call it again, and each
 * reply is used to fix local quantities and delete local rows the server did not return. The
 * isLoading flag is set by loadCart and cleared in onSuccess or showEmptyState; it blocks
 * overlapping loads and makes the click handlers ignore input meanwhile.
 */
package com.valneria.igo.bis.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.internal.CheckableImageButton;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.CartBean;
import com.valneria.igo.bean.CartGroup;
import com.valneria.igo.bean.CartItem;
import com.valneria.igo.bean.CartResponse;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bis.cart.adapter.CartAdapter;
import com.valneria.igo.bis.recycle.activity.GoodsDetailActivity;
import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.SwipeMenuLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, row-click, child-click and child-long-click listener. Every handler
 * indexes cartItems by adapter position, so that list must always match what the adapter shows.
 */
public class CartActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, OnItemChildClickListener, OnItemChildLongClickListener {

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.llCartFooter) LinearLayout llCartFooter;
    @BindView(R.id.rlCartCb) LinearLayout rlCartCb;
    @BindView(R.id.cbCartFooter) CheckableImageButton cbCartFooter;
    @BindView(R.id.tvPay) TextView tvPay;
    @BindView(R.id.tvCoupon) TextView tvCoupon;
    @BindView(R.id.tvOrderAdd) TextView tvOrderAdd;

    View emptyView;
    TextView emptyText;
    ImageView emptyImage;
    Button emptyButton;
    View loadingView;

    CartAdapter adapter;
    CartItem headerItem;           // 正常购物车头部
    CartItem emptyCartItem;        // 购物车为空元素
    CartItem invalidGoodsItem;     // 失效商品元素
    CartItem recommendHeaderItem;  // 商品推荐元素
    /**
     * Cleared and refilled in place on every load, never replaced, and always followed by
     * notifyDataSetChanged.
     */
    List<CartItem> cartItems;
    int recommendStartIndex;       // 商品推荐的开始位置下标（为了计算合适的左右边距用的）

    DataManager cartManager;
    int totalCount = 0;     // 购物车商品总数量
    int allChecked = 1;     // 商品是否全选了
    double originalTotal = 0;   // 选中的商品原始价格
    double payTotal = 0;    // 选中的商品最终价格（享受了优惠的价格）

    /**
     * 刷新底部数据
     */
    private void refreshFooter() {
        // The footer disappears whenever no valid goods are counted, which includes the empty and
        // error states, since both reset totalCount to 0.
        llCartFooter.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
        cbCartFooter.setChecked(allChecked == 1);
        tvPay.setText(SpanUtils.from("合计：").append(getString(R.string.label_total_money, StringUtils.formatMoney(payTotal))).setForegroundColor(ContextCompat.getColor(this, R.color.colorPrice)).setRelativeSize(1.2f).build());
        // Example: originalTotal 100 and payTotal 85 show a discount of 15 through formatMoney;
        // when the two totals are equal the discount line is hidden.
        tvCoupon.setText(String.format("优惠¥%s", StringUtils.formatMoney(originalTotal - payTotal)));
        tvCoupon.setVisibility(payTotal != originalTotal ? View.VISIBLE : View.GONE);
    }

    /**
     * 确认删除商品
     *
     * @param cart 要删除的商品
     */
    private void confirmDelete(final CartInfo cart) {
        // The delete and the reload happen only if the user confirms; cancelling leaves the store
        // untouched.
        DialogUtils.showConfirmDialog(this, R.string.lab_confirm_delete_cart, v -> {
            cartManager.deleteCart(cart.getId());
            loadCart();
        });
    }

    /**
     * 显示错误信息
     */
    private void showEmptyState(int imgResId, String tip, int btnTextResId) {
        emptyImage.setImageResource(imgResId);
        emptyText.setText(tip);
        emptyButton.setText(btnTextResId);
        // One empty view serves both the empty-cart case and the error case, differing only in
        // image, text and button label.
        adapter.setEmptyView(emptyView);

        cartItems.clear();
        adapter.notifyDataSetChanged();

        // Zeroing the counters makes refreshFooter hide the footer and the discount line.
        totalCount = 0;
        originalTotal = 0;
        payTotal = 0;
        allChecked = 1;

        refreshFooter();
        swipeRefreshLayout.setRefreshing(false);
        // Releases the guard set by loadCart so that refresh, clicks and retry work again.
        isLoading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText("购物车");

        cartManager = DataManager.getInstance();

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The cast assumes the animator is a SimpleItemAnimator, as the default one is. Turning
        // off change animations lets rows be rebound without the change animation.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Two columns: every row built here spans both of them except recommended goods, which sit
        // two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        cartItems = new ArrayList<>();
        adapter = new CartAdapter(this, cartItems);
        // The span for each position is read from its CartItem. Items built in this class pass 2
        // as the second constructor argument, except recommended goods, which pass 1.
        adapter.setGridSpanSizeLookup((gridLayoutManager, viewType, position) -> cartItems.get(position).getSpanSize());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration());

        // Inflated against the RecyclerView's parent only for layout parameters and not attached;
        // setEmptyView later hands it to the adapter.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        emptyImage = emptyView.findViewById(R.id.ivEmpty);
        emptyText = emptyView.findViewById(R.id.tvText);
        emptyButton = emptyView.findViewById(R.id.btnAction);
        // The empty-state button shares onViewClicked with the footer views, and that handler
        // tells retry from add-goods by the button's label.
        emptyButton.setOnClickListener(this::onViewClicked);
        // Used as the empty view only during a first load, while the list has no rows yet.
        loadingView = getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) recyclerView.getParent(), false);

        // 设置点击监听
        adapter.setOnItemClickListener(this);
        // Each id listed here has a matching case in onItemChildClick; a child view whose id is
        // not listed never reaches that handler.
        adapter.addChildClickViewIds(R.id.content, R.id.cbCart, R.id.tvMinus, R.id.tvPlus, R.id.btnDelete, R.id.btnAction, R.id.tvClear, R.id.btnAddCart);
        adapter.setOnItemChildClickListener(this);
        // Only the goods content area reacts to a long press, which opens the same delete
        // confirmation as btnDelete.
        adapter.addChildLongClickViewIds(R.id.content);
        adapter.setOnItemChildLongClickListener(this);

        // 头部显示的数据
        headerItem = new CartItem(1, 2);
        headerItem.setShopName(UserPrefs.getMarketName());
        emptyCartItem = new CartItem(4, 2);
        invalidGoodsItem = new CartItem(5, 2);
        recommendHeaderItem = new CartItem(6, 2);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CartActivity.class));
    }

    /**
     * 刷新购物车数据
     */
    private void loadCart() {
        // Drops any call made while a request is in flight, such as onResume firing during a
        // pull-to-refresh.
        if (isLoading) {
            return;
        }

        isLoading = true;

        // Only an empty list gets the loading view, so reloading a filled cart keeps the old rows
        // visible until the reply arrives.
        boolean isFirstLoad = cartItems.size() == 0;
        if (isFirstLoad) {
            adapter.setEmptyView(loadingView);
        }

        // 从数据库获取购物车数据
        StringBuilder buffer = new StringBuilder();
        List<CartInfo> cartInfoList = cartManager.getCarts();
        for (CartInfo cart : cartInfoList) {
            // Each local row becomes goodsId,spec,number,check followed by a semicolon. Example:
            // goods 12, spec a, 3 pieces, checked gives 12,a,3,1; and the rows are concatenated in
            // store order.
            buffer.append(cart.getGoodsId()).append(",").append(cart.getTspec()).append(",").append(cart.getNumber()).append(",").append(cart.getCheck()).append(";");
        }

        // 从服务器端同步数据
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getCartList(UserPrefs.getMarketId(), TextUtils.isEmpty(buffer) ? "" : buffer.toString(), UserPrefs.getUserId())).subscribe(new ResultObserver<CartResponse>() {
            @Override
            public void onStart(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(CartResponse result) {
                List<CartGroup> cartGroups = result.getCartGoods();
                List<GoodsBean> recommendGoods = result.getRecommendGoods();
                // With neither cart groups nor recommendations, the whole screen becomes the empty
                // state and every local row is deleted from the store.
                if (cartGroups.size() == 0 && recommendGoods.size() == 0) {
                    if (cartInfoList.size() > 0) {
                        cartManager.removeCarts(cartInfoList);
                    }
                    controller.setCartCount(0);
                    showEmptyState(R.drawable.img_empty_cart, getString(R.string.lab_empty_cart), R.string.btn_add_goods);
                    return;
                }

                // Totals are rebuilt from scratch on each successful load. allChecked starts at 1,
                // and any shown item that is unchecked drops it to 0.
                totalCount = 0;
                originalTotal = 0;
                payTotal = 0;
                allChecked = 1;

                cartItems.clear();
                // 添加提示消息（购物车为空）
                if (cartGroups.size() == 0) {
                    // Recommendations may still follow, so this row stands in for the goods part
                    // of the list.
                    cartItems.add(emptyCartItem);
                } else {
                    // 添加头部数据
                    cartItems.add(headerItem);
                    List<CartBean> invalidCartList = new ArrayList<>();
                    List<CartInfo> needUpdateCartList = new ArrayList<>();
                    for (CartGroup cartGroup : cartGroups) {
                        // The money totals are summed from each group's server figures, not
                        // recomputed from the item rows added below.
                        payTotal += cartGroup.getcPrice();
                        originalTotal += cartGroup.gettPrice();

                        CartItem cartItem = new CartItem(2, 2);
                        cartItem.setGroup(cartGroup);
                        cartItems.add(cartItem);

                        for (CartBean cartBean : cartGroup.getGoods()) {
                            // Each server item is linked to the first local row with the same
                            // goods id and spec string. These two-way links decide which items are
                            // shown and which local rows survive.
                            for (CartInfo dbCart : cartInfoList) {
                                if (cartBean.getGoodsId() == dbCart.getGoodsId() && TextUtils.equals(cartBean.gettSpec(), dbCart.getTspec())) {
                                    cartBean.setCartInfo(dbCart);
                                    dbCart.setBean(cartBean);
                                    // The server's quantity wins: a differing local number is
                                    // overwritten and collected for one batch save after the loop.
                                    if (dbCart.getNumber() != cartBean.getcNumber()) {
                                        // 更新本地的数量
                                        dbCart.setNumber(cartBean.getcNumber());
                                        needUpdateCartList.add(dbCart);
                                    }
                                    // Matching stops at the first hit, so a duplicate local row
                                    // for the same goods and spec stays unlinked unless another
                                    // server item matches it.
                                    break;
                                }
                            }

                            // 本地没有对应数据的商品不显示
                            if (cartBean.getCartInfo() == null) {
                                continue;
                            }

                            // 数量为0的商品归为失效商品
                            if (cartBean.getcNumber() <= 0) {
                                invalidCartList.add(cartBean);
                                continue;
                            }

                            cartItem = new CartItem(3, 2);
                            cartItem.setCart(cartBean);
                            cartItems.add(cartItem);
                            // totalCount sums quantities, not rows: items of 2 and 3 give 5, and
                            // that value is also passed to controller.setCartCount.
                            totalCount += cartBean.getcNumber();
                            if (cartBean.getCheck() == 0) {
                                allChecked = 0;
                            }
                        }
                    }

                    if (needUpdateCartList.size() > 0) {
                        // The store is written only when at least one quantity changed.
                        cartManager.saveCarts(needUpdateCartList);
                    }

                    // 添加失效的商品
                    if (invalidCartList.size() != 0) {
                        for (CartBean invalidGoods : invalidCartList) {
                            CartItem cartItem = new CartItem(3, 2);
                            cartItem.setCart(invalidGoods);
                            cartItems.add(cartItem);
                        }
                        cartItems.add(invalidGoodsItem);
                    }
                }

                // 删除本地没有在线上的数据
                List<CartInfo> removeList = new ArrayList<>();
                // Local rows that no server item linked to in this reply are collected and deleted
                // from the store.
                for (CartInfo localGoods : cartInfoList) {
                    if (localGoods.getBean() == null) {
                        removeList.add(localGoods);
                    }
                }
                if (removeList.size() > 0) {
                    cartManager.removeCarts(removeList);
                }

                // 更新TabItem显示数量
                controller.setCartCount(totalCount);

                // 添加推荐商品
                if (recommendGoods.size() != 0) {
                    // Index of the recommendation header, so the first recommended goods sits at
                    // recommendStartIndex + 1; SpacingDecoration uses this to tell the left column
                    // from the right.
                    recommendStartIndex = cartItems.size();
                    cartItems.add(recommendHeaderItem);
                    for (GoodsBean goods : recommendGoods) {
                        CartItem item = new CartItem(7, 1);
                        item.setRec(goods);
                        cartItems.add(item);
                    }
                }

                adapter.notifyDataSetChanged();

                refreshFooter();
                swipeRefreshLayout.setRefreshing(false);

                isLoading = false;
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // A blank server message falls back to the generic network-error text. The button
                // label becomes Retry, which onViewClicked recognises by that label.
                showEmptyState(R.drawable.error_generic, TextUtils.isEmpty(msg) ? getString(R.string.tip_network_error) : msg, R.string.btn_retry);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes through the same guarded load; if the guard drops the call, the
        // load already running stops the spinner when it finishes.
        loadCart();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Input is ignored while a load is in flight, so an edit cannot race the reply that is
        // about to rebuild cartItems.
        if (isLoading) {
            return;
        }

        CartItem cartItem = cartItems.get(position);
        CartBean cartBean = cartItem.getCart();
        // cart is null for header, group and recommendation rows, which is how most of the cases
        // below reject them.
        CartInfo cart = cartBean == null ? null : cartBean.getCartInfo();
        switch (view.getId()) {
            case R.id.btnDelete:    // 删除商品
                if (cart != null) {
                    confirmDelete(cart);
                }

                break;
            case R.id.content:      // 点击商品
                if (cartBean == null) {
                    return;
                }

                GoodsDetailActivity.start(this, cartBean.getGoodsId());

                break;
            case R.id.cbCart:       // 商品选择改变
                if (cart == null) {
                    return;
                }

                // The check flag flips between 1 and 0 locally; the reload then sends the new flag
                // to the server inside the cart string.
                cart.setCheck(cart.getCheck() == 1 ? 0 : 1);
                cartManager.saveCart(cart);
                loadCart();

                break;
            case R.id.tvMinus:      // 数量减
                if (cart == null) {
                    return;
                }

                // At quantity 1, minus does not delete the item. It closes the row's swipe menu,
                // found four parents up, so this depends on how deeply the item layout is nested.
                if (cart.getNumber() <= 1) {
                    SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) view.getParent().getParent().getParent().getParent();
                    swipeMenuLayout.closeMenu();
                    return;
                }

                CartHelper.decreaseCartItem(cart);
                loadCart();

                break;
            case R.id.tvPlus:       // 数量加
                if (cart == null) {
                    return;
                }

                // Reloads only when increaseCartItem returns true.
                if (CartHelper.increaseCartItem(cartBean)) {
                    loadCart();
                }

                break;
            case R.id.btnAction:    // 购物车为空，要加购物/重试
                ActivityNavigator.openMainTab(this, 0);

                break;
            case R.id.tvClear:      // 清空选择
                DialogUtils.showConfirmDialog(this, R.string.lab_confirm_delete_checked_cart, v -> {
                    // Removes every checked row from the store, only after the user confirms.
                    cartManager.clearCheckedCarts();
                    loadCart();
                });
                break;
            case R.id.btnAddCart:   // 添加至购物车
                GoodsBean goods = cartItem.getRec();
                if (goods == null) {
                    return;
                }

                // loadCart is handed to CartHelper as a callback rather than called here.
                CartHelper.addToCart(this, goods.getGoodsId(), goods.getName(), goods.getPic(), this::loadCart);

                break;
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (isLoading) {
            // The long press stays unconsumed unless a delete dialog is actually opened.
            return false;
        }

        CartItem cartItem = cartItems.get(position);
        CartBean bean = cartItem.getCart();
        if (bean == null || bean.getCartInfo() == null) {
            return false;
        }
        confirmDelete(bean.getCartInfo());

        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isLoading) {
            return;
        }

        CartItem cartItem = cartItems.get(position);
        // Only shop groups (type 2) and recommended goods (type 7) react to a row click; goods
        // rows respond through their child views instead.
        switch (cartItem.getItemType()) {
            case 2: // 商品分组点击，进入“更多商品”界面
                CartGroup shop = cartItem.getGroup();
                // When the group's more flag is 0, clicking the group does nothing.
                if (shop.getMore() == 0) {
                    return;
                }

                CartMoreActivity.start(this, shop.getName(), shop.getOperationId());

                break;
            case 7: // 推荐商品
                GoodsBean goods = cartItem.getRec();
                GoodsDetailActivity.start(this, goods.getGoodsId());

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume also covers the first display after onCreate and every return
        // from the detail or group screens.
        loadCart();
    }

    @OnClick({R.id.cbCartFooter, R.id.tvOrderAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbCartFooter:     // 全选/反选
                // Inverts the footer state: when everything is checked, all rows are unchecked;
                // otherwise all rows are checked. The reload then redraws the list.
                cartManager.updateCartStatus(allChecked == 1 ? 0 : 1);
                loadCart();

                break;
            case R.id.tvOrderAdd:       // 去结算
                List<CartInfo> checkedCarts = cartManager.getCarts();

                StringBuilder innerCartList = new StringBuilder();
                for (CartInfo cart : checkedCarts) {
                    // Only entries with getNumber() > 0 and getCheck() == 1 are sent, three fields each, e.g.
                    // "p,q,r;".
                    if (cart.getNumber() > 0 && cart.getCheck() == 1) {
                        innerCartList.append(cart.getGoodsId()).append(",").append(cart.getTspec()).append(",").append(cart.getNumber()).append(";");
                    }
                }

                // An empty string means no row qualified, so nothing is submitted.
                if (TextUtils.isEmpty(innerCartList)) {
                    ToastUtils.showToast("亲，先选择商品");
                    return;
                }

                CartHelper.submitOrder(this, innerCartList.toString());

                break;
            case R.id.btnAction:        // 购物车为空 || 点击重试
                // The label set by showEmptyState tells the two empty states apart: Retry after a
                // failure reloads, while the add-goods label after an empty reply opens main tab
                // 0.
                if (TextUtils.equals(emptyButton.getText().toString(), getString(R.string.btn_retry))) {
                    loadCart();
                } else {
                    ActivityNavigator.openMainTab(this, 0);
                }

                break;
        }
    }

    /**
     * Adds side margins only to recommended goods: each gets a full gap on its outer side and half
     * a gap on its inner side.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read once, when the decoration is created.
         */
        int spacing = getResources().getDimensionPixelSize(R.dimen.divider_height);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            try {
                // A view no longer in the adapter reports -1; the index error that follows, like
                // any other here, is swallowed and leaves the offsets at zero.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (cartItems.size() == 0) {
                    return;
                }

                // Rows other than recommendations keep the zero offsets set by super.
                if (cartItems.get(childAdapterPosition).getItemType() != 7) {
                    return;
                }

                // The header spans both columns, so parity relative to it decides the column. With
                // spacing 8 and the header at 5, position 6 (left) gets left 8 and right 4, and
                // position 7 gets left 4 and right 8.
                if ((childAdapterPosition - recommendStartIndex) % 2 == 0) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                }
            } catch (Exception ignored) {
            }
        }
    }

}
