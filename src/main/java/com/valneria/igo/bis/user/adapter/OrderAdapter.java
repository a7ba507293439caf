/*
 * Binds each order row: the order id, store name, total quantity and fee are filled from format
 * strings read once in the constructor, and a horizontal nested list shows the order's content
 * items. The nested list keeps its ImageAdapter across recycled rows and only swaps its data, and
 * tapping an item opens the detail screen for that item's order id. With exactly one item, its
 * name and spec also appear as text; the separator lines depend on whether items exist and whether
 * the row is last.
 */
package com.valneria.igo.bis.user.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.OrderBean;
import com.valneria.igo.bean.OrderContentBean;
import com.valneria.igo.bis.recycle.adapter.ImageAdapter;
import com.valneria.igo.bis.user.activity.OrderDetailActivity;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> implements LoadMoreModule {

    private Context context;
    private String orderIdFormat;
    private String numberFormat;
    private String feeFormat;
    /**
     * Only compared with 3 in convert, to pick the store name color; any other value gets
     * main_btn_color.
     */
    private int orderType;

    public OrderAdapter(Context context, List<OrderBean> data, int orderType) {
        super(R.layout.item_user_order, data);
        this.context = context;
        this.orderType = orderType;
        orderIdFormat = context.getString(R.string.bis_user_order_id_format);
        numberFormat = context.getString(R.string.bis_user_order_number_format);
        feeFormat = context.getString(R.string.pay_fee_format);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        int pos = helper.getAdapterPosition();
        // A holder with no adapter position (-1) is skipped; pos is later compared with the data
        // size to find the last row.
        if (pos == -1) {
            return;
        }
        helper.setText(R.id.order_id, String.format(orderIdFormat, item.getOrderId()));
        helper.setText(R.id.store_name, item.getStationName());
        helper.setText(R.id.order_number, String.format(numberFormat, item.getNumber()));
        helper.setText(R.id.money, String.format(feeFormat, StringUtils.formatMoney(item.getFee())));
        helper.setTextColor(R.id.store_name, ContextCompat.getColor(context, orderType == 3 ? R.color.main_app_color : R.color.main_btn_color));
        List<OrderContentBean> images = item.getContent();
        // A null content list is treated as empty, so the nested list is cleared and line_1 is
        // hidden.
        if (images == null) {
            images = new ArrayList<>();
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        BaseQuickAdapter imageAdapter;
        // A fresh row gets a new ImageAdapter; a recycled row reuses the attached one and replaces
        // its list, so images from the previously shown order do not remain.
        if (adapter == null) {
            imageAdapter = new ImageAdapter(context);
            imageAdapter.getData().addAll(images);
            recyclerView.setAdapter(imageAdapter);
        } else {
            imageAdapter = (ImageAdapter) adapter;
            imageAdapter.setList(images);
        }
        // The listener is set again on every bind and reads the tapped item from the adapter's
        // current data, so it opens the order bound to the row now; a failed cast or lookup is
        // only printed.
        imageAdapter.setOnItemClickListener((quickAdapter, v, position) -> {
            try {
                ImageAdapter adp = (ImageAdapter) quickAdapter;
                OrderContentBean image = (OrderContentBean) adp.getData().get(position);
                OrderDetailActivity.start(context, image.getOrderId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The name and spec text is shown only for a single item; with zero or several items it is
        // emptied and hidden.
        if (images.size() == 1) {
            OrderContentBean content = images.get(0);
            SpanUtils.SpanBuilder builder = SpanUtils.from(content.getName());
            builder.text("\n");
            builder.text(content.gettSpec());
            builder.foregroundColor(Color.parseColor("#b2b2b2"));
            helper.setText(R.id.product_name, builder.build());
            helper.setGone(R.id.product_name, false);
        } else {
            helper.setText(R.id.product_name, "");
            helper.setGone(R.id.product_name, true);
        }
        helper.setGone(R.id.line_1, images.size() <= 0);
        // Hides the bottom separator on the last row, e.g. position 4 when there are 5 orders.
        helper.setGone(R.id.line_2, pos == getData().size() - 1);
    }
}
