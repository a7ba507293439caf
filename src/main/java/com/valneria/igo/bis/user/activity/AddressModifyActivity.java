/*
 * Form that creates a new delivery address or edits an existing one, chosen by whether the intent
 * carries "param_address". In edit mode initViews fills every field from that address and keeps
 * its id. chooseAddress opens CommunityActivity with request code 0, and its returned string fills
 * the address field. saveAddress reads all fields, checks them in a fixed order stopping at the
 * first failure, builds one AddressReq and sends it through createAddress when address is null or
 * updateAddress otherwise; on success both set RESULT_OK and finish, which AddressActivity turns
 * into a list reload.
 */
package com.valneria.igo.bis.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.AddressBean;
import com.valneria.igo.bean.AddressReq;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.KeyboardUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.RegexUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.LoadingDialog;

/**
 * 添加收货地址/编辑地址
 */
public class AddressModifyActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.rbBoy)
    RadioButton rbBoy;
    @BindView(R.id.rbGirl)
    RadioButton rbGirl;
    @BindView(R.id.etPhone)
    AutoCompleteTextView etPhone;
    @BindView(R.id.tvShop)
    TextView tvShop;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.etDoorNumber)
    EditText etDoorNumber;

    /**
     * Stays 0 in create mode; in edit mode it holds the edited address's id and goes into the
     * request.
     */
    long addressId;
    AddressBean address;
    /**
     * Filled from the widgets at the start of each saveAddress call.
     */
    String name, phone, addressText, doorNumber;
    LoadingDialog progressDialog;

    private void initViews() {
        progressDialog = new LoadingDialog(this);
        tvTitle.setText(R.string.contact_info);
        tvShop.setText(UserPrefs.getMarketName());

        etName.requestFocus();
        Intent intent = getIntent();
        if (intent.hasExtra("param_address")) {
            address = intent.getParcelableExtra("param_address");
            addressId = address.getAddressId();
            name = address.getName();
            etName.setText(name);
            // Puts the cursor after the prefilled name.
            etName.setSelection(name.length());
            // Sex 1 checks the first radio button; any other value checks the second.
            if (address.getSex() == 1) {
                rbBoy.setChecked(true);
            } else {
                rbGirl.setChecked(true);
            }
            etPhone.setText(address.getPhone());
            tvAddress.setText(address.getAddress());
            etDoorNumber.setText(address.getDoorNumber());
        }

        // The IME Go action on the last field submits the form like the save button.
        etDoorNumber.setOnEditorActionListener((view, id, event) -> {
            switch (id) {
                case EditorInfo.IME_ACTION_GO:
                    saveAddress(null);
                    return true;
                default:
                    return false;
            }
        });

        // 设置默认的手机号码
        etPhone.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{UserPrefs.getString2("user_phone_v3", "")}));

        // 将背景图片设置为空
        rbBoy.setButtonDrawable(new StateListDrawable());
        rbGirl.setButtonDrawable(new StateListDrawable());
    }

    /**
     * 选择收货地址
     */
    public void chooseAddress(View view) {
        // Request code 0 routes the picked address to onActivityResult.
        startActivityForResult(new Intent(this, CommunityActivity.class), 0);
    }

    /**
     * 保存地址信息
     */
    public void saveAddress(View view) {
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        addressText = tvAddress.getText().toString();
        doorNumber = etDoorNumber.getText().toString();
        // Each check below shows its own toast and returns, so only the first failing rule is
        // reported.
        if (TextUtils.isEmpty(name)) {
            showLongToast("\u8bf7\u586b\u5199\u6536\u8d27\u4eba\u59d3\u540d");
            return;
        }
        // Counts bytes in the platform charset, which is UTF-8 on Android: "ab" is 2 bytes and
        // fails, two CJK ideographs are 6 bytes and pass, seven are 21 bytes and fail.
        if (name.getBytes().length < 4 || name.getBytes().length > 20) {
            showLongToast("\u59d3\u540d\u5fc5\u987b\u8f93\u51654-20\u4e2a\u5b57\u7b26");
            return;
        }
        if (!RegexUtils.matches("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]+$", name)) {
            showShortToast("\u59d3\u540d\u5fc5\u987b\u7531\u4e2d\u82f1\u6587\uff0c\u6570\u5b57\uff0c\u201c_\u201d\uff0c\u201c\u3001\u201d\uff0c\u201c-\u201d\u7ec4\u6210");
            return;
        } else if (!rbBoy.isChecked() && !rbGirl.isChecked()) {
            showLongToast("\u8bf7\u9009\u62e9\u6027\u522b");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            showLongToast("\u8bf7\u586b\u5199\u6536\u8d27\u4eba\u624b\u673a\u53f7");
            return;
        } else if (!RegexUtils.matches("^1[0-9]{10}$", phone)) {
            showLongToast(R.string.bind_phone_tip);
            return;
        } else if (TextUtils.isEmpty(addressText)) {
            showLongToast("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740");
            return;
        } else if (TextUtils.isEmpty(doorNumber)) {
            showLongToast("\u8bf7\u586b\u5199\u8be6\u7ec6\u5730\u5740");
            return;
        } else if (!NetworkUtils.isConnected()) {
            showLongToast(R.string.net_error);
            return;
        }
        KeyboardUtils.hideKeyboard(this);

        progressDialog.show();
        // Sex is sent as 1 or 0 from the radio buttons; the default flag is copied from the edited
        // address so editing keeps it, and a new address sends 0.
        AddressReq req = new AddressReq(UserPrefs.getMarketId(), UserPrefs.getMarketName(), addressText, addressId,
                doorNumber, name, phone, rbBoy.isChecked() ? 1 : 0, UserPrefs.getUserId(),
                address == null ? 0 : address.getIsDefault());
        if (address == null) {
            createAddress(req);
        } else {
            updateAddress(req);
        }
    }

    /**
     * 跳转入口
     */
    public static void start(Activity activity, AddressBean address, int requestCode) {
        Intent intent = new Intent(activity, AddressModifyActivity.class);
        if (address != null) {
            intent.putExtra("param_address", address);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // Without result data the address field keeps its current text.
                    if (data == null) {
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                    tvAddress.setText(data.getStringExtra("param_request_address"));
                    break;
                }
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_modify);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 添加收货地址
     */
    private void createAddress(AddressReq req) {
        // Both callbacks dismiss the progress dialog that saveAddress showed.
        ApiClient.getInstance().getService().addAddress(req).compose(RxSchedulers.ioToMain()).subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onFailure(Integer code, String message) {
                progressDialog.dismiss();
                ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.net_error) : message, R.drawable.toast_error);
            }

            @Override
            public void onSuccess(BaseRsp rsp) {
                progressDialog.dismiss();
                ToastUtils.show(rsp.getMessage(), R.drawable.toast_success);
                // RESULT_OK tells the caller to reload its list.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 更新收货地址
     */
    private void updateAddress(AddressReq req) {
        // Same handling as createAddress but sends the request to the edit endpoint.
        ApiClient.getInstance().getService().editAddress(req).compose(RxSchedulers.ioToMain()).subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onFailure(Integer code, String message) {
                progressDialog.dismiss();
                ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.net_error) : message, R.drawable.toast_error);
            }

            @Override
            public void onSuccess(BaseRsp rsp) {
                progressDialog.dismiss();
                ToastUtils.show(rsp.getMessage(), R.drawable.toast_success);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
