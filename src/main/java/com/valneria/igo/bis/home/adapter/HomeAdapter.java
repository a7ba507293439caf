/*
 * Drives the home page's outer list, where each HomeTypeABean row holds a horizontal tab list of
 * its HomeTypeBBean children and a horizontal goods list for the selected child. The inner
 * RecyclerViews, layout managers and adapters are built once per holder in
 * onItemViewHolderCreated, share two view pools kept on this adapter, and convert only refills
 * their data from the bean's stored index. Tab clicks reach onItemClick, which calls selectTypeB
 * to switch to goods already on the bean, or to fetch them through ApiClient behind a loading
 * dialog, before a rebind. Goods clicks open the detail screen, and cart icon clicks add to the
 * cart and animate the image toward parentView.
 */
package com.valneria.igo.bis.home.adapter;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bean.HomeTypeABean;
import com.valneria.igo.bean.HomeTypeBBean;
import com.valneria.igo.bis.recycle.activity.GoodsDetailActivity;
import com.valneria.igo.home.HomeFragment;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.CartAnimator;
import com.valneria.igo.widgets.LoadingDialog;
import com.valneria.igo.widgets.SpaceItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeTypeABean, BaseViewHolder> implements LoadMoreModule, OnItemClickListener, OnItemChildClickListener {
    /**
     * Supplies the inflater, context, resources and Glide scope; when its context is null, convert
     * and both click handlers return early.
     */
    private HomeFragment fragment;
    /**
     * Target container passed to CartAnimator for the add-to-cart animation.
     */
    private View parentView;
    /**
     * Both pools are taken lazily from the first inner RecyclerView and then set on every row, so
     * tab and goods item views are reused across rows.
     */
    private RecyclerView.RecycledViewPool tabPool;
    private RecyclerView.RecycledViewPool goodsPool;
    private int spacing; // 距离
    /**
     * Created on the first fetch and reused afterwards; disposable holds the subscription of the
     * latest fetch so the back key can cancel it.
     */
    private LoadingDialog loadingDialog;
    private Disposable disposable;

    public HomeAdapter(HomeFragment fragment, View parentView) {
        // Layout id 0 because onCreateDefViewHolder inflates the row view itself.
        super(0);
        this.fragment = fragment;
        this.parentView = parentView;
        // Resolved once and passed to the SpaceItemDecoration of every goods list.
        this.spacing = fragment.getResources().getDimensionPixelSize(R.dimen.dp_12); // 设置item的间距
    }

    @Override
    @SuppressLint("InflateParams")
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the parent's layout params, which is what the lint
        // suppression covers.
        View view = fragment.getLayoutInflater().inflate(R.layout.home_item_type_a, null);
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeTypeABean typeA) {
        // Skips binding for a holder with no adapter position (-1) or when the fragment has no
        // context.
        if (holder.getAdapterPosition() == -1 || fragment.getContext() == null) {
            return;
        }
        // 设置typeA的名字
        holder.setText(R.id.typeAName, typeA.getTypeAName());

        // 设置typeA的图片
        ImageView typeAPic = holder.getView(R.id.typeAPic);
        GlideHelper.with(fragment).load(typeA.getPic()).placeholder(R.drawable.place_holder_1).into(typeAPic);

        // 设置typeB和goods
        RecyclerView tabView = holder.getView(R.id.typeBTabRecycler);
        RecyclerView goodsView = holder.getView(R.id.typeBGoodsRecycler);
        HomeTabAdapter tabAdapter = (HomeTabAdapter) tabView.getAdapter();
        HomeGoodsAdapter goodsAdapter = (HomeGoodsAdapter) goodsView.getAdapter();
        // Both adapters are set in onItemViewHolderCreated; if either is missing, the row is left
        // unchanged.
        if (tabAdapter == null || goodsAdapter == null) {
            return;
        }

        List<HomeTypeBBean> indexTypesB = typeA.getIndexTypesB();
        int typeBIndex = typeA.getIndex(); // 选中的TypeB的索引
        // A row with no children resets index and tag to -1, which onViewAttachedToWindow treats
        // as nothing to scroll to. Both inner lists are emptied and hidden, along with the
        // empty-goods view.
        if (indexTypesB == null || indexTypesB.isEmpty()) {
            typeA.setIndex(-1);
            tabView.setTag(R.id.tag, -1);

            tabAdapter.getData().clear();
            tabAdapter.notifyDataSetChanged();

            goodsAdapter.getData().clear();
            goodsAdapter.notifyDataSetChanged();

            tabView.setVisibility(View.GONE);
            goodsView.setVisibility(View.GONE);
            holder.setGone(R.id.cute_goods, true); // 隐藏 没有商品
            return;
        }
        // An out-of-range index falls back to the first child and is written back to the bean.
        // Examples: index 5 with 3 children, or the -1 left by an earlier empty bind, both become
        // 0.
        if (typeBIndex < 0 || typeBIndex >= indexTypesB.size()) {
            typeA.setIndex(0);
            typeBIndex = 0;
        }
        HomeTypeBBean typeB = indexTypesB.get(typeBIndex);
        List<GoodsBean> goodsList = typeB.getGoodsList();

        // Keeps the selected index on the tab view so onViewAttachedToWindow can scroll back to it
        // when the row returns to the screen.
        tabView.setTag(R.id.tag, typeBIndex);

        // The inner lists are cleared and refilled rather than replaced, because each adapter
        // belongs to the holder and is reused for whatever row the holder is bound to next.
        tabAdapter.getData().clear();
        tabAdapter.getData().addAll(indexTypesB);
        tabAdapter.notifyDataSetChanged();
        tabView.scrollToPosition(typeBIndex);
        tabView.setVisibility(View.VISIBLE);

        goodsAdapter.getData().clear();
        // When the selected child has no goods, the empty-goods view shows and the goods list
        // hides, while the tabs stay visible.
        if (goodsList == null || goodsList.isEmpty()) {
            goodsAdapter.notifyDataSetChanged();
            holder.setGone(R.id.cute_goods, false); // 显示 没有商品
            goodsView.setVisibility(View.GONE);
        } else {
            goodsAdapter.getData().addAll(goodsList);
            goodsAdapter.notifyDataSetChanged();
            holder.setGone(R.id.cute_goods, true); // 隐藏 没有商品
            goodsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        // Runs once per created holder, so the inner setup below is not repeated on every bind.
        super.onItemViewHolderCreated(viewHolder, viewType);
        // 初始化typeB
        RecyclerView tabView = (RecyclerView) viewHolder.getViewOrNull(R.id.typeBTabRecycler);
        if (tabView != null) {
            // Turned off so the inner horizontal list does not join the outer list's nested
            // scrolling.
            tabView.setNestedScrollingEnabled(false);
            if (this.tabPool == null) {
                this.tabPool = tabView.getRecycledViewPool(); // 设置回收池
                // Caps view type 0 at 30 cached tab views in the shared pool; the goods pool below
                // caps at 20.
                this.tabPool.setMaxRecycledViews(0, 30);
            }
            tabView.setRecycledViewPool(this.tabPool);

            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
            // 0 is horizontal orientation. recycleChildrenOnDetach returns the children to the
            // shared pool when the row detaches, and the prefetch count asks for 8 tabs to be
            // prepared ahead.
            layoutManager.setOrientation(0);
            layoutManager.setRecycleChildrenOnDetach(true);
            layoutManager.setInitialPrefetchItemCount(8);

            tabView.setLayoutManager(layoutManager);
            tabView.setHasFixedSize(true);
            RecyclerView.ItemAnimator animator = tabView.getItemAnimator();
            if (animator != null) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            BaseQuickAdapter<HomeTypeBBean, BaseViewHolder> homeTabAdapter = new HomeTabAdapter();
            homeTabAdapter.setAnimationEnable(false);
            tabView.setAdapter(homeTabAdapter);

            // 设置监听
            homeTabAdapter.setOnItemClickListener(this);
        }


        // 初始化goods
        RecyclerView goodsView = (RecyclerView) viewHolder.getViewOrNull(R.id.typeBGoodsRecycler);
        if (goodsView != null) {
            goodsView.setNestedScrollingEnabled(false);
            if (this.goodsPool == null) {
                this.goodsPool = goodsView.getRecycledViewPool(); // 设置回收池
                this.goodsPool.setMaxRecycledViews(0, 20);
            }
            goodsView.setRecycledViewPool(this.goodsPool);

            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
            layoutManager.setOrientation(0);
            layoutManager.setRecycleChildrenOnDetach(true);
            layoutManager.setInitialPrefetchItemCount(4);
            goodsView.setLayoutManager(layoutManager);
            goodsView.setHasFixedSize(true);
            RecyclerView.ItemAnimator animator = goodsView.getItemAnimator();
            if (animator != null) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            // Added once per holder here; adding it in convert would stack more spacing on every
            // bind.
            goodsView.addItemDecoration(new SpaceItemDecoration(this.spacing));
            BaseQuickAdapter<GoodsBean, BaseViewHolder> goodsAdapter = new HomeGoodsAdapter(fragment);
            goodsAdapter.setAnimationEnable(false);
            goodsView.setAdapter(goodsAdapter);

            // 设置监听
            goodsAdapter.setOnItemClickListener(this);
            // Child clicks come from the cart icon that HomeGoodsAdapter registers, and they reach
            // onItemChildClick.
            goodsAdapter.setOnItemChildClickListener(this);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // Scrolls the tab list to the index that convert stored as a tag each time the row is
        // attached; a missing tag or -1 (no children) leaves the list alone.
        super.onViewAttachedToWindow(holder);
        RecyclerView tabView = (RecyclerView) holder.getViewOrNull(R.id.typeBTabRecycler); // 初始化typeB
        if (tabView == null) {
            return;
        }
        Object index = tabView.getTag(R.id.tag);
        if (index == null) {
            return;
        }
        int position = (int) index;
        if (position == -1) {
            return;
        }
        tabView.scrollToPosition(position);
    }

    /**
     * adapterPosition is the outer row index read from the tab item's tag, and index is the
     * clicked tab position. Clicking the tab that is already selected does nothing.
     */
    private void selectTypeB(int adapterPosition, int index) {
        HomeTypeABean typeA = this.getData().get(adapterPosition);
        if (typeA.getIndex() == index) {
            return;
        }
        List<HomeTypeBBean> indexTypesB = typeA.getIndexTypesB();
        HomeTypeBBean typeB = indexTypesB.get(index);
        List<GoodsBean> goodsList = typeB.getGoodsList();
        // A child whose goods are null or empty is fetched for the market, typeA and typeB;
        // otherwise the else branch switches locally with no request.
        if (goodsList == null || goodsList.isEmpty()) {
            if (this.loadingDialog == null) {
                loadingDialog = new LoadingDialog(fragment.getContext());
                // Back dismisses the dialog and disposes the pending request, so onSuccess does
                // not run and the selection stays unchanged. Returning false still passes the key
                // on to the system.
                loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    // 监听返回键的操作
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        loadingDialog.dismiss();
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                    // true不传递给系统
                    // false传递给系统
                    return false;
                });
            }
            loadingDialog.show();
            ApiClient.getInstance().getService().getGoodsTypeList(UserPrefs.getMarketId(), typeA.getTypeA(), typeB.getTypeB())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ListObserver<GoodsBean>() {
                        @Override
                        public Class<GoodsBean> getType() {
                            return GoodsBean.class;
                        }

                        @Override
                        public void onStart(Disposable d) {
                            // Keeps the subscription so the back key handler can cancel it.
                            disposable = d;
                        }

                        @Override
                        public void onSuccess(List<GoodsBean> data) {
                            loadingDialog.dismiss();
                            // The index, selection flags and goods are written only after a
                            // successful fetch, so a failed or cancelled fetch leaves the row on
                            // its previous child; the notify then makes convert copy the new goods
                            // into the inner adapter.
                            try {
                                typeA.setIndex(index);
                                // Every flag is cleared before the chosen child is marked, so
                                // exactly one tab in the row is drawn as selected.
                                for (HomeTypeBBean typeB : indexTypesB) {
                                    typeB.setSelected(false);
                                }
                                typeB.setSelected(true);
                                typeB.setGoodsList(data);
                                notifyItemChanged(adapterPosition + 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Integer code, String msg) {
                            loadingDialog.dismiss();
                            // Falls back to the generic error string when the server gives no
                            // message.
                            ToastUtils.showToast(msg == null ? fragment.getResources().getString(R.string.error_msg) : msg);
                        }
                    });
        } else {
            // The goods are already on the bean, so the switch needs no dialog or request.
            try {
                typeA.setIndex(index);
                for (HomeTypeBBean item : indexTypesB) {
                    item.setSelected(false);
                }
                typeB.setSelected(true);
                notifyItemChanged(adapterPosition + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (fragment.getContext() == null) {
            return;
        }
        // A tab item carries its outer row position in R.id.tag, set by HomeTabAdapter. A goods
        // item carries its goods id as a Long in R.id.goodsId, set by HomeGoodsAdapter. A missing
        // tag, or one of the wrong type, ignores the click.
        if (adapter instanceof HomeTabAdapter) {
            Object indexTag = view.getTag(R.id.tag);
            if (!(indexTag instanceof Integer)) {
                return;
            }
            selectTypeB((int) indexTag, position);
        } else if (adapter instanceof HomeGoodsAdapter) {
            Object goodTag = view.getTag(R.id.goodsId);
            if (!(goodTag instanceof Long)) {
                return;
            }
            GoodsDetailActivity.start(fragment.getContext(), (Long) goodTag);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (fragment.getContext() == null) {
            return;
        }
        // These tags are set on the cart icon by HomeGoodsAdapter. Name and pic become strings by
        // concatenation, so a missing tag turns into "null".
        Object goodsTag = view.getTag(R.id.goodsId);
        if (!(goodsTag instanceof Long)) {
            return;
        }
        Long goodsId = (Long) goodsTag;
        String name = view.getTag(R.id.goodsName) + "";
        String pic = view.getTag(R.id.goodsPic) + "";

        // The cart icon's parent holds the item image; animating that image toward parentView is
        // passed as the callback that CartHelper runs.
        View parentLayout = (View) view.getParent();
        ImageView itemImageView = parentLayout.findViewById(R.id.itemImageView);
        CartHelper.addToCart(fragment.getContext(), goodsId, name, pic,
                () -> CartAnimator.animate(itemImageView, parentView, fragment.getContext(), 0.6f));
    }
}
