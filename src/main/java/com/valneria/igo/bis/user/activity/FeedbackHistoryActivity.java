/*
 * Lists the user's past feedback entries, fetched from the server on each onResume. The call runs
 * through RxSchedulers.ioToMain, so callbacks update views on the main thread. The adapter's empty
 * view shows either the loading view or the shared empty view for errors and no records. A
 * non-empty result fills a header count and saves the total reply count in UserPrefs. Tapping an
 * item opens the detail screen with that item's optime. The one disposable field links
 * loadFeedback, which replaces the pending request, and onDestroy, which cancels it.
 */
package com.valneria.igo.bis.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.FeedbackResp;
import com.valneria.igo.bis.user.adapter.FeedbackListAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.RawObserver;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.DividerDecoration;

/**
 * historical feedback
 */
public class FeedbackHistoryActivity extends BaseActivity {

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The in-flight request, captured in the observer's onStart.
   */
  private io.reactivex.disposables.Disposable disposable;

  private FeedbackListAdapter adapter;
  /**
   * Lives in the list header and receives the total count after a non-empty load.
   */
  private TextView headerCountView;

  /**
   * One view is reused for both the failure state and the no-records state; showEmptyState swaps
   * its image, text and button.
   */
  private View emptyView;
  private ImageView emptyImageView;
  private TextView emptyTextView;
  private Button emptyButton;

  /**
   * Set as the adapter's empty view when a load starts, so it appears only while the list has no
   * items.
   */
  private View loadingView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback_history);
    ButterKnife.bind(this);

    // Nothing is loaded here; onResume does it, which also refreshes the list after returning from
    // the detail screen.
    initViews();
  }

  private void initViews() {
    tvTitle.setText("历史反馈");

    // Pull-to-refresh stays off until a load returns entries; showEmptyState turns it off again.
    swipeRefreshLayout.setEnabled(false);
    swipeRefreshLayout.setBackgroundColor(0xffffffff);
    swipeRefreshLayout.setOnRefreshListener(() -> FeedbackHistoryActivity.this.loadFeedback());
    swipeRefreshLayout.setColorSchemeResources(
        android.R.color.holo_orange_light,
        android.R.color.holo_green_light,
        android.R.color.holo_red_light);

    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerDecoration(this, false));

    adapter = new FeedbackListAdapter();
    adapter.getData();
    recyclerView.setAdapter(adapter);

    // Inflating with the parent and attachToRoot false gives each view the parent's layout params
    // without adding it to the hierarchy.
    View headerView = getLayoutInflater().inflate(R.layout.header_feedback, (ViewGroup) recyclerView.getParent(), false);
    headerCountView = headerView.findViewById(R.id.tv_num);
    adapter.setHeaderView(headerView);

    emptyView = getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
    emptyView.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
    emptyImageView = emptyView.findViewById(R.id.iv_img);
    emptyTextView = emptyView.findViewById(R.id.tv_msg);
    emptyButton = emptyView.findViewById(R.id.bt_retry);

    emptyButton.setOnClickListener(v -> loadFeedback());

    loadingView = getLayoutInflater().inflate(R.layout.view_loading, (ViewGroup) recyclerView.getParent(), false);

    // The lambda's adapter parameter shadows the field, hence this.adapter below; the null check
    // skips positions with no item.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      FeedbackResp.Feedback feedback = this.adapter.getItemOrNull(position);
      if (feedback == null) return;

      FeedbackDetailActivity.launch(this, feedback.getOptime());
    });
  }

  private void loadFeedback() {
    // Cancelling the previous request keeps an older response from landing after a newer one and
    // overwriting it.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }

    // The spinner appears only once refresh is enabled, that is after an earlier load returned
    // entries; before that the loading view serves as the indicator.
    if (swipeRefreshLayout.isEnabled() && !swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(true);
    }

    adapter.setEmptyView(loadingView);

    ApiClient.getInstance().getService().getFeedbackHistory(UserPrefs.getUserId(), UserPrefs.getMarketId())
        .compose(RxSchedulers.ioToMain())
        .subscribe(new RawObserver<FeedbackResp>() {
          // A null or empty server message falls back to a generic string, and the button offers a
          // retry.
          @Override public void onFailure(Integer code, String errorMsg) {
            showEmptyState(R.drawable.empty_dealrecord, TextUtils.isEmpty(errorMsg) ? getString(R.string.empty_msg_none) : errorMsg, R.string.action_retry);
          }

          @Override public void onStart(io.reactivex.disposables.Disposable d) {
            disposable = d;
          }

          @Override public void onSuccess(FeedbackResp feedbackResp) {
            // Set before the emptiness check; if the list is null or empty, showEmptyState below
            // clears it and shows the empty view instead.
            adapter.setList(feedbackResp.getFeedBack());

            if (!(feedbackResp.getFeedBack() == null || feedbackResp.getFeedBack().isEmpty())) {
              headerCountView.setText(
                  SpanUtils.from("共")
                      .text(String.valueOf(feedbackResp.getNumber()))
                      .foregroundColor(ContextCompat.getColor(FeedbackHistoryActivity.this, R.color.red))
                      .text("条历史反馈")
                      .build());

              swipeRefreshLayout.setRefreshing(false);
              swipeRefreshLayout.setEnabled(true);

              // Sums replies across all entries; for example, entries with 2, 0 and 1 replies
              // store 3.
              int replyNum = 0;
              for (FeedbackResp.Feedback feedback : feedbackResp.getFeedBack()) {
                replyNum += feedback.getReplyNumber();
              }
              UserPrefs.put("reply_num", replyNum);
            } else {
              // Passing -1 hides the button, since there is nothing to retry when the server
              // simply has no records.
              showEmptyState(R.drawable.skin_tips_ic_empty, getString(R.string.error_tip_no_record), -1);
            }
          }
        });
  }

  /**
   * A retryRes of -1 means no button. The empty view is set before the list is cleared so that the
   * cleared list shows this state rather than the loading view.
   */
  private void showEmptyState(int imgRes, String msg, int retryRes) {
    emptyImageView.setImageResource(imgRes);
    emptyTextView.setText(msg);
    if (retryRes != -1) emptyButton.setText(retryRes);
    emptyButton.setVisibility(retryRes == -1 ? View.GONE : View.VISIBLE);
    adapter.setEmptyView(emptyView);
    adapter.setList(null);
    swipeRefreshLayout.setRefreshing(false);
    // Refresh is disabled so the user cannot pull on the empty state; the retry button is the way
    // to reload after a failure.
    swipeRefreshLayout.setEnabled(false);
  }

  @Override protected void onDestroy() {
    // Cancelling stops a late response from touching views of a destroyed activity.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    loadFeedback();
  }
}
