/*
 * Shows the flash-sale screen: loadData requests seckill goods for the stored market id, and a
 * non-empty reply becomes one tab and one FlashFragment page per FlashBean, while an empty reply
 * or a failure shows the empty view. The isLoading flag is set when a request starts and cleared
 * by populateTabs or showEmpty, so further loads are dropped until the current one ends. resetTabs
 * removes listeners, tabs and pages before each rebuild, which keeps the TabLayout and ViewPager
 * in step. The cart badge is filled at creation and refreshed on each PayFlag event received
 * through EventBus.
 */
package com.valneria.igo.bis.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.base.BasicFragment;
import com.valneria.igo.bean.FlashBean;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.home.fragment.FlashFragment;
import com.valneria.igo.bis.recycle.adapter.DynamicFragmentPagerAdapter;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.FontUtils;
import com.valneria.igo.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.btn_empty)
    Button btnEmpty;

    @BindView(R.id.loadView)
    LinearLayout loadView;


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    
 
    
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.rlCart)
    public RelativeLayout rlCart;

    @BindView(R.id.tvCartNumber)
    TextView tvCartNumber;

    
    /**
     * Sessions from the latest successful load; onSuccess refills this list in place rather than
     * reassigning it.
     */
    List<FlashBean> flashBeans;
    
    /**
     * Handed to the pager adapter at construction; resetTabs checks its size before asking the
     * adapter to remove pages.
     */
    List<BasicFragment> fragments;
    
    DynamicFragmentPagerAdapter pagerAdapter;

    /**
     * Called before every rebuild and by showEmpty, so a reload neither stacks duplicate sync
     * listeners nor appends new tabs after the old ones.
     */
    private void resetTabs() {
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        if(fragments.size() > 0) {
            pagerAdapter.removeAllFragments();
        }
    }

    private void populateTabs() {
        resetTabs();
        // Up to four sessions share the width equally; from five on the strip scrolls, e.g. 5
        // sessions gives MODE_SCROLLABLE with centred tabs.
        if(flashBeans.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        for (FlashBean storeCategory : flashBeans) {
 
            pagerAdapter.addFragment(FlashFragment.newInstance(storeCategory));
            View tabView = getLayoutInflater().inflate(R.layout.item_flash_tab, (ViewGroup) tabLayout.getParent(), false);
            // A name containing a colon goes into tv_name and any other name into tv_name1; only
            // the chosen view is made visible, both with the same font.
            if(storeCategory.getSecName().contains(":")){
                TextView tabText = tabView.findViewById(R.id.tv_name);
                FontUtils.applyFont(tabText, getString(R.string.oswald_font_family));
                tabText.setText(storeCategory.getSecName());
                tabText.setVisibility(View.VISIBLE);
            }else {
                TextView tabText = tabView.findViewById(R.id.tv_name1);
                FontUtils.applyFont(tabText, getString(R.string.oswald_font_family));
                tabText.setText(storeCategory.getSecName());
                tabText.setVisibility(View.VISIBLE);
            }
            TextView tabText1 = tabView.findViewById(R.id.tv_date);

            tabText1.setText(storeCategory.getStationName());

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        
        // Swiping to a page selects the matching tab; the catch covers getTabAt returning null for
        // a position with no tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    tabLayout.getTabAt(position).select();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Tab taps jump without animation; the onPageSelected this triggers selects a
                    // tab that is already selected, which ends the exchange.
                    viewPager.setCurrentItem(tab.getPosition(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Returns to the first session, swaps the loading view for the content, stops the refresh
        // spinner and clears isLoading so the next refresh is accepted.
        viewPager.setCurrentItem(0);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        rlCart.setVisibility(View.VISIBLE);

    }

    /**
     * showButton is a View visibility constant applied to both the image and the retry button:
     * VISIBLE after a failure, GONE when the reply is just an empty list. It also removes the tabs
     * and clears isLoading.
     */
    private void showEmpty(String message, int showButton) {
        tvEmpty.setText(message);
        ivEmpty.setVisibility(showButton);
        btnEmpty.setVisibility(showButton);
        emptyView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        resetTabs();
        isLoading = false;
        rlCart.setVisibility(View.GONE);
    }

    private void initViews() {
        tvTitle.setText(R.string.flash);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        
        swipeRefreshLayout.setOnRefreshListener(this);

        ivEmpty.setImageResource(R.drawable.ic_empty_star);
        btnEmpty.setText(R.string.refresh);
        // Retrying uses the full-screen progress view, since the refresh layout is hidden while
        // the empty view shows.
        btnEmpty.setOnClickListener(v -> loadData(true));
        
        flashBeans = new ArrayList<>();

        fragments = new ArrayList<>();

        pagerAdapter = new DynamicFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
 
        rlCart.setOnClickListener(v -> {
            CartActivity.start(FlashActivity.this);
        });

        // Fills the badge at startup with a null event; onEventMainThread later passes each
        // PayFlag instead.
        CartHelper.updateCartBadge(null, tvCartNumber);
    }
    
	public static void start(Context context) {
        Intent intent = new Intent(context, FlashActivity.class);
        context.startActivity(intent);
    }
	@Override
	public void onRefresh() {
		// Passing false keeps the current tabs on screen with only the swipe spinner showing until
		// the reply arrives.
		loadData(false);
	}
	
    @Override
    public void onAttachedToWindow() {
        // Any exception from the superclass attach is printed and swallowed so the activity keeps
        // running.
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

 
    /**
     * The superclass is never called, so nothing is written to outState.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        ButterKnife.bind(this);
        // Registers before the first load so PayFlag events reach onEventMainThread; onDestroy
        // unregisters to end delivery.
        EventBus.getDefault().register(this);
        initViews();
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
       
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayFlag event) {
        CartHelper.updateCartBadge(event, tvCartNumber);
    }
    
	public void loadData(boolean showProgress) {
    	// Drops the call while a request is in flight, e.g. a pull-to-refresh during the initial
    	// load.
    	if (isLoading) {
    		return;
    	}
        isLoading = true;
        
        // With showProgress only the loading view stays visible until a callback replaces it.
        if(showProgress) { 
            loadView.setVisibility(View.VISIBLE);
        	emptyView.setVisibility(View.GONE);
        	swipeRefreshLayout.setVisibility(View.GONE);
        	rlCart.setVisibility(View.GONE);
        }
 
        // Each outcome below ends in populateTabs or showEmpty, and both clear isLoading; a
        // request that never reaches onSuccess or onFailure would leave later loads blocked.
        JwtAuth.attachJwtToken(ApiClient.getInstance()
                 .getService()
                 .getSeckillGoods(UserPrefs.getMarketId()))
                 .subscribe(new ListObserver<FlashBean>(){

					@Override
					public Class<FlashBean> getType() {
						return FlashBean.class;
					}

					@Override
					public void onFailure(Integer code, String message) {
                         // Uses the no-internet text when the server gives no message, and shows
                         // the retry button.
                         showEmpty(TextUtils.isEmpty(message) ? getString(R.string.error_no_internet) : message, View.VISIBLE);
					}

					@Override
					public void onStart(io.reactivex.disposables.Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onSuccess(java.util.List<FlashBean> t) {
						  // An empty list counts as no sessions rather than an error, so the retry
						  // button stays hidden.
						  if(t.isEmpty()) {
	                           showEmpty(getString(R.string.no_flash), View.GONE);
	                       } else {
	                           // The previous sessions are replaced before populateTabs rebuilds
	                           // the tabs from this list.
	                           flashBeans.clear();
	                           flashBeans.addAll(t);
	                           populateTabs();
                       }
					}
        	 });
    }
	

}
