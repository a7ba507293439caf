/*
 * Runs the home tab: it requests the home payload for the selected shop and fills a header of
 * banners, headline ticker, a "hyper" goods row, a flash-sale row with a countdown, and two cards,
 * then feeds category sections into a load-more list one or two at a time. loadData starts a
 * request and sets userVisible as an in-flight flag. bindHomeData or showErrorState then set
 * homeData, refresh every header part and clear the flag. Click handlers first call isBusy, which
 * blocks them while a load runs or homeData is null. Scrolling drives applyScrollOffset, which
 * fades and shrinks the top header, and timers and event-bus events can trigger a reload through
 * onFlashEnd or the event handlers.
 */
package com.valneria.igo.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.base.ViewBindingFragment;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bean.HomeBannerBean;
import com.valneria.igo.bean.HomeHBean;
import com.valneria.igo.bean.HomeHeadlineBean;
import com.valneria.igo.bean.HomeHyperBean;
import com.valneria.igo.bean.HomeNewPeopleGiftBean;
import com.valneria.igo.bean.HomePopupBean;
import com.valneria.igo.bean.HomeRsp;
import com.valneria.igo.bean.HomeSeckillBean;
import com.valneria.igo.bean.HomeTypeABean;
import com.valneria.igo.bean.HomeTypeBBean;
import com.valneria.igo.bean.NearShopBean;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.classify.ClassifyFragment;
import com.valneria.igo.bis.home.activity.FlashActivity;
import com.valneria.igo.bis.home.activity.NearShopActivity;
import com.valneria.igo.bis.home.activity.SearchActivity;
import com.valneria.igo.bis.home.activity.SoundSearchActivity;
import com.valneria.igo.bis.home.adapter.HomeAdapter;
import com.valneria.igo.bis.home.adapter.HomeBannerAdapter;
import com.valneria.igo.bis.home.adapter.HomeStockGoodsAdapter;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.recycle.activity.GoodsDetailActivity;
import com.valneria.igo.bis.recycle.activity.MessageActivity;
import com.valneria.igo.bis.recycle.activity.WebActivity;
import com.valneria.igo.bis.recycle.service.StatisticsUploader;
import com.valneria.igo.binding.BannerRecyclerBinding;
import com.valneria.igo.binding.FrameImagesBinding;
import com.valneria.igo.binding.LinearButtonBinding;
import com.valneria.igo.binding.LoadingBinding;
import com.valneria.igo.binding.MarqueeListBinding;
import com.valneria.igo.binding.RelativeTextBinding;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.event.WxPayCallback;
import com.valneria.igo.event.WxPayReqBase;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.TimeUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.LoginStore;
import com.valneria.igo.util.Analytics;
import com.valneria.igo.util.NotchHelper;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.widgets.CartAnimator;
import com.valneria.igo.widgets.SpaceItemDecoration;
import com.valneria.igo.widgets.marquee.SpanClickMovementMethod;
import com.valneria.igo.widgets.marquee.UrlClickableSpan;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends ViewBindingFragment<MarqueeListBinding> {
    /**
     * Footer image added to the list in initView; it is hidden while category sections are still
     * pending and shown once every section is loaded or there are none.
     */
    private ImageView footerImage;
    private LinearButtonBinding emptyBinding;
    private LoadingBinding loadingBinding;
    private BannerRecyclerBinding headerBinding;
    private RelativeTextBinding toolbarBinding;
    /**
     * disposable holds the hyper-end reload timer set in updateHyper; toastDisposable holds the
     * 10-second timer that hides the nearest-shop hint; both are disposed before replacement and
     * in onDestroyView.
     */
    private Disposable disposable, toastDisposable;
    /**
     * Flash-sale countdown; updateSeckill cancels and nulls it before deciding whether to start a
     * new one, so at most one runs.
     */
    private CountDownTimer countDownTimer;

    private HomeAdapter homeAdapter;
    /**
     * Last home payload; null means nothing loaded or the error state, and isBusy treats null as
     * busy so click handlers never read it while null.
     */
    private HomeRsp homeData;
    /**
     * Shop handed over by MainActivity in bindHomeData; the tabBar click passes it to
     * controller.selectShop.
     */
    private NearShopBean nearShop;
    /**
     * scrollOffset is the list scroll summed from onScrolled deltas; headerHeight and
     * maxScrollOffset are set by updateHeaderPadding and include the status bar height.
     */
    private int statusBarHeight, scrollOffset, headerHeight;
    /**
     * buttonTranslationX is how far the new-user gift image slides while the list is dragged.
     */
    private int maxScrollOffset, buttonTranslationX;
    /**
     * refreshTriggerOffset is the refresh layout's default progress end offset, read in initView
     * before updateHeaderPadding moves the spinner below the header; the margin pair drives the
     * search-bar shift in applyScrollOffset.
     */
    private int refreshTriggerOffset, initialRightMargin, rightMarginRange;

    // 弹窗图片与秒杀背景图的加载目标
    private CustomTarget<Drawable> popupTarget, seckillBgTarget;

    /**
     * 按运营配置跳转
     *
     * @param type        0 打开网页，2 需先登录，其余打开本地页面
     * @param link        网页链接
     * @param className   本地 Activity 类名
     * @param packageName 以 ; 分隔的 key=value 参数
     */
    private void routeAction(int type, String link, String className, String packageName) {
        // Type 0 always opens link in a web page; type 2 without login opens login, and type 2
        // with login falls through to class routing. A MainActivity class name with a param_typeA
        // pair switches to the category tab, e.g. "x=1;param_typeA=3" selects 3. Any other class
        // gets an explicit intent with each pair as a string extra. A pair without "=", a
        // non-numeric typeA or an unknown class throws, and the catch below drops it so nothing
        // opens.
        try {
            if (type == 0) {  // 网页
                WebActivity.start(this.activity, link);
            } else if (type == 2 && !UserPrefs.isLogined()) {  // 未登录，跳到登录页
                LoginActivity.start(this.activity);
            } else if (TextUtils.equals(className, "com.valneria.igo.bis.main.MainActivity")) {  // 切换到分类页
                if (!TextUtils.isEmpty(packageName) && packageName.contains("param_typeA")) {
                    String typeA = null;
                    String[] params = packageName.split(";");
                    for (String param : params) {
                        String[] map = param.split("=");
                        if (TextUtils.equals(map[0], "param_typeA")) {
                            typeA = map[1];
                            break;
                        }
                    }
                    // If the parameter string mentions param_typeA but no pair has exactly that
                    // key, nothing happens.
                    if (typeA == null) return;
                    switchToClassify(Integer.parseInt(typeA));
                }
            } else {  // 打开本地 Activity
                Intent intent = new Intent();
                intent.setClassName(this.activity, className);
                if (!TextUtils.isEmpty(packageName)) {
                    String[] params = packageName.split(";");
                    for (String param : params) {
                        String[] map = param.split("=");
                        intent.putExtra(map[0], map[1]);
                    }
                }
                startActivity(intent);
            }
        } catch (Exception e) {
            // 参数无效时忽略
        }
    }

    /**
     * Sets up the header widgets inside headerBinding; initView must inflate headerBinding before
     * calling this. Each click handler checks isBusy and the list bounds before indexing homeData,
     * because the adapters can still hold items from an earlier payload.
     */
    private void initAdapters() {
        // 轮播图
        HomeBannerAdapter bannerAdapter = new HomeBannerAdapter(this);
        bannerAdapter.setOnItemClickListener((adapter, view, anyPos) -> {
            // The banner adapter reports positions on its looping pages; toRealPosition maps them
            // back to an index into getBannerList.
            int position = headerBinding.bannerView.toRealPosition(anyPos);
            if (isBusy() || homeData.getBannerList() == null
                    || homeData.getBannerList().size() <= position) return;
            HomeBannerBean bean = homeData.getBannerList().get(position);
            routeAction(bean.getType(), bean.getLink(), bean.getPathAndroid(), bean.getParamAndroid());
        });
        headerBinding.bannerView.setAdapter(bannerAdapter);

        // hyper 入口
        headerBinding.badgeImage.setOnClickListener(this::onEntryClick);

        // hyper 商品
        headerBinding.bottomList.setHasFixedSize(true);
        headerBinding.bottomList.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        headerBinding.bottomList.addItemDecoration(new SpaceItemDecoration(this.getResources()
                .getDimensionPixelSize(R.dimen.dp_12)));
        // The hyper row and flash-sale row use the same adapter class with separate instances;
        // their data is set in updateHyper and updateSeckill.
        HomeStockGoodsAdapter hyperAdapter = new HomeStockGoodsAdapter(this);
        hyperAdapter.setOnItemClickListener((adapter, view, anyPos) -> {
            if (isBusy() || homeData.getHyper() == null || homeData.getHyper().getGoods() == null
                    || homeData.getHyper().getGoods().size() <= anyPos) return;
            GoodsDetailActivity.start(this.activity, homeData.getHyper().getGoods().get(anyPos).getGoodsId());
        });
        hyperAdapter.setOnItemChildClickListener((adapter, view, anyPos) -> {
            if (isBusy() || homeData.getHyper() == null || homeData.getHyper().getGoods() == null
                    || homeData.getHyper().getGoods().size() <= anyPos) return;
            GoodsBean goods = homeData.getHyper().getGoods().get(anyPos);
            // The parent of the clicked add button holds R.id.itemImageView. That image is animated toward
            // the toolbar cart once the item is added.
            ImageView imageView = ((View) view.getParent()).findViewById(R.id.itemImageView);
            // On success CartHelper runs the callback, which flies the item image toward the
            // toolbar cart view.
            CartHelper.addToCart(this.activity, goods.getGoodsId(), goods.getName(), goods.getPic(),
                    () -> CartAnimator.animate(imageView, this.toolbarBinding.relativeLayout, this.activity, 0.6F));
        });
        headerBinding.bottomList.setAdapter(hyperAdapter);
        // animatedGif is the flash-sale picture; onEntryClick handles its id.
        headerBinding.animatedGif.setOnClickListener(this::onEntryClick);

        // 限时秒杀
        headerBinding.topList.setHasFixedSize(true);
        headerBinding.topList.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        headerBinding.topList.addItemDecoration(new SpaceItemDecoration(this.getResources()
                .getDimensionPixelSize(R.dimen.dp_12)));
        HomeStockGoodsAdapter seckillAdapter = new HomeStockGoodsAdapter(this);
        seckillAdapter.setOnItemClickListener((adapter, view, anyPos) -> {
            if (isBusy() || homeData.getSeckill() == null || homeData.getSeckill().getGoods() == null
                    || homeData.getSeckill().getGoods().size() <= anyPos) return;
            GoodsDetailActivity.start(this.activity, homeData.getSeckill().getGoods().get(anyPos).getGoodsId());
        });
        seckillAdapter.setOnItemChildClickListener((adapter, view, anyPos) -> {
            if (isBusy() || homeData.getSeckill() == null || homeData.getSeckill().getGoods() == null
                    || homeData.getSeckill().getGoods().size() <= anyPos) return;
            GoodsBean goods = homeData.getSeckill().getGoods().get(anyPos);
            // Same lookup as in the hyper row: the add button's parent holds the item image used
            // for the cart animation.
            ImageView imageView = ((View) view.getParent()).findViewById(R.id.itemImageView);
            CartHelper.addToCart(this.activity, goods.getGoodsId(), goods.getName(), goods.getPic(),
                    () -> CartAnimator.animate(imageView, this.toolbarBinding.relativeLayout, this.activity, 0.6F));
        });
        headerBinding.topList.setAdapter(seckillAdapter);

        // 左右两张卡片
        headerBinding.leftImage.setOnClickListener(this::onEntryClick);
        headerBinding.rightImage.setOnClickListener(this::onEntryClick);
    }

    /**
     * Called from onResume and when the fragment is shown; starts the scrolling headline, the
     * flipping headline and banner auto-play, and logs a home analytics event.
     */
    private void startCarousel() {
        Analytics.onHomeEvent();
        this.binding.scrollText.startScroll();
        this.binding.marquee.startFlipping();
        this.headerBinding.bannerView.startAutoPlay();
    }

    /**
     * Paired with startCarousel; called from onPause and when the fragment is hidden so the
     * animations don't run off-screen.
     */
    private void stopCarousel() {
        this.binding.scrollText.stopScroll(false);
        this.binding.marquee.stopFlipping();
        this.headerBinding.bannerView.stopAutoPlay();
    }

    /**
     * Shared by the hyper-end timer and the flash-sale countdown end: it marks autoLoad so the
     * base class's shouldLoadData can allow a reload, reloads if allowed, and also tells the
     * category fragment it is visible.
     */
    private void onFlashEnd() {
        this.autoLoad = true;
        if (this.shouldLoadData()) this.loadData();
        ((MainActivity) this.activity).classifyFragment.onVisible();
    }

    /**
     * Loads the next category section, using the count already in the adapter as its index into
     * getTypeList, so sections always arrive in order. With continueLoading true it loads one more
     * right after, so a load-more adds two sections while the first call from bindHomeData adds
     * one. Example with 5 sections: bind loads index 0; each load-more loads 1 and 2, then 3 and
     * 4, and after index 4 the list ends. The pull-to-refresh layout stays disabled until a branch
     * below enables it again.
     */
    private void loadTypeSection(boolean continueLoading) {
        List<HomeTypeABean> homeTypes = homeData.getTypeList();
        List<HomeTypeABean> pageData = this.homeAdapter.getData();
        // Callers keep the adapter size below the section count: load-more is only enabled while
        // sections remain, and bindHomeData calls this only when the list is non-empty.
        HomeTypeABean homeType = homeTypes.get(pageData.size());
        List<HomeTypeBBean> homeTypeBs = homeType.getIndexTypesB();
        // A section without sub-types needs no goods request, so it is appended at once and the
        // same finish logic as onSuccess runs.
        if (homeTypeBs == null || homeTypeBs.isEmpty()) {
            pageData.add(homeType);
            // The adapter position of the new section is the header count plus its index in the
            // data, e.g. 1 header and a third section gives 1 + 3 - 1 = 3.
            this.homeAdapter.notifyItemInserted(this.homeAdapter.getHeaderLayoutCount() + pageData.size() - 1);
            // Last section reached: show the footer, re-enable refresh and mark load-more as
            // ended.
            if (pageData.size() == homeTypes.size()) {
                footerImage.setVisibility(View.VISIBLE);
                binding.refreshLayout.setEnabled(true);
                this.homeAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else if (continueLoading) {
                loadTypeSection(false);
            } else {
                binding.refreshLayout.setEnabled(true);
                this.homeAdapter.getLoadMoreModule().loadMoreComplete();
                this.homeAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            return;
        }
        // Each sub-type records the index its section will take, which equals the current size
        // because the section is appended only on success.
        for (HomeTypeBBean homeTypeB : homeTypeBs) {
            homeTypeB.setTypeAPosition(pageData.size());
        }
        // The first sub-type starts selected and is the one whose goods are requested now.
        homeType.setIndex(0);
        HomeTypeBBean homeTypeB = homeTypeBs.get(0);
        homeTypeB.setSelected(true);
        ApiClient.getInstance().getService().getGoodsTypeList(UserPrefs.getMarketId(),
                        homeType.getTypeA(), homeTypeB.getTypeB())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ListObserver<GoodsBean>() {
                    @Override
                    public Class<GoodsBean> getType() {
                        return GoodsBean.class;
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        // On failure the section is not added, so a retried load-more asks for the
                        // same index again.
                        binding.refreshLayout.setEnabled(true);
                        homeAdapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        // Registering the request lets disposeDisposables in loadData cancel it
                        // when a new load starts.
                        HomeFragment.this.addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(List<GoodsBean> data) {
                        // Goods are attached before the section is appended, so the adapter binds
                        // it with its list already filled.
                        homeTypeB.setGoodsList(data);
                        pageData.add(homeType);
                        homeAdapter.notifyItemInserted(homeAdapter.getHeaderLayoutCount() + pageData.size() - 1);
                        if (pageData.size() == homeTypes.size()) {
                            footerImage.setVisibility(View.VISIBLE);
                            binding.refreshLayout.setEnabled(true);
                            homeAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else if (continueLoading) {
                            loadTypeSection(false);
                        } else {
                            binding.refreshLayout.setEnabled(true);
                            homeAdapter.getLoadMoreModule().loadMoreComplete();
                            homeAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        }
                    }
                });
    }

    /**
     * Requests the home payload for the stored market and user; on success it stores and binds the
     * data, on failure it shows the network error state with the server message or a default
     * string.
     */
    private void loadHomeData() {
        ApiClient.getInstance().getService().getHomeIndex(UserPrefs.getMarketId(),
                        UserPrefs.getUserId(), AppUtils.getHomeRequest())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<HomeRsp>() {
                    @Override
                    public void onFailure(Integer code, String message) {
                        String m = TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message;
                        showErrorState(R.drawable.empty_net, m);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        HomeFragment.this.addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(HomeRsp data) {
                        // homeData must be set before bindHomeData, because every update method
                        // reads it.
                        homeData = data;
                        bindHomeData();
                    }
                });
    }

    /**
     * Auto-play is stopped before the data is replaced and is only restarted by startCarousel; an
     * empty or missing list hides the banner.
     */
    private void updateBanner() {
        this.headerBinding.bannerView.stopAutoPlay();
        List<HomeBannerBean> banners = this.homeData == null ? null : this.homeData.getBannerList();
        int size = banners == null ? 0 : banners.size();
        this.headerBinding.bannerView.setData(banners);
        this.headerBinding.bannerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears homeData first so that every update call below takes its empty branch and hides or
     * blanks its part of the header.
     */
    private void showErrorState(int errImg, String errMsg) {
        this.homeData = null;
        binding.tabBar.setVisibility(View.GONE);
        this.updateHeadlines();
        this.updateBanner();
        this.updateHyper();
        this.updateSeckill();
        this.updateHomeHCards();
        this.toolbarBinding.relativeLayout.setVisibility(View.GONE);
        binding.loadingGif.setImageResource(R.drawable.shape_transparent);
        binding.loadingGif.setVisibility(View.GONE);
        this.updatePopup();

        this.emptyBinding.iconImage.setImageResource(errImg);
        this.emptyBinding.messageText.setText(errMsg);
        // The list shows the empty view with the given image and message, and its data is cleared.
        this.homeAdapter.setEmptyView(this.emptyBinding.getRoot());
        this.homeAdapter.setNewInstance(null);
        this.scrollToTop();
        // Clears the in-flight flag so a later loadData can run again.
        this.userVisible = false;
        binding.refreshLayout.setRefreshing(false);
        // Refresh is disabled, so recovery goes through the header, empty-view button or
        // event-driven loads that call loadData.
        binding.refreshLayout.setEnabled(false);
    }

    @SuppressLint("SetTextI18n")
    private void updateSeckill() {
        // Clearing the old background target stops a pending image from a previous payload landing
        // on the countdown text.
        GlideHelper.with(this).clear(seckillBgTarget);
        if (this.countDownTimer != null) this.countDownTimer.cancel();
        this.countDownTimer = null;
        HomeSeckillBean seckill = this.homeData == null ? null : this.homeData.getSeckill();
        List<GoodsBean> data = seckill == null ? null : seckill.getGoods();
        int size = data == null ? 0 : data.size();
        HomeStockGoodsAdapter adapter = (HomeStockGoodsAdapter) this.headerBinding.topList.getAdapter();
        // The flash-sale group is shown only when the station value is 1 and there is at least one
        // item; otherwise it resets the picture, background, time text and list and hides the
        // group.
        if (seckill == null || seckill.getStation() != 1 || size == 0) {
            this.headerBinding.animatedGif.setImageResource(R.drawable.default_img_banner);
            this.headerBinding.bodyText.setBackgroundColor(Color.TRANSPARENT);
            this.headerBinding.bodyText.setText("00:00:00");
            Objects.requireNonNull(adapter).setNewInstance(null);
            this.headerBinding.secondaryGroup.setVisibility(View.GONE);
            return;
        }
        // Glide loads the background image at original size and sets it as the countdown text
        // background; the null check covers a load finishing after the header binding is gone.
        this.seckillBgTarget = new CustomTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (headerBinding != null) headerBinding.bodyText.setBackground(resource);
            }
        };
        GlideHelper.with(this).load(seckill.getPic()).placeholder(R.drawable.default_img_banner).into(this.headerBinding.animatedGif);
        GlideHelper.with(this).load(seckill.getPic_black()).into(this.seckillBgTarget);
        Objects.requireNonNull(adapter).setNewInstance(data);
        this.headerBinding.secondaryGroup.setVisibility(View.VISIBLE);
        // The remaining time is the server countdown less UserPrefs.getCurrentTime(). A zero or
        // negative result shows 00:00:00 and starts no timer.
        long cutDown = seckill.getCutDown() - UserPrefs.getCurrentTime();
        if (cutDown > 0) {
            // Ticks once per second for the remaining milliseconds and calls onFlashEnd at the
            // end, which can reload the home data.
            this.countDownTimer = new CountDownTimer(cutDown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into h:m:s, e.g. 3,723,000 ms gives 1 h, 2 min, 3
                    // s and shows "01:02:03"; values under 10 get a leading zero, and hours above
                    // 99 show three digits.
                    long hour = (millisUntilFinished / (1000 * 60 * 60));
                    long min = ((millisUntilFinished - hour * (1000 * 60 * 60)) / (1000 * 60));
                    long s = (millisUntilFinished - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;
                    String hStr = (hour > 9 ? "" + hour : "0" + hour);
                    String mStr = (min > 9 ? "" + min : "0" + min);
                    String sStr = (s > 9 ? "" + s : "0" + s);
                    headerBinding.bodyText.setText(String.format("%s:%s:%s", hStr, mStr, sStr));
                }

                @Override
                public void onFinish() {
                    headerBinding.bodyText.setText("00:00:00");
                    onFlashEnd();
                }
            };
            this.countDownTimer.start();
        } else {
            this.headerBinding.bodyText.setText("00:00:00");
        }
    }

    /**
     * Applies a fresh payload to the whole screen, then resets the category list and starts
     * section loading.
     */
    private void bindHomeData() {
        // The nearest shop is taken from MainActivity and cleared there, so the hint shows once
        // per handoff.
        this.nearShop = ((MainActivity) this.activity).nearestShop;
        ((MainActivity) this.activity).nearestShop = null;
        if (this.nearShop != null) {
            this.binding.subtitleText.setText(String.format("距您最近的便利店为：\n%s", this.nearShop.getName()));
            this.binding.tabBar.setVisibility(View.VISIBLE);
            if (this.toastDisposable != null && !this.toastDisposable.isDisposed()) this.toastDisposable.dispose();
            // Hides the nearest-shop hint after 10 seconds; any earlier timer was disposed above
            // so only one is pending.
            this.toastDisposable = Observable.timer(10000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> binding.tabBar.setVisibility(View.GONE));
        }

        // 更新数据
        this.updateHeadlines();
        this.updateBanner();
        this.updateHyper();
        this.updateSeckill();
        this.updateHomeHCards();
        this.toolbarBinding.relativeLayout.setVisibility(View.VISIBLE);

        // The new-user gift image appears only when the gift exists and its enable value is
        // non-zero.
        HomeNewPeopleGiftBean newPeopleGift = this.homeData.getNewPeopleGift();
        if (newPeopleGift != null && newPeopleGift.getEnable() != 0) {
            binding.loadingGif.setImageResource(R.drawable.gif_new);
            binding.loadingGif.setVisibility(View.VISIBLE);
        } else {
            binding.loadingGif.setImageResource(R.drawable.shape_transparent);
            binding.loadingGif.setVisibility(View.GONE);
        }

        this.updatePopup();
        // Clearing the in-flight flag here lets isBusy pass and the next loadData run.
        this.userVisible = false;
        binding.refreshLayout.setRefreshing(false);

        // The list is emptied and scrolled to the top before sections load again, so
        // loadTypeSection starts from index 0.
        this.homeAdapter.removeEmptyView();
        this.homeAdapter.setNewInstance(null);
        this.scrollToTop();
        List<HomeTypeABean> sections = this.homeData.getTypeList();
        if (sections != null && !sections.isEmpty()) {
            footerImage.setVisibility(View.GONE);
            // Refresh stays off while the first section loads; loadTypeSection turns it back on
            // when it finishes.
            binding.refreshLayout.setEnabled(false);
            loadTypeSection(false);
        } else {
            footerImage.setVisibility(View.VISIBLE);
            binding.refreshLayout.setEnabled(true);
        }
    }

    /**
     * The card group is shown only when the list has exactly two entries; any other count hides it
     * and resets both images, which matches the size check in onEntryClick.
     */
    private void updateHomeHCards() {
        List<HomeHBean> hList = this.homeData == null ? null : this.homeData.gethList();
        int size = hList == null ? 0 : hList.size();
        if (size != 2) {
            this.headerBinding.leftImage.setImageResource(R.drawable.shape_bg_solid);
            this.headerBinding.rightImage.setImageResource(R.drawable.shape_bg_solid);
            this.headerBinding.primaryGroup.setVisibility(View.GONE);
        } else {
            GlideHelper.with(this).load(hList.get(0).getPic()).placeholder(R.drawable.shape_bg_solid)
                    .transform(new RoundedCorners(this.getResources().getDimensionPixelSize(R.dimen.home_card_radius)))
                    .into(this.headerBinding.leftImage);
            GlideHelper.with(this).load(hList.get(1).getPic()).placeholder(R.drawable.shape_bg_solid)
                    .transform(new RoundedCorners(this.getResources().getDimensionPixelSize(R.dimen.home_card_radius)))
                    .into(this.headerBinding.rightImage);
            this.headerBinding.primaryGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the hyper badge and goods row when the station value is 1 and goods exist; otherwise
     * resets and hides both. The old end timer is disposed first so a stale payload can't trigger
     * a reload.
     */
    private void updateHyper() {
        if (this.disposable != null && !this.disposable.isDisposed()) this.disposable.dispose();
        HomeHyperBean hyper = this.homeData == null ? null : this.homeData.getHyper();
        List<GoodsBean> data = hyper == null ? null : hyper.getGoods();
        int size = data == null ? 0 : data.size();
        HomeStockGoodsAdapter adapter = (HomeStockGoodsAdapter) this.headerBinding.bottomList.getAdapter();
        if (hyper == null || hyper.getStation() != 1 || size == 0) {
            this.headerBinding.badgeImage.setImageResource(R.drawable.default_img_banner);
            Objects.requireNonNull(adapter).setNewInstance(null);
            this.headerBinding.badgeImage.setVisibility(View.GONE);
            this.headerBinding.bottomList.setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adapter).setNewInstance(data);
            GlideHelper.with(this).load(hyper.getPic()).placeholder(R.drawable.default_img_banner).into(this.headerBinding.badgeImage);
            this.headerBinding.badgeImage.setVisibility(View.VISIBLE);
            this.headerBinding.bottomList.setVisibility(View.VISIBLE);
            // A positive delay from TimeUtils schedules onFlashEnd on the main thread; zero or
            // less schedules nothing.
            long delay = TimeUtils.getRefreshDelay(hyper.getETime());
            if (delay > 0) {
                this.disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> onFlashEnd());
            }
        }
    }

    /**
     * Both headline widgets are stopped first, then refilled. If any headline has roll 1, all
     * headlines are joined into one scrolling span text; otherwise the flipping marquee shows them
     * as items.
     */
    private void updateHeadlines() {
        this.binding.scrollText.stopScroll(false);
        this.binding.marquee.stopFlipping();
        List<HomeHeadlineBean> headlines = this.homeData == null ? null : this.homeData.getHeadlines();
        int size = headlines == null ? 0 : headlines.size();
        if (size == 0) {
            this.binding.scrollText.setText(null);
            this.binding.scrollText.setVisibility(View.INVISIBLE);
            this.binding.iconThree.setVisibility(View.INVISIBLE);
            this.binding.iconTwo.setVisibility(View.INVISIBLE);
            this.binding.marquee.setItems(null);
            this.binding.marquee.setVisibility(View.INVISIBLE);
            // Without headlines the headline row is removed from layout, which shortens the header
            // in updateHeaderPadding.
            this.binding.emptyLayout.setVisibility(View.GONE);
        } else {
            boolean hasRolling = false;
            for (HomeHeadlineBean headline : headlines) {
                if (headline.getRoll() == 1) {
                    hasRolling = true;
                    break;
                }
            }
            if (!hasRolling) {
                this.binding.scrollText.setText(null);
                this.binding.scrollText.setVisibility(View.INVISIBLE);
                this.binding.iconThree.setVisibility(View.INVISIBLE);
                this.binding.iconTwo.setVisibility(View.INVISIBLE);
                this.binding.marquee.setItems(headlines);
                this.binding.marquee.setVisibility(View.VISIBLE);
            } else {
                SpanUtils.SpanBuilder spanBuilder = SpanUtils.from("");
                for (HomeHeadlineBean bean : headlines) {
                    // Each headline adds its text plus eight spaces of separation, with its own
                    // colour and a click span that opens its link.
                    spanBuilder.append(bean.marqueeMessage() + "        ");
                    spanBuilder.setForegroundColor(bean.marqueeColor());
                    spanBuilder.setClickSpan(new UrlClickableSpan(this.activity, bean.getLink()));
                }
                this.binding.scrollText.setText(spanBuilder.create());
                this.binding.scrollText.startScroll();
                this.binding.scrollText.setVisibility(View.VISIBLE);
                this.binding.iconThree.setVisibility(View.VISIBLE);
                this.binding.iconTwo.setVisibility(View.VISIBLE);
                this.binding.marquee.setItems(null);
                this.binding.marquee.setVisibility(View.INVISIBLE);
            }
            this.binding.emptyLayout.setVisibility(View.VISIBLE);
        }
        // Headline row visibility decides the header height, so padding and scroll range are
        // recomputed after every change.
        this.updateHeaderPadding();
    }

    /**
     * Clears any pending popup load, then shows the popup image in a dialog unless there is no
     * picture or its id equals the stored one.
     */
    private void updatePopup() {
        GlideHelper.with(this).clear(this.popupTarget);
        HomePopupBean popup = this.homeData == null ? null : this.homeData.getPopup();
        if (popup == null || TextUtils.isEmpty(popup.getPic())
                || UserPrefs.getLong2("igo_activity_id_v3", 0L) == popup.getPopupId()) return;
        this.popupTarget = new CustomTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The image can arrive after the user has left this tab; no dialog is shown then.
                if (!HomeFragment.this.isVisibleToUser()) return;
                Dialog dialog = new Dialog(HomeFragment.this.activity, R.style.TransparentDialog);
                FrameImagesBinding contentBinding = FrameImagesBinding.inflate(HomeFragment.this.getLayoutInflater());
                // 关闭
                contentBinding.secondImage.setOnClickListener(v -> dialog.dismiss());
                // 图片
                contentBinding.firstImage.setImageDrawable(resource);
                contentBinding.firstImage.setOnClickListener(v -> {
                    dialog.dismiss();
                    // Tapping the image closes the dialog and routes with the popup's own type,
                    // link, class and parameters.
                    routeAction(popup.getType(), popup.getLink(), popup.getPathAndroid(), popup.getParamAndroid());
                });
                dialog.setContentView(contentBinding.getRoot());
                DialogUtils.setupDialog(dialog);
                dialog.show();
                if (LoginStore.isLoggedInState()) return;
                UserPrefs.put("igo_activity_id_v3", popup.getPopupId());
            }
        };
        GlideHelper.with(this).load(popup.getPic()).into(this.popupTarget);
    }

    /**
     * Turns the summed scroll offset into header effects: alpha falls from 1 to 0, the footer
     * layout shrinks, and the search bar's right margin grows as the offset reaches
     * maxScrollOffset. Example with headerHeight 300 and maxScrollOffset 200: offset 100 gives
     * height 200, alpha 0.5 and half the margin range; offset 250 gives height 100 and alpha 0.
     */
    private void applyScrollOffset(int offset) {
        if (this.scrollOffset == offset) return;
        // Once both the old and new offsets are past the range, nothing visible changes, so only
        // the offset is stored.
        if (this.scrollOffset > this.maxScrollOffset && offset > this.maxScrollOffset) {
            this.scrollOffset = offset;
            return;
        }
        this.scrollOffset = offset;
        int height;
        if (offset > this.maxScrollOffset) {
            height = headerHeight - this.maxScrollOffset;
        } else {
            height = headerHeight - offset;
        }
        // percent is capped at 1 so alpha never goes negative past the range.
        float percent = Math.min(scrollOffset * 1f / this.maxScrollOffset, 1);
        binding.headerLayout.setAlpha(1 - percent);
        binding.emptyLayout.setAlpha(1 - percent);

        // 滑动过半时隐藏附近门店提示
        if (percent > 0.5) {
            binding.tabBar.setVisibility(View.GONE);
        }

        // Layout params are only reassigned when the value changes, which avoids a layout pass on
        // every scroll event.
        ViewGroup.LayoutParams layoutParams = binding.footerLayout.getLayoutParams();
        if (height != layoutParams.height) {
            layoutParams.height = height;
            binding.footerLayout.setLayoutParams(layoutParams);
        }
        int rightMargin = initialRightMargin + (int) (rightMarginRange * percent);
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) binding.priceText.getLayoutParams();
        if (rightMargin != layoutParams2.rightMargin) {
            layoutParams2.rightMargin = rightMargin;
            binding.priceText.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Picks header height and scroll range from dimension resources depending on whether the
     * headline row is visible, then adds the status bar height. The footer layout height, refresh
     * spinner position and list top padding all follow it, so the list content starts below the
     * header and the spinner appears under it.
     */
    private void updateHeaderPadding() {
        if (binding.emptyLayout.getVisibility() == View.VISIBLE) {
            this.headerHeight = getResources().getDimensionPixelOffset(R.dimen.home_header_height_headline);
            this.maxScrollOffset = getResources().getDimensionPixelOffset(R.dimen.home_scroll_range_headline);
        } else {
            this.headerHeight = getResources().getDimensionPixelOffset(R.dimen.home_header_height);
            this.maxScrollOffset = getResources().getDimensionPixelOffset(R.dimen.home_scroll_range);
        }
        this.headerHeight += statusBarHeight;
        ViewGroup.LayoutParams layoutParams = binding.footerLayout.getLayoutParams();
        layoutParams.height = this.headerHeight;
        binding.footerLayout.setLayoutParams(layoutParams);

        binding.refreshLayout.setProgressViewOffset(false, this.headerHeight,
                this.refreshTriggerOffset + this.headerHeight);
        // The pull distance needed to refresh keeps the default spinner distance captured in
        // initView.
        binding.refreshLayout.setDistanceToTriggerSync(this.refreshTriggerOffset);
        binding.itemList.setPadding(0, this.headerHeight, 0, 0);
    }

    /**
     * Stores the category for ClassifyFragment to read, switches MainActivity to tab 1 and tells
     * that fragment it is visible.
     */
    private void switchToClassify(int typeA) {
        MainActivity activity = (MainActivity) this.activity;
        ClassifyFragment.pendingTypeA = typeA;
        activity.switchTab(1);
        activity.classifyFragment.onVisible();
    }

    @Override
    public MarqueeListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // The toolbar binding is bound to the same root, so its views live inside this layout and
        // share its lifetime.
        MarqueeListBinding viewBinding = MarqueeListBinding.inflate(inflater, container, false);
        toolbarBinding = RelativeTextBinding.bind(viewBinding.getRoot());
        return viewBinding;
    }

    /**
     * Returns true and shows a wait toast while a load is in flight or no data is present; every
     * click handler that reads homeData checks this first.
     */
    public boolean isBusy() {
        if (this.userVisible || this.homeData == null) {
            ToastUtils.show("请稍候…");
            return true;
        }
        return false;
    }

    @Override
    public void initView() {
        // Read before updateHeaderPadding changes the progress offset, so the default value is
        // kept.
        this.refreshTriggerOffset = binding.refreshLayout.getProgressViewEndOffset();
        this.initialRightMargin = this.getResources().getDimensionPixelSize(R.dimen.dp_12);
        this.rightMarginRange = this.getResources().getDimensionPixelOffset(R.dimen.home_search_margin_range);
        this.buttonTranslationX = this.getResources().getDimensionPixelSize(R.dimen.home_badge_translation);
        // When the notch height is known, the hint bar and footer layout move down by it and the
        // header is recomputed; before that statusBarHeight is 0.
        NotchHelper.getNotchHeight(this.activity, height -> {
            this.statusBarHeight = height;
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tabBar
                    .getLayoutParams();
            layoutParams.topMargin += this.statusBarHeight;
            binding.tabBar.setLayoutParams(layoutParams);
            binding.footerLayout.setPadding(0, this.statusBarHeight, 0, 0);
            this.updateHeaderPadding();
            this.scrollToTop();
        });
        // 购物车数量
        CartHelper.updateCartBadge(null, toolbarBinding.titleText);
        binding.scrollText.setMovementMethod(SpanClickMovementMethod.getInstance());
        // Marquee items map by position to getHeadlines, so a click opens that headline's link.
        binding.marquee.setOnItemClickListener((position, view) -> {
            if (isBusy() || homeData.getHeadlines() == null
                    || homeData.getHeadlines().size() <= position) return;
            WebActivity.start(this.activity, homeData.getHeadlines().get(position).getLink());
        });
        // View
        binding.refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        binding.refreshLayout.setOnRefreshListener(this::loadData);
        binding.refreshLayout.setFocusable(true);
        binding.refreshLayout.setFocusableInTouchMode(true);
        // Refresh starts disabled; the first bind or error state sets it as needed.
        binding.refreshLayout.setEnabled(false);
        binding.itemList.setItemViewCacheSize(8);
        binding.itemList.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = binding.itemList.getItemAnimator();
        // Change animations are off so notifyItem updates don't flash the rows.
        if (animator != null) ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        binding.itemList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.homeAdapter = new HomeAdapter(this, this.toolbarBinding.relativeLayout);
        this.homeAdapter.setAnimationEnable(false);
        this.homeAdapter.getLoadMoreModule().setEnableLoadMore(false);
        // Load-more disables pull-to-refresh and asks for two sections; loadTypeSection re-enables
        // it when done.
        this.homeAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            binding.refreshLayout.setEnabled(false);
            loadTypeSection(true);
        });
        // Positions are used as indexes into getTypeList, matching the order in which
        // loadTypeSection adds sections.
        this.homeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isBusy() || homeData.getTypeList() == null
                    || homeData.getTypeList().size() <= position) return;
            switchToClassify(homeData.getTypeList().get(position).getTypeA());
        });
        binding.itemList.setAdapter(this.homeAdapter);
        binding.itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the list stops, the gift image slides back and becomes opaque; while
                // dragging it fades to 0.6 and slides by buttonTranslationX.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (binding.loadingGif.getVisibility() == View.VISIBLE) {
                        binding.loadingGif.animate().alpha(1f).translationX(0f).setDuration(200).start();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (binding.loadingGif.getVisibility() == View.VISIBLE) {
                        binding.loadingGif.animate().alpha(0.6f).translationX(buttonTranslationX).setDuration(300).start();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is summed from deltas, so scrollToTop must reset it directly.
                applyScrollOffset(scrollOffset + dy);
            }
        });
        // Header
        this.headerBinding = BannerRecyclerBinding.inflate(getLayoutInflater(), this.binding.itemList, false);
        this.initAdapters();
        this.homeAdapter.addHeaderView(this.headerBinding.getRoot());
        // Footer
        this.footerImage = new ImageView(this.activity);
        int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.home_footer_height);
        this.footerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensionPixelSize));
        // A fifth of the footer height is used as top and bottom padding around the centred image.
        this.footerImage.setPaddingRelative(0, dimensionPixelSize / 5, 0, dimensionPixelSize / 5);
        this.footerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.footerImage.setBackgroundResource(R.color.home_footer_background);
        this.footerImage.setImageResource(R.drawable.img_igo);
        this.footerImage.setOnClickListener(v -> ActivityNavigator.openMainTab(this.activity, 1));
        this.homeAdapter.addFooterView(this.footerImage);
        // Empty
        this.emptyBinding = LinearButtonBinding.inflate(getLayoutInflater(), this.binding.itemList, false);
        this.emptyBinding.confirmButton.setText(R.string.home_empty_action);
        // Loading
        this.loadingBinding = LoadingBinding.inflate(getLayoutInflater(), this.binding.itemList, false);
        // OnClick
        binding.headerLayout.setOnClickListener(this::onViewClicked);
        binding.priceText.setOnClickListener(this::onViewClicked);
        binding.arrowImage.setOnClickListener(this::onViewClicked);
        binding.iconOne.setOnClickListener(this::onViewClicked);
        binding.tabBar.setOnClickListener(this::onViewClicked);
        binding.actionButton.setOnClickListener(this::onViewClicked);
        this.toolbarBinding.relativeLayout.setOnClickListener(this::onViewClicked);
        this.emptyBinding.confirmButton.setOnClickListener(this::onViewClicked);
        binding.loadingGif.setOnClickListener(this::onEntryClick);
    }

    /**
     * Every click first hides the nearest-shop hint. Most actions need a selected shop or no
     * running location; the header reload starts location when no shop is selected.
     */
    public void onViewClicked(View v) {
        binding.tabBar.setVisibility(View.GONE);
        int vId = v.getId();
        switch (vId) {
            case R.id.headerLayout:
                if (!this.controller.isShopSelected()) {
                    ((MainActivity) this.activity).startLocation();
                }
                this.loadData();
                break;
            case R.id.tabBar:
                controller.selectShop(this.nearShop);
                break;
            case R.id.arrowImage:
                if (!this.controller.isLocating()) {
                    startActivity(new Intent(this.activity, NearShopActivity.class));
                }
                break;
            case R.id.icon1:
                if (!this.controller.isShopSelected()) {
                    return;
                }
                if (UserPrefs.isLogined()) {
                    MessageActivity.start(this.activity);
                } else {
                    LoginActivity.start(this.activity);
                }
                break;
            case R.id.actionBtn:
                if (this.controller.isShopSelected()) {
                    SoundSearchActivity.open(this.activity);
                }
                break;
            case R.id.relativeLayout:
                if (LoginStore.isLoggedInState()) {
                    WebActivity.start(this.activity, "http://debugtbs.qq.com");
                } else {
                    CartActivity.start(this.activity);
                }
                break;
            case R.id.priceText:
                if (this.controller.isShopSelected()) {
                    SearchActivity.start(this.activity);
                }
                break;
            default:
                break;
        }
    }

    public void onEntryClick(View view) {
        binding.tabBar.setVisibility(View.GONE);
        if (isBusy()) return;
        int index;
        int vId = view.getId();
        switch (vId) {
            // The ids in the cases below are attached to loadingGif, leftImage, rightImage,
            // animatedGif and badgeImage in initView and initAdapters.
            case R.id.loadingImg:  // 新人奖励
                if (this.homeData.getNewPeopleGift() == null) return;
                WebActivity.start(this.activity, this.homeData.getNewPeopleGift().getLink());
                break;
            case R.id.bannerLeftImg:  // 左侧卡片
            case R.id.bannerRightImg:  // 右侧卡片
                // Card index 0 is the left card and 1 the right; a disabled card shows its tip or
                // a default message instead of opening.
                if (this.homeData.gethList() == null || this.homeData.gethList().size() != 2) return;
                index = (vId == R.id.bannerLeftImg) ? 0 : 1;
                HomeHBean hBean = this.homeData.gethList().get(index);
                if (hBean.getEnable() == 0) {
                    ToastUtils.show(TextUtils.isEmpty(hBean.getEnableTips()) ? "敬请期待" : hBean.getEnableTips());
                } else {
                    WebActivity.start(this.activity, hBean.getUrl());
                }
                break;
            case R.id.mImageView:  // 限时秒杀
                HomeSeckillBean seckill = this.homeData.getSeckill();
                if (seckill == null || seckill.getStation() != 1) return;
                // A non-zero operation id is recorded before opening the page.
                if (seckill.getOperationId() != 0) {
                    StatisticsUploader.setOperationId(seckill.getOperationId());
                    StatisticsUploader.recordOpen();
                }
                FlashActivity.start(this.activity);
                break;
            case R.id.redImg:  // hyper 活动
                HomeHyperBean hyper = this.homeData.getHyper();
                if (hyper == null || hyper.getStation() != 1) return;
                if (hyper.getOperationId() != 0) {
                    StatisticsUploader.setOperationId(hyper.getOperationId());
                    StatisticsUploader.recordOpen();
                }
                switchToClassify(hyper.getTypeA());
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.eventBusEnabled = true;
    }

    /**
     * Single entry for loading: it returns while a load is running and shows the loading view only
     * when there is no data yet. During location it only updates the status text and clears the
     * flag. Otherwise it shows the spinner if refresh is enabled, stops load-more, cancels pending
     * requests, and either requests data or shows the controller's placeholder error.
     */
    @Override
    public void loadData() {
        this.autoLoad = false;
        if (this.userVisible) return;
        this.userVisible = true;
        if (this.homeData == null) this.homeAdapter.setEmptyView(this.loadingBinding.getRoot());
        if (this.controller.isLocating()) {
            binding.statusText.setText("正在定位…");
            // The flag is cleared so a later event can try again once location finishes.
            this.userVisible = false;
            return;
        }
        if (!binding.refreshLayout.isRefreshing() && binding.refreshLayout.isEnabled()) {
            binding.refreshLayout.setRefreshing(true);
        }
        this.homeAdapter.getLoadMoreModule().setEnableLoadMore(false);
        this.disposeDisposables();
        if (this.controller.isShopSelected()) {
            binding.statusText.setText(UserPrefs.getMarketName());
            this.loadHomeData();
        } else {
            binding.statusText.setText("获取失败");
            this.showErrorState(this.controller.getPlaceholderRes(), this.controller.getLoadingText());
        }
    }

    /**
     * scrollToPosition does not report the jump as scroll deltas, so the offset and header effects
     * are reset to 0 directly.
     */
    public void scrollToTop() {
        binding.itemList.scrollToPosition(0);
        this.applyScrollOffset(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartChange(PayFlag event) {
        // Event-bus delivery on the main thread; the cart badge text is refreshed from the event.
        CartHelper.updateCartBadge(event, toolbarBinding.titleText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Timers are stopped before the view goes away, since their callbacks touch view bindings.
        if (this.toastDisposable != null && !this.toastDisposable.isDisposed()) this.toastDisposable.dispose();
        if (this.disposable != null && !this.disposable.isDisposed()) this.disposable.dispose();
        if (this.countDownTimer != null) this.countDownTimer.cancel();
        binding.itemList.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        String message = "onHiddenChanged: " + isHidden;
        // Hidden changes can arrive without a view; the carousel is then left alone.
        if (this.binding == null) return;
        if (!isHidden) startCarousel();
        else stopCarousel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(WxPayReqBase event) {
        // Marks autoLoad and reloads only if the base class's shouldLoadData allows it.
        this.autoLoad = true;
        if (this.shouldLoadData()) this.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCarousel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment can still resume, so the carousel starts only when shown.
        if (!this.isHidden()) startCarousel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopChange(WxPayCallback event) {
        // Same path as onHomeEvent: mark autoLoad, then reload if shouldLoadData allows it.
        this.autoLoad = true;
        if (this.shouldLoadData()) this.loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
