/*
 * Shows a paged list of messages of one type, taken from the launching intent, in a swipe-refresh
 * list with the adapter's load-more module. loadMessages is the single fetch path: the first load,
 * the empty view's button and pull-to-refresh call it with false to replace the list, while
 * onLoadMore advances the inherited page counter statusMode and calls it with true to append. The
 * inherited isLoading flag stops overlapping requests and also blocks item taps while a fetch
 * runs. A tap opens an order or message detail screen depending on type, and a confirmed long
 * press deletes the item on the server before removing it locally.
 */
package com.valneria.igo.bis.recycle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.MessageBean;
import com.valneria.igo.bis.recycle.adapter.MessageAdapter;
import com.valneria.igo.bis.user.activity.OrderDetailActivity;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.LoadingDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MessageSecondActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  /**
   * Shown only around a delete request and dismissed in both of its callbacks.
   */
  LoadingDialog loadingDialog3;

  MessageAdapter adapter;
  /**
   * Mutated in place and followed by adapter notify calls; the click and delete handlers index
   * into it by adapter position.
   */
  List<MessageBean> messages;

  /**
   * emptyView serves both the "no messages" and the error state, switched by changing its icon,
   * text and button; loadingView is the adapter's empty view while a request is in flight.
   */
  View emptyView;
  View loadingView;
  ImageView emptyIcon;
  TextView emptyText;
  Button emptyButton;

  /**
   * Read from the intent, -1 when absent; 0 selects the system layout and anything else the
   * logistics layout, and the same value is sent to the server as the list filter.
   */
  int messageType;
  int placeholderRes;
  int layoutResId;
  String messageTitle;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_second);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    Intent intent = getIntent();
    messageType = intent.getIntExtra("param_message_type", -1);
    messageTitle = intent.getStringExtra("param_message_title");

    tvTitle.setText(messageTitle);
    loadingDialog3 = new LoadingDialog(this);
    swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
        android.R.color.holo_green_light, android.R.color.holo_red_light);
    swipeRefreshLayout.setOnRefreshListener(this);
    // Pull-to-refresh stays off until a load leaves at least one message in the list, so an empty
    // list is reloaded through the empty view's button instead.
    swipeRefreshLayout.setEnabled(false);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);

    messages = new ArrayList<>();

    if (messageType == 0) {
      layoutResId = R.layout.item_system_message;
      placeholderRes = R.drawable.icon_system_placeholder;
    } else {
      layoutResId = R.layout.item_logistics_message;
      placeholderRes = R.drawable.icon_logistics_placeholder;
    }

    adapter = new MessageAdapter(layoutResId, messages, this, messageType, placeholderRes);
    BaseLoadMoreModule moduel = adapter.getLoadMoreModule();
    moduel.setOnLoadMoreListener(this);
    // Load-more stays off until a page comes back full (20 items) in loadMessages.
    moduel.setEnableLoadMore(false);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((adapter, view, position) -> {
      // Ignored during a fetch because a finishing replace-load clears and refills messages, so
      // the position could then point at a different entry.
      if (isLoading) return;
      MessageBean message = messages.get(position);
      if (messageType == 1) {
        String param = message.getParam();
        // param is expected as "orderID:<id>"; the text after the first colon is parsed as the
        // order id, e.g. "orderID:1024" opens order 1024.
        if (!TextUtils.isEmpty(param) && param.contains("orderID")) {
          String orderSn = param.split(":")[1];
          OrderDetailActivity.start(MessageSecondActivity.this, Long.parseLong(orderSn));
        }
      } else if (messageType == 0) {
        MessageDetailActivity.start(MessageSecondActivity.this, message.getTitle(),
            message.getSubTitle());
      }
    });
    // Returning true consumes the long press so it does not also fire as a tap.
    adapter.setOnItemLongClickListener((adapter, view, position) -> {
      if (isLoading) return false;
      DialogUtils.showConfirmDialog(MessageSecondActivity.this, R.string.de_p_msg,
          view1 -> deleteMessage(position));
      return true;
    });

    // Inflated with the list's parent only for layout params and not attached; the adapter shows
    // it when the list is empty.
    emptyView =
        LayoutInflater.from(this).inflate(R.layout.layout_empty, ((ViewGroup) recyclerView.getParent()),
            false);
    emptyIcon = emptyView.findViewById(R.id.iv_status);
    emptyText = emptyView.findViewById(R.id.tv_status);
    emptyButton = emptyView.findViewById(R.id.btn_retry);
    emptyButton.setText(R.string.btn_refresh);
    // The retry button does a full replace-load, not an append.
    emptyButton.setOnClickListener(v -> loadMessages(false));
    loadingView =
        LayoutInflater.from(this).inflate(R.layout.layout_status_loading,
            ((ViewGroup) recyclerView.getParent()), false);

    loadMessages(false);
  }

  /**
   * Used for a failed replace-load: clears the list so the empty view shows the given icon and
   * text with the refresh button, stops the spinner and turns pull-to-refresh off.
   */
  private void showEmptyState(@DrawableRes int iconResId, String content) {
    emptyIcon.setImageResource(iconResId);
    emptyText.setText(content);
    emptyButton.setVisibility(View.VISIBLE);
    adapter.setEmptyView(emptyView);
    messages.clear();
    adapter.notifyDataSetChanged();
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayout.setEnabled(false);
  }

  /**
   * position is the adapter position captured at the long press, and the same index is removed on
   * success; pull-to-refresh is turned off once the last message is gone.
   */
  private void deleteMessage(int position) {
    if (!NetworkUtils.isConnected()) {
      ToastUtils.showIconToast(R.string.st_neterror, R.drawable.toast_network_error);
      return;
    }
    loadingDialog3.show();
    // The three signing values are passed in order as the request's signature arguments.
    String[] signHeaders = RequestSigner.buildSignParams();
    ApiClient.getInstance()
        .getService()
        .deleteNews(messages.get(position).getNewsId(), signHeaders[0], signHeaders[1], signHeaders[2])
        .compose(RxSchedulers.ioToMain())
        .subscribe(new ResultObserver<BaseRsp>() {
          @Override public void onSuccess(BaseRsp baseRsp) {
            loadingDialog3.dismiss();
            messages.remove(position);
            adapter.notifyItemRemoved(position);
            swipeRefreshLayout.setEnabled(messages.size() != 0);
          }

          @Override public void onFailure(Integer code, String msg) {
            loadingDialog3.dismiss();
            ToastUtils.showIconToast(TextUtils.isEmpty(msg) ? getString(R.string.st_neterror) : msg,
                R.drawable.toast_network_error);
          }
        });
  }

  private void loadMessages(final boolean isLoadMore) {
    if (isLoading) return;
    isLoading = true;

    // Only visible while the list is empty, so a load-more or refresh over existing items keeps
    // showing them.
    adapter.setEmptyView(loadingView);

    // statusMode is the page number sent with the request; onRefresh resets it to 1 and onLoadMore
    // increments it.
    JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getNewsList(UserPrefs.getMarketId(),
        UserPrefs.getUserId(), messageType, statusMode)).subscribe(new ListObserver<MessageBean>() {
      @Override public Class<MessageBean> getType() {
        return MessageBean.class;
      }

      @Override public void onStart(Disposable disposable) {
        addDisposable(disposable);
      }

      @Override public void onSuccess(List<MessageBean> data) {
        isLoading = false;
        // The page size is 20: fewer items means the last page, so load-more shows its end; a full
        // page keeps it enabled. E.g. pages of 20, 20 and 7 end load-more on the third call.
        if (data.size() < 20) {
          adapter.getLoadMoreModule().loadMoreEnd();
        } else {
          adapter.getLoadMoreModule().loadMoreComplete();
          adapter.getLoadMoreModule().setEnableLoadMore(true);
        }

        // After any success the empty view is switched back to the "no messages" look without a
        // button, so it only appears if the list ends up empty.
        emptyIcon.setImageResource(R.drawable.icon_status_empty);
        emptyText.setText(R.string.st_nomsg);
        emptyButton.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);

        // A replace-load drops old items first; an append keeps them and adds the new page after
        // them.
        if (!isLoadMore) messages.clear();

        messages.addAll(data);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(messages.size() != 0);
      }

      @Override public void onFailure(Integer status, String message) {
        isLoading = false;
        if (isLoadMore) {
          // Undoes the increment done in onLoadMore so the next attempt asks for the same page
          // again, e.g. page 2 loaded, request for 3 fails, counter returns to 2.
          --statusMode;
          adapter.getLoadMoreModule().loadMoreFail();
          swipeRefreshLayout.setEnabled(messages.size() != 0);
        } else {
          int icon = R.drawable.icon_status_error;
          String content = TextUtils.isEmpty(message) ? getString(R.string.st_neterror) : message;
          showEmptyState(icon, content);
        }
      }
    });
  }

  /**
   * Pull-to-refresh is disabled while appending; the load's callbacks enable it again when the
   * list is not empty.
   */
  @Override public void onLoadMore() {
    ++statusMode;
    swipeRefreshLayout.setEnabled(false);
    loadMessages(true);
  }

  @Override public void onRefresh() {
    // Restarts from page 1 with load-more off until the reply shows whether a full page came back.
    statusMode = 1;
    adapter.getLoadMoreModule().setEnableLoadMore(false);
    loadMessages(false);
  }

  /**
   * Passes the type and title through the intent extras that initViews reads.
   */
  public static void start(Context context, int messageType, String title) {
    Intent intent = new Intent(context, MessageSecondActivity.class);
    intent.putExtra("param_message_type", messageType);
    intent.putExtra("param_message_title", title);
    context.startActivity(intent);
  }
}
