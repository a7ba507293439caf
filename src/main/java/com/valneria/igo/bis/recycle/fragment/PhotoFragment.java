/*
 * Shows one image full-screen from a URL passed in through newInstance, and tapping it goes back.
 * Android calls onAttach, onCreate, onCreateView and onActivityCreated in that order. onAttach
 * keeps the host activity, onCreate reads the URL from the arguments, onCreateView inflates and
 * binds the views, and onActivityCreated starts a Glide bitmap load. While the load runs, the
 * loading view is shown; when the bitmap arrives it goes into photoView and a PhotoViewAttacher is
 * attached whose tap callbacks call onBackPressed. onDestroyView clears the request before
 * unbinding, because unbinding nulls the bound fields.
 */
package com.valneria.igo.bis.recycle.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.widgets.photoview.PhotoView;
import com.valneria.igo.widgets.photoview.PhotoViewAttacher;

/**
 * 1. 使用外部传入的 URL
 * 2. 点击后执行返回
 */
public class PhotoFragment extends Fragment {

    /**
     * Set by ButterKnife in onCreateView and nulled by unbind in onDestroyView, so both views are
     * usable only between those two calls.
     */
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.loading)
    View loading;

    /**
     * Stays null when the fragment was built without arguments or without the "imageUrl" key;
     * onActivityCreated then loads nothing.
     */
    private String imageUrl;
    /**
     * Captured in onAttach so the tap callbacks can go back without looking up the host again.
     */
    private Activity activity;
    private Unbinder unbinder;

    /**
     * Created only once a bitmap has loaded; it stays null while loading and after a failed load.
     */
    private PhotoViewAttacher photoAttacher;

    /**
     * The URL travels in the arguments Bundle under "imageUrl", the key onCreate reads, so it is
     * restored when the system recreates the fragment.
     */
    public static PhotoFragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_photo, container, false);
        // The unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // 将反斜杠替换为斜杠
        imageUrl = imageUrl.replaceAll("\\\\", "/");

        // The load goes into a CustomTarget rather than straight into the view, so the fragment
        // can switch the loading view and build the attacher once the bitmap is ready.
        GlideHelper.with(this)
                .asBitmap()
                .load(imageUrl)
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        loading.setVisibility(View.GONE);
                        photoView.setImageBitmap(resource);
                        // The attacher is built only after the bitmap is set on photoView, and
                        // update() runs after its listener is registered.
                        photoAttacher = new PhotoViewAttacher(photoView);

                        // 点击图片或图片外区域时返回
                        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                // Both a tap on the photo and a tap outside it call onBackPressed
                                // on the activity stored in onAttach.
                                activity.onBackPressed();
                            }

                            @Override
                            public void onOutsidePhotoTap() {
                                activity.onBackPressed();
                            }
                        });


                        photoAttacher.update();

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // The loading view is shown as soon as Glide starts the request.
                        loading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        // On failure the spinner is hidden and a toast is shown; no attacher is
                        // created, so taps do not go back.
                        loading.setVisibility(View.GONE);
                        ToastUtils.show("图片加载失败");
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getString("imageUrl");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The Glide request is cleared first, because unbind sets photoView to null.
        GlideHelper.with(this).clear(photoView);
        unbinder.unbind();
    }
}
