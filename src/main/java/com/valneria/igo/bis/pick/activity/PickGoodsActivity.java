/*
 * Shows the goods linked to a cabinet (type 0) or to a delivery order (any other type) in a
 * pull-to-refresh list. The type and id arrive as intent extras from start, are saved in
 * onSaveInstanceState and are read back in initPage, which finishes the page when the id is
 * missing or empty. loadGoods picks the cabinet or delivery request by type. Its observer either
 * refills the shared goodsList in place or calls showEmpty, which moves the adapter's empty view
 * from the loading view to the message view. Swipe refresh stays disabled until a load returns
 * goods.
 */
package com.valneria.igo.bis.pick.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.PickGoodsBean;
import com.valneria.igo.bis.pick.adapter.PickGoodsAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.widgets.DividerDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联订单或者关联柜子的商品列表
 */
public class PickGoodsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 0 selects the cabinet request and title, and any other value selects delivery; -1 is the
     * fallback when no value is read, and initPage finishes on it.
     */
    int paramType;
    /**
     * Id sent with the request; when it is null or empty, initPage finishes the page.
     */
    String paramId;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter receives this same list object, so loads and showEmpty change it in place rather
     * than replacing it.
     */
    List<PickGoodsBean> goodsList;
    PickGoodsAdapter adapter;
    /**
     * Message view used by showEmpty; loadingView is set as the adapter's empty view at the start
     * of each load.
     */
    View emptyView;
    ImageView emptyImage;
    TextView emptyText;
    Button emptyButton;
    View loadingView;
    /**
     * Chosen by type in initPage and shown when a request succeeds with no goods.
     */
    String emptyMessage;

    /**
     * Both extras are needed; initPage finishes the page when either is missing or the id is
     * empty.
     */
    public static void start(Context context, int type, String id) {
        Intent intent = new Intent(context, PickGoodsActivity.class);
        intent.putExtra("param_type", type);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_goods);
        // Binding must come before initPage, which uses tvTitle, swipeRefreshLayout and
        // recyclerView.
        ButterKnife.bind(this);
        initPage(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both params lets a recreated activity reload the same list without relying on the
        // intent.
        outState.putInt("param_type", paramType);
        outState.putString("param_id", paramId);
    }

    private void initPage(Bundle savedInstanceState) {
        // Saved state wins over the intent, but only when both keys are present.
        if (savedInstanceState != null && savedInstanceState.containsKey("param_type") &&
                savedInstanceState.containsKey("param_id")) {
            paramType = savedInstanceState.getInt("param_type", -1);
            paramId = savedInstanceState.getString("param_id", "");
        } else {
            Intent intent = getIntent();
            // If either extra is missing, paramId stays null and the check below finishes the
            // page.
            if (intent.hasExtra("param_type") &&
                    intent.hasExtra("param_id")) {
                paramType = intent.getIntExtra("param_type", -1);
                paramId = intent.getStringExtra("param_id");
            }
        }
        // For example, type 1 with a non-empty id gets the delivery title and the order empty
        // message, while an empty id finishes at once without any request.
        if (paramType != -1 && !TextUtils.isEmpty(paramId)) {
            tvTitle.setText(paramType == 0 ? "货柜商品" : "配送商品");
            emptyMessage = paramType == 0 ? "该货柜没有商品" : "该订单没有商品";
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                    android.R.color.holo_green_light, android.R.color.holo_red_light);
            swipeRefreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh stays off until a load returns goods, so the first load is started
            // only by the call below.
            swipeRefreshLayout.setEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(this, true));
            goodsList = new ArrayList<>();
            adapter = new PickGoodsAdapter(this, goodsList);
            recyclerView.setAdapter(adapter);
            // Inflated against the list's parent so its layout params fit, but not attached; the
            // adapter places it.
            emptyView = LayoutInflater.from(this).inflate(R.layout.vt_empty, (ViewGroup) recyclerView.getParent(),
                    false);
            emptyView.findViewById(R.id.ivEmpty).setVisibility(View.VISIBLE);
            emptyImage = emptyView.findViewById(R.id.ivEmptyImage);
            emptyText = emptyView.findViewById(R.id.tvEmptyMessage);
            emptyButton = emptyView.findViewById(R.id.btnRetry);
            // The retry button reruns the same request; showEmpty hides it when no button text is
            // given.
            emptyButton.setOnClickListener(view -> loadGoods());
            loadingView = LayoutInflater.from(this).inflate(R.layout.vt_loading, (ViewGroup) recyclerView.getParent(),
                    false);
            loadGoods();
        } else {
            finish();
        }
    }

    /**
     * Each call first shows the loading view, then sends a signed request with the three sign
     * values passed before the id.
     */
    private void loadGoods() {
        adapter.setEmptyView(loadingView);
        String[] signParams = RequestSigner.buildSignParams();
        // Type 0 calls the cabinet goods endpoint and any other type the delivery endpoint; the
        // chosen call is wrapped with the JWT before subscribing.
        JwtAuth.attachJwtToken(paramType == 0 ?
                ApiClient.getInstance().getService().getCabinetGoods(signParams[0], signParams[1],
                        signParams[2], paramId) :
                ApiClient.getInstance().getService().getDeliveryGoods(signParams[0], signParams[1],
                        signParams[2], paramId)).subscribe(new ListObserver<PickGoodsBean>() {
            @Override
            public Class<PickGoodsBean> getType() {
                return PickGoodsBean.class;
            }

            @Override
            public void onStart(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(Integer code, String error) {
                // An empty error text falls back to the generic failure string; the error icon and
                // refresh button let the user retry.
                showEmpty(R.drawable.ic_error, TextUtils.isEmpty(error) ?
                        getString(R.string.request_failed) : error, R.string.refresh);
            }

            @Override
            public void onSuccess(List<PickGoodsBean> list) {
                // An empty result shows only the type's message, with no image and no retry
                // button.
                if (list.isEmpty()) {
                    showEmpty(-1, emptyMessage, -1);
                } else {
                    // Clearing before adding replaces the old rows instead of appending to them on
                    // a refresh.
                    goodsList.clear();
                    goodsList.addAll(list);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Passing -1 for imageResId or buttonTextResId hides that element; any other value is set on
     * it and shown.
     */
    private void showEmpty(int imageResId, String message, int buttonTextResId) {
        if (imageResId != -1) {
            emptyImage.setImageResource(imageResId);
        }
        emptyImage.setVisibility(imageResId == -1 ? View.GONE : View.VISIBLE);
        emptyText.setText(message);
        if (buttonTextResId != -1) {
            emptyButton.setText(buttonTextResId);
        }
        emptyButton.setVisibility(buttonTextResId != -1 ? View.VISIBLE : View.GONE);
        adapter.setEmptyView(emptyView);
        // Clearing the list after the empty view is set makes the adapter show the message instead
        // of old rows.
        goodsList.clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // Stopping the spinner and disabling refresh leaves the retry button, when it is shown, as
        // the way to reload.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onRefresh() {
        // A swipe reruns the request for the current type and id.
        loadGoods();
    }
}
