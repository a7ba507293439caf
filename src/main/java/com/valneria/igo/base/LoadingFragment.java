package com.valneria.igo.base;

import com.valneria.igo.widgets.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A ViewPager page: a ButterKnifeFragment that loads when it is the page in view, and again each
 * time the pager shows it, as long as autoLoad is set. Offers a loading dialog and requests
 * disposed with the view.
 */
public abstract class LoadingFragment extends ButterKnifeFragment {

    /** Set by subclasses while a load runs. */
    protected boolean initialized;
    /** Page number of paged lists. */
    protected int statusMode = 1;

    private LoadingDialog loadingDialog;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && shouldLoadData()) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        dismissLoading();
        super.onDestroyView();
    }

    /**
     * The view is built and this is the page in view.
     */
    public boolean isVisibleToUser() {
        return isReadyToLoad() && getUserVisibleHint();
    }

    @Override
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
