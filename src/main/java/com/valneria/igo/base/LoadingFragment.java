package com.valneria.igo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valneria.igo.widgets.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A ViewPager page: inflates getLayoutId() and binds it with ButterKnife, then runs onInit,
 * initView and, when it is the page in view, loadData; it loads again each time the pager shows
 * it, as long as autoLoad is set. Offers a loading dialog and requests disposed with the view.
 * With eventBusEnabled set in onInit it is registered on the EventBus while its view lives.
 */
public abstract class LoadingFragment extends Fragment implements PageLifecycle {

    protected FragmentActivity activity;
    protected NearbyShopState controller = NearbyShopState.getInstance();
    protected boolean eventBusEnabled;
    protected boolean autoLoad = true;
    /** Set by subclasses while a load runs. */
    protected boolean initialized;
    /** Page number of paged lists. */
    protected int statusMode = 1;

    private Unbinder unbinder;
    private boolean viewReady;
    private LoadingDialog loadingDialog;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit(savedInstanceState);
        initView();
        if (eventBusEnabled && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewReady = true;
        if (shouldLoadData()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && shouldLoadData()) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        disposables.clear();
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * The view is built and this is the page in view.
     */
    public boolean isVisibleToUser() {
        return viewReady && getUserVisibleHint() && !isHidden();
    }

    public boolean shouldLoadData() {
        return autoLoad && isVisibleToUser();
    }

    public void showLoading() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
