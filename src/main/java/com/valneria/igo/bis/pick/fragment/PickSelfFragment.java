/*
 * Shows the user's pickup-cabinet items under a scrolling warning banner and drives the pickup
 * flow. An item is chosen, optionally passes through ReadyPickActivity, and then a take-out
 * request is sent for it. loadData runs location and login checks and one request, then fills the
 * list or shows a reusable empty state whose button label picks the retry action. On success each
 * item gets a take type derived from its flags. When the shake setting is on, a pending automatic
 * pick runs or a one-time guide dialog appears. selectedBean carries the chosen item from autoPick
 * or startReadyPick into confirmPick.
 */
package com.valneria.igo.bis.pick.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.valneria.igo.R;
import com.valneria.igo.base.LoadingFragment;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.PickBean;
import com.valneria.igo.bean.PickSelfRsp;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.PickFragment;
import com.valneria.igo.bis.pick.activity.PickGoodsActivity;
import com.valneria.igo.bis.pick.activity.ReadyPickActivity;
import com.valneria.igo.bis.pick.adapter.PickSelfAdapter;
import com.valneria.igo.event.PayAckFlag;
import com.valneria.igo.event.WxPayCallback;
import com.valneria.igo.event.WxPayConstants;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.Analytics;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.marquee.ScrollTextView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickSelfFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_horn) LinearLayout llHorn;
    @BindView(R.id.tv_marquee) ScrollTextView tvMarquee;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private Button emptyButton;
    private View loadingView;

    private List<PickBean> pickList;
    private PickSelfAdapter pickAdapter;
    /**
     * When false, the next onPause leaves the adapter's countdown running and sets this back to
     * true; it is cleared just before another screen is launched.
     */
    public boolean skipPauseRefresh = true;

    /**
     * Static, so one pending automatic pick is shared by every instance; it is consumed on the
     * next visible successful load with shake enabled, and cleared by any empty state.
     */
    public static boolean autoPickPending;
    private Dialog guideDialog;
    /**
     * Item the next confirmPick acts on; set by autoPick or startReadyPick and read for its assign
     * id.
     */
    private PickBean selectedBean;

    private void autoPick() {
        Analytics.onGetGoodsByShakingEvent();
        PickBean target = null;
        // Takes the first item whose operation is 1, in list order; later candidates are ignored.
        for (PickBean bean : pickList) {
            if (bean.getOperation() == 1) {
                target = bean;
                break;
            }
        }
        if (target == null) {
            // With no pickable item, the first item's content plus a wait suffix is shown as an
            // error toast; an empty list shows nothing.
            if (pickList.size() != 0) {
                ToastUtils.showToast(pickList.get(0).getContent() + ",请稍候", R.drawable.ic_error);
            }
            return;
        }
        selectedBean = target;
        // Distance from the current position to the market's stored position; for example 12
        // confirms directly, while 45 goes through startReadyPick.
        double distance = DistanceUtil.getDistance(controller.getLatLng(), UserPrefs.getMarketLatLng());
        // Unknown distance or too far away: go through the ready-pick screen; otherwise confirm directly
        if (distance == -1 || distance > 30) {
            startReadyPick(selectedBean);
        } else {
            confirmPick();
        }
    }

    private PickFragment getPickFragment() {
        return (PickFragment) getParentFragment();
    }

    private void confirmPick() {
        // Precondition: selectedBean is non-null, since its assign id is read while building the
        // request.
        showLoading();
        Analytics.onGetGoodsEvent();
        String[] params = RequestSigner.buildSignParams();
        ApiClient.getInstance().getService()
                .takeOutCabinet(params[0], params[1], params[2], selectedBean.getAssignId())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<BaseRsp>() {
                    // Unlike loadData, this subscription is not registered with addDisposable.
                    @Override
                    public void onStart(Disposable disposable) {

                    }

                    @Override
                    public void onFailure(Integer httpCode, String reason) {
                        if (!PickSelfFragment.this.isAdded()) {
                            return;
                        }
                        PickSelfFragment.this.dismissLoading();
                        if (httpCode != null && httpCode == 403) {
                            // A 403 replaces the list with the login prompt and its icon.
                            showEmptyState(R.drawable.empty_address, PickSelfFragment.this.getString(R.string.require_login_with_car), R.string.login_now);
                        } else {
                            ToastUtils.showToast(reason == null ? PickSelfFragment.this.getString(R.string.client_error) : reason, R.drawable.ic_error);
                        }
                    }

                    @Override
                    public void onSuccess(BaseRsp response) {
                        if (!PickSelfFragment.this.isAdded()) {
                            return;
                        }
                        PickSelfFragment.this.dismissLoading();
                        ToastUtils.showToast(response.getMessage(), R.drawable.ic_success);
                        // Reloads so the taken item's new state and the badge count appear.
                        PickSelfFragment.this.loadData();
                    }
                });
    }

    private void startReadyPick(PickBean bean) {
        // Refuses without a network, and shows a wait toast instead while initialized is true,
        // that is while loadData has a request in flight.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.client_error, R.drawable.ic_error);
            return;
        }
        if (initialized) {
            ToastUtils.showToast("请稍候…");
            return;
        }
        selectedBean = bean;
        // Clearing this flag keeps the next onPause from stopping the countdown, and the parent's
        // skipPause is cleared too; starting through the fragment with request code 0 routes the
        // result to onActivityResult.
        skipPauseRefresh = false;
        getPickFragment().skipPause = false;
        ReadyPickActivity.startFromFragment(this, 0);
    }

    private void showGuideDialog() {
        // Built fresh on each call and kept in guideDialog so a PayAckFlag event can dismiss it.
        guideDialog = new Dialog(activity, R.style.Theme_AppCompat_Dialog_hand_shark);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_hand_shark, null);
        dialogView.findViewById(R.id.iv_pose).setOnClickListener(view -> guideDialog.dismiss());
        guideDialog.setContentView(dialogView);
        // Back presses and outside taps do not close it; apart from the event handler, only
        // tapping the pose image does.
        guideDialog.setCancelable(false);
        DialogUtils.applyDialogStyle(guideDialog);
        guideDialog.show();
        // Once this key is true, the success path no longer shows the guide.
        UserPrefs.put("is_evered_shaked_v3", true);
    }

    /**
     * Shows the given icon, text and button label, stops the countdown, empties the list, disables
     * pull-to-refresh, clears initialized so loadData can run again, zeroes the self badge and
     * drops any pending automatic pick.
     */
    private void showEmptyState(int iconRes, String message, int buttonTextRes) {
        emptyIcon.setImageResource(iconRes);
        emptyText.setText(message);
        emptyButton.setText(buttonTextRes);
        pickAdapter.setEmptyView(emptyView);
        pickAdapter.stopCountdown();
        pickList.clear();
        pickAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        initialized = false;
        getPickFragment().setSelfBadge(0);
        autoPickPending = false;
    }

    /**
     * Null checks allow calls before initView or after the views are unbound.
     */
    public void stopMarquee() {
        if (pickAdapter != null) {
            pickAdapter.stopCountdown();
        }
        if (tvMarquee != null) {
            tvMarquee.stopMarquee(true);
        }
    }

    public void scrollToTop() {
        if (!isVisibleToUser()) {
            return;
        }
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initView() {

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        pickList = new ArrayList<>();
        pickAdapter = new PickSelfAdapter(this, pickList);
        recyclerView.setAdapter(pickAdapter);

        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_view, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
        emptyIcon = emptyView.findViewById(R.id.iv_empty);
        emptyText = emptyView.findViewById(R.id.tv_no_record);
        emptyButton = emptyView.findViewById(R.id.empty_button);
        // The label set by showEmptyState selects the action: login, opening main tab 0, or
        // starting location if needed and reloading.
        emptyButton.setOnClickListener(view -> {
            String text = emptyButton.getText().toString();
            if (TextUtils.equals(text, getString(R.string.login_now))) {
                LoginActivity.start(activity);
            }
            else if (TextUtils.equals(text, getString(R.string.empty_pick_act))) {
                ActivityNavigator.openMainTab(activity, 0);
            }
            else if (TextUtils.equals(text, getString(R.string.refresh_location))) {
                if (controller.isLocationReady()) {
                    loadData();
                } else {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).startLocation();
                    }
                    loadData();
                }
            }
        });

        loadingView = LayoutInflater.from(activity).inflate(R.layout.layout_loading_view, (ViewGroup) recyclerView.getParent(), false);

        pickAdapter.addChildClickViewIds(R.id.btn_operation, R.id.btn_confirm);
        // btn_confirm acts only on items whose operation is 1. btn_operation clears both skip
        // flags, then opens the goods screen with 0 as its first argument and the assign id.
        pickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PickBean bean = pickList.get(position);
            switch (view.getId()) {
                case R.id.btn_confirm:
                    if (bean.getOperation() == 1) {
                        startReadyPick(bean);
                    }
                    break;
                case R.id.btn_operation:
                    skipPauseRefresh = false;
                    getPickFragment().skipPause = false;
                    PickGoodsActivity.start(activity, 0, bean.getAssignId());
                    break;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_self;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        eventBusEnabled = true;
    }

    @Override
    public void loadData() {
        if (initialized) {
            return;
        }
        initialized = true;
        // From here until a completion path resets it, initialized blocks both new loads and
        // startReadyPick.
        pickAdapter.setEmptyView(loadingView);

        if (activity instanceof MainActivity) {
            // While locating, the flag is reset and the loading view stays up with no request
            // sent.
            if (controller.isLocating()) {
                initialized = false;
                return;
            }
            if (!controller.isLocationReady()) {
                showEmptyState(controller.getPlaceholderRes(), controller.getLoadingText(), R.string.refresh_location);
                return;
            }
        }

        if (!UserPrefs.isLogined()) {
            showEmptyState(R.drawable.empty_address, getString(R.string.require_login_with_car), R.string.login_now);
            return;
        }

        String[] params = RequestSigner.buildSignParams();
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService()
                .getPickupCabinet(UserPrefs.getMarketId(), params[0], params[1], params[2]))
                .subscribe(new ResultObserver<PickSelfRsp>() {
            @Override
            public void onStart(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(PickSelfRsp response) {
                // A null or empty warning stops and hides the banner. Otherwise the banner is
                // shown but only scrolls while the fragment is visible.
                if (TextUtils.isEmpty(response.getWarning())) {
                    tvMarquee.stopMarquee(true);
                    tvMarquee.setText(null);
                    llHorn.setVisibility(View.GONE);
                } else {
                    tvMarquee.setText(response.getWarning());
                    llHorn.setVisibility(View.VISIBLE);
                    if (isVisibleToUser()) {
                        tvMarquee.startMarquee();
                    } else {
                        tvMarquee.stopMarquee(true);
                    }
                }
                List<PickBean> whole = response.getCabinetList();
                if (whole.isEmpty()) {
                    showEmptyState(R.drawable.empty_address, getString(R.string.empty_pick), R.string.empty_pick_act);
                } else {
                    // Take type per item: isNext 1 gives 3; otherwise toCabinet 1 gives 2 when
                    // cabinet is "88" and 1 for any other cabinet; otherwise 0. For example isNext
                    // 0, toCabinet 1 and cabinet "12" give 1.
                    for (PickBean pickBean : whole) {
                        int pickType = 0;
                        if (pickBean.getIsNext() == 1) {
                            pickType = 3;
                        } else if (pickBean.getToCabinet() == 1) {
                            pickType = TextUtils.equals(pickBean.getCabinet(), "88") ? 2 : 1;
                        }
                        pickBean.setTakeType(pickType);
                    }
                    // Stops the countdown before the old items are removed and the new ones bound.
                    pickAdapter.stopCountdown();
                    pickList.clear();
                    pickList.addAll(whole);
                    pickAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                    initialized = false;
                    getPickFragment().setSelfBadge(pickList.size());
                    // Needs the shake setting on and the fragment visible. A pending automatic
                    // pick takes precedence: it is consumed, the guide key is marked so the guide
                    // will not follow, and autoPick runs on the fresh list. Otherwise the guide
                    // shows only while its key is still false.
                    if (UserPrefs.isShakeOn() && isVisibleToUser()) {
                        if (autoPickPending) {
                            autoPickPending = false;
                            UserPrefs.put("is_evered_shaked_v3", true);
                            autoPick();
                        } else if (!UserPrefs.getBoolean2("is_evered_shaked_v3", false)) {
                            showGuideDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer httpCode, String reason) {
                // Any failure hides and clears the banner before showing either the 403 login
                // prompt or the failure state with a refresh button.
                tvMarquee.stopMarquee(true);
                tvMarquee.setText(null);
                llHorn.setVisibility(View.GONE);
                if (httpCode != null && httpCode == 403) {
                    showEmptyState(R.drawable.empty_address, getString(R.string.require_login_with_car), R.string.login_now);
                } else {
                    showEmptyState(R.drawable.empty_location_failure, reason == null ? getString(R.string.client_error) : reason, R.string.refresh_location);
                }
            }
        });
    }

    @Override
    public boolean shouldLoadData() {
        // Adds to the base condition that the parent PickFragment itself is not hidden.
        return super.shouldLoadData() && !getPickFragment().isHidden();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the ReadyPickActivity launch. On RESULT_OK, autoLoad stays false for
        // 200 ms, then is restored just before confirmPick acts on the selectedBean chosen before
        // launch. Other results go to the base class.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            autoLoad = false;
            new Handler().postDelayed(() -> {
                autoLoad = true;
                confirmPick();
            }, 200);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayAckFlag callback) {
        // Dismisses the guide dialog if it is showing, then reloads when allowed.
        Dialog dialog = this.guideDialog;
        if (dialog != null && dialog.isShowing()) {
            this.guideDialog.dismiss();
        }
        if (shouldLoadData()) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tvMarquee != null) {
            tvMarquee.stopMarquee(false);
        }
        // A cleared flag lets exactly one pause skip stopping the countdown, then resets itself.
        if (skipPauseRefresh) {
            if (pickAdapter != null) {
                pickAdapter.stopCountdown();
            }
        } else {
            skipPauseRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tvMarquee == null) {
            return;
        }
        // Restarts the banner scroll on resume only when the visibility hint is set.
        if (getUserVisibleHint()) {
            tvMarquee.startMarquee();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The hint can change while views are unbound and tvMarquee is null, so nothing is started
        // then.
        if (tvMarquee == null) {
            return;
        }
        if (visible) {
            tvMarquee.startMarquee();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayCallback callback) {
        // Payment events reload only when shouldLoadData allows it; a load already running makes
        // loadData return immediately.
        if (shouldLoadData()) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayConstants resp) {
        if (shouldLoadData()) {
            loadData();
        }
    }
}
