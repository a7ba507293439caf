/*
 * Shows the goods that match a keyword passed in the intent, fetched from the search service for
 * the stored market and user. onCreate binds views, and initViews builds the list, the loading
 * view and the empty view before loadGoods starts the request. Results get their arrival index as
 * a weight and go to refreshGoodsList, which orders them by sortMode with out-of-stock goods moved
 * to the end. The sort tabs change sortMode and re-sort the loaded list locally without a new
 * request. A PayFlag event refreshes the cart badge, and onNewIntent reruns the search for a new
 * keyword in default order.
 */
package com.valneria.igo.bis.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.recycle.activity.GoodsDetailActivity;
import com.valneria.igo.bis.recycle.adapter.GoodsAdapter;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.ScreenUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.CartAnimator;
import com.valneria.igo.widgets.DividerDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果
 */

public class ShowSearchActivity extends BaseActivity {

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_comprehensive)
    TextView tvComplex;
    @BindView(R.id.tv_sold)
    TextView tvSold;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price_top)
    ImageView ivTop;
    @BindView(R.id.iv_price_bottom)
    ImageView ivBottom;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cart_number)
    TextView tvCartNumber;
    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;
    private String searchKeyword;
    List<GoodsBean> goodsList;
    GoodsAdapter goodsAdapter;
    View headerView;
    ImageView headerImage;
    TextView headerText;
    View emptyView;
    Button retryButton;
    Disposable requestDisposable;

    // 1: default order, 2: price descending, 3: price ascending, 4: sales
    int sortMode = 1;

    /**
     * Re-sorts goodsList in place. Goods with number <= 0 are taken out, the rest are sorted by
     * sortMode, and the taken-out goods are appended unsorted in their previous relative order.
     * For example, with A(number 3, sales 10), B(number 0) and C(number 5, sales 20) in mode 4,
     * the result is C, A, B.
     */
    private void refreshGoodsList() {
        if (goodsList.size() == 0) {
            return;
        }
        List<GoodsBean> outOfStockGoods = new ArrayList<>();
        for (GoodsBean goodsBean : goodsList) {
            if (goodsBean.getNumber() <= 0) {
                outOfStockGoods.add(goodsBean);
            }
        }
        if (outOfStockGoods.size() > 0) {
            goodsList.removeAll(outOfStockGoods);
        }
        // Mode 1 restores the server order through weight, mode 2 sorts by price high to low, mode
        // 3 by price low to high, and any other value by sales high to low. Modes 1 and 4 compare
        // ints by subtraction.
        Collections.sort(goodsList, (b1, b2) -> {
            if (sortMode == 1) {
                return b1.getWeight() - b2.getWeight();
            } else if (sortMode == 2) {
                return Double.compare(b2.getSellingPriceD(), b1.getSellingPriceD());
            } else if (sortMode == 3) {
                return Double.compare(b1.getSellingPriceD(), b2.getSellingPriceD());
            } else {
                return b2.getSaleNumber() - b1.getSaleNumber();
            }
        });
        if (outOfStockGoods.size() > 0) {
            // Appending at the current size puts every out-of-stock item after all sorted in-stock
            // items.
            goodsList.addAll(goodsList.size(), outOfStockGoods);
        }
        goodsAdapter.notifyDataSetChanged();
        // The view jumps back to the first row so the top of the new order is visible.
        recyclerView.scrollToPosition(0);
    }
    /**
     * Exactly one tab label turns red. In modes 2 and 3 it is the price label, and the red arrow
     * shows the direction (bottom for descending, top for ascending). Otherwise both arrows are
     * grey, and the comprehensive label is red for mode 1 while the sold label is red for any
     * other value.
     */
    private void updateSortIndicators() {
        if (sortMode == 2 || sortMode == 3) {
            if (sortMode == 2) {
                ivTop.setImageResource(R.drawable.grey_top_triangular);
                ivBottom.setImageResource(R.drawable.red_bottom_triangular);
            } else {
                ivTop.setImageResource(R.drawable.red_top_triangular);
                ivBottom.setImageResource(R.drawable.grey_bottom_triangular);
            }
            tvComplex.setTextColor(ContextCompat.getColor(this, R.color.normal_text));
            tvSold.setTextColor(ContextCompat.getColor(this, R.color.normal_text));
            tvPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            ivTop.setImageResource(R.drawable.grey_top_triangular);
            ivBottom.setImageResource(R.drawable.grey_bottom_triangular);
            tvPrice.setTextColor(ContextCompat.getColor(this, R.color.normal_text));
            if (sortMode == 1) {
                tvComplex.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvSold.setTextColor(ContextCompat.getColor(this, R.color.normal_text));
            } else {
                tvComplex.setTextColor(ContextCompat.getColor(this, R.color.normal_text));
                tvSold.setTextColor(ContextCompat.getColor(this, R.color.red));
            }
        }
    }
    /**
     * Must run after ButterKnife.bind because it uses the bound views. goodsList is the same list
     * the adapter displays, so later clear, addAll and sort calls followed by notifyDataSetChanged
     * update the screen without giving the adapter a new list.
     */
    private void initViews() {
        searchKeyword = getIntent().getStringExtra("param_search_content");
        tvSearch.setText(searchKeyword);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this, true));

        goodsList = new ArrayList<GoodsBean>();
        goodsAdapter = new GoodsAdapter(this, goodsList);
        recyclerView.setAdapter(goodsAdapter);
        View footerView = new View(this);
        // The blank footer's height scales with screen height at 200 px per 1920 px. On a 2400 px
        // tall screen that is 2400 * 200 / 1920 = 250 px of space below the last item.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 200 / 1920));
        goodsAdapter.addFooterView(footerView);

        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter position is used directly as a goodsList index.
            GoodsDetailActivity.start(this, goodsList.get(position).getGoodsId());
        });
        goodsAdapter.addChildClickViewIds(R.id.iv_icon_add);
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GoodsBean goods = goodsList.get(position);
            // The fly-to-cart animation starts from the goods image ivGoods in the clicked
            // view's parent, not from the add icon itself.
            ImageView addCartIcon = ((View) view.getParent()).findViewById(R.id.ivGoods);
            // The fly-to-cart animation is passed as a callback to addToCart, so it runs only when
            // CartHelper invokes it.
            CartHelper.addToCart(this, goods.getGoodsId(), goods.getName(), goods.getPic(), () -> {
                CartAnimator.animateToCart(addCartIcon, rlCart, this, 0.6f);
            });
        });

        // headerView serves as both the no-results view and the failure view. Its image, text and
        // retry button are reset in each case before it is set as the adapter's empty view. It is
        // inflated with the list's parent for layout params but is not attached.
        headerView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) recyclerView.getParent(), false);
        View emptyGroupView = headerView.findViewById(R.id.empty_group);
        emptyGroupView.setVisibility(View.VISIBLE);
        headerImage = headerView.findViewById(R.id.iv_empty_image);
        headerText = headerView.findViewById(R.id.tv_empty_info);
        retryButton = headerView.findViewById(R.id.btn_empty_action);
        retryButton.setOnClickListener(v -> {
            loadGoods();
        });
        // Loading placeholder, shown as the empty view while a request is in flight.
        emptyView = getLayoutInflater().inflate(R.layout.layout_loading, (ViewGroup) recyclerView.getParent(), false);

        rlCart.setOnClickListener(v -> {
            CartActivity.start(this);
        });
        // A null event is passed for the first badge update because no PayFlag has arrived yet.
        CartHelper.updateCartBadge(null,tvCartNumber);
    }
    /**
     * Runs from onCreate, from the retry button and from onNewIntent. The cart button stays hidden
     * until a request succeeds. The list is cleared and the loading view is shown. Any earlier
     * request is disposed so that its late response cannot add goods from a previous keyword.
     */
    private void loadGoods() {
        rlCart.setVisibility(View.GONE);
        updateSortIndicators();
        goodsAdapter.setEmptyView(emptyView);
        if (goodsList.size() != 0) {
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
        }
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        // The request is passed through JwtAuth.attachJwtToken before subscribing. onStart hands
        // back the Disposable that loadGoods and onDestroy use to cancel it.
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().searchGoods(UserPrefs.getMarketId(), searchKeyword, UserPrefs.getUserId())).subscribe(new ListObserver<GoodsBean>() {

            @Override
            public Class<GoodsBean> getType() {
                return GoodsBean.class;
            }

            @Override
            public void onSuccess(List<GoodsBean> dataList) {
                rlCart.setVisibility(View.VISIBLE);
                if (!dataList.isEmpty()) {
                    // The weight is the item's index in the response, so mode 1 sorting restores
                    // server order; for example, the third item gets weight 2. The first display
                    // then goes through refreshGoodsList, so the current sortMode and the
                    // out-of-stock rule apply immediately.
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setWeight(i);
                    }
                    goodsList.addAll(dataList);
                    refreshGoodsList();
                } else {
                    // An empty result reuses headerView with the retry button hidden.
                    headerImage.setImageResource(R.drawable.empty_goods);
                    headerText.setText(R.string.goods_empty);
                    retryButton.setVisibility(View.GONE);
                    goodsAdapter.setEmptyView(headerView);
                }
            }

            @Override
            public void onFailure(Integer code, String message) {
                // On failure rlCart stays hidden, because loadGoods set it to GONE.
                headerImage.setImageResource(R.drawable.empty_net);
                // An empty server message falls back to the no_network string.
                headerText.setText(TextUtils.isEmpty(message) ? getString(R.string.no_network) : message);
                retryButton.setText(R.string.retry);
                retryButton.setVisibility(View.VISIBLE);
                goodsAdapter.setEmptyView(headerView);
            }

            @Override
            public void onStart(Disposable disposable) {
                requestDisposable = disposable;
            }
        });
    }
    /**
     * The keyword travels under "param_search_content", which initViews and onNewIntent read back.
     */
    public static void open(Context context, String keyword) {
        Intent intent = new Intent(context, ShowSearchActivity.class);
        intent.putExtra("param_search_content", keyword);
        context.startActivity(intent);
    }
    /**
     * The comprehensive and sold tabs ignore a click when they are already active. The price tab
     * toggles: from mode 3 it goes to 2, and from any other mode it goes to 3. So the first price
     * tap from the default sorts ascending, and the next tap sorts descending.
     */
    @OnClick({R.id.tv_search, R.id.iv_sound, R.id.tv_comprehensive, R.id.tv_sold, R.id.layout_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.start(this);
                break;
            case R.id.iv_sound:
                SoundSearchActivity.open(this);
                break;
            case R.id.tv_comprehensive:
                if (sortMode == 1) {
                    return;
                }
                sortMode = 1;
                updateSortIndicators();
                refreshGoodsList();
                break;
            case R.id.tv_sold:
                if (sortMode == 4) {
                    return;
                }
                sortMode = 4;
                updateSortIndicators();
                refreshGoodsList();
                break;
            case R.id.layout_price:
                sortMode = sortMode == 3 ? 2 : 3;
                updateSortIndicators();
                refreshGoodsList();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_search);
        // Binding must precede initViews, and registering must precede loadGoods so a PayFlag
        // posted during loading still reaches this activity.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        loadGoods();
    }
    @Override
    protected void onDestroy() {
        // Disposing stops the observer from updating views after the activity is destroyed.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayFlag event) {
        CartHelper.updateCartBadge(event,tvCartNumber);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String keyword = intent.getStringExtra("param_search_content");
        searchKeyword = keyword;
        tvSearch.setText(keyword);
        // Resetting to mode 1 before loadGoods makes the indicators and the sort of the new
        // results start from the default order.
        sortMode = 1;
        loadGoods();
    }
}
