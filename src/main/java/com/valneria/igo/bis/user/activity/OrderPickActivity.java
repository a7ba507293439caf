/*
 * Hosts two OrderPickFragment pages in a ViewPager under tabs with custom badge views, starting on
 * the page index given by saved state or by the "param_index" extra. onCreate reuses fragments the
 * fragment manager restored, or creates new ones, then wires the adapter, tabs, badges and
 * starting page in that order. The public badge setters update the count shown on each tab.
 */
package com.valneria.igo.bis.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bis.recycle.adapter.StaticFragmentPagerAdapter;
import com.valneria.igo.bis.user.fragment.OrderPickFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OrderPickActivity extends BaseActivity {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;

    /**
     * Badge text views inside the custom tab layouts, set in onCreate and changed only through the
     * badge setters.
     */
    TextView pickBadgeView;
    TextView deliveryBadgeView;
    /**
     * Set only in onCreate, from saved state or the intent, and written back by
     * onSaveInstanceState; swiping between pages does not change it.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pick_v3);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.order_pick_title);
        // Reuse fragments restored by the fragment manager when both are present
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        List<Fragment> filteredFragments = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment instanceof OrderPickFragment) {
                filteredFragments.add(fragment);
            }
        }
        // Only an exact pair of restored fragments is reused; any other count discards them and
        // builds new pages with arguments 0 and 2, in that order, which fixes the fragment behind
        // each tab.
        if (filteredFragments.size() != 2) {
            filteredFragments.clear();
            filteredFragments.add(OrderPickFragment.newInstance(0));
            filteredFragments.add(OrderPickFragment.newInstance(2));
        }
        StaticFragmentPagerAdapter fragmentPagerAdapter =
                new StaticFragmentPagerAdapter(getSupportFragmentManager(), filteredFragments);
        // A limit of 2 keeps both pages alive while either one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentPagerAdapter);

        // Inflated without attaching; it becomes the first tab's custom view below.
        View pickView = getLayoutInflater().inflate(R.layout.view_order_tab_v3, (ViewGroup)tabLayout.getParent(), false);
        ((TextView)pickView.findViewById(R.id.tv_tab)).setText("自提");
        pickBadgeView = pickView.findViewById(R.id.tv_count);
        View deliveryView = getLayoutInflater().inflate(R.layout.view_order_tab_v3, (ViewGroup)tabLayout.getParent(), false);
        ((TextView)deliveryView.findViewById(R.id.tv_tab)).setText("配送");
        deliveryBadgeView = deliveryView.findViewById(R.id.tv_count);

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it; requireNonNull fails fast if fewer than two tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(pickView);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(deliveryView);

        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("param_index");
        } else {
            selectedIndex = getIntent().getIntExtra("param_index", 0);
        }
        // Index 0 is already the pager's starting page.
        if (selectedIndex != 0) {
            viewPager.setCurrentItem(selectedIndex);
        }

        ViewCompat.setElevation(viewPager, getResources().getDimensionPixelSize(R.dimen.pay_margin_elevation_v3));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("param_index", selectedIndex);
    }

    /**
     * The index picks the starting page: 0 for the first tab, 1 for the second.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, OrderPickActivity.class);
        intent.putExtra("param_index", index);
        context.startActivity(intent);
    }

    /**
     * Zero or negative hides the badge with INVISIBLE, which keeps its space in the tab; above 99
     * the text is capped, so 150 shows "99+" while 7 shows "7".
     */
    public void setPickBadgeCount(int count) {
        if (count <= 0) {
            pickBadgeView.setVisibility(View.INVISIBLE);
        } else {
            pickBadgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            pickBadgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as setPickBadgeCount, applied to the second tab's badge.
     */
    public void setDeliveryBadgeCount(int count) {
        if (count <= 0) {
            deliveryBadgeView.setVisibility(View.INVISIBLE);
        } else {
            deliveryBadgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            deliveryBadgeView.setVisibility(View.VISIBLE);
        }
    }
}
