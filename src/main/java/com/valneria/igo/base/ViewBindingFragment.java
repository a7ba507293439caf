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
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A main tab built on a ViewBinding: createBinding, then initData and initView. Resumed or shown
 * again while not hidden, it runs loadData as long as autoLoad is set. Requests added
 * with addDisposable end with the view. With eventBusEnabled set in initData it is registered on
 * the EventBus while its view lives. userVisible is the subclass's own flag.
 */
public abstract class ViewBindingFragment<VB extends ViewBinding> extends Fragment {

    protected VB binding;
    protected FragmentActivity activity;
    protected NearbyShopState controller = NearbyShopState.getInstance();
    protected boolean autoLoad = true;
    protected boolean eventBusEnabled;
    protected boolean userVisible;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void loadData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initView();
        if (eventBusEnabled && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldLoadData()) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && shouldLoadData()) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        disposeDisposables();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        binding = null;
    }

    public boolean shouldLoadData() {
        return autoLoad && binding != null && !isHidden();
    }

    /**
     * The view is built, resumed and not hidden.
     */
    public boolean isVisibleToUser() {
        return binding != null && isResumed() && !isHidden();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void disposeDisposables() {
        disposables.clear();
    }
}
