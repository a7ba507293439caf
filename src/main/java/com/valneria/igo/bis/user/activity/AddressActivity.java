/*
 * Shows the user's delivery addresses in a pull-to-refresh list and, when opened through start(),
 * lets the user pick one and hands it back to the caller. initViews reads the intent, wires the
 * adapter, the loading and empty views and the click handlers, then runs the first loadAddresses.
 * Adding and editing go to AddressModifyActivity with request code 0, and a RESULT_OK there
 * triggers a reload in onActivityResult; delete and set-default reload after a successful
 * response. The isLoading flag from BaseActivity blocks a second load until onSuccess or showState
 * resets it, and back() is the single exit that writes the chosen address into the result.
 */
package com.valneria.igo.bis.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.AddressBean;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bis.user.adapter.AddressAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址
 */
public class AddressActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnAdd)
    Button btnAdd;

    /**
     * Built on addressList itself, so the list is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    AddressAdapter adapter;
    ImageView statusImage;
    TextView statusText;
    Button actionButton;
    List<AddressBean> addressList;
    /**
     * True only when launched through start(); a plain intent gets false and the screen only
     * manages addresses.
     */
    boolean chooseMode;
    /**
     * Address to return in choose mode; seeded from the intent and re-matched by id after each
     * reload.
     */
    AddressBean selectedAddress;
    /**
     * Shown as the adapter's empty view after showState; doubles as error and no-address screen.
     */
    View emptyView;
    View loadingView;
    LoadingDialog progressDialog;

    /**
     * 初始化控件
     */
    private void initViews() {
        Intent intent = getIntent();
        chooseMode = intent.getBooleanExtra("param_is_choose", false);
        if (intent.hasExtra("param_address")) {
            selectedAddress = intent.getParcelableExtra("param_address");
        }
        tvTitle.setText(R.string.contact_info);

        progressDialog = new LoadingDialog(this);

        // 设置刷新状态
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until a load returns rows; showState turns it off again, so it
        // is only available while a list is shown.
        swipeRefreshLayout.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // 收货地址列表
        addressList = new ArrayList<>();
        adapter = new AddressAdapter(this, addressList);
        recyclerView.setAdapter(adapter);

        // 空状态提示视图
        emptyView = LayoutInflater.from(this).inflate(R.layout.my_empty_view, (ViewGroup) recyclerView.getParent(),
                false);
        View header = emptyView.findViewById(R.id.vHeader);
        header.setVisibility(View.VISIBLE);
        statusImage = emptyView.findViewById(R.id.ivImage);
        statusText = emptyView.findViewById(R.id.tvText);
        actionButton = emptyView.findViewById(R.id.action);
        // One button serves both states: its current text, set by showState, decides whether it
        // retries the load or opens the add form.
        actionButton.setOnClickListener(view -> {
            String action = actionButton.getText().toString();
            if (TextUtils.equals(action, getString(R.string.retry))) {
                loadAddresses();
            } else if (TextUtils.equals(action, getString(R.string.contact_info_add))) {
                addAddress(null);
            }
        });
        loadingView = LayoutInflater.from(this).inflate(R.layout.my_loading_view, (ViewGroup) recyclerView.getParent(),
                false);

        // Outside choose mode a row tap does nothing; in choose mode it records the row and leaves
        // through back() so the result is set.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (chooseMode) {
                selectedAddress = addressList.get(position);
                back(null);
            }
        });
        adapter.addChildClickViewIds(R.id.llSetDefault, R.id.tvEdit, R.id.tvDelete);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.llSetDefault: {
                    // Skips the request when the row is already the default (flag 1).
                    if (addressList.get(position).getIsDefault() == 1) {
                        return;
                    }
                    setDefaultAddress(position);
                    break;
                }
                case R.id.tvEdit: {
                    // Request code 0 makes onActivityResult reload the list when the editor
                    // returns RESULT_OK.
                    AddressModifyActivity.start(this, addressList.get(position), 0);
                    break;
                }
                case R.id.tvDelete: {
                    // The id is read from the tapped position when the user confirms, not when the
                    // dialog opens.
                    DialogUtils.showConfirm(this, R.string.address_delete, view1 ->
                            deleteAddress(addressList.get(position).getAddressId()));
                    break;
                }
            }
        });
        loadAddresses();
    }

    /**
     * 添加收货地址
     */
    public void addAddress(View view) {
        // A null address puts the editor in create mode.
        AddressModifyActivity.start(this, null, 0);
    }

    @Override
    public void onRefresh() {
        loadAddresses();
    }

    @Override
    public void back(View view) {
        // Outside choose mode no result is set. In choose mode the result is always RESULT_OK,
        // carrying the address only if one is still selected, which is not the case after the list
        // came back empty or the earlier choice was no longer in it.
        if (chooseMode) {
            if (selectedAddress != null) {
                Intent intent = new Intent();
                intent.putExtra("param_order_address", selectedAddress);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with RESULT_OK reloads; anything else goes to the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    loadAddresses();
                    break;
                }
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 加载收货地址
     */
    private void loadAddresses() {
        // Drops the call while a load is running, so pull-to-refresh, retry and post-edit reloads
        // cannot overlap.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The bottom add button is hidden while the list is empty, since the empty view carries
        // its own add action.
        btnAdd.setVisibility(addressList.size() == 0 ? View.GONE : View.VISIBLE);
        // Existing rows stay in addressList until the response replaces or clears them.
        adapter.setEmptyView(loadingView);
        // Fetches the list for the market and user ids held in UserPrefs.
        JwtAuth.wrap(ApiClient.getInstance().getService().getAddressList(UserPrefs.getMarketId(), UserPrefs.getUserId())).subscribe(new ListObserver<AddressBean>() {
            @Override
            public Class<AddressBean> getType() {
                return AddressBean.class;
            }

            @Override
            public void onStart(io.reactivex.disposables.Disposable d) {
                // Hands the subscription to BaseActivity's addDisposable.
                addDisposable(d);
            }

            @Override
            public void onSuccess(List<AddressBean> list) {
                // An empty result clears the selection and goes through showState, which also
                // empties addressList, so removing the last address leaves no stale rows.
                if (list.isEmpty()) {
                    selectedAddress = null;
                    showState(R.drawable.empty_profile, getString(R.string.contact_info_no_address)
                            , R.string.contact_info_add);
                    return;
                }
                addressList.clear();
                addressList.addAll(list);
                adapter.notifyDataSetChanged();

                btnAdd.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(true);
                isLoading = false;

                // Reloaded rows are new objects, so the old selection is looked up by id: if the
                // old id was 42 and a row with 42 returns, that row becomes selected; otherwise
                // the selection becomes null.
                if (chooseMode && selectedAddress != null) {
                    long oldCheckedBoxId = selectedAddress.getAddressId();
                    selectedAddress = null;
                    for (AddressBean bean : addressList) {
                        if (bean.getAddressId() == oldCheckedBoxId) {
                            selectedAddress = bean;
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String message) {
                // Uses the server's message when present, else the generic network error text, and
                // offers retry.
                showState(R.drawable.error, TextUtils.isEmpty(message) ? getString(R.string.net_error) : message
                        , R.string.retry);
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(long addressId) {
        progressDialog.show();
        // Not guarded by isLoading; the progress dialog covers the screen until a callback
        // dismisses it.
        ApiClient.getInstance().getService().deleteAddress(addressId, UserPrefs.getUserId()).compose(RxSchedulers.ioToMain()).subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onFailure(Integer code, String message) {
                progressDialog.dismiss();
                ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.net_error) : message, R.drawable.toast_error);
            }

            @Override
            public void onSuccess(BaseRsp rsp) {
                progressDialog.dismiss();
                ToastUtils.show(rsp.getMessage(), R.drawable.toast_success);
                // Reloads so the list reflects the server after the delete.
                loadAddresses();
            }
        });
    }

    /**
     * 设为默认地址
     */
    private void setDefaultAddress(int position) {
        progressDialog.show();
        ApiClient.getInstance().getService().setDefaultAddress(addressList.get(position).getAddressId(), UserPrefs.getUserId()).compose(RxSchedulers.ioToMain()).subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onFailure(Integer code, String message) {
                progressDialog.dismiss();
                ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.net_error) : message, R.drawable.toast_error);
            }

            @Override
            public void onSuccess(BaseRsp rsp) {
                progressDialog.dismiss();
                ToastUtils.show(rsp.getMessage(), R.drawable.toast_success);
                // Reloads so the default flag shown on each row comes from the server.
                loadAddresses();
            }
        });
    }

    /**
     * 展示空状态或错误信息
     */
    private void showState(int iconId, String message, int aTextId) {
        statusImage.setImageResource(iconId);
        statusText.setText(message);
        actionButton.setText(aTextId);
        // The empty view becomes visible because addressList is cleared just below.
        adapter.setEmptyView(emptyView);

        btnAdd.setVisibility(View.GONE);
        addressList.clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // Resetting the flag lets the retry or add action start a new load.
        isLoading = false;
    }

    /**
     * Always opens in choose mode; a non-null address is passed so it stays selected after the
     * first load.
     */
    public static void start(Activity activity, AddressBean selectedAddress, int requestCode) {
        Intent intent = new Intent(activity, AddressActivity.class);
        if (selectedAddress != null) {
            intent.putExtra("param_address", selectedAddress);
        }
        intent.putExtra("param_is_choose", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through back() so choose mode still returns a result.
        back(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }
}
