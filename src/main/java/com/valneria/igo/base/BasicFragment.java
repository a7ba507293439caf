package com.valneria.igo.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A ViewPager page that builds its views lazily: subclasses keep their view in rootView, set
 * loaded once it exists, and initialise it when shown (userVisible) while active is still set.
 */
public class BasicFragment extends Fragment {

    protected FragmentActivity activity;
    protected View rootView;
    /** Set until the subclass has initialised its views. */
    protected boolean active = true;
    /** Set by the subclass once rootView exists. */
    protected boolean loaded;
    /** The page's visible hint from the pager. */
    protected boolean userVisible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }
}
