/*
 * Hosts the pick-up screen: a shop header, two tabs for self pick-up and delivery with count
 * badges, and a feedback button. While the screen is shown and a shop is chosen (or it runs inside
 * PickUpActivity) and the user is logged in, it keeps two things running: a message listener on a
 * bound MQService and a location feed. It stops them when hidden or paused. The service is bound
 * in onInit and unbound in onDestroyView. Because the connection arrives asynchronously, start and
 * stop requests are recorded in a flag and applied once it connects. skipPause lets the single
 * pause caused by opening a child screen keep both running.
 */
package com.valneria.igo.bis.pick;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.IgoApp;
import com.valneria.igo.R;
import com.valneria.igo.base.ButterKnifeFragment;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.pick.activity.PickUpActivity;
import com.valneria.igo.bis.pick.activity.ShopMapActivity;
import com.valneria.igo.bis.pick.fragment.PickDeliveryFragment;
import com.valneria.igo.bis.pick.fragment.PickSelfFragment;
import com.valneria.igo.bis.pick.service.MQService;
import com.valneria.igo.bis.recycle.adapter.StaticFragmentPagerAdapter;
import com.valneria.igo.bis.user.activity.FeedbackActivity;
import com.valneria.igo.event.PayAckFlag;
import com.valneria.igo.event.WxPayCallback;
import com.valneria.igo.location.LocationHelper;
import com.valneria.igo.location.LocationListener;
import com.valneria.igo.util.NotchHelper;
import com.valneria.igo.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickFragment extends ButterKnifeFragment {
    @BindView(R.id.view_bar)
    View viewBar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_feedback)
    ImageView ivFeedback;
    private PickSelfFragment selfFragment;
    private PickDeliveryFragment deliveryFragment;
    /**
     * selfBadge and deliveryBadge are set in initView from the custom tab views, so the badge
     * setters must not run before it.
     */
    private TextView selfBadge;// 自提数量
    private TextView deliveryBadge;// 配送数量

    /**
     * Taken from the arguments only on a fresh create; initView switches to it after the adapter
     * is set, where 0 is self pick-up and 1 is delivery.
     */
    private int initialIndex = 0;
    /**
     * true means the next onPause stops listening and location. Click handlers set it false before
     * opening another screen so that one pause is skipped, and onPause sets it back to true.
     */
    public boolean skipPause = true;

    /**
     * mqService is set on connection. serviceBound is true from connection until disconnect or
     * unbind, and bindRequested is true from bindService until unbindMqService.
     */
    private MQService mqService;
    private boolean serviceBound = false;
    private boolean bindRequested = false;

    // 标记是否需要开启消息监听, 服务连接后据此开启
    private boolean locationRequested = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MQService.LocalBinder binder = (MQService.LocalBinder) service;
            mqService = binder.getService();
            // A start requested before the connection arrived is carried out here.
            if (locationRequested) {
                mqService.startListening();
            }
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mqService is kept, but the cleared flag makes start and stop skip it until it
            // reconnects.
            serviceBound = false;
        }
    };

    private void stopMqListening() {
        // The request is cleared first, so a connection arriving later will not start listening.
        locationRequested = false;
        if (serviceBound) {
            mqService.stopListening();
        }
    }

    private void unbindMqService() {
        // unbindService is only called while a bind requested in onInit is outstanding.
        if (bindRequested) {
            // After unbindService the framework does not call onServiceDisconnected, so
            // serviceBound must be cleared here. Clearing bindRequested makes a second call do
            // nothing.
            bindRequested = false;
            serviceBound = false;
            activity.unbindService(serviceConnection);
        }
    }

    /**
     * The index is stored under param_index and read back in onCreate, so it survives the system
     * recreating the fragment.
     */
    public static PickFragment newInstance(int index) {
        PickFragment fragment = new PickFragment();
        Bundle args = new Bundle();
        args.putInt("param_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    // 标识是否启动了位置服务
    private boolean locationListening = false;

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationReceived(BDLocation location) {
            // Each fix's latitude, longitude and radius go to the controller; failures are
            // ignored.
            controller.setLocation(location.getLatitude(), location.getLongitude(), location.getRadius());
        }

        @Override
        public void onLocationFailed() {

        }
    };

    private void startLocation() {
        // Repeated calls are ignored until stopLocation clears the flag, so the listener is never
        // registered twice.
        if (locationListening) {
            return;
        }
        locationListening = true;
        final IgoApp application = (IgoApp) activity.getApplication();
        LocationHelper helper = application.getSdkHelper();
        LocationClientOption option = helper.createOption();
        option.setLocationPurpose(LocationClientOption
                .BDLocationPurpose.Sport);
        helper.setOption(option);
        helper.registerListener(locationListener);
        helper.start();
    }

    private void startMqListening() {
        // If the service is not bound yet, only the flag is set and onServiceConnected starts
        // listening later.
        locationRequested = true;
        if (serviceBound) {
            mqService.startListening();
        }
    }

    private void stopLocation() {
        if (!locationListening) {
            return;
        }
        locationListening = false;
        final IgoApp application = (IgoApp) activity.getApplication();
        LocationHelper helper = application.getSdkHelper();
        // The listener is unregistered before the client stops, and the flag makes a second stop a
        // no-op.
        helper.unregisterListener(locationListener);
        helper.stop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick;
    }

    @Override
    public void initView() {
        // The status-bar spacer takes the notch height reported by the callback.
        NotchHelper.getNotchHeight(activity, h -> {
            ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
            layoutParams.height = h;
            viewBar.setLayoutParams(layoutParams);
        });
        if (activity instanceof PickUpActivity) {
            ivLeft.setVisibility(View.VISIBLE);
        }
        // The header with the shop name shows when a shop is chosen or inside PickUpActivity;
        // otherwise it keeps its layout visibility.
        if (controller.isShopSelected() || activity instanceof PickUpActivity) {
            tvAddress.setText(UserPrefs.getMarketName());
            llHeader.setVisibility(View.VISIBLE);
        }
        // The sp30 dimension, in pixels, is used as the feedback button's elevation.
        final int margin = getResources().getDimensionPixelSize(R.dimen.sp30);
        ViewCompat.setElevation(ivFeedback, margin);
        // After recreation the child FragmentManager already holds restored tab fragments, and
        // reusing them keeps these fields pointing at the instances actually shown. Anything other
        // than exactly one self fragment followed by one delivery fragment is replaced with new
        // instances.
        final FragmentManager fragmentManager = getChildFragmentManager();
        final List<Fragment> fragments = fragmentManager.getFragments();
        final List<Fragment> filtered = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PickSelfFragment || fragment instanceof PickDeliveryFragment) {
                filtered.add(fragment);
            }
        }
        if (filtered.size() != 2 || !(filtered.get(0) instanceof PickSelfFragment) || !(filtered.get(1) instanceof PickDeliveryFragment)) {
            filtered.clear();
            filtered.add(new PickSelfFragment());
            filtered.add(new PickDeliveryFragment());
        }
        this.selfFragment = (PickSelfFragment) filtered.get(0);
        this.deliveryFragment = (PickDeliveryFragment) filtered.get(1);
        StaticFragmentPagerAdapter adapter = new StaticFragmentPagerAdapter(fragmentManager, filtered);
        // There are only two pages, so a limit of 2 keeps both alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        View selfTabView = LayoutInflater.from(activity).inflate(R.layout.item_tab_pick, (ViewGroup) tabLayout.getParent(), false);
        TextView selfTitle = selfTabView.findViewById(R.id.tv_title);
        selfTitle.setText("自提");
        selfBadge = selfTabView.findViewById(R.id.tv_number);

        View deliveryTabView = LayoutInflater.from(activity).inflate(R.layout.item_tab_pick, (ViewGroup) tabLayout.getParent(), false);
        TextView backTitle = deliveryTabView.findViewById(R.id.tv_title);
        backTitle.setText("配送");
        deliveryBadge = deliveryTabView.findViewById(R.id.tv_number);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it. requireNonNull throws if fewer than two tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(selfTabView);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(deliveryTabView);

        if (initialIndex != 0) {
            viewPager.setCurrentItem(initialIndex);
        }

        llHeader.setOnClickListener(v -> {
            // Both skip flags are cleared so the pause caused by opening the map keeps listening
            // and the self tab's state intact.
            skipPause = false;
            selfFragment.skipPauseRefresh = false;
            startActivity(new Intent(activity, ShopMapActivity.class));
        });

        ivFeedback.setOnClickListener(v -> {
            // Without a chosen shop the button does nothing. When logged out it opens login and
            // leaves skipPause true, so that pause stops listening.
            if (!controller.isShopSelected()) {
                return;
            }
            if (!UserPrefs.isLogined()) {
                LoginActivity.start(activity);
            } else {
                skipPause = false;
                selfFragment.skipPauseRefresh = false;
                startActivity(new Intent(activity, FeedbackActivity.class));
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onInit(Bundle state) {
        eventBusEnabled = true;
        // This bind is paired with unbindMqService in onDestroyView. BIND_AUTO_CREATE creates the
        // service if it is not running.
        Intent intent = new Intent(activity, MQService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore initialIndex stays 0, so a recreated fragment does not jump back to the tab
        // given in the arguments.
        if (savedInstanceState == null && getArguments() != null) {
            this.initialIndex = getArguments().getInt("param_index");
        }
    }

    @Override
    public void onDestroyView() {
        // Both calls check their own flags, so running them when already stopped is harmless.
        unbindMqService();
        stopLocation();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayAckFlag event) {
        // Switches to the self pick-up tab when the fragment is ready to load or the event's
        // enabled flag is set.
        if (isReadyToLoad() || event.enabled) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden, not ready, or no shop outside PickUpActivity means everything stops.
        // selfFragment is null-checked because initView may not have run yet.
        if (!isReadyToLoad() || !(controller.isShopSelected() || activity instanceof PickUpActivity)) {
            if (this.selfFragment != null) {
                this.selfFragment.stopMarquee();
            }
            stopMqListening();
            stopLocation();
            return;
        }
        // Listening and location need a login, but the visible tab's data check below runs either
        // way.
        if (UserPrefs.isLogined()) {
            startMqListening();
            startLocation();
        }
        // Only the visible tab is asked to load, by setting its visible hint when shouldLoadData
        // returns true.
        if (viewPager.getCurrentItem() == 0) {
            if (this.selfFragment.shouldLoadData()) {
                this.selfFragment.setUserVisibleHint(true);
            }
        } else {
            if (this.deliveryFragment.shouldLoadData()) {
                this.deliveryFragment.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Normally each pause stops both. After a child screen is opened, that one pause is
        // skipped and the flag is reset for the next.
        if (skipPause) {
            stopMqListening();
            stopLocation();
        } else {
            skipPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same conditions as onHiddenChanged. startLocation ignores repeats, so resuming after a
        // skipped pause does not register location twice.
        if (isReadyToLoad() && UserPrefs.isLogined() && (controller.isShopSelected() || activity instanceof PickUpActivity)) {
            startMqListening();
            startLocation();
        }
    }

    /**
     * 刷新当前页面
     */
    public void refreshCurrentPage() {
        // Before the fragment is ready to load this does nothing. Otherwise it only scrolls the
        // visible tab to the top.
        if (!isReadyToLoad()) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            selfFragment.scrollToTop();
        } else {
            deliveryFragment.scrollToTop();
        }
    }

    /**
     * 更新配送角标
     */
    public void setDeliveryBadge(int number) {
        // Zero or negative hides the badge but keeps its space. Above 99 it is capped, so 150
        // shows "99+" and 5 shows "5".
        if (number <= 0) {
            deliveryBadge.setVisibility(View.INVISIBLE);
        } else {
            deliveryBadge.setText(number > 99 ? "99+" : String.valueOf(number));
            deliveryBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新自提角标
     */
    public void setSelfBadge(int number) {
        if (number <= 0) {
            selfBadge.setVisibility(View.INVISIBLE);
        } else {
            selfBadge.setText(number > 99 ? "99+" : String.valueOf(number));
            selfBadge.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayCallback event) {
        // Once a shop is chosen, the header is refreshed, and listening and location resume if the
        // fragment is ready to load and the user is logged in.
        if (controller.isShopSelected()) {
            tvAddress.setText(UserPrefs.getMarketName());
            llHeader.setVisibility(View.VISIBLE);
            if (isReadyToLoad() && UserPrefs.isLogined()) {
                startMqListening();
                startLocation();
            }
        }
    }
}
