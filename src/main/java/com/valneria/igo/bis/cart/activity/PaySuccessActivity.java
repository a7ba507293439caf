/*
 * Shows the result after a successful payment: item count, amount, first order id and a horizontal
 * list of item images. It also closes any open OrderActivity or OrderDetailActivity. Back and the
 * pick button open OrderPickActivity, and the pick button then also opens PickUpActivity; both get
 * the stored type. The home button opens the main tab. Inputs come from the intent and are saved
 * for recreation under the same keys.
 */
package com.valneria.igo.bis.cart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.OrderContentBean;
import com.valneria.igo.bis.pick.activity.PickUpActivity;
import com.valneria.igo.bis.recycle.adapter.ImageRvAdapter;
import com.valneria.igo.bis.user.activity.OrderActivity;
import com.valneria.igo.bis.user.activity.OrderDetailActivity;
import com.valneria.igo.bis.user.activity.OrderPickActivity;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.widgets.LoadingDialog;

import java.util.ArrayList;

public class PaySuccessActivity extends BaseActivity {

    private static final String KEY_ORDER_LIST = "param_order";
    private static final String KEY_FEE = "param_fee";
    private static final String KEY_TYPE = "param_type";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.rv_graph)
    RecyclerView recyclerView;
    @BindView(R.id.btn_pick)
    Button btnPick;

    ArrayList<OrderContentBean> orderList;
    ImageRvAdapter adapter;
    /**
     * Already formatted by the caller; it is shown as given.
     */
    String fee;
    /**
     * A nonzero value relabels the pick button and is passed to the next screens.
     */
    int payType;

    @Override
    public void back(View v) {
        super.back(v);
        overridePendingTransition(R.anim.stay, R.anim.scale_exit);
    }

    @SuppressLint("SetTextI18n")
    private void initData(Bundle savedInstanceState) {
        // Saved state is read first so a recreated screen shows the same order.
        if(savedInstanceState != null) {
            orderList = savedInstanceState.getParcelableArrayList(KEY_ORDER_LIST);
            fee = savedInstanceState.getString(KEY_FEE);
            payType = savedInstanceState.getInt(KEY_TYPE, 0);
        } else {
            Intent intent = getIntent();
            orderList = intent.getParcelableArrayListExtra(KEY_ORDER_LIST);
            fee = intent.getStringExtra(KEY_FEE);
            payType = intent.getIntExtra(KEY_TYPE, 0);
        }
        // Missing data closes the screen. The list must also hold at least one entry, since the
        // order id is read from the first one.
        if(orderList == null || fee == null) {
            finish();
            return;
        }
        tvTitle.setText(R.string.pay_success_title);
        new LoadingDialog(this);

        if(payType != 0) {
            btnPick.setText("查看发货");
        }

        // Total quantity across entries; for example, entries of 2 and 3 show 5.
        int num = 0;
        for(OrderContentBean bean : orderList){
            num += bean.getNumber();
        }
        tvGoodsNum.setText(getString(R.string.goods_count_format, num));
        SpanUtils.Builder builder = SpanUtils.from("支付金额：");
        builder.append(getString(R.string.pay_amount_with_unit, fee));
        builder.setForegroundColor(ContextCompat.getColor(this, R.color.colorPrice));
        tvFee.setText(builder.create());

        tvOrderId.setText("订单号：" + orderList.get(0).getOrderId());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ImageRvAdapter(this, orderList);
        recyclerView.setAdapter(adapter);

        // Closes the order list and detail screens so they are not left on the back stack; the
        // zero transition keeps them from animating.
        for(Activity activity : ActivityNavigator.getActivities()) {
            if(activity instanceof OrderActivity || activity instanceof OrderDetailActivity) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Also finishes the calling activity, so this screen replaces it, with a scale-in animation.
     */
    public static void start(Activity activity, ArrayList<OrderContentBean> orderList, String fee, int payType) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putParcelableArrayListExtra(KEY_ORDER_LIST, orderList);
        intent.putExtra(KEY_FEE, fee);
        intent.putExtra(KEY_TYPE, payType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.scale_enter, R.anim.stay);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_ORDER_LIST, orderList);
        outState.putString(KEY_FEE, fee);
        outState.putInt(KEY_TYPE, payType);
    }

    @Override
    public void onBackPressed() {
        // Back always leads on to OrderPickActivity rather than to an earlier screen.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.scale_exit);
        OrderPickActivity.start(this, payType);
    }

    @OnClick({R.id.btn_pick, R.id.btn_go_home})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.btn_pick:
                onBackPressed();
                PickUpActivity.start(this, payType);
                break;
            // Opens main tab 0 and plays the same exit animation as back.
            case R.id.btn_go_home:
                ActivityNavigator.openMainTab(this, 0);
                overridePendingTransition(R.anim.stay, R.anim.scale_exit);
                break;
        }
    }
}
