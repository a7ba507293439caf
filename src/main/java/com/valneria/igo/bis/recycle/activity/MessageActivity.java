/*
 * Lists message categories with their unread counts, fetched in one request per refresh. onRefresh
 * is the only load path: onResume, the swipe gesture and the empty view's retry button all call
 * it, and the inherited isLoading flag stops overlapping requests. Results replace the contents of
 * the list the adapter shares, and one empty view is reused for both the no-message state and the
 * error state.
 */
package com.valneria.igo.bis.recycle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.NewsCenter;
import com.valneria.igo.bis.recycle.adapter.MessageCenterAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre: one row per message category with its unread count. A row opens that
 * category in MessageSecondActivity; the counts are reloaded on every return.
 */
public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  SwipeRefreshLayout swipeRefreshLayout;
  MessageCenterAdapter adapter;
  /**
   * The adapter is built on this same list, so it must be cleared and refilled in place, never
   * reassigned.
   */
  List<NewsCenter> categories = new ArrayList<>();

  View emptyView;
  ImageView emptyIcon;
  TextView emptyText;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_message);
    swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
    swipeRefreshLayout.setOnRefreshListener(this);
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new MessageCenterAdapter(this, categories);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((a, view, position) -> {
      NewsCenter item = categories.get(position);
      MessageSecondActivity.start(this, item.getNewsType(), item.getTypeName());
    });

    // Inflated once against the list's parent for its layout params but not attached; the adapter
    // shows it whenever the list is empty.
    emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, (ViewGroup) recyclerView.getParent(), false);
    emptyIcon = emptyView.findViewById(R.id.iv_status);
    emptyText = emptyView.findViewById(R.id.tv_status);
    TextView retry = emptyView.findViewById(R.id.btn_retry);
    retry.setText(R.string.btn_refresh);
    // Retry goes through onRefresh, so it obeys the same isLoading guard.
    retry.setOnClickListener(v -> onRefresh());
  }

  @Override protected void onResume() {
    super.onResume();
    // Also covers the first showing, since onResume follows onCreate.
    onRefresh();
  }

  @Override public void onRefresh() {
    // While a request is out, further refreshes are dropped, and the running request clears the
    // spinner that the gesture started.
    if (isLoading) return;
    isLoading = true;
    swipeRefreshLayout.setRefreshing(true);
    JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getNewsCenter(UserPrefs.getMarketId(),
        UserPrefs.getUserId())).subscribe(new ListObserver<NewsCenter>() {
      @Override public Class<NewsCenter> getType() {
        return NewsCenter.class;
      }

      @Override public void onStart(Disposable disposable) {
        addDisposable(disposable);
      }

      @Override public void onSuccess(List<NewsCenter> data) {
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        categories.clear();
        categories.addAll(data);
        // Resets the empty view to its no-message state on every success, because an earlier
        // failure may have left the error icon and text in it.
        emptyIcon.setImageResource(R.drawable.icon_status_empty);
        emptyText.setText(R.string.st_nomsg);
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
      }

      @Override public void onFailure(Integer code, String message) {
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        // The old rows are cleared on failure too, so the error state shows instead of stale
        // counts.
        categories.clear();
        emptyIcon.setImageResource(R.drawable.icon_status_error);
        // A null or empty server message falls back to the generic network error text.
        emptyText.setText(TextUtils.isEmpty(message) ? getString(R.string.st_neterror) : message);
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
      }
    });
  }

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, MessageActivity.class));
  }
}
