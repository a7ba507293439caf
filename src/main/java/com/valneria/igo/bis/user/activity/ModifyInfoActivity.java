/*
 * Lets the signed-in user change their nickname. onCreate loads the stored user and pre-fills the
 * field, and modifyNick validates the entry, calling updateUserInfo only when every check passes.
 * That call sends the whole stored profile with just the nickname replaced; on success it saves
 * the name locally and returns RESULT_OK before closing.
 */
package com.valneria.igo.bis.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.User;
import com.valneria.igo.bean.UserReq;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.KeyboardUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.RegexUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;

public class ModifyInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_nick)
    EditText etNick;

    /**
     * Holds the edited name between modifyNick and the success callback, which stores it.
     */
    String nick;
    /**
     * Loaded once in onCreate and supplies every profile field except the nickname for the update
     * request.
     */
    User user;

    private void updateUserInfo() {
        // The three signing values are passed, in order, as the first three request arguments.
        String[] signParams = RequestSigner.buildSignParams();
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().updateUserInfo(
            signParams[0], signParams[1], signParams[2],
            new UserReq(user.getPhoto(), nick, user.getPhone(), user.getSex(), user.getUserId())))
            .subscribe(new ResultObserver<BaseRsp>() {
                @Override
                public void onFailure(Integer code, String message) {
                    dismissLoading();
                    // A null or empty message falls back to the generic no-network text.
                    ToastUtils.showToast(TextUtils.isEmpty(message) ?
                        getString(R.string.no_network) : message, R.drawable.ic_toast_error);
                }

                @Override
                public void onSuccess(BaseRsp data) {
                    dismissLoading();
                    showLongToast(data.getMessage());
                    UserPrefs.put("user_name_v3", nick);
                    // The result carries no extras, so the caller only learns that the edit
                    // succeeded.
                    Intent intent = new Intent(ModifyInfoActivity.this, UserInfoActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
    }

    @Override
    public void back(View view) {
        // Hides the keyboard before closing so it does not stay open over the previous screen.
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    public void modifyNick(View view) {
        nick = etNick.getText().toString();
        // The first failing check shows its message and stops, and the request is sent only when
        // all four pass; under UTF-8, Android's default charset, "ab" is 2 bytes and is rejected,
        // two CJK characters are 6 bytes and pass, and seven are 21 bytes and fail.
        if (TextUtils.isEmpty(nick)) {
            showLongToast(R.string.pls_input_nick);
        } else if (nick.getBytes().length < 4
            || nick.getBytes().length > 20) {
            // The limit is in bytes of the default charset, not in characters
            showLongToast("请输入4-20个字符作为昵称");
        } else if (!RegexUtils.matches2("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]+$", nick)) {
            // The pattern accepts only ASCII letters, digits, underscore, hyphen and CJK
            // ideographs from U+4E00 to U+9FA5, so a space or an emoji fails here.
            showShortToast("必须由中英文，数字，“_”，“、”，“-”组成");
        } else if (!NetworkUtils.isConnected()) {
            showLongToast(R.string.no_network);
        } else {
            KeyboardUtils.hideSoftInput(this);
            showLoading();
            updateUserInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bis_modify_info);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.nickname);
        user = UserPrefs.getUser();
        nick = user.getName();
        if (!TextUtils.isEmpty(nick)) {
            etNick.setText(nick);
            // Places the cursor after the existing name so typing appends to it.
            etNick.setSelection(nick.length());
        }
    }
}
