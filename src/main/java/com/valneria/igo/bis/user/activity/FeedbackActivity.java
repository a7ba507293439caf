/*
 * Collects a feedback report made of one problem category, a written description and up to four
 * photos, then submits it with the user and market ids. The five check boxes act as a
 * single-choice group. photoList drives the photo grid: the chosen files, followed by a trailing
 * null entry whose tile opens a bottom sheet offering camera or gallery. Camera and gallery are
 * reached through a permission check (request codes 101 and 102) and then an activity result
 * (codes 0 and 1), and each result goes through addPhoto. On submit, photos are first compressed
 * by ImageCropper into uploadedFiles; only then is submitFeedback called, which picks the plain or
 * the multipart endpoint.
 */
package com.valneria.igo.bis.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bis.user.adapter.FeedbackAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.ApiService;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.FileUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.PermissionUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.image.CropCallback;
import com.valneria.igo.widgets.image.ImageCropper;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * allGranted is checked against a whole array, so one missing entry blocks the camera (101) or
     * the gallery (102) and leads to a new request.
     */
    private final static String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private final static String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Target file handed to the camera app through EXTRA_OUTPUT. It is saved in the instance state
     * so that a recreated activity can still read the photo when result code 1 arrives.
     */
    private File cameraFile;
    /**
     * Server code of the chosen category, set on submit: boxes 1 to 4 map to codes 1 to 4 and the
     * fifth box maps to 0, while -1 means no box was chosen.
     */
    private int questionType;
    private String content;
    private BottomSheetBehavior sheetBehavior;
    private BottomSheetDialog photoSheet;

    @BindView(R.id.view_feedback)
    View viewFeedback;
    @BindView(R.id.et_content)
    EditText editText;
    @BindView(R.id.gv)
    GridView gv;
    @BindViews({R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4, R.id.cb5})
    List<CheckBox> checkBoxes;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;

    /**
     * 用于存放不包括null的File对象
     */
    private List<File> uploadedFiles = new ArrayList<>();

    /**
     * Grid model shared with FeedbackAdapter: the selected files in order, plus a trailing null
     * add slot unless four photos fill the list, so its size runs from 1 ([null]) to 4.
     */
    private List<File> photoList;

    /**
     * Makes the boxes exclusive. Every box is cleared and the clicked one is set checked again, so
     * clicking the already checked box leaves it checked instead of toggling it off.
     */
    View.OnClickListener checkBoxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            for (CheckBox box : checkBoxes) {
                box.setChecked(false);
            }
            checkBox.setChecked(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores cameraFile so a camera result delivered to a recreated activity still has a
        // file to read.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The feedback view is shown only when the stored reply_num is non-zero, and it is
        // rechecked on every resume, so it also updates after returning from another screen.
        viewFeedback.setVisibility(UserPrefs.getInt2("reply_num", 0) == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are handed to the superclass untouched, and no photo is
        // added.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            // Gallery pick: the returned content Uri is copied into a cache file, and both a
            // missing Uri and a failed copy end in the picture_error toast.
            case 0:
                File file = null;
                Uri uri = data.getData();
                if (uri != null) {
                    file = FileUtils.copyUriToCache(uri);
                }
                if (file != null) {
                    addPhoto(file);
                } else {
                    showLongToast(R.string.picture_error);
                }
                break;
            case 1:
                // The image is read from cameraFile rather than from data, because the camera
                // wrote to it through EXTRA_OUTPUT. A zero length, which File.length also returns
                // for a missing file, means nothing was written, so a toast is shown instead.
                if (cameraFile.length() > 0) {
                    addPhoto(cameraFile);
                } else {
                    showShortToast("\u624b\u673a\u4e0d\u652f\u6301\u4f7f\u7528\u5185\u90e8\u5b58\u50a8");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Runs after the request made in onClick and rechecks the whole permission set rather than
        // grantResults. On refusal, requestOrDialog gets one callback that opens the app settings
        // and one that shows a refusal toast.
        switch (requestCode) {
            case 101:
                if (PermissionUtils.allGranted(CAMERA_PERMISSIONS)) {
                    openCamera();
                } else {
                    PermissionUtils.requestOrDialog(this, R.string.camera_permission_hints, CAMERA_PERMISSIONS,
                            requestCode, dialog -> AppUtils.openAppSettings(), dialog -> showShortToast("\u60a8\u5df2\u62d2\u7edd\u6388\u6743\uff0c\u65e0\u6cd5\u4f7f\u7528\u76f8\u673a"));
                }
                break;
            case 102:
                if (PermissionUtils.allGranted(STORAGE_PERMISSIONS)) {
                    openGallery();
                } else {
                    PermissionUtils.requestOrDialog(this, R.string.storage_permission_hints, STORAGE_PERMISSIONS, requestCode,
                            dialog -> AppUtils.openAppSettings(), dialog -> showShortToast("\u60a8\u5df2\u62d2\u7edd\u6388\u6743\uff0c\u65e0\u6cd5\u8bbf\u95ee\u76f8\u518c"));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take_photo:
                // Each of the sheet's three buttons dismisses it first, so the sheet is gone
                // whether or not a permission prompt follows.
                photoSheet.dismiss();
                if (PermissionUtils.allGranted(CAMERA_PERMISSIONS)) {
                    openCamera();
                } else {
                    PermissionUtils.requestWithRationale(this, R.string.camera_permission_hints, CAMERA_PERMISSIONS, 101);
                }
                break;
            case R.id.btn_select_photo:
                photoSheet.dismiss();
                if (PermissionUtils.allGranted(STORAGE_PERMISSIONS)) {
                    openGallery();
                } else {
                    PermissionUtils.requestWithRationale(this, R.string.storage_permission_hints, STORAGE_PERMISSIONS, 102);
                }
                break;
            case R.id.btn_cancel:
                photoSheet.dismiss();
                break;
            // Only the null add tile reacts; tapping a chosen photo does nothing. The sheet is
            // built lazily on first use and set to the collapsed state, whose peek height
            // initPhotoSheet made equal to the full content height.
            case R.id.img_photo:
                int tag = (int) view.getTag();
                File file = photoList.get(tag);
                if (file == null) {
                    if (photoSheet == null) {
                        initPhotoSheet();
                    }
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    photoSheet.show();
                }
                break;
            case R.id.img_delete:
                // Removes the tapped photo and restores the trailing add slot if the list was
                // full. Example: [a, b, c, d] with tag 1 gives [a, c, d]; the last entry d is not
                // null, so null is appended and the header shows 3. [a, null] with tag 0 gives
                // [null]; nothing is appended and the header shows 0.
                int delete = (int) view.getTag();
                photoList.remove(delete);
                File last = photoList.get(photoList.size() - 1);
                if (last != null) {
                    photoList.add(null);
                }
                FeedbackAdapter adapter = new FeedbackAdapter(this, this, photoList);
                gv.setAdapter(adapter);
                tvPhoto.setText(getString(R.string.header_add_photo, photoList.size() - 1));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_contact_customer_service, R.id.tv_feedback_history, R.id.btn_submit})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.tv_contact_customer_service:
                AppUtils.dial(this, UserPrefs.getMarketServicePhone());
                break;
            case R.id.tv_feedback_history:
                ActivityNavigator.startActivity(FeedbackHistoryActivity.class);
                break;
            case R.id.btn_submit:
                // Checks run in the order network, category, description, and each returns before
                // showLoading, so a rejected submit never leaves the loading indicator up.
                if (!NetworkUtils.isNetworkAvailable()) {
                    showLongToast(R.string.network_error);
                    return;
                }
                questionType = -1;
                // The first checked box wins; for example index 2 gives questionType 3, and index
                // 4 gives 0.
                for (int i = 0, size = checkBoxes.size(); i < size; i++) {
                    CheckBox checkBox = checkBoxes.get(i);
                    if (checkBox.isChecked()) {
                        if (i == 4) {
                            questionType = 0;
                        } else {
                            questionType = i + 1;
                        }
                        break;
                    }
                }
                if (questionType == -1) {
                    showLongToast("\u8bf7\u9009\u62e9\u95ee\u9898\u7c7b\u578b");
                    return;
                }
                content = editText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showLongToast("\u8bf7\u63cf\u8ff0\u9047\u5230\u7684\u95ee\u9898\u548c\u5efa\u8bae");
                    return;
                }
                showLoading();

                // A size above 1 means at least one real photo; a full list of four has no null
                // slot but still passes. Otherwise uploadedFiles is cleared so that files from an
                // earlier attempt are not sent with the plain request.
                if (photoList.size() > 1) {
                    compressAndUpload();
                } else {
                    uploadedFiles.clear();
                    submitFeedback();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the trailing add slot with the new file, then re-appends the slot unless this made
     * four photos. Example: [a, null] becomes [a, b, null] with header 2, and [a, b, c, null]
     * becomes [a, b, c, d] with header 4 and no add tile. The last entry must be the null slot,
     * which holds because the sheet is reachable only from that tile.
     */
    private void addPhoto(File file) {
        int lastIndex = photoList.size() - 1;
        photoList.remove(lastIndex);
        photoList.add(file);

        if (photoList.size() == 4) {
            tvPhoto.setText(getString(R.string.header_add_photo, 4));
        } else {
            photoList.add(null);
            tvPhoto.setText(getString(R.string.header_add_photo, photoList.size() - 1));
        }
        FeedbackAdapter adapter = new FeedbackAdapter(this, this, photoList);
        gv.setAdapter(adapter);
    }

    /**
     * Compresses every non-null photo with a threshold of 100 and submits once the number of
     * results equals the number of photos sent in. uploadedFiles is cleared first so results from
     * an earlier attempt are not counted. Its order follows callback order, which sets the file1,
     * file2 numbering in submitFeedback.
     */
    private void compressAndUpload() {
        final List<File> files = new ArrayList<>();
        for (File photo : photoList) {
            if (photo != null) {
                files.add(photo);
            }
        }
        uploadedFiles.clear();
        ImageCropper.CropBuilder builder = ImageCropper.with(this);
        builder.load(files);
        builder.setThreshold(100);
        builder.setCallback(new CropCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                String msg = "onSuccess\uff1a" + file.getAbsolutePath();
                uploadedFiles.add(file);

                if (uploadedFiles.size() == files.size()) {
                    submitFeedback();
                }
            }

            @Override
            public void onError(Throwable e) {
                String msg = "onError\uff1a" + e.toString();
                // Any single compression error ends the loading state and shows the exception
                // text; this callback submits nothing.
                dismissLoading();
                showLongToast("\u56fe\u7247\u51fa\u9519\uff1a\n" + e.toString());
            }
        });
        builder.start();
    }

    private void initViews() {
        for (CheckBox checkBox : checkBoxes) {
            // An empty StateListDrawable removes the default check mark, so the selection is shown
            // only by the rest of the box's styling.
            checkBox.setButtonDrawable(new StateListDrawable());
            checkBox.setOnClickListener(checkBoxListener);
        }
        photoList = new ArrayList<>();
        // Starts with just the add slot, so the grid first shows one add tile and photoList.size()
        // - 1 counts real photos.
        photoList.add(null);

        FeedbackAdapter adapter = new FeedbackAdapter(this, this, photoList);
        gv.setAdapter(adapter);
    }

    private void initPhotoSheet() {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_bottom_admin_confirm, null);
        TextView tvTakePhoto = view.findViewById(R.id.btn_take_photo);
        TextView tvSelectPhoto = view.findViewById(R.id.btn_select_photo);
        tvTakePhoto.setText("\u62cd\u7167");
        tvSelectPhoto.setText("\u672c\u5730\u76f8\u518c");
        tvTakePhoto.setOnClickListener(this);
        tvSelectPhoto.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        photoSheet = new BottomSheetDialog(this);
        photoSheet.setContentView(view);
        // After setContentView the inflated view sits inside the dialog's sheet container, and
        // BottomSheetBehavior is attached to that container.
        View parent = (View) view.getParent();
        sheetBehavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) measures with an unspecified size, and that height becomes the peek height
        // so the collapsed sheet shows all its content. The gravity then pins the container to the
        // top centre of its CoordinatorLayout.
        view.measure(0, 0);
        sheetBehavior.setPeekHeight(view.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles the capture Intent, camera_error is shown; if the file cannot be
        // created, camera_no_action is shown. Otherwise the camera writes straight into
        // cameraFile, which is read back under request code 1.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            cameraFile = FileUtils.createImageFile();
            if (cameraFile != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(cameraFile));
                startActivityForResult(cameraIntent, 1);
            } else {
                showLongToast(R.string.camera_no_action);
            }
        } else {
            showLongToast(R.string.camera_error);
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 0);
    }

    /**
     * Each compressed file becomes a form part keyed by a name that closes the quoted part name
     * and appends a filename, e.g. file1"; filename="x.jpg for the first file. With no files the
     * endpoint without images is called. Both calls carry the user id, questionType, content, the
     * market id and the constant 1, and pass through JwtAuth.attachJwtToken before subscribing.
     */
    private void submitFeedback() {
        Map<String, RequestBody> files = new HashMap<>();
        for (int i = 0, len = uploadedFiles.size(); i < len; i++) {
            final File file = uploadedFiles.get(i);
            files.put("file" + (i + 1) + "\"; filename=\"" + file.getName(), RequestBody.create(MultipartBody.FORM, file));
        }

        ApiService service = ApiClient.getInstance().getService();
        JwtAuth.attachJwtToken(files.isEmpty()
                ? service.submitFeedback(UserPrefs.getUserId(), questionType, content, UserPrefs.getMarketId(), 1)
                : service.submitFeedbackWithImages(UserPrefs.getUserId(), questionType, content, UserPrefs.getMarketId(), 1, files))
                .subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp data) {
                // On success the server message is shown, the history screen is opened and this
                // screen finishes. On failure the screen stays open with its input intact.
                dismissLoading();
                showLongToast(data.getMessage());
                ActivityNavigator.startActivity(FeedbackHistoryActivity.class);
                finish();
            }

            @Override
            public void onFailure(Integer code, String msg) {
                dismissLoading();
                showLongToast(TextUtils.isEmpty(msg) ? getString(R.string.network_error) : msg);
            }
        });
    }

}
