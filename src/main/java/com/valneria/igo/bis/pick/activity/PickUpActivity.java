/*
 * Hosts a single PickFragment opened on index 0 or 1, and forwards an intent marked "shake" to it
 * as a PayAckFlag event.
 */
package com.valneria.igo.bis.pick.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bis.pick.PickFragment;
import com.valneria.igo.event.PayAckFlag;
import com.valneria.igo.util.StatusBarUtils;

public class PickUpActivity extends BaseActivity {

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, PickUpActivity.class);
        // Any index other than 0 is stored as 1, so the fragment receives only these two values.
        intent.putExtra("param_index", index == 0 ? 0 : 1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick);
        StatusBarUtils.initStatusBar(this);
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment;
        // After recreation the fragment manager already holds the tagged fragment, so it is reused
        // and the index extra is not applied again.
        if ((fragment = manager.findFragmentByTag(PickFragment.class.getName())) == null) {
            fragment = PickFragment.newInstance(getIntent().getIntExtra("param_index", 0));
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment, PickFragment.class.getName());
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Only intents with shake set to true are forwarded, by calling the fragment's event
        // method directly; nothing happens when no tagged fragment is found.
        if (data.getBooleanExtra("shake", false)) {
            PickFragment fragment = (PickFragment) getSupportFragmentManager().findFragmentByTag(PickFragment.class
                    .getName());
            if (fragment != null) {
                fragment.onEventMainThread(new PayAckFlag(true));
            }
        }
    }
}
