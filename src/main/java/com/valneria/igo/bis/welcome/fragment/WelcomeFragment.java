/*
 * Shows one welcome page. newInstance stores the page number in the arguments, onInit restores it
 * from saved state or those arguments, and initView picks the page image from it. Page 3 also
 * reveals the action button; tapping it records the current version code, which stops the splash
 * from showing these pages again, and then asks the host SplashActivity to open the main screen.
 */
package com.valneria.igo.bis.welcome.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneria.igo.R;
import com.valneria.igo.base.LoadingFragment;
import com.valneria.igo.bis.welcome.activity.SplashActivity;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.UserPrefs;

public class WelcomeFragment extends LoadingFragment {

    @BindView(R.id.iv_lead)
    ImageView ivLead;
    @BindView(R.id.btn_action)
    View btnAction;

    private int pageIndex = 0;

    public WelcomeFragment() {

    }

    public static WelcomeFragment newInstance(int index) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt("param_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wk_fragment_welcome;
    }

    @Override
    public void initView() {
        // Indexes outside 1 to 3, including the initial 0, leave the image and button as the
        // layout defines them.
        switch (pageIndex) {
            case 1:
                ivLead.setImageResource(R.drawable.drv_welcome_1);
                break;
            case 2:
                ivLead.setImageResource(R.drawable.drv_welcome_2);
                break;
            case 3:
                ivLead.setImageResource(R.drawable.drv_welcome_3);
                btnAction.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, so the index written in
        // onSaveInstanceState survives recreation.
        if (null != savedInstanceState && savedInstanceState.containsKey("param_index")) {
            pageIndex = savedInstanceState.getInt("param_index");
        } else if (null != getArguments()) {
            pageIndex = getArguments().getInt("param_index");
        }
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.btn_action)
    public void onClick() {
        // 保存当前的包版本号
        UserPrefs.put("version_code_v3", AppUtils.getVersionCode());
        ((SplashActivity) activity).gotoMain();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("param_index", pageIndex);
    }
}
