/*
 * Binds each PickBean to a pick_self_item row and drives a shared countdown for rows that have a
 * deadline. convert colours the row by takeType and shows either the status text or the action
 * button, depending on the operation flag. It then calls updateCountdown, which starts the
 * one-second timer and records the holder in holders under its position. Each tick reruns
 * updateCountdown for every recorded holder with a fresh time from UserPrefs. Holders are dropped
 * when their countdown has ended, has no deadline or their row has moved. The timer stops itself
 * when the data or holders run empty, and stopCountdown lets the owner stop it.
 */
package com.valneria.igo.bis.pick.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.PickBean;
import com.valneria.igo.bis.pick.fragment.PickSelfFragment;
import com.valneria.igo.util.AppContext;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.CircleProgressBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PickSelfAdapter extends BaseQuickAdapter<PickBean, BaseViewHolder> {

    /**
     * Owner whose onRefresh is called when a countdown is about to run out.
     */
    private PickSelfFragment fragment;
    /**
     * 颜色数组
     */
    private int[] statusColors;
    private int grayColor;
    /**
     * 计时定时器
     */
    private Disposable timerDisposable;
    /**
     * 倒计时状态
     */
    private boolean timing = false;
    /**
     * 存储正在倒计时的holder
     */
    private SparseArray<BaseViewHolder> holders;

    public PickSelfAdapter(PickSelfFragment fragment, List<PickBean> datas) {
        super(R.layout.pick_self_item, datas);

        this.fragment = fragment;

        grayColor = Color.parseColor("#b2b2b2");
        // Indexed by takeType, so takeType must be 0 to 3: 0 gives accent, 1 red, 2 yellow and 3
        // blue. Any other value throws ArrayIndexOutOfBoundsException.
        statusColors = new int[]{
                ContextCompat.getColor(AppContext.get(), R.color.colorAccent),
                ContextCompat.getColor(AppContext.get(), R.color.colorRed),
                ContextCompat.getColor(AppContext.get(), R.color.colorYellow),
                ContextCompat.getColor(AppContext.get(), R.color.colorBlue)
        };
    }

    @Override
    protected void convert(BaseViewHolder helper, PickBean item) {
        int pos = helper.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }

        /* ---------- 重新设置布局参数 ---------- */
        ConstraintLayout cl = helper.getView(R.id.cl_item);
        int pading = cl.getPaddingStart();
        cl.setPadding(pading,
                pading,
                pading,
                // 只有最后一个的bottom不为0
                pos != getData().size() - 1 ? 0 : pading);

        /* ---------- 内容 ---------- */
        helper.setText(R.id.tv_cabinet, item.getCabinet());
        helper.setText(R.id.tv_code, "取货码：" + item.getCode());
        // The pickup-code line is hidden when the code is null or empty.
        helper.setGone(R.id.tv_code, TextUtils.isEmpty(item.getCode()));
        // 操作提示
        View vIndicator = helper.getView(R.id.v_indicator);
        TextView tvTip = helper.getView(R.id.tv_tip);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvWithdraw = helper.getView(R.id.tv_check);
        GradientDrawable bgIndicator = (GradientDrawable) vIndicator.getBackground().mutate();
        GradientDrawable bgWithdraw = (GradientDrawable) tvWithdraw.getBackground().mutate();
        int takeType = item.getTakeType();
        // 全部使用同一个颜色值
        bgIndicator.setColor(statusColors[takeType]);
        tvTip.setTextColor(statusColors[takeType]);
        tvStatus.setText(item.getContent());
        tvStatus.setTextColor(statusColors[takeType]);
        // When operation is 1, the button shows in the takeType colour and the status text is
        // hidden. For any other value the status text shows and the button is gone, with a grey
        // background.
        tvStatus.setVisibility(item.getOperation() == 1 ? View.GONE : View.VISIBLE);
        tvWithdraw.setText(item.getContent());
        bgWithdraw.setColor(item.getOperation() == 1 ? statusColors[takeType] : grayColor);
        tvWithdraw.setVisibility(item.getOperation() == 1 ? View.VISIBLE : View.GONE);

        /* ---------- 倒计时 ---------- */
        updateCountdown(helper, item, pos, UserPrefs.getCurrentTime(), false);
    }

    /**
     * @param holder      holder
     * @param item        数据
     * @param pos         角标
     * @param betweenTime 当前时间
     * @param clone       是否由定时器调用
     */
    private void updateCountdown(BaseViewHolder holder, PickBean item, int pos, long betweenTime, boolean clone) {
        CircleProgressBar progressBar = holder.getView(R.id.progressBar);

        // When station is 1 there is no countdown: progress and timer are hidden. On a timer call
        // the holder also leaves holders, so later ticks skip it.
        if (item.getStation() == 1) {
            /* ---------- 无倒计时 ---------- */
            progressBar.setVisibility(View.INVISIBLE);
            holder.setGone(R.id.tv_timer, true);
            if (clone) {
                String msg = pos + ": 无倒计时，删除holder";
                holders.remove(pos);
            }
            return;
        } else {
            progressBar.setVisibility(View.VISIBLE);
            holder.setGone(R.id.tv_timer, false);
        }

        long timeStart = item.getTime();
        // Remaining milliseconds: the deadline etime minus the current time passed in.
        long timeEnd = item.getEtime() - betweenTime;

        /* ---------- 有倒计时 ---------- */
        if (timeEnd > 0L) {
            // 进度条（progress为整型，因此3.5%取整后的结果将为3）
            progressBar.setProgress((int) ((timeStart - timeEnd) * 100.0f / timeStart));

            String hour, minute, second;

            // Splits the remaining time into two-digit parts. 3725000 ms gives 1 hour with 125000
            // ms left, then 2 minutes with 5000 ms left, then 5 seconds, shown as 01:02:05. With
            // 125000 ms the zero hour is dropped and 02:05 is shown.
            long hourMills = (3600 * 1000L);
            long l = timeEnd / hourMills;
            hour = (l > 9) ? ("" + l) : ("0" + l);
            long rest = timeEnd - hourMills * l;

            long minutePart = 1000 * 60L;
            l = rest / (minutePart);
            minute = (l > 9) ? ("" + l) : ("0" + l);
            rest -= minutePart * l;

            second = ((l = rest / (1000L)) > 9) ? ("" + l) : ("0" + l);
            holder.setText(R.id.tv_timer, TextUtils.equals(hour, "00") ? String.format("%s:%s", minute, second) : String.format("%s:%s:%s", hour, minute, second));
            // Only the bind-time call registers a holder. startCountdown runs first because a
            // fresh start creates or clears holders, which would drop an earlier put.
            if (!clone) {
                String msg = "**********" + pos + ": 开启倒计时，添加holder**********";
                startCountdown();
                holders.put(pos, holder);
            }

            // 快结束时刷新数据
            if (timeEnd < 1000L) {
                String msg = pos + ": 倒计时结束，刷新数据";
                fragment.onRefresh();
            }
        }
        // 倒计时已结束
        else {
            // Past the deadline the row shows 00:00 and empty progress. On a timer call the holder
            // is also dropped.
            progressBar.setProgress(0);
            holder.setText(R.id.tv_timer, "00:00");
            if (clone) {
                String msg = pos + ": 倒计时结束，删除holder";
                holders.remove(pos);
            }
        }
    }

    private void startCountdown() {
        // 已开启倒计时定时器
        if (timing) {
            // A running timer is left alone, so binding many rows starts only one timer.
            return;
        }

        timing = true;

        // A fresh start begins with an empty holders map, which is created on first use.
        if (holders == null) {
            holders = new SparseArray<>();
        } else {
            holders.clear();
        }

        // 计时定时器
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // The first tick comes after one second. observeOn moves each tick to the main thread
        // because the callback updates views.
        timerDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    List<PickBean> datas = getData();

                    // With nothing left to update, the timer stops itself and resets timing, so
                    // the next bind with a deadline starts it again.
                    if (datas.isEmpty() || holders.size() == 0) {
                        stopCountdown();
                        return;
                    }

                    long timerMills = UserPrefs.getCurrentTime();

                    for (int i = 0; i < datas.size(); i++) {
                        // Holders are keyed by the position they were bound at, so the loop looks
                        // them up by list index.
                        BaseViewHolder holderClone = holders.get(i);
                        if (holderClone == null) {
                            continue;
                        }
                        int clonePos = holderClone.getAdapterPosition();
                        // A holder that was recycled, is mid-move or now sits at another position
                        // no longer shows item i. It is dropped rather than given that item's
                        // countdown.
                        if (clonePos == RecyclerView.NO_POSITION || clonePos != holderClone.getLayoutPosition() || clonePos != i) {
                            holders.remove(i);
                            continue;
                        }
                        updateCountdown(holderClone, datas.get(clonePos), clonePos, timerMills, true);
                    }
                });
    }

    /**
     * Disposes the timer and discards holders. timing is cleared so that a later bind restarts the
     * timer.
     */
    public void stopCountdown() {
        // 已关闭倒计时
        if (!timing) {
            return;
        }

        timing = false;

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        timerDisposable = null;

        if (holders != null) {
            holders.clear();
        }
        holders = null;
    }
}
