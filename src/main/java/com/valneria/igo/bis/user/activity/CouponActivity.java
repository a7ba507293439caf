/*
 * Lists the user's coupons for the current market, supports pull-to-refresh, shows coupon details
 * in a dialog, and can jump to a main tab. A long press offers to delete a coupon after
 * confirmation. The isLoading flag prevents overlapping loads and blocks deletes while a load is
 * running. Pull-to-refresh is enabled only after a successful load; after a failure, the retry
 * button is the way to reload.
 */
package com.valneria.igo.bis.user.activity;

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
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.CouponBean;
import com.valneria.igo.bis.user.adapter.CouponAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.AlertDialogBuilder;
import com.valneria.igo.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页
 */
public class CouponActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.srl_container)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Serves as both the "no coupons" view and the failure view; retryButton is visible only in
     * the failure state.
     */
    View emptyView;
    ImageView emptyIcon;
    TextView emptyText;
    Button retryButton;
    View loadingView;

    List<CouponBean> coupons;
    CouponAdapter couponAdapter;

    /**
     * Blocks the screen while a delete request is running.
     */
    LoadingDialog loadingDialog;

    /**
     * These fields are created together with couponDetailDialog on the first detail tap and reused
     * for later taps.
     */
    TextView descriptionText;
    TextView noticeText;
    AlertDialogBuilder couponDetailDialog;

    /**
     * Pull-to-refresh starts disabled and is enabled only by a successful load. The first load
     * starts here, at the end of setup, because it needs the adapter and the empty views to exist.
     */
    private void initViews() {
        tvTitle.setText(R.string.input_my_coupons);
        loadingDialog = new LoadingDialog(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this::loadCoupons);
        swipeRefreshLayout.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        coupons = new ArrayList<>();
        couponAdapter = new CouponAdapter(coupons, null);
        recyclerView.setAdapter(couponAdapter);
        // Child clicks are delivered only for the ids registered here.
        couponAdapter.addChildClickViewIds(R.id.stv_show_detail, R.id.stv_goto_special_offer);
        couponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.stv_show_detail:
                    CouponBean couponBean = coupons.get(position);
                    showCouponDialog(couponBean.getDescription(), couponBean.getNotice());
                    break;
                case R.id.stv_goto_special_offer:
                    ActivityNavigator.openMainTab(this, 0);
                    break;
            }
        });
        couponAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Returns false while a load is running so the long press is not consumed and no
            // delete starts. Otherwise it asks for confirmation and deletes the coupon at the
            // position captured at press time.
            if (isLoading) {
                return false;
            } else {
                DialogUtils.showConfirmDialog(this, R.string.delete_coupon, view1 -> deleteCoupon(position));
                return true;
            }
        });
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_error, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.rl_container).setVisibility(View.VISIBLE);
        emptyIcon = emptyView.findViewById(R.id.iv_icon);
        emptyText = emptyView.findViewById(R.id.tv_text);
        retryButton = emptyView.findViewById(R.id.btn_button);
        retryButton.setText(R.string.refresh);
        retryButton.setOnClickListener(view -> loadCoupons());
        loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading, (ViewGroup) recyclerView.getParent(), false);
        loadCoupons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        initViews();
    }

    private void loadCoupons() {
        // Any swipe or retry while a request is in flight is ignored. For example, a second swipe
        // during a refresh returns here, and the first request's callbacks reset the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The loading view appears only when the list is empty, so a refresh keeps the existing
        // coupons on screen under the swipe spinner.
        if (coupons.size() == 0) {
            couponAdapter.setEmptyView(loadingView);
        }
        // The request carries the user id and the market id, and JwtAuth.attachJwtToken wraps it
        // before subscribing.
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getCouponList(UserPrefs.getUserId(), UserPrefs.getMarketId()))
                .subscribe(new ListObserver<CouponBean>() {
                    @Override
                    public void onStart(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(List<CouponBean> couponBeans) {
                        // Replaces the whole list rather than merging, then sets up the "no
                        // coupons" look with the retry button hidden, because a swipe can now
                        // reload.
                        coupons.clear();
                        coupons.addAll(couponBeans);
                        couponAdapter.notifyDataSetChanged();
                        emptyIcon.setImageResource(R.drawable.empty_coupon);
                        emptyText.setText(R.string.empty_coupon);
                        retryButton.setVisibility(View.GONE);
                        couponAdapter.setEmptyView(emptyView);
                        isLoading = false;
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        // A blank message falls back to net_error. The list is cleared so the
                        // error view shows, and swiping is disabled, which leaves the retry button
                        // as the way to reload.
                        emptyIcon.setImageResource(R.drawable.net_error);
                        emptyText.setText(TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
                        retryButton.setVisibility(View.VISIBLE);
                        couponAdapter.setEmptyView(emptyView);
                        coupons.clear();
                        couponAdapter.notifyDataSetChanged();
                        isLoading = false;
                        swipeRefreshLayout.setEnabled(false);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public Class<CouponBean> getType() {
                        return CouponBean.class;
                    }
                });
    }

    private void deleteCoupon(int position) {
        // Without a network it shows a failure toast and returns before any dialog or request.
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showResWithIcon(R.string.net_error, R.drawable.toast_holder_failure);
            return;
        }
        loadingDialog.show();
        // The three values from buildSignParams are passed in order as the last three arguments of
        // deleteCoupon.
        String[] authContent = RequestSigner.buildSignParams();
        ApiClient.getInstance().getService().deleteCoupon(coupons.get(position).getCouponId(), authContent[0], authContent[1], authContent[2])
                .compose(RxSchedulers.ioToMain()).subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp resp) {
                loadingDialog.dismiss();
                // Only a successful response removes the coupon and animates the removal; on
                // failure the list is left unchanged and only a toast is shown.
                coupons.remove(position);
                couponAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onFailure(Integer code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showWithIcon(TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg, R.drawable.toast_holder_failure);
            }
        });
    }

    private void showCouponDialog(String description, String notice) {
        // Creates the dialog once and reuses it, so later taps only replace the text.
        if (couponDetailDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_coupon, null);
            descriptionText = view.findViewById(R.id.tv_description);
            noticeText = view.findViewById(R.id.tv_notice);
            couponDetailDialog = new AlertDialogBuilder(this);
            couponDetailDialog.setCustomView(view);
        }
        descriptionText.setText(description);
        // The notice is passed through StringUtils.bulletList before it is displayed.
        noticeText.setText(StringUtils.bulletList(notice));
        couponDetailDialog.show();
    }
}
