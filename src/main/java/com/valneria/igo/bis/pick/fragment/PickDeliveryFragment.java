/*
 * Shows the signed-in user's delivery orders in a pull-to-refresh list and lets the user confirm a
 * delivery or open its goods. loadData is the single entry point. It checks location (only when
 * hosted by MainActivity) and login, then requests the list. The result either fills the adapter
 * or swaps in a reusable empty view whose button label decides the follow-up action. The inherited
 * initialized flag marks a load in flight, and every completion path resets it so the next
 * loadData can run. Results also set the parent PickFragment's delivery badge, and EventBus
 * payment events trigger a reload when the tab may load.
 */
package com.valneria.igo.bis.pick.fragment;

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

import com.valneria.igo.R;
import com.valneria.igo.base.LoadingFragment;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.DeliveryBean;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.PickFragment;
import com.valneria.igo.bis.pick.activity.PickGoodsActivity;
import com.valneria.igo.bis.pick.adapter.PickDeliveryAdapter;
import com.valneria.igo.event.WxPayCallback;
import com.valneria.igo.event.WxPayRespBase;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickDeliveryFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    /**
     * Empty-state view and its icon, text and button, inflated once in initView and refilled by
     * each showEmptyState call.
     */
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private Button emptyButton;
    /**
     * Set as the adapter's empty view at the start of each load, so it shows while the list is
     * empty and a request is pending.
     */
    private View loadingView;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same object.
     */
    private List<DeliveryBean> deliveryList;
    private PickDeliveryAdapter deliveryAdapter;

    /**
     * Casts without a check, so this fragment must be a child of PickFragment or the cast throws.
     */
    private PickFragment getPickFragment() {
        return (PickFragment) getParentFragment();
    }

    private void confirmDelivery(DeliveryBean bean) {
        // Only items whose enable value is exactly 1 can be confirmed; any other value returns
        // silently with no request and no message.
        if (bean.getEnable() != 1) {
            return;
        }
        showLoading();
        // The three signing values are passed positionally as the request's last arguments, in the
        // order buildSignParams returns them.
        String[] params = RequestSigner.buildSignParams();
        ApiClient.getInstance().getService()
                .confirmDelivery(bean.getOrderId(), bean.getStation(),
                        params[0], params[1], params[2])
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<BaseRsp>() {
                    @Override
                    public void onFailure(Integer httpCode, String reason) {
                        // The response can arrive after the fragment is detached; returning early
                        // avoids getString and dismissLoading without a host.
                        if (!PickDeliveryFragment.this.isAdded()) {
                            return;
                        }
                        PickDeliveryFragment.this.dismissLoading();
                        // A null or empty reason falls back to the generic client error text.
                        ToastUtils.showToast(TextUtils.isEmpty(reason) ? PickDeliveryFragment.this.getString(R.string.client_error) : reason, R.drawable.ic_error);
                    }

                    @Override
                    public void onSuccess(BaseRsp response) {
                        if (!PickDeliveryFragment.this.isAdded()) {
                            return;
                        }
                        PickDeliveryFragment.this.dismissLoading();
                        ToastUtils.showToast(response.getMessage(), R.drawable.ic_success);
                        // Reloads so the confirmed order's new state and the badge count appear;
                        // if a load is already in flight this call returns at once.
                        PickDeliveryFragment.this.loadData();
                    }
                });
    }

    /**
     * Puts the tab into an empty state: shows the given icon, message and button label, empties
     * the list, stops and disables pull-to-refresh so only the empty button can retry, clears
     * initialized so the next loadData proceeds, and zeroes the parent's delivery badge.
     */
    private void showEmptyState(int iconRes, String message, int buttonTextRes) {
        emptyIcon.setImageResource(iconRes);
        emptyText.setText(message);
        emptyButton.setText(buttonTextRes);
        deliveryAdapter.setEmptyView(emptyView);
        deliveryList.clear();
        deliveryAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        initialized = false;
        getPickFragment().setDeliveryBadge(0);
    }

    public void scrollToTop() {
        // Does nothing while the fragment is not visible to the user.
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
        // Pull-to-refresh stays off until a non-empty list arrives.
        swipeRefreshLayout.setEnabled(false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        deliveryList = new ArrayList<>();
        deliveryAdapter = new PickDeliveryAdapter(deliveryList);
        recyclerView.setAdapter(deliveryAdapter);

        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_view, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
        emptyIcon = emptyView.findViewById(R.id.iv_empty);
        emptyText = emptyView.findViewById(R.id.tv_no_record);
        emptyButton = emptyView.findViewById(R.id.empty_button);
        // The action is chosen by comparing the button's current label with string resources, so
        // the label passed to showEmptyState decides what a tap does; a label matching none does
        // nothing.
        emptyButton.setOnClickListener(view -> {
            String text = emptyButton.getText().toString();
            if (TextUtils.equals(text, getString(R.string.login_now))) {
                LoginActivity.start(activity);
            }
            else if (TextUtils.equals(text, getString(R.string.empty_pick_act))) {
                ActivityNavigator.openMainTab(activity, 0);
            }
            else if (TextUtils.equals(text, getString(R.string.refresh_location))) {
                // Both branches reload; when location is not ready, MainActivity is first asked to
                // start locating, and if locating is then in progress loadData clears its flag and
                // returns without a request.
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

        deliveryAdapter.addChildClickViewIds(R.id.btn_operation, R.id.btn_confirm);
        // position indexes deliveryList directly, which matches the adapter because the adapter
        // holds that same list.
        deliveryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DeliveryBean bean = deliveryList.get(position);
            switch (view.getId()) {
                case R.id.btn_operation:
                    // Clears the parent's skipPause flag before opening the goods screen with 1 as
                    // its first argument and the order id as a string.
                    getPickFragment().skipPause = false;
                    PickGoodsActivity.start(activity, 1, bean.getOrderId() + "");
                    break;
                case R.id.btn_confirm:
                    confirmDelivery(bean);
                    break;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_delivery;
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
        // Guards against overlapping loads: initialized stays true from here until a success, an
        // empty state or the locating exit resets it.
        if (initialized) {
            return;
        }
        initialized = true;
        deliveryAdapter.setEmptyView(loadingView);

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
            showEmptyState(R.drawable.empty_address, getString(R.string.require_login), R.string.login_now);
            return;
        }

        String[] params = RequestSigner.buildSignParams();
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService()
                .getMyDeliveries(UserPrefs.getMarketId(), params[0], params[1], params[2]))
                .subscribe(new ListObserver<DeliveryBean>() {
            @Override
            public Class<DeliveryBean> getType() {
                return DeliveryBean.class;
            }

            @Override
            public void onStart(Disposable disposable) {
                // Registers the subscription with the base class's disposable set.
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(List<DeliveryBean> whole) {
                // An empty result shows the no-pickup state, whose button opens main tab 0.
                if (whole.isEmpty()) {
                    showEmptyState(R.drawable.empty_address, getString(R.string.empty_pick), R.string.empty_pick_act);
                } else {
                    deliveryList.clear();
                    deliveryList.addAll(whole);
                    deliveryAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    // Pull-to-refresh is enabled only once there is data, and the badge takes the
                    // item count, so 3 orders set it to 3.
                    swipeRefreshLayout.setEnabled(true);
                    initialized = false;
                    getPickFragment().setDeliveryBadge(deliveryList.size());
                }
            }

            @Override
            public void onFailure(Integer httpCode, String reason) {
                // httpCode is boxed and may be null, so it is checked before comparing. 403 shows
                // the login prompt; any other failure shows the location-failure icon with the
                // reason or the generic error, and a refresh button.
                if (httpCode != null && httpCode == 403) {
                    showEmptyState(R.drawable.empty_address, getString(R.string.require_login), R.string.login_now);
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

    /**
     * Payment events reload only when shouldLoadData allows it; a load already running makes
     * loadData return immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayCallback callback) {
        if (shouldLoadData()) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayRespBase resp) {
        if (shouldLoadData()) {
            loadData();
        }
    }
}
