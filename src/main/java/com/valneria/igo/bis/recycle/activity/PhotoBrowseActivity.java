/*
 * Full-screen image viewer: it receives image URLs and a starting index through the intent, pages
 * through them with one PhotoFragment per image, and keeps an "n/total" counter in step with the
 * selected page. A bottom sheet, opened by the menu button or the hardware menu key, offers saving
 * the current image. Saving checks the network and storage permissions, requesting them under code
 * 102 and resuming in onRequestPermissionsResult once granted. The download runs on an io thread,
 * is written to the gallery and reported on the main thread. currentIndex is the state that the
 * pager listener, the counter and the save path share.
 */
package com.valneria.igo.bis.recycle.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bis.recycle.fragment.PhotoFragment;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.util.FileUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.NotchHelper;
import com.valneria.igo.util.PermissionUtils;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.StatusBarUtils;
import com.valneria.igo.widgets.HackyViewPager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class PhotoBrowseActivity extends BaseActivity implements DialogInterface.OnKeyListener {

  /**
   * Both storage permissions must be granted before a save runs.
   */
  private static final String[] storagePermissions =
      {android.Manifest.permission.READ_EXTERNAL_STORAGE,
          android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @BindView(R.id.rl_bar) RelativeLayout rlBar;
  @BindView(R.id.tv_photo_index) TextView tvPhotoIndex;
  @BindView(R.id.btnMenu) ImageView btnMenu;
  @BindView(R.id.viewpager) HackyViewPager viewpager;

  private int currentIndex = 0;
  private String[] images;
  View rootView;


  private BottomSheetDialog bottomSheetDialog;
  private BottomSheetBehavior bottomSheetBehavior;

  /**
   * The sheet is configured after setContentView, because the dialog wraps the view in its
   * bottom-sheet container and BottomSheetBehavior and the CoordinatorLayout params cast both
   * depend on that container.
   */
  private void setupBottomSheet() {
    View view = getLayoutInflater().inflate(R.layout.layout_photo_browse_bottom, null);
    bottomSheetDialog = new BottomSheetDialog(this);
    bottomSheetDialog.setContentView(view);
    view.findViewById(R.id.btn_photo_save).setOnClickListener(v -> {
      if (!NetworkUtils.isConnected()) {
        showLongToast(R.string.st_neterror);
        return;
      }
      bottomSheetDialog.dismiss();
      // Saves right away when both permissions are held; otherwise requests them and the save
      // continues in onRequestPermissionsResult.
      if (PermissionUtils.allGranted(storagePermissions)) {
        saveImage(images[currentIndex]);
      } else {
        PermissionUtils.requestWithRationale(PhotoBrowseActivity.this, R.string.permission_storage_rationale, storagePermissions, 102);

      }
    });

    view.findViewById(R.id.btn_cancel).setOnClickListener(v -> bottomSheetDialog.dismiss());

    View parent = (View) view.getParent();
    bottomSheetBehavior = BottomSheetBehavior.from(parent);
    // measure(0, 0) measures unconstrained, so the peek height equals the menu's full natural
    // height and the collapsed sheet shows all of it.
    view.measure(0, 0);
    bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
    params.gravity = Gravity.CENTER | Gravity.TOP;
    parent.setLayoutParams(params);
    // While the sheet is showing it takes key events, so the menu key is handled here to close it;
    // onKeyUp handles opening it.
    bottomSheetDialog.setOnKeyListener(this);
  }

  private void setupViews() {
    NotchHelper.getNotchHeight(this, notchHeight -> rlBar.setPadding(0, notchHeight, 0, 0));
    setupBottomSheet();
    PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewpager.setAdapter(adapter);
    Intent intent = getIntent();
    // 从第几张图片开始
    currentIndex = intent.getIntExtra("bundle_key_index", 1);
    // 获取到要显示的所有图片
    images = intent.getStringArrayExtra("bundle_key_images");
    // The images extra has to be present; a single image hides the counter.
    if (images.length == 1) tvPhotoIndex.setVisibility(View.GONE);

    updateIndexText();

    // Pages are added before setCurrentItem so the requested page exists when selected.
    adapter.addImages(images);
    viewpager.setCurrentItem(currentIndex);
    // 预加载一个 Fragment
    viewpager.setOffscreenPageLimit(1);
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Keeps currentIndex in step with swipes so the counter and the save action use the
        // visible image.
        currentIndex = position;
        updateIndexText();
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    btnMenu.setOnClickListener(view -> {
      // Collapsed state with a peek height set to the content's height shows the whole menu.
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      bottomSheetDialog.show();
    });
  }

  /**
   * Stops with a toast if external storage is unavailable or the file type and its MIME type can't
   * be resolved; the file name is the text after the last slash, e.g. ".../img/a.jpg" gives
   * "a.jpg".
   */
  private void saveImage(String urlPath) {
    if (!FileUtils.isExternalStorageAvailable()) {
      showLongToast("无法使用外部存储");
      return;
    }

    if (!FileUtils.isSupportedFile(urlPath)) {
      showLongToast("文件类型无法解析");
      return;
    }

    String mimeType = FileUtils.getMimeType(urlPath);

    if (TextUtils.isEmpty(mimeType)) {
      showLongToast("文件类型无法解析");
      return;
    }

    showLoading();

    String fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
    // The download and the gallery write both run on the io thread; only the Uri result comes back
    // to the main thread.
    ApiClient.getInstance().getService().downloadFile(urlPath).subscribeOn(Schedulers.io())
        .map(val -> FileUtils.saveToGallery(val, fileName, mimeType))
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Uri>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(Uri t) {
        dismissLoading();

        // A null Uri means saveToGallery could not write the file.
        showLongToast(t != null ? "图片已保存" : "图片保存失败");
        if (t != null) {
          // Tells the media scanner about the new file so it appears in gallery apps.
          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          intent.setData(t);
          sendBroadcast(intent);
        }
      }

      @Override
      public void onError(Throwable e) {
        dismissLoading();
        // Download and write failures end here, with the exception's message in the toast.
        showLongToast("保存失败: " + e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView((rootView = getLayoutInflater().inflate(R.layout.activity_photo_browse, null)));
    StatusBarUtils.setTransparent(this);
    ButterKnife.bind(this);
    setupViews();
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Closes the sheet on menu key release while the sheet is open.
    if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
      bottomSheetDialog.dismiss();
      return true;
    }
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Menu key release on the activity opens the sheet; pressing it again reaches onKey and closes
    // it.
    if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      bottomSheetDialog.show();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 102, the storage request made from the save button, is handled here.
    if (requestCode != 102) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } else {
      if (PermissionUtils.allGranted(storagePermissions)) {
        saveImage(images[currentIndex]);
      } else {
        // Still denied: PermissionUtils decides between asking again and a dialog, with callbacks
        // that open the app settings or show a refusal toast.
        PermissionUtils.requestOrDialog(this, R.string.permission_storage_rationale,
            storagePermissions, 102, v -> AppUtils.openAppSettings(),
            v -> showShortToast("您已拒绝授权，无法保存图片"));
      }
    }
  }

  /**
   * Creates every PhotoFragment up front in addImages, and getItem returns those prebuilt
   * instances by position.
   */
  private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private List<PhotoFragment> fragments = new ArrayList<>();

    PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    public void addImages(String[] images) {
      for (String image : images) {
        fragments.add(PhotoFragment.newInstance(image));
      }
      notifyDataSetChanged();
    }

    @Override
    public PhotoFragment getItem(int position) {
      return fragments.get(position);
    }

  }

  public static void start(final Activity context, String[] images, int currentIndex,
      View shareView) {
    Intent intent = new Intent();
    intent.setClass(context, PhotoBrowseActivity.class);
    intent.putExtra("bundle_key_index", currentIndex);
    intent.putExtra("bundle_key_images", images);
    // Before Lollipop there are no shared-element transitions, so a plain start with custom
    // animations is used; later versions animate from shareView under the shared transition name.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      context.startActivity(intent);
      context.overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_out_anim);
    } else {
      ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, shareView,
          context.getString(R.string.transition_photo_shared));
      context.startActivity(intent, options.toBundle());
    }
  }

  private void updateIndexText() {
    // Converts the zero-based index to a one-based counter, e.g. index 2 of 5 shows "3/5".
    tvPhotoIndex.setText((currentIndex + 1) + "/" + images.length);
  }
}
