/*
 * Shows a goods item's specs as a three-column grid, lets the user pick a spec with stock and a
 * quantity, and passes the choice to CartHelper.addToCartItem. The state is two fields: selected,
 * the index of the chosen spec, and number, the quantity. Every change to them goes through
 * refresh, which rewrites the quantity and stock texts, enables or disables confirm, and rebinds
 * the grid so the highlight follows. The constructor picks the starting spec, and onCreate binds
 * the views that refresh needs, so refresh must not run before onCreate.
 */
package com.valneria.igo.widgets.specdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.TSpecBean;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.ToastUtils;

import java.util.List;

/**
 * 规格选择框：选一个有库存的规格和数量后加入购物车。数量在 1 和所选规格的库存之间；
 * 限购数只作提示，超出限购的部分按原价计算（CartHelper.addToCartItem 给出提示）。
 * 加购成功后关闭并回调 callback。
 */
public class SpecSelectDialog extends Dialog {

    private final long goodsId;
    private final String name;
    private final String pic;
    private final int userLimited;
    private final boolean showLimitToast;
    private final List<TSpecBean> specs;
    private final CartHelper.CartAddCallback callback;

    /**
     * Index into specs of the chosen spec, or -1 when no spec has stock. The add button and
     * confirm check for -1 before they read specs.get(selected).
     */
    private int selected = -1;
    /**
     * Quantity to add. The minus button keeps it at 1 or more, and the add button keeps it at or
     * below the selected spec's stock.
     */
    private int number = 1;
    private SpecAdapter adapter;
    private TextView tvStock;
    private TextView tvNumber;
    private TextView tvConfirm;

    public SpecSelectDialog(Context context, long goodsId, String name, String pic, int userLimited,
                            boolean showLimitToast, List<TSpecBean> specs,
                            CartHelper.CartAddCallback callback) {
        super(context);
        this.goodsId = goodsId;
        this.name = name;
        this.pic = pic;
        this.userLimited = userLimited;
        this.showLimitToast = showLimitToast;
        this.specs = specs;
        this.callback = callback;
        // The first spec in stock is picked to begin with.
        for (int i = 0; i < specs.size(); i++) {
            // With stocks [0, 0, 4], selected becomes 2. If no spec is above zero, it stays -1,
            // and refresh then shows sold out and disables confirm.
            if (specs.get(i).getNumber() > 0) {
                selected = i;
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts a window feature before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_spec_select);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width with wrapped height
            // make the layout sit as a sheet along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ((TextView) findViewById(R.id.tv_spec_name)).setText(name);
        GlideHelper.with(getContext()).load(pic).placeholder(R.drawable.default_goods)
                .into((ImageView) findViewById(R.id.iv_spec_pic));
        TextView tvLimit = findViewById(R.id.tv_spec_limit);
        // A negative limit means there is none.
        if (userLimited >= 0) {
            tvLimit.setText(getContext().getString(R.string.spec_limit_format, userLimited));
            tvLimit.setVisibility(View.VISIBLE);
        } else {
            tvLimit.setVisibility(View.GONE);
        }
        tvStock = findViewById(R.id.tv_spec_stock);
        tvNumber = findViewById(R.id.tv_spec_number);
        tvConfirm = findViewById(R.id.tv_spec_confirm);

        RecyclerView rvSpec = findViewById(R.id.rv_spec);
        rvSpec.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new SpecAdapter(specs);
        rvSpec.setAdapter(adapter);
        // Every cell click goes through selectSpec, which ignores sold-out specs.
        adapter.setOnItemClickListener((a, view, position) -> selectSpec(position));

        findViewById(R.id.tv_spec_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_spec_minus).setOnClickListener(v -> {
            // Lowering reads no spec, so it needs no check on selected. It stops at 1.
            if (number > 1) {
                number--;
                refresh();
            }
        });
        findViewById(R.id.tv_spec_add).setOnClickListener(v -> {
            if (selected < 0) {
                return;
            }
            // With a stock of 3 and number already 3, the toast shows and number stays 3.
            if (number >= specs.get(selected).getNumber()) {
                ToastUtils.showRes(R.string.spec_max_stock);
            } else {
                number++;
                refresh();
            }
        });
        tvConfirm.setOnClickListener(v -> confirm());
        // Fills the quantity and stock texts before the dialog is first drawn. It relies on the
        // views and adapter assigned above.
        refresh();
    }

    /**
     * A sold-out spec cannot be picked. The number comes down to the new spec's stock.
     */
    private void selectSpec(int position) {
        int stock = specs.get(position).getNumber();
        if (stock <= 0) {
            return;
        }
        selected = position;
        // With number 5, switching to a spec with stock 3 gives 3. Switching to one with stock 8
        // keeps 5.
        number = Math.max(1, Math.min(number, stock));
        refresh();
    }

    private void confirm() {
        if (selected < 0) {
            return;
        }
        // The dialog closes and the callback runs only when addToCartItem returns true. On false
        // it stays open with its selection.
        if (CartHelper.addToCartItem(goodsId, specs.get(selected), number, userLimited,
                showLimitToast, false)) {
            dismiss();
            if (callback != null) {
                callback.onAdded();
            }
        }
    }

    private void refresh() {
        tvNumber.setText(String.valueOf(number));
        tvStock.setText(selected < 0 ? getContext().getString(R.string.spec_sold_out)
                : getContext().getString(R.string.spec_stock_format, specs.get(selected).getNumber()));
        tvConfirm.setEnabled(selected >= 0);
        // Every row is rebound because convert compares each row's position with selected, so both
        // the old and the new cell must redraw.
        adapter.notifyDataSetChanged();
    }

    private class SpecAdapter extends BaseQuickAdapter<TSpecBean, BaseViewHolder> {

        SpecAdapter(List<TSpecBean> data) {
            super(R.layout.item_spec_select, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, TSpecBean item) {
            TextView tvSpec = holder.getView(R.id.tv_spec);
            tvSpec.setText(item.gettSpec());
            // Sold-out specs are shown disabled, and only the row at index selected is marked
            // selected. This is read from the dialog's field at bind time.
            tvSpec.setEnabled(item.getNumber() > 0);
            tvSpec.setSelected(holder.getAdapterPosition() == selected);
        }
    }
}
