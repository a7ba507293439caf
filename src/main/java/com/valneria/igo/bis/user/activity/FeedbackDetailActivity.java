/*
 * Shows one feedback thread, identified by the opTime string, and lets the user add messages to
 * it. loadFeedbacks fetches the whole thread on every resume, after each sent message, and on a
 * pull or a retry, while showState switches the list to an image, a text and an optional button.
 * Pull-to-refresh and the input bar are turned on only after a non-empty load, and showState turns
 * them off again. opTime comes from saved state or the launch Intent, and onNewIntent replaces it
 * before the following onResume reloads.
 */
package com.valneria.igo.bis.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.FeedbackResp;
import com.valneria.igo.bis.user.adapter.FeedbackDetailAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.KeyboardUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.widgets.DividerDecoration;

import java.util.List;

/**
 * 用户反馈的详细列表
 */
public class FeedbackDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Thread key sent to both getFeedbackContent and continueFeedback; an empty value stops
     * loading and shows an error state.
     */
    private String opTime;
    /**
     * Subscription of the current load only. It is disposed before a new load starts and in
     * onDestroy, so an older response cannot overwrite a newer one.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Both views are inflated once and swapped into the adapter as its empty view.
     */
    private View emptyView, loadingView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private FeedbackDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which covers the first display and each return from another
        // screen.
        loadFeedbacks();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // opTime is replaced only when the extra is present. Android pauses the activity before
        // delivering a new Intent, so the onResume that follows loads the new thread.
        if (intent != null && intent.hasExtra("opTime")) {
            opTime = intent.getStringExtra("opTime");
        }
    }

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Pairs with registerKeyboardListener in initViews.
        KeyboardUtils.unregisterKeyboardListener(getWindow());
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("opTime", opTime);
    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showLongToast(R.string.network_error);
            return;
        }

        // The text is trimmed, so whitespace-only input counts as empty.
        String content = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showLongToast("\u8bf7\u8f93\u5165\u60a8\u7684\u95ee\u9898");
            return;
        }
        ApiClient.getInstance().getService().continueFeedback(opTime, content)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<BaseRsp>() {
                    @Override
                    public void onSuccess(final BaseRsp data) {
                        // The thread is reloaded from the server instead of appending the message
                        // locally, so the sent message appears as the server stored it.
                        etFeedback.setText(null);
                        loadFeedbacks();
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        showLongToast(TextUtils.isEmpty(msg) ? getString(R.string.network_error) : msg);
                    }

                    @Override
                    public void onStart(final io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }
                });

    }

    public static void launch(Context context, String op_time) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        // NEW_TASK lets a caller holding a non-Activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("opTime", op_time);
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(final Bundle savedInstanceState) {
        tvTitle.setText("\u5386\u53f2\u53cd\u9988");

        // Pull-to-refresh stays off until a load returns items.
        swipeRefreshLayout.setEnabled(false);

        swipeRefreshLayout.setOnRefreshListener(() -> loadFeedbacks());
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this, ContextCompat.getColor(this, R.color.line), true));
        adapter = new FeedbackDetailAdapter();
        adapter.getData();
        recyclerView.setAdapter(adapter);

        // Inflated against the list's parent for layout params but not attached; the adapter
        // displays it.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.empty_action).setVisibility(View.VISIBLE);
        emptyImage = emptyView.findViewById(R.id.img_empty);
        emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyButton = emptyView.findViewById(R.id.btn_empty);
        emptyButton.setOnClickListener(view -> loadFeedbacks());
        loadingView = getLayoutInflater().inflate(R.layout.view_loading, (ViewGroup) recyclerView.getParent(), false);

        // Only IME_ACTION_SEND triggers sending, yet returning true consumes every editor action.
        etFeedback.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onViewClicked();
            }
            return true;
        });

        // keep the last messages visible above the soft keyboard
        KeyboardUtils.registerKeyboardListener(this, height -> {
            // A zero height or an empty thread causes no scrolling.
            if (height > 0 && !adapter.getData().isEmpty()) {
                recyclerView.scrollBy(0, height);
            }
        });

        recyclerView.setOnTouchListener((v, event) -> {
            // A touch-down on the list hides the keyboard. Returning false leaves the touch to the
            // RecyclerView, so scrolling still works.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideKeyboard(etFeedback);
                etFeedback.clearFocus();
            }
            return false;
        });

        // The saved value wins over the Intent extra, because it reflects any change made by
        // onNewIntent and the launch Intent does not.
        if (savedInstanceState != null && savedInstanceState.containsKey("opTime")) {
            opTime = savedInstanceState.getString("opTime", null);
        } else {
            opTime = getIntent().getStringExtra("opTime");
        }
    }

    private void loadFeedbacks() {
        if (TextUtils.isEmpty(opTime)) {
            showState(R.drawable.view_error_image, "\u65e0\u6548\u53c2\u6570\uff0c\u8bf7\u8fd4\u56de\u91cd\u8bd5", -1);
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The spinner is forced on only for loads not started by a pull, which has already set it,
        // and never while refresh is disabled.
        if (swipeRefreshLayout.isEnabled() && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // The loading view fills the empty slot until a response arrives.
        adapter.setEmptyView(loadingView);
        ApiClient.getInstance().getService().getFeedbackContent(opTime)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ListObserver<FeedbackResp.Feedback>() {
                    @Override
                    public Class<FeedbackResp.Feedback> getType() {
                        return FeedbackResp.Feedback.class;
                    }

                    @Override
                    public void onSuccess(final List<FeedbackResp.Feedback> list) {
                        // A null or empty list shows the no_data state with no button. Otherwise
                        // the list scrolls to its last item, the input bar appears and
                        // pull-to-refresh is turned on.
                        adapter.setList(list);
                        if (list == null || list.isEmpty()) {
                            showState(R.drawable.view_empty_image, getString(R.string.no_data), -1);
                        } else {
                            scrollToBottom();
                            llBottom.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        // Failure shows the server message, or network_error when that is empty,
                        // with a retry button whose click runs loadFeedbacks again.
                        showState(R.drawable.view_error_image, TextUtils.isEmpty(msg) ? getString(R.string.network_error) : msg, R.string.retry);
                    }

                    @Override
                    public void onStart(final io.reactivex.disposables.Disposable d) {
                        // Kept so the next load or onDestroy can cancel this request.
                        disposable = d;
                    }
                });
    }

    /**
     * buttonText is a string resource id, or -1 for no button. Clearing the list makes the adapter
     * show the empty view, and the input bar and pull-to-refresh are turned off until a later load
     * returns items.
     */
    private void showState(int resId, String text, int buttonText) {
        emptyImage.setImageResource(resId);
        emptyText.setText(text);
        if (buttonText != -1) {
            emptyButton.setText(buttonText);
        }
        emptyButton.setVisibility(buttonText == -1 ? View.GONE : View.VISIBLE);

        adapter.setEmptyView(emptyView);
        adapter.setList(null);
        llBottom.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
    }

    private void scrollToBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Aligns the last item's top with the list's top. The layout stops at the end of the
            // content, so the newest entries end up in view.
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }

}
