/*
 * Lets the user pick one coupon from a list passed in by the caller, or pick none. start packs the
 * coupon list into the intent, plus the current selection only when there is one. initViews reads
 * them back, marks the no-coupon row, and wires the list so that a row tap or its use button
 * finishes with that coupon under param_order_coupon. The description icon instead opens a dialog
 * that is built once and refilled on each tap.
 */
package com.valneria.igo.bis.cart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.CouponBean;
import com.valneria.igo.bis.user.adapter.CouponAdapter;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.widgets.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * Class Name: ValidCouponActivity
 * <p>
 * 可用优惠券界面
 */
public class ValidCouponActivity extends BaseActivity {

  /**
   * Extra keys shared by start and initViews; the result uses a different key, param_order_coupon.
   */
  private static String COUPONS_EXTRA = "param_valid_coupons";
  private static String SELECTED_COUPON_EXTRA = "param_valid_coupon";

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.rl_none)
  RelativeLayout rlNone;
  @BindView(R.id.iv_none)
  ImageView ivNone;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  ArrayList<CouponBean> coupons;
  CouponBean selectedCoupon;

  AlertDialogBuilder couponDialog;
  TextView dialogDescription;
  TextView dialogNotice;
  CouponAdapter couponAdapter;

  public static void start(Activity activity, ArrayList<CouponBean> coupons, CouponBean selected, int requestCode) {
    Intent intent = new Intent(activity, ValidCouponActivity.class);
    intent.putExtra(COUPONS_EXTRA, coupons);
    // Leaving the extra out when selected is null lets initViews use hasExtra to tell that no
    // coupon is chosen.
    if (selected != null) {
      intent.putExtra(SELECTED_COUPON_EXTRA, selected);
    }
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_valid_coupon);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    tvTitle.setText(R.string.valid_coupon);

    Intent intent = getIntent();
    coupons = intent.getParcelableArrayListExtra(COUPONS_EXTRA);
    if (intent.hasExtra(SELECTED_COUPON_EXTRA)) {
      selectedCoupon = intent.getParcelableExtra(SELECTED_COUPON_EXTRA);
      // The no-coupon row shows as selected only when the caller passed no selected coupon.
      ivNone.setImageResource(R.drawable.ic_unselected);
    } else {
      ivNone.setImageResource(R.drawable.ic_selected);
    }

    // Choosing no coupon finishes with RESULT_OK and no data, so the caller finds no
    // param_order_coupon extra.
    rlNone.setOnClickListener(v -> {
      setResult(Activity.RESULT_OK);
      finish();
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    //设置列表
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    couponAdapter = new CouponAdapter(coupons, selectedCoupon);
    recyclerView.setAdapter(couponAdapter);
    couponAdapter.setOnItemClickListener((adapter, view, position) -> {
      // Positions index the same coupons list that was given to the adapter.
      CouponBean coupon = coupons.get(position);
      Intent data = new Intent();
      data.putExtra("param_order_coupon", coupon);
      setResult(Activity.RESULT_OK, data);
      finish();
    });
    couponAdapter.addChildClickViewIds(R.id.iv_description, R.id.tv_use);
    // Only the two ids registered above reach this listener, so anything other than the
    // description icon is the use button.
    couponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      if (view.getId() == R.id.iv_description) {
        CouponBean coupon = coupons.get(position);
        showCouponDialog(coupon.getDescription(), coupon.getNotice());
      } else {
        CouponBean coupon = coupons.get(position);
        Intent data = new Intent();
        data.putExtra("param_order_coupon", coupon);
        setResult(Activity.RESULT_OK, data);
        finish();
      }
    });
  }

  private void showCouponDialog(String description, String notice) {
    // The dialog and its two text views are created on first use and kept; later calls only
    // replace the texts.
    if (couponDialog == null) {
      View view = LayoutInflater.from(this).inflate(R.layout.dialog_cart_coupon_description, null);
      dialogDescription = view.findViewById(R.id.tv_description);
      dialogNotice = view.findViewById(R.id.tv_notice);

      AlertDialogBuilder builder = new AlertDialogBuilder(this);
      builder.setCustomView(view);

      couponDialog = builder;
    }

    dialogDescription.setText(description);
    dialogNotice.setText(StringUtils.bulletList(notice));
    couponDialog.show();
  }
}
