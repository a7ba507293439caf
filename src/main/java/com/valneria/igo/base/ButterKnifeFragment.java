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

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A main tab: inflates getLayoutId() and binds it with ButterKnife, then runs onInit and initView.
 * Resumed or shown again while not hidden, it runs loadData as long as autoLoad is set.
 * With eventBusEnabled set in onInit it is registered on the EventBus while its view lives.
 */
public abstract class ButterKnifeFragment extends Fragment implements PageLifecycle {

    protected FragmentActivity activity;
    protected NearbyShopState controller = NearbyShopState.getInstance();
    protected boolean eventBusEnabled;
    protected boolean autoLoad = true;

    private Unbinder unbinder;
    private boolean viewReady;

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
        viewReady = false;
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
     * The view is built and the tab is shown.
     */
    public boolean isReadyToLoad() {
        return viewReady && !isHidden();
    }

    public boolean shouldLoadData() {
        return autoLoad && isReadyToLoad();
    }
}
