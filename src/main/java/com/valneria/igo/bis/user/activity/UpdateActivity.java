/*
 * Shows the app's current version, an update-status badge and a tappable agreement and privacy
 * footer, and starts an update check when the check row is tapped. The check needs both storage
 * permissions. onClick runs it at once if they are held and otherwise requests them under code
 * 102. onRequestPermissionsResult resumes the check under that same code once they are granted.
 * Views are bound in onCreate before setupViews fills them.
 */
package com.valneria.igo.bis.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bis.recycle.activity.WebActivity;
import com.valneria.igo.update.UpdateChecker;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.PermissionUtils;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.UserPrefs;

public class UpdateActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_version_right)
    ImageView ivVersionRight;
    @BindView(R.id.iv_version_need)
    ImageView ivVersionNeed;
    @BindView(R.id.tv_rule)
    TextView tvRule;

    /**
     * The same array is checked before the request and again after the user answers, so the check
     * runs only when both are granted.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        // ButterKnife.bind must follow setContentView, since it looks views up in the inflated
        // layout, and precede setupViews, which uses them.
        setupViews();
    }

    private void setupViews() {
        tvTitle.setText(R.string.activity_title_update);
        //版本检测
        tvVersion.setText(getString(R.string.format_current_version, AppUtils.getVersionName()));
        // 红点
        boolean needUpdate = UserPrefs.getBoolean2("is_need_update", false);
        // Exactly one of the two icons is visible: a true needs-update flag shows ivVersionNeed,
        // and false shows ivVersionRight; the flag defaults to false when unset.
        ivVersionRight.setVisibility(needUpdate ? View.GONE : View.VISIBLE);
        ivVersionNeed.setVisibility(needUpdate ? View.VISIBLE : View.GONE);

        // 服务协议和隐私政策
        SpanUtils.SpanBuilder spanBuilder = SpanUtils.from("服务协议");
        // Each setForegroundColor and setUnderline pair styles the segment appended just before
        // it. The result is two colored, underlined labels joined by a plain bar, followed by the
        // app name on a second line.
        spanBuilder.setForegroundColor(Color.parseColor("#28C8FB"));
        spanBuilder.setUnderline();
        spanBuilder.append(" | ");
        spanBuilder.append("隐私政策");
        spanBuilder.setForegroundColor(Color.parseColor("#28C8FB"));
        spanBuilder.setUnderline();
        spanBuilder.append("\n");
        spanBuilder.append(getString(R.string.recycle_app_name));
        tvRule.setText(spanBuilder.create());
        // The listener covers the whole TextView, so a tap on either label opens the same web
        // page.
        tvRule.setOnClickListener(v -> WebActivity.start(this, "https://web.app.example/userService"));
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.rl_check_update)
    public void onClick() {
        if (PermissionUtils.allGranted(PERMISSIONS)) {
            UpdateChecker.checkUpdate(this, false);
        } else {
            PermissionUtils.requestWithRationale(this, R.string.permissions_rationale_storage, PERMISSIONS, 102);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 检查更新
        if (requestCode == 102) {
            if (PermissionUtils.allGranted(PERMISSIONS)) {
                UpdateChecker.checkUpdate(this, false);
            } else {
                // If the permissions are still denied, requestOrDialog gets two callbacks: one
                // opens the app's system settings page, and the other shows a short toast saying
                // the check cannot run.
                PermissionUtils.requestOrDialog(this, R.string.permissions_rationale_storage, PERMISSIONS, 102,
                        v -> AppUtils.openAppSettings(),
                        v -> showShortToast("您已拒绝授权，无法检查更新"));
            }
        } else {
            // Request codes other than 102 are left to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
