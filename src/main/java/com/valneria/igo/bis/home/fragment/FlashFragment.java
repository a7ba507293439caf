/*
 * Shows one flash-sale session (a hint, an hours/minutes/seconds countdown and a goods list) built
 * from a FlashBean passed in the fragment arguments. onCreate unpacks the bean into fields.
 * onCreateView inflates the layout once, and lazyLoad runs setup only when the base class flags
 * say the page is visible, inflated and not yet set up. updateCountdown re-posts itself every
 * second through FlashCountdownHandler, and hiding or destroying the page hands that handler to
 * CartHelper.clearHandler. A row button either adds the goods to the cart (station 1) or toggles a
 * stored reminder together with a matching wake-up alarm.
 */
package com.valneria.igo.bis.home.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BasicFragment;
import com.valneria.igo.bean.FlashBean;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bis.home.activity.AlarmReceiver;
import com.valneria.igo.bis.home.activity.FlashActivity;
import com.valneria.igo.bis.home.adapter.FlashAdapter;
import com.valneria.igo.bis.recycle.activity.GoodsDetailActivity;
import com.valneria.igo.domain.RemindInfo;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.ScreenUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.CartAnimator;
import com.valneria.igo.widgets.DividerDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class FlashFragment extends BasicFragment {

    /**
     * Bundle key shared by newInstance and onCreate; if the two uses differ, the bean is never
     * read back.
     */
    private static final String ARG_FLASH_BEAN = "param_flash";

    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvMinute)
    TextView tvMinute;
    @BindView(R.id.tvSecond)
    TextView tvSecond;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Session data copied out of flashBean in onCreate. updateCountdown treats station 0 as not
     * yet started and any other value as running, while the row click handler checks for 1 to
     * decide on adding to the cart.
     */
    FlashBean flashBean;
    long startTime;
    long endTime;
    int station;
    /**
     * Base of every alarm's PendingIntent request code, combined with a goods name hash in
     * setAlarm and cancelAlarm; for example a startTime of 90,500 ms gives 90.
     */
    int alarmRequestCode;
    List<GoodsBean> goods;
    FlashAdapter adapter;
    /**
     * Created in initViews just before the first updateCountdown, which posts to it, so the
     * countdown must not run before setup.
     */
    FlashCountdownHandler handler;

    /**
     * Packs the bean into the arguments Bundle so onCreate can read it back, including when the
     * system recreates the fragment from its saved arguments.
     */
    public static FlashFragment newInstance(FlashBean flashBean) {
        FlashFragment fragment = new FlashFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FLASH_BEAN, flashBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            flashBean = args.getParcelable(ARG_FLASH_BEAN);
            startTime = flashBean.getsTime();
            endTime = flashBean.geteTime();
            station = flashBean.getStation();
            // 根据开始时间的时间戳（秒）生成闹钟的 requestCode
            alarmRequestCode = (int) (startTime / 1000);
            goods = flashBean.getGoods();
        }

        String s = "onCreate：" + this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // rootView is cached, so a pager that asks for the view again gets the same inflated tree
        // and bindings. loaded marks the view as ready, and lazyLoad still waits for visibility.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_flash, container, false);
            ButterKnife.bind(this, rootView);
            loaded = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the countdown handler to CartHelper.clearHandler, the same call used when the page
        // becomes hidden.
        CartHelper.clearHandler(handler);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // active still true means initViews has not run, so setup goes through lazyLoad. Once it
        // has run, becoming visible only calls updateCountdown, which starts the one-second chain
        // again.
        if (userVisible) {
            if (active) {
                // 需要初始化View，转交给lazyLoad方法
                lazyLoad();
            } else {
                // View已经准备好，更新倒计时
                updateCountdown();
            }
        } else {
            // A hidden page passes its handler to CartHelper.clearHandler, matching onDestroy.
            CartHelper.clearHandler(handler);
        }
    }

    private void lazyLoad() {
        // Clearing active before initViews makes a repeated call return at this guard instead of
        // adding a second decoration, footer and set of listeners.
        if (!userVisible || !loaded || !active) {
            return;
        }
        active = false;

        initViews();
    }

    private void initViews() {
        handler = new FlashCountdownHandler(this);
        tvHint.setText(flashBean.getHint());
        updateCountdown();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), true));
        // The adapter gets the session start time and station so each row can render its own
        // button state.
        adapter = new FlashAdapter(getContext(), goods, flashBean.getsTime(), station);
        recyclerView.setAdapter(adapter);
        // 添加一个底部留白的 footerView
        View footerView = new View(getContext());
        // Footer height scales 200 px on a 1920 px tall screen: a 1080 px screen gives
        // 1080*200/1920 = 112 px, because integer division drops the .5. Multiplying before
        // dividing keeps that precision.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 200 / 1920);
        footerView.setLayoutParams(params);
        adapter.addFooterView(footerView);
        // position indexes goods directly. The footer sits after the rows, so row positions line
        // up with the list.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // 跳转到商品详情页
            GoodsBean g = goods.get(position);
            GoodsDetailActivity.start(getContext(), g.getGoodsId());
        });
        adapter.addChildClickViewIds(R.id.activeButtonView);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            GoodsBean g = goods.get(position);
            if (station == 1) {
                // 秒杀中，加入购物车
                CartHelper.addToCart(getContext(), g.getGoodsId(), g.getName(), g.getPic(),
                        () -> {
                            // The clicked button's grandparent is the row that holds
                            // itemImageView. The cast requires the host activity to be a
                            // FlashActivity, whose rlCart is where the animation ends.
                            ImageView img = (ImageView) ((View) view.getParent().getParent()).findViewById(R.id.itemImageView);
                            CartAnimator.animate(img, ((FlashActivity) activity).rlCart, getContext(), 0.6f);
                        });
            } else {
                // 即将开始，预约提醒
                TextView tvOrderAt = (TextView) view;
                String orderAt = tvOrderAt.getText().toString();
                if (TextUtils.equals(orderAt, getString(R.string.order_at))) {
                    // 已预约，取消预约，取消提醒
                    DataManager.getInstance().deleteRemindBy(startTime, g.getGoodsId());
                    cancelAlarm(g.getName());
                    // Rebinds every row after the reminder store has changed.
                    baseQuickAdapter.notifyDataSetChanged();
                } else {
                    // 未预约，进行预约，设置本地提醒
                    RemindInfo info = new RemindInfo(startTime, g.getGoodsId(), g.getName());
                    DataManager.getInstance().saveRemind(info);
                    setAlarm(g.getName());
                    baseQuickAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 更新倒计时信息
    private void updateCountdown() {
        String hourStr, minuteStr, secondStr;
        // 获取当前时间
        long current = UserPrefs.getCurrentTime();
        // Station 0 counts down to startTime and any other station to endTime, both measured
        // against UserPrefs.getCurrentTime in milliseconds.
        long intervalMs = -1;
        if (flashBean.getStation() == 0) {
            intervalMs = startTime - current;
            tvDesc.setText("距开始");
        } else {
            intervalMs = endTime - current;
            tvDesc.setText("距结束");
        }
        // 更新倒计时
        if (intervalMs <= 0) {
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
            return;
        }
        // Splits the milliseconds into parts: 3,723,000 ms gives hour 1, minute 2 and second 3,
        // shown as 01, 02 and 03. Hours above 99 print with three or more digits, and the
        // remainder below one second is dropped.
        long hour = intervalMs / (60 * 60 * 1000);
        long minute = (intervalMs - hour * (60 * 60 * 1000)) / (60 * 1000);
        long second = (intervalMs - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
        hourStr = hour > 9 ? hour + "" : "0" + hour;
        minuteStr = minute > 9 ? minute + "" : "0" + minute;
        secondStr = second > 9 ? second + "" : "0" + second;
        // After the labels are set, the method posts message 0 one second later, so
        // FlashCountdownHandler calls it again until the target passes or the handler is cleared.
        tvHour.setText(hourStr);
        tvMinute.setText(minuteStr);
        tvSecond.setText(secondStr);
        // 1s后再次更新
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    // 设置AlarmManager
    private void setAlarm(String goodsName) {
        // Both guards return quietly. A detached fragment or a missing alarm service still leaves
        // the reminder saved by the click handler, just without an alarm.
        if (getContext() == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        intent.putExtra("goodsName", goodsName);
        // The request code mixes session and goods: with alarmRequestCode 90 and name hash h it is
        // 2790 + h. Each goods in a session therefore gets its own alarm, and cancelAlarm rebuilds
        // the same code. String.valueOf turns a null name into the text "null", so hashCode does
        // not throw.
        PendingIntent pi = PendingIntent.getBroadcast(getContext(),
                31 * alarmRequestCode + String.valueOf(goodsName).hashCode(), intent, 0);
        // 将倒计时时间转换为相对系统开机的毫秒
        long delay = SystemClock.elapsedRealtime() + startTime - UserPrefs.getCurrentTime();

        // The trigger time is elapsedRealtime plus the wait until startTime: with elapsedRealtime
        // 500,000 and 60,000 ms left it fires at 560,000. API 23 and up uses
        // setExactAndAllowWhileIdle, API 19 to 22 uses setExact, and older versions use set, all
        // on the wake-up elapsed clock.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, delay, pi);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, delay, pi);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, delay, pi);
        }
    }

    // 取消AlarmManager
    private void cancelAlarm(String goodsName) {
        // The intent and request code must be rebuilt exactly as setAlarm builds them, because
        // AlarmManager.cancel matches PendingIntents by request code and intent filter equality,
        // not by extras.
        if (getContext() == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        intent.putExtra("goodsName", goodsName);
        PendingIntent pi = PendingIntent.getBroadcast(getContext(),
                31 * alarmRequestCode + String.valueOf(goodsName).hashCode(), intent, 0);
        alarmManager.cancel(pi);
    }

    /**
     * Holds the fragment weakly so a pending tick does not keep a destroyed fragment alive; once
     * the fragment is collected, a message does nothing.
     */
    private static class FlashCountdownHandler extends Handler {
        private final WeakReference fragmentRef;

        FlashCountdownHandler(FlashFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FlashFragment fragment = (FlashFragment) fragmentRef.get();
            if (fragment != null) {
                fragment.updateCountdown();
            }
        }
    }
}
