/*
 * Shows a pull-to-refresh list of goods fetched for one operation id and the current market, with
 * sold-out items moved to the end. It also has a cart shortcut whose badge follows PayFlag events,
 * and an add button that puts an item in the cart and animates its image toward the cart icon.
 * onCreate binds the views and registers with EventBus, then initViews reads the extras and builds
 * the adapter, error view and empty view before loadCartGoods runs. Each load ends in either the
 * list state or showError, and these two toggle pull-to-refresh, the cart shortcut and the
 * adapter's empty view between them.
 */
package com.valneria.igo.bis.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.GoodsBean;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 标题名
     */
    private static final String PARAM_TITLE = "param_title";

    /**
     * 操作ID
     */
    private static final String PARAM_OPERATION_ID = "param_operation_id";

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.space_top)
    Space spaceTop;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;

    @BindView(R.id.tv_cart_number)
    TextView tvCartNumber;

    /**
     * 标题名
     */
    String title;

    /**
     * 操作ID
     */
    long operationId;

    /**
     * 商品数据列表
     */
    List<GoodsBean> goodsList;

    /**
     * 商品列表 Adapter
     */
    GoodsAdapter adapter;

    /**
     * Error layout that showError installs as the adapter's empty view; its retry button calls
     * loadCartGoods again.
     */
    View errorView;

    TextView errorText;

    ImageView errorImage;

    Button retryButton;

    /**
     * Empty layout installed as the adapter's empty view at the start of each load.
     */
    View emptyView;

    /**
     * Puts the title and operation id into the extras; initViews reads them back, using -1 as the
     * operation id when the extra is missing.
     */
    public static void start(Context context, String title, long operationId) {
        Intent putCartMore = new Intent(context, CartMoreActivity.class);
        putCartMore.putExtra(PARAM_TITLE, title);
        putCartMore.putExtra(PARAM_OPERATION_ID, operationId);
        context.startActivity(putCartMore);
    }

    /**
     * 拉取购物车的商品信息
     */
    private void loadCartGoods() {
        // Swaps out any error view left by an earlier showError, so a retry shows the plain empty
        // layout while the request is pending.
        adapter.setEmptyView(emptyView);
        // The request for the market id and operation id goes through JwtAuth.attachJwtToken
        // before subscribing; results come back through the observer below.
        JwtAuth.attachJwtToken(ApiClient
                .getInstance()
                .getService()
                .getCartMore(UserPrefs.getMarketId(), operationId))
                .subscribe(new ListObserver<GoodsBean>() {
                    @Override
                    public Class<GoodsBean> getType() {
                        return GoodsBean.class;
                    }

                    @Override
                    public void onStart(io.reactivex.disposables.Disposable d) {
                        // Hands the subscription to BaseActivity's addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<GoodsBean> data) {
                        if (data.isEmpty()) {
                            // An empty result shows the empty-cart image and text; passing -1
                            // hides the retry button.
                            showError(R.drawable.img_empty_cart, getString(R.string.text_empty_cart_more_goods),
                                    -1);
                            return;
                        }
                        //将无货商品置后
                        List<GoodsBean> soldOutGoods = new ArrayList<>();
                        // Stable partition: items with a number of 0 or less move to the tail in
                        // their original order, e.g. [A(3), B(0), C(5), D(-1)] becomes [A, C, B,
                        // D].
                        for (GoodsBean goodsBean : data) {
                            if (goodsBean.getNumber() <= 0) {
                                soldOutGoods.add(goodsBean);
                            }
                        }
                        if (soldOutGoods.size() > 0) {
                            data.removeAll(soldOutGoods);
                            data.addAll(data.size(), soldOutGoods);
                        }
                        // goodsList is the instance the adapter holds, so it is refilled in place
                        // rather than replaced.
                        goodsList.clear();
                        goodsList.addAll(data);
                        adapter.notifyDataSetChanged();
                        // Ends the spinner, allows pull-to-refresh from now on and shows the cart
                        // shortcut.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        rlCart.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        // Uses the server message unless it is empty, in which case the generic
                        // network error text is shown; the retry label makes the button visible.
                        showError(R.drawable.img_network_error,
                                TextUtils.isEmpty(message) ? getString(R.string.text_network_error) : message,
                                R.string.handle_retry);
                    }
                });
    }

    /**
     * text is the string resource for the retry button, or -1 to hide it. Clearing goodsList makes
     * the adapter show errorView. Pull-to-refresh is disabled and the cart shortcut hidden, so the
     * retry button is the only way back to a load.
     */
    private void showError(int errorRes, String message, int text) {
        errorImage.setImageResource(errorRes);
        errorText.setText(message);
        if (text != -1) {
            retryButton.setText(text);
        }
        retryButton.setVisibility(text == -1 ? View.GONE : View.VISIBLE);
        adapter.setEmptyView(errorView);
        goodsList.clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        rlCart.setVisibility(View.GONE);
    }

    private void initViews() {
        spaceTop.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        title = intent.getStringExtra(PARAM_TITLE);
        // The -1 default is passed unchanged to getCartMore.
        operationId = intent.getLongExtra(PARAM_OPERATION_ID, -1L);

        tvTitle.setText(title);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        // Stays disabled until the first successful load.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this, true));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops items from cross-fading when they are rebound; the
        // cast relies on the default animator being a SimpleItemAnimator.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        goodsList = new ArrayList<>();
        adapter = new GoodsAdapter(this, goodsList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> GoodsDetailActivity.start(this,
                goodsList.get(position).getGoodsId()));

        adapter.addChildClickViewIds(R.id.iv_icon_add);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            GoodsBean bean = goodsList.get(position);
            // Looks up the goods image in the clicked button's parent row; it is the start view
            // for the fly-to-cart animation passed to addToCart as a callback.
            ImageView ivIns = (ImageView) ((View) view.getParent()).findViewById(R.id.ivGoods);
            CartHelper.addToCart(this,
                    bean.getGoodsId(),
                    bean.getName(),
                    bean.getPic(),
                    () -> CartAnimator.flyToCart(ivIns,
                            rlCart,
                            this,
                            0.6f));
        });

        // Inflated with the RecyclerView's parent for layout params but not attached, because the
        // adapter hosts it.
        errorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup) recyclerView.getParent(), false);
        errorView.findViewById(R.id.header).setVisibility(View.VISIBLE);
        errorImage = errorView.findViewById(R.id.image);
        errorText = errorView.findViewById(R.id.text);
        retryButton = errorView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(v -> loadCartGoods());

        emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) recyclerView.getParent(), false);
        // Blank footer with a height of 200/1920 of the screen height, e.g. 200 px on a 1920 px
        // screen and 250 px on a 2400 px one.
        View view = new View(this);
        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 200 / 1920));
        adapter.addFooterView(view);

        // Tapping the cart shortcut closes this screen.
        rlCart.setOnClickListener(v -> finish());

        // 显示购物车商品数量
        CartHelper.updateCartBadge(null, tvCartNumber);
    }

    @Override
    public void onRefresh() {
        loadCartGoods();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart_more);
        ButterKnife.bind(this);

        // Registered before the first load and unregistered in onDestroy, so badge updates only
        // reach a live activity.
        EventBus.getDefault().register(this);

        initViews();
        loadCartGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes to tvCartNumber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayFlag result) {
        // 显示购物车商品数量
        CartHelper.updateCartBadge(result, tvCartNumber);
    }
}
