/*
 * Shows one product's detail page and lets the user buy it, add related goods to the cart or share
 * it. onCreate binds the views, runs initViews to read the goods id and wire listeners, then calls
 * loadDetail, whose success callback passes the response to bindDetail to fill the banner, price,
 * label, tags, introduction, spec rows, related goods and the optional full-size image. A scroll
 * listener switches the top bar between its transparent and opaque looks once the scroll passes a
 * threshold built from the banner height plus the notch inset. Share taps go through a lazily
 * built bottom sheet, and QQ and Weibo results come back through onActivityResult to the two
 * listener classes. The call order in onCreate matters, because bindDetail writes into views,
 * lists and adapters created in initViews.
 */
package com.valneria.igo.bis.recycle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bean.GoodsDetailInfo;
import com.valneria.igo.bean.GoodsDetailPic;
import com.valneria.igo.bean.GoodsDetailRsp;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.recycle.adapter.GoodsRvAdapter;
import com.valneria.igo.bis.recycle.service.StatisticsUploader;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.image.AppImageLoader;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.Analytics;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.DrawableUtils;
import com.valneria.igo.util.LoginStore;
import com.valneria.igo.util.NotchHelper;
import com.valneria.igo.util.ScreenUtils;
import com.valneria.igo.util.ShareHelper;
import com.valneria.igo.util.StatusBarUtils;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.CartAnimator;
import com.valneria.igo.widgets.LoadingDialog;
import com.valneria.igo.widgets.ObservableScrollView;
import com.valneria.igo.widgets.banner.Banner;
import com.valneria.igo.widgets.banner.CommonBannerAdapter;
import com.valneria.igo.widgets.bigimageview.BigImageViewer;
import com.valneria.igo.widgets.bigimageview.loader.ImageLoader;
import com.valneria.igo.widgets.bigimageview.view.BigImageView;
import com.valneria.igo.widgets.marquee.UrlClickableSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown while the detail request runs; its key listener treats the back key as leaving the
     * page.
     */
    LoadingDialog loadingDialog2;
    /**
     * Built on the first share tap and reused after that; bottomSheetBehavior belongs to the same
     * sheet.
     */
    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior<View> bottomSheetBehavior;

    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.ll_desc)
    LinearLayout llDesc;

    @BindView(R.id.ll_love)
    LinearLayout llLove;

    @BindView(R.id.ll_format)
    LinearLayout llFormat;

    @BindView(R.id.ll_more_title)
    LinearLayout llMoreTitle;

    @BindView(R.id.ll_footer)
    LinearLayout llFooter;

    @BindView(R.id.ll_bar)
    LinearLayout llBar;

    @BindView(R.id.banner)
    Banner<String> banner;

    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;

    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.tv_take_type)
    TextView tvTakeType;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_origin_price)
    TextView tvOriginPrice;

    @BindView(R.id.tv_store_desc)
    TextView tvStoreDesc;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.tv_tag1)
    TextView tvTag1;

    @BindView(R.id.tv_tag2)
    TextView tvTag2;

    @BindView(R.id.tv_label1)
    TextView tvLabel1;

    @BindView(R.id.tv_label2)
    TextView tvLabel2;

    @BindView(R.id.tv_cart_number)
    TextView tvCartNumber;

    @BindView(R.id.rl_cart)
    RelativeLayout rlCart;

    @BindView(R.id.rl_more)
    RelativeLayout rlMore;

    @BindView(R.id.big_image_view)
    BigImageView bigImageView;

    @BindView(R.id.ll_label)
    LinearLayout llLabel;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;

    @BindView(R.id.space_introduction)
    Space spaceIntroduction;

    @BindView(R.id.rv_format)
    RecyclerView rvFormat;

    @BindView(R.id.rv_love)
    RecyclerView rvLove;

    @BindView(R.id.fl_banner)
    FrameLayout flBanner;

    /**
     * Banner picture URLs with the main picture first. Buying, the photo browser and the
     * mini-program share also read this list, so bindDetail clears it and refills it in place.
     */
    List<String> picUrls;

    GoodsRvAdapter goodsAdapter;
    /**
     * The list that goodsAdapter displays; bindDetail clears and refills it, then notifies the
     * adapter.
     */
    List<GoodsBean> relatedGoods;

    com.sina.weibo.sdk.openapi.IWBAPI weiboApi;
    WeiboShareListener weiboListener;
    Tencent tencentApi;
    QqShareListener qqListener;

    /**
     * Becomes -1 when neither the saved state nor the intent carries an id.
     */
    long goodsId;
    /**
     * Buy quantity, kept between 1 and goodsInfo.getNumber() by the plus and minus buttons.
     */
    int quantity = 1;
    int themeColor;

    // 处理大图点击
    boolean isLoading2 = true;
    /**
     * URL of the picture whose main flag is 2. When it is null or empty, bindDetail hides the
     * full-image entry rlMore.
     */
    String fullImageUrl;

    /**
     * Fixed share texts and links used by the WeChat, QQ and Weibo shares; shareImageUrl is also
     * the mini-program fallback when the goods has no pictures.
     */
    String shareTitle = "星选便利店";
    String shareContent = "星选是一款手机APP和线下实体店铺相结合的全天无人售卖的商店。";
    String shareUrl = "http://www.shop.example/share/index.html";
    String shareImageUrl = "http://static.example/share/share.png";

    // 商品信息
    GoodsDetailInfo goodsInfo;

    // 处理沉浸式状态栏
    int scrollThreshold; // 达到此高度后，沉浸式状态栏变为非透明
    /**
     * Starting at false means the setBarTransparent(true) call in initViews is not skipped by the
     * early return, so the first look is actually applied.
     */
    boolean isBarTransparent = false; // 默认非透明

    /**
     * Taken from ivLeft and ivRight in initViews and recoloured in place by setBarTransparent.
     */
    GradientDrawable leftBackground;
    Drawable leftIcon;
    GradientDrawable rightBackground;
    Drawable rightIcon;

    /**
     * 进入页面错误，出现异常
     */
    private void showErrorAndExit(String msg) {
        // The page is closed 1000 ms later, so the user sees the toast before the activity goes
        // away.
        ToastUtils.showWithIcon(msg, R.drawable.ic_toast_error);
        new android.os.Handler().postDelayed(this::finish, 1000);
    }

    /**
     * 设置沉浸式状态栏透明或不透明
     */
    private void setBarTransparent(boolean isTransparent) {
        // Scroll events call this on every move, so returning when the state is unchanged avoids
        // recolouring on each frame.
        if (isBarTransparent == isTransparent) {
            return;
        }
        isBarTransparent = isTransparent;
        // In the transparent state, which is used over the banner, the round button backgrounds
        // take the theme colour, the icons turn white and the bar and title are invisible. In the
        // opaque state the circles clear, the icons turn black, the bar turns white and the title
        // shows in black.
        int bgColor = isTransparent ? themeColor : Color.TRANSPARENT;
        int iconColor = isTransparent ? Color.WHITE : Color.BLACK;
        leftBackground.setColor(bgColor);
        rightBackground.setColor(bgColor);
        llBar.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.WHITE);
        DrawableUtils.tint(leftIcon, iconColor);
        DrawableUtils.tint(rightIcon, iconColor);
        tvTitle.setTextColor(isTransparent ? Color.TRANSPARENT : Color.BLACK);
    }

    private void initViews(Bundle savedInstanceState) {
        String goodsIdStr;
        // The saved state wins over the intent, so a recreated activity keeps the id written in
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("param_goods_id")) {
            goodsIdStr = savedInstanceState.getString("param_goods_id");
        } else {
            goodsIdStr = getIntent().getStringExtra("param_goods_id");
        }
        // An empty or missing string gives -1. A non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        goodsId = TextUtils.isEmpty(goodsIdStr) ? -1 : Long.parseLong(goodsIdStr);

        loadingDialog2 = new LoadingDialog(this);

        picUrls = new ArrayList<>();

        // 处理沉浸状态栏
        scrollThreshold = getResources().getDimensionPixelSize(R.dimen.banner_single_height);
        // The callback receives the top notch inset. It pads the bar below the inset, adds the
        // inset to the scroll threshold, and makes the banner frame a square of screen width plus
        // the inset, with the banner padded down by the same amount. Example: width 1080 and inset
        // 80 give a 1160 px frame.
        NotchHelper.getNotchHeight(this, (top) -> {
            llBar.setPadding(0, top, 0, 0);
            scrollThreshold += top;
            int bannerHeight = ScreenUtils.getScreenWidth() + top;
            ViewGroup.LayoutParams bannerParams = flBanner.getLayoutParams();
            bannerParams.height = bannerHeight;
            flBanner.setLayoutParams(bannerParams);
            banner.setPadding(0, top, 0, 0);
        });

        // 处理背景色及透明度
        themeColor = ContextCompat.getColor(this, R.color.colorPrimary);
        // The casts require both button backgrounds to be GradientDrawable instances;
        // setBarTransparent later recolours these same objects.
        leftBackground = (GradientDrawable) ivLeft.getBackground();
        rightBackground = (GradientDrawable) ivRight.getBackground();
        leftIcon = ivLeft.getDrawable();
        rightIcon = ivRight.getDrawable();
        // Applies the starting look for the top of the page, where the banner sits behind the bar.
        setBarTransparent(true);

        // 设置原价删除线
        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        int footerPadding = getResources().getDimensionPixelSize(R.dimen.padding_bot_bar);
        // The footer and label are raised by the pixel value of the bottom-bar padding dimension.
        ViewCompat.setElevation(llFooter, footerPadding);
        ViewCompat.setElevation(llLabel, footerPadding);

        // 轮播图
        CommonBannerAdapter bannerAdapter = new CommonBannerAdapter(this);
        banner.setAdapter(bannerAdapter);
        // The clicked adapter position goes through banner.toRealPosition before the photo browser
        // gets it as the index into picUrls.
        bannerAdapter.setOnItemClickListener((adapter, view, position) -> PhotoBrowseActivity.start(GoodsDetailActivity.this, picUrls.toArray(new String[0]), banner.toRealPosition(position), banner));

        // 你可能喜欢
        relatedGoods = new ArrayList<>();
        // Horizontal list. Nested scrolling is off so the outer ObservableScrollView handles
        // vertical scrolling, and the list does not take focus.
        LinearLayoutManager loveLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvLove.setLayoutManager(loveLayoutManager);
        rvLove.setHasFixedSize(true);
        rvLove.setNestedScrollingEnabled(false);
        rvLove.setFocusable(false);
        goodsAdapter = new GoodsRvAdapter(this, relatedGoods);
        rvLove.setAdapter(goodsAdapter);

        // 规格参数
        LinearLayoutManager formatLayoutManager = new LinearLayoutManager(this);
        rvFormat.setLayoutManager(formatLayoutManager);
        rvFormat.setHasFixedSize(true);
        rvFormat.setNestedScrollingEnabled(false);
        rvFormat.setFocusable(false);
        // Vertical divider for the spec rows; the default divider is kept if the custom drawable
        // cannot be loaded.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_divider_padding);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        rvFormat.addItemDecoration(itemDecoration);

        // 处理滚动改变 title 透明度
        scrollView.setScrollListener((x, y, oldx, oldy) -> {
            // The bar stays transparent while the scroll is below the threshold. Example: with a
            // threshold of 600, y 300 gives 0.5 and keeps it transparent, while y 600 gives 1.0
            // and makes it opaque. Math.abs keeps negative scroll values on the transparent side.
            float alpha = Math.abs(y) * 1.0f / scrollThreshold;
            setBarTransparent(alpha < 1.0f);
        });

        // 返回键关闭加载框并退出页面
        loadingDialog2.setOnKeyListener((dialog, keyCode, event) -> {
            // The back key is consumed here: the dialog closes and the page finishes, so the user
            // can leave while the request is still pending.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                loadingDialog2.dismiss();
                finish();
                return true;
            }
            return false;
        });

        // 点击了喜欢商品
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> GoodsDetailActivity.start(GoodsDetailActivity.this, relatedGoods.get(position).getGoodsId()));

        // 添加推荐商品到购物车
        goodsAdapter.addChildClickViewIds(R.id.tv_goods_add);
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GoodsBean goodsBean = relatedGoods.get(position);
            // The goods image is looked up from the tapped button's parent and used as the start
            // of the fly-to-cart animation towards rlCart, which runs in the callback passed to
            // addToCart.
            ImageView ivView = (ImageView) ((View) view.getParent()).findViewById(R.id.ivGoods);
            CartHelper.addToCart(GoodsDetailActivity.this, goodsBean.getGoodsId(), goodsBean.getName(), goodsBean.getPic(), () -> CartAnimator.animate(ivView, rlCart, GoodsDetailActivity.this, 0.6f));
        });

        bigImageView.setImageLoaderCallback(new ImageLoader.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File image) {
                // After a full image loads, the load button hides and the section title shows. 500
                // ms later the view scrolls so rlMore sits just under the bar: the target is
                // rlMore's window y minus the bar's window y minus the bar height. Example: 1800 −
                // 0 − 160 = 1640.
                progressBar.setProgress(0);
                tvMore.setVisibility(View.GONE);
                llMoreTitle.setVisibility(View.VISIBLE);
                scrollView.postDelayed(() -> {
                    int[] location = new int[2];
                    int[] location2 = new int[2];
                    llBar.getLocationInWindow(location);
                    rlMore.getLocationInWindow(location2);
                    scrollView.smoothScrollTo(0, location2[1] - location[1] - llBar.getHeight());
                }, 500L);
            }

            @Override
            public void onFail(Exception error) {
                // isLoading2 is false only after bindDetail's Uri.EMPTY call, so a failure from
                // that call shows no toast. Every failure then sets the flag back to true, so a
                // failure of a load the user started shows the retry toast and re-enables the
                // button.
                if (isLoading2) {
                    showLongToast("加载失败，请点击重试！");
                    tvMore.setEnabled(true);
                    progressBar.setProgress(0);
                }
                isLoading2 = true;
            }

            @Override
            public void onCacheHit(File image) {
            }

            @Override
            public void onCacheMiss(File image) {
            }

            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
            }
        });
        // Zoom is turned off for the inline full image.
        bigImageView.setZoomEnable(false);
    }

    /**
     * The id travels as a string extra under the same key that initViews reads.
     */
    public static void start(Context context, long goodsId) {
        Intent starter = new Intent(context, GoodsDetailActivity.class);
        starter.putExtra("param_goods_id", "" + goodsId);
        context.startActivity(starter);
    }

    private void loadDetail() {
        loadingDialog2.show();
        // Requests the detail for the current market, goods and user ids, with the JWT attached by
        // JwtAuth.
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService()
                .getGoodsDetail(UserPrefs.getMarketId(), goodsId, UserPrefs.getUserId()))
                .subscribe(new ResultObserver<GoodsDetailRsp>() {
            @Override
            public void onFailure(Integer returnCode, String message) {
                loadingDialog2.dismiss();
                // Any failure closes the page through showErrorAndExit, using the server message
                // or a generic error string when that is empty.
                showErrorAndExit(TextUtils.isEmpty(message) ? getString(R.string.error_request) : message);
            }

            @Override
            public void onStart(io.reactivex.disposables.Disposable b) {
                // Hands the subscription to BaseActivity's addDisposable.
                addDisposable(b);
            }

            @Override
            public void onSuccess(GoodsDetailRsp response) {
                loadingDialog2.dismiss();
                bindDetail(response);
            }
        });
    }

    // 获取商品详情成功，显示商品
    private void bindDetail(GoodsDetailRsp response) {
        // Resets the bar to its look at the top of the page and refreshes the cart badge with a
        // null event.
        setBarTransparent(true);
        CartHelper.updateCartBadge(null, tvCartNumber);

        // 绑定商品基本信息
        goodsInfo = response.getGoodsInfo();
        Analytics.onGoodsEvent(goodsInfo.getName());
        tvGoodsName.setText(goodsInfo.getName());

        // Only the first two characters of the label are shown, one per TextView. Example: "AB"
        // shows "A" and "B", "A" hides tvLabel2, and "ABC" drops "C".
        String label = goodsInfo.getLabel();
        if (TextUtils.isEmpty(label)) {
            llLabel.setVisibility(View.GONE);
        } else {
            String color = goodsInfo.getColor();
            if (TextUtils.isEmpty(color)) {
                // An empty colour, or one Color.parseColor cannot read (it throws
                // IllegalArgumentException), falls back to the same red.
                color = "#D8434B";
            }
            int backgroundColor;
            try {
                backgroundColor = Color.parseColor(color);
            } catch (Exception exp) {
                backgroundColor = Color.parseColor("#D8434B");
            }
            DrawableUtils.tint(llLabel.getBackground(), backgroundColor);
            tvLabel1.setText(label.substring(0, 1));
            if (label.length() == 1) {
                tvLabel2.setVisibility(View.GONE);
            } else {
                tvLabel2.setText(label.substring(1, 2));
                tvLabel2.setVisibility(View.VISIBLE);
            }
            llLabel.setVisibility(View.VISIBLE);
        }

        // 将带超链接的html文本转换成可点击的文本。
        if (!TextUtils.isEmpty(goodsInfo.getIntroduction())) {
            tvIntroduction.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned html;
            // FROM_HTML_MODE_LEGACY needs API 24; older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                html = Html.fromHtml(goodsInfo.getIntroduction(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                html = Html.fromHtml(goodsInfo.getIntroduction());
            }
            // The URL spans are read from html before clearSpans strips every span from the copy.
            // Each link is then re-added as a UrlClickableSpan over the same range, so other HTML
            // formatting is dropped and only the links remain.
            URLSpan[] spans = html.getSpans(0, html.length(), URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(html);
            builder.clearSpans();
            for (URLSpan span : spans) {
                builder.setSpan(new UrlClickableSpan(this, span.getURL(), true), html.getSpanStart(span), html.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tvIntroduction.setText(builder);
            tvIntroduction.setVisibility(View.VISIBLE);
            // The spacer takes the introduction's place only when there is no introduction text.
            spaceIntroduction.setVisibility(View.GONE);
        } else {
            tvIntroduction.setVisibility(View.GONE);
            spaceIntroduction.setVisibility(View.VISIBLE);
        }

        tvPrice.setText(goodsInfo.getSellingPrice());
        String originPrice = goodsInfo.getMarkedPrice();
        if (TextUtils.isEmpty(originPrice)) {
            tvOriginPrice.setVisibility(View.GONE);
        } else {
            // The marked price is shown only when present, formatted through the
            // goods_detail_offer string and struck through as set in initViews.
            tvOriginPrice.setText(getString(R.string.goods_detail_offer, originPrice));
            tvOriginPrice.setVisibility(View.VISIBLE);
        }
        StringUtils.setLabel(tvTakeType, goodsInfo.getTake(), true);
        String tag = goodsInfo.getTag();
        // A tag made only of semicolons counts as empty. Otherwise at most two tags are shown.
        // Example: "A;B;C" shows A and B, and "A;" splits to just ["A"] because split drops
        // trailing empty strings.
        if (TextUtils.isEmpty(tag) || tag.matches(";+")) {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
        } else {
            String[] tags = tag.split(";");
            if (tags.length == 1) {
                tvTag1.setText(tags[0]);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.GONE);
            } else {
                tvTag1.setText(tags[0]);
                tvTag2.setText(tags[1]);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
            }
        }

        // The stock count shown here is also the upper bound for the quantity button.
        tvStoreDesc.setText(getString(R.string.goods_detail_allow_number, goodsInfo.getNumber()));
        llDesc.setVisibility(View.VISIBLE);

        // 绑定推荐商品信息
        relatedGoods.clear();
        List<GoodsBean> relatedGoodsList = response.getLinkGoods();
        if (relatedGoodsList == null || relatedGoodsList.size() == 0) {
            llLove.setVisibility(View.GONE);
            goodsAdapter.notifyDataSetChanged();
        } else {
            relatedGoods.addAll(relatedGoodsList);
            goodsAdapter.notifyDataSetChanged();
            llLove.setVisibility(View.VISIBLE);
        }

        // 绑定规格参数
        String info = goodsInfo.getInfo();
        if (TextUtils.isEmpty(info)) {
            rvFormat.setAdapter(null);
            llFormat.setVisibility(View.GONE);
        } else {
            // Only non-empty pieces that contain a colon become rows. Example:
            // "Weight:500g;junk;Origin:X" gives two rows. If no piece qualifies, the section is
            // hidden.
            String[] infos = info.split(";");
            List<String> data = new ArrayList<>();
            for (String item : infos) {
                if (!TextUtils.isEmpty(item) && item.contains(":")) {
                    data.add(item);
                }
            }
            if (data.size() == 0) {
                rvFormat.setAdapter(null);
                llFormat.setVisibility(View.GONE);
            } else {
                rvFormat.setAdapter(new FormatAdapter(data));
                llFormat.setVisibility(View.VISIBLE);
            }
        }

        // 绑定商品图片
        // 提取大图、主图、其他小图
        fullImageUrl = null;
        picUrls.clear();
        List<GoodsDetailPic> pics = response.getGoodsPic();
        if (pics != null && pics.size() > 0) {
            for (GoodsDetailPic item : pics) {
                // Main flag 2 sets the full image, and the last such picture wins. Flag 1 goes to
                // the front and any other flag is appended. Example: flags [0,1,0] with URLs a,b,c
                // give banner order b,a,c.
                if (item.getMain() == 2) {
                    fullImageUrl = item.getUrl();
                } else if (item.getMain() == 1) {
                    picUrls.add(0, item.getUrl());
                } else {
                    picUrls.add(item.getUrl());
                }
            }
        }
        banner.setData(picUrls);

        // 大图入口
        if (TextUtils.isEmpty(fullImageUrl)) {
            rlMore.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(0);
            tvMore.setEnabled(true);
            tvMore.setVisibility(View.VISIBLE);
            llMoreTitle.setVisibility(View.GONE);
            rlMore.setVisibility(View.VISIBLE);
        }
        // The flag is lowered just before Uri.EMPTY is passed to bigImageView, so if that call
        // reports onFail the retry toast is skipped.
        isLoading2 = false;
        bigImageView.showImage(Uri.EMPTY);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ 分享回调
        if (tencentApi != null) {
            // QQ results are forwarded only after a QQ share has created tencentApi and
            // qqListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        // 微博分享回调
        if (weiboApi != null && weiboListener != null) {
            // Weibo results are forwarded only after a Weibo share has created both objects.
            weiboApi.doResultIntent(data, weiboListener);
        }
    }

    @OnClick({R.id.ll_footer, R.id.tv_buy, R.id.iv_minus, R.id.iv_add, R.id.rl_cart, R.id.tv_more, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on the footer background are absorbed and do nothing.
            case R.id.ll_footer:
                break;
            case R.id.iv_add:
                if (goodsInfo == null) {
                    break;
                }
                // Example: with 3 in stock and quantity 3, another tap only shows the
                // maximum-allowed toast.
                if (quantity >= goodsInfo.getNumber()) {
                    ToastUtils.showResWithIcon(R.string.toast_max_allow_number, R.drawable.ic_toast_error);
                } else {
                    quantity += 1;
                    tvNumber.setText(String.valueOf(quantity));
                }
                break;
            case R.id.iv_minus:
                // Quantity never drops below 1.
                if (quantity == 1) {
                    return;
                }
                quantity -= 1;
                tvNumber.setText(String.valueOf(quantity));
                break;
            case R.id.tv_buy: {
                if (goodsInfo == null) {
                    break;
                }
                // The first banner URL, which is the main picture when one exists, is sent with
                // the cart entry; an empty string is sent when there are no pictures.
                String goodsImageUrl = picUrls.size() > 0 ? picUrls.get(0) : "";
                CartHelper.addSpecToCart(this, goodsId, goodsInfo.getName(), goodsImageUrl, quantity, true, () -> {

                });
                break;
            }
            case R.id.rl_cart:
                CartActivity.start(this);
                break;
            case R.id.tv_more:
                // The button stays disabled while loading; onFail enables it again and onSuccess
                // hides it.
                tvMore.setEnabled(false);
                bigImageView.showImage(Uri.parse(fullImageUrl));
                break;
            case R.id.iv_share:
                // Measuring with zero specs gives the content's unconstrained height, which
                // becomes the peek height so the collapsed sheet shows every item. The sheet's
                // parent is also anchored to the top.
                if (bottomSheetDialog == null) {
                    View contentView = getLayoutInflater().inflate(R.layout.dialog_share, null);
                    contentView.findViewById(R.id.ll_wechat_mini).setOnClickListener(this);
                    contentView.findViewById(R.id.ll_wechat_share).setOnClickListener(this);
                    contentView.findViewById(R.id.ll_qq_share).setOnClickListener(this);
                    contentView.findViewById(R.id.ll_weibo_share).setOnClickListener(this);
                    bottomSheetDialog = new BottomSheetDialog(this);
                    bottomSheetDialog.setContentView(contentView);
                    View parent = (View) contentView.getParent();
                    bottomSheetBehavior = BottomSheetBehavior.from(parent);
                    contentView.measure(0, 0);
                    bottomSheetBehavior.setPeekHeight(contentView.getMeasuredHeight());
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    parent.setLayoutParams(layoutParams);
                }
                // The sheet is reset to collapsed before each show, so a sheet dragged earlier
                // reopens at its peek height.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Reached only from the share sheet items. It records the goods' operation id, shares, then
     * dismisses the sheet whatever was tapped. It reads goodsInfo, so it relies on the detail
     * having loaded.
     */
    @Override
    public void onClick(View view) {
        StatisticsUploader.setOperationId(goodsInfo.getOperationId());
        switch (view.getId()) {
            case R.id.ll_wechat_mini: {
                // Example: goods 42 in market 7 gives
                // "/pages/goodsDetail/goodsDetail?goodsID=42&marketId=7". The mini-program uses
                // the goods name and first picture, while the other channels use the fixed share
                // texts.
                String path = "/pages/goodsDetail/goodsDetail?goodsID=" + goodsId + "&marketId=" + UserPrefs.getMarketId();
                ShareHelper.shareMiniProgram(GoodsDetailActivity.this, goodsInfo.getName(), "我在星选发现了一个不错的商品，快来看看吧。", path, shareUrl, picUrls.size() > 0 ? picUrls.get(0) : shareImageUrl);
                break;
            }
            case R.id.ll_wechat_share:
                ShareHelper.shareToWechat(this, shareTitle, shareContent, shareUrl, shareImageUrl);
                break;
            case R.id.ll_qq_share:
                if (tencentApi == null) {
                    // Created on the first QQ share and reused; onActivityResult needs both
                    // objects to pass results back.
                    tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                    qqListener = new QqShareListener();
                }
                ShareHelper.shareToQq(this, tencentApi, qqListener, shareTitle, shareContent, shareUrl, shareImageUrl);
                break;
            case R.id.ll_weibo_share:
                if (weiboApi == null) {
                    // Created on the first Weibo share. SDK logging is turned on only when the
                    // user is logged in.
                    AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.shop.example/", null);
                    weiboApi = WBAPIFactory.createWBAPI(this);
                    weiboApi.registerApp(this, authInfo);
                    weiboApi.setLoggerEnable(LoginStore.isLoggedIn());
                    weiboListener = new WeiboShareListener();
                }
                ShareHelper.shareToWeibo(this, weiboApi, shareTitle, shareContent, shareUrl, shareImageUrl);
                break;
            default:
                break;
        }
        bottomSheetDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView inflates the layout that holds bigImageView.
        BigImageViewer.initialize(AppImageLoader.create(getApplicationContext()));
        setContentView(R.layout.activity_goods_detail2);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightMode(this, true);
        // Views must be bound before initViews and loadDetail touch them. The EventBus
        // registration lets PayFlag events update the cart badge.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews(savedInstanceState);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity's own teardown, and the EventBus
        // registration is removed last.
        banner.destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayFlag event) {
        // Runs on the main thread because it updates the badge view.
        CartHelper.updateCartBadge(event, tvCartNumber);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner auto-plays only while the page is in the foreground; onResume restarts it.
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a string under the key that initViews reads first.
        outState.putString("param_goods_id", "" + goodsId);
    }

    // 规格参数Adapter
    private static class FormatAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        FormatAdapter(List<String> data) {
            super(R.layout.item_goods_format, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Example: "Weight:500g" gives key Weight and value 500g, "Color" gives an empty
            // value, and "a:b:c" shows only a and b.
            String[] infos = item.split(":");
            helper.setText(R.id.tv_format_key, infos[0]);
            helper.setText(R.id.tv_format_value, infos.length > 1 ? infos[1] : "");
        }
    }

    // 分享到微博成功、失败、取消回调
    private static class WeiboShareListener implements WbShareCallback {

        /**
         * Cancel, completion and error all record a share before showing their toast; the QQ
         * listener below does the same.
         */
        @Override
        public void onCancel() {
            StatisticsUploader.recordShare();
            ToastUtils.showInfo("取消分享");
        }

        @Override
        public void onComplete() {
            StatisticsUploader.recordShare();
            ToastUtils.showInfo("分享成功");
        }

        @Override
        public void onError(UiError error) {
            StatisticsUploader.recordShare();
            ToastUtils.showError("分享失败：" + error.errorMessage);
        }
    }

    // 分享到QQ成功、失败、取消回调
    private static class QqShareListener implements IUiListener {

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {
            StatisticsUploader.recordShare();
            ToastUtils.showError("分享失败：" + uiError.errorMessage);
        }

        @Override
        public void onComplete(Object o) {
            StatisticsUploader.recordShare();
            ToastUtils.showInfo("分享成功");
        }

        @Override
        public void onCancel() {
            StatisticsUploader.recordShare();
            ToastUtils.showInfo("取消分享");
        }
    }
}
