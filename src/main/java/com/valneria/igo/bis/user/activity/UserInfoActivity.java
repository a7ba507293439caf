/*
 * Shows the signed-in user's profile from UserPrefs and lets the user change the avatar and sex,
 * or open a separate screen to change the nickname. An avatar change runs as a chain of activity
 * results. A bottom sheet offers camera or gallery, asking for permissions first under code 101 or
 * 102. The chosen image is cropped square, the crop output goes through ImageCropper, and the
 * result is uploaded as multipart data. A sex change goes from a second bottom sheet straight to a
 * signed profile update, and the fields user, sex, nickname and photoUrl hold the displayed state
 * that the success callbacks update.
 */
package com.valneria.igo.bis.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.User;
import com.valneria.igo.bean.UserReq;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.FileUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.PermissionUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.image.CropCallback;
import com.valneria.igo.widgets.image.ImageCropper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    /**
     * Where the camera writes its photo. It is saved in onSaveInstanceState and restored in
     * onCreate so it survives the activity being recreated while the camera app is in front,
     * because the camera result is read from this URI and not from the returned intent.
     */
    private Uri cameraImageUri;
    /**
     * Set from the crop output in handleCropResult; the ImageCropper callbacks refer to it.
     */
    private File croppedFile;
    private String nickname;
    private String photoUrl;
    /**
     * Behaviors of the two dialogs' containers, created in initBottomSheets; onClick resets each
     * one to collapsed before its dialog is shown.
     */
    BottomSheetBehavior photoBehavior;
    BottomSheetBehavior sexBehavior;
    private BottomSheetDialog photoDialog;
    private BottomSheetDialog sexDialog;
    /**
     * Read when the sex sheet is confirmed: checked means 1, and unchecked means 0.
     */
    private RadioButton maleRadio;

    // 性别选择
    private String[] sexOptions = new String[]{"", "女", "男"};
    private int sex;
    private User user;

    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are set up so that a camera result delivered to a recreated
        // activity still finds the photo URI.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("camera_image_uri");
        }
        setContentView(R.layout.activity_user_info);
        // Binding must follow setContentView and precede initViews, which reads the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_image_uri", cameraImageUri);
    }

    private void initViews() {
        tvTitle.setText(R.string.activity_title_user_info);
        // Copies the stored user into fields; sex and avatar edits later update these copies and
        // the labels instead of reloading the whole user.
        user = UserPrefs.getUser();
        nickname = user.getName();
        photoUrl = user.getPhoto();
        sex = user.getSex();

        tvNick.setText(nickname);
        tvPhone.setText(user.getPhone());
        // For example, a stored sex of 1 gives index 2.
        tvSex.setText(sexOptions[sex + 1]);

        // 头像
        if (!TextUtils.isEmpty(photoUrl) && !photoUrl.endsWith("null")) {
            GlideHelper.with(this)
                    .load(user.getPhoto())
                    .placeholder(R.drawable.ic_avatar)
                    .circleCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.ic_avatar);
        }
        //底部弹窗
        initBottomSheets();
    }

    // <editor-fold defaultstate="collapsed" desc="More Click">

    View.OnClickListener sheetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the buttons of both sheets, which are told apart by view id.
            switch (v.getId()) {
                // 取消头像修改
                case R.id.tv_cancel:
                    photoDialog.dismiss();
                    break;
                // 拍照
                case R.id.tv_camera:
                    photoDialog.dismiss();
                    // Without every camera permission, a request goes out under code 101, and
                    // onRequestPermissionsResult opens the camera once the permissions are
                    // granted.
                    if (PermissionUtils.allGranted(CAMERA_PERMISSIONS)) {
                        openCamera();
                    } else {
                        PermissionUtils.requestWithRationale(UserInfoActivity.this, R.string.permissions_rationale_camera, CAMERA_PERMISSIONS, 101);
                    }
                    break;
                // 本地相册
                case R.id.tv_gallery:
                    photoDialog.dismiss();
                    if (PermissionUtils.allGranted(STORAGE_PERMISSIONS)) {
                        openGallery();
                    } else {
                        PermissionUtils.requestWithRationale(UserInfoActivity.this, R.string.permissions_rationale_storage, STORAGE_PERMISSIONS, 102);
                    }
                    break;
                // 取消性别修改
                case R.id.tv_cancel2:
                    sexDialog.dismiss();
                    break;
                // 确定性别修改
                case R.id.tv_confirm:
                    sexDialog.dismiss();
                    int newSex = maleRadio.isChecked() ? 1 : 0;
                    // When the choice equals the current sex, nothing is sent. For example, with
                    // sex 1 and the male button checked, newSex is 1 and the sheet just closes.
                    if (sex != newSex) {
                        // Checked before showLoading, so no loading indicator appears for a
                        // request that is never made.
                        if (!NetworkUtils.isAvailable()) {
                            showLongToast(R.string.err_msg_no_network);
                            return;
                        }
                        showLoading();
                        updateSex(newSex);
                    }
                    break;
            }
        }
    };

    // 修改性别
    private void updateSex(final int newSex) {
        // The three signing values go in as the first three arguments. The body repeats the user's
        // current photo, name, phone and id, so only the sex differs from the stored profile.
        String[] signParams = RequestSigner.buildSignParams();
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().updateUserInfo(
                signParams[0], signParams[1], signParams[2],
                new UserReq(user.getPhoto(), user.getName(), user.getPhone(), newSex, user.getUserId())))
                .subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp rsp) {
                // Local state changes only after the server accepts the update: the preference,
                // the field, the user copy and the label are all updated before the server's
                // message is shown.
                dismissLoading();
                UserPrefs.put("user_sex_v3", newSex);
                sex = newSex;
                user.setSex(sex);
                tvSex.setText(sexOptions[sex + 1]);
                showLongToast(rsp.getMessage());

            }

            @Override
            public void onFailure(Integer code, String msg) {
                dismissLoading();
                // An empty error message is replaced by the no-network string.
                ToastUtils.showIconToast(TextUtils.isEmpty(msg) ? getString(R.string.err_msg_no_network) : msg, R.drawable.toast_error);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.rl_avatar, R.id.rl_nick, R.id.rl_sex})
    public void onClick(View view) {
        // rl_avatar and rl_sex open their sheets at peek height; rl_nick starts the edit screen
        // under request code 0, which onActivityResult handles.
        switch (view.getId()) {
            case R.id.rl_avatar:
                //底部弹窗
                photoBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                photoDialog.show();
                break;
            case R.id.rl_nick:
                startActivityForResult(new Intent(this, ModifyInfoActivity.class), 0);
                break;
            case R.id.rl_sex:
                sexBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                sexDialog.show();
                break;
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Result Click">

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the nickname screen, 1 the gallery, 2 the camera and
        // UCrop.REQUEST_CROP the cropper; results that are neither OK nor a crop error go to the
        // base class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 裁剪完成
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                // 相册选择
                case 1:
                    // The picked content URI is copied into the cache and turned back into a URI
                    // through FileUtils before cropping; when no URI results, an error toast is
                    // shown instead.
                    Uri selectedImage = data.getData();
                    Uri fileUri = null;
                    if (selectedImage != null) fileUri = FileUtils.getUriForFile(FileUtils.copyUriToCache(selectedImage));
                    if (fileUri != null) {
                        startCrop(fileUri);
                    } else {
                        showLongToast(R.string.err_choose_gallery);
                    }
                    break;
                // 拍摄图片
                case 2:
                    // The camera was told to write to cameraImageUri, so the stream is opened
                    // there and available() checks that data was written. If the open fails or no
                    // bytes are readable, bytes stays 0 and the crop is skipped.
                    int bytes = 0;
                    InputStream len = null;
                    try {
                        len = getContentResolver().openInputStream(cameraImageUri);
                        if (len != null) {
                            bytes = len.available();
                        }
                    } catch (IOException e) {
                        String err = "Get Uri available error: " + e.getMessage();
                    } finally {
                        // Closed in finally so the stream is released whether or not available()
                        // succeeded.
                        if (len != null) {
                            try {
                                len.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (bytes != 0) {
                        startCrop(cameraImageUri);
                    } else {
                        showShortToast("手机不支持使用内部存储");
                    }
                    break;
                // 修改个人信息的返回
                case 0:
                    // The new nickname is read from preference key user_name_v3, not from the
                    // returned intent; a missing key gives an empty string.
                    nickname = UserPrefs.getString2("user_name_v3", "");
                    user.setName(nickname);
                    tvNick.setText(nickname);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop error arrives with its own result code, so it is checked outside the OK
            // branch.
            handleCropError(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 101 and 102 match the requests made from the photo sheet. When the permissions are
        // still denied, requestOrDialog gets one callback that opens the app settings and one that
        // shows a short toast.
        switch (requestCode) {
            case 101:
                // 相机
                if (PermissionUtils.allGranted(CAMERA_PERMISSIONS)) {
                    openCamera();
                } else {
                    PermissionUtils.requestOrDialog(this, R.string.permissions_rationale_camera, CAMERA_PERMISSIONS, 101,
                            v -> AppUtils.openAppSettings(),
                            v -> showShortToast("您已拒绝授权，无法使用相机"));
                }
                break;
            case 102:
                // 相册
                if (PermissionUtils.allGranted(STORAGE_PERMISSIONS)) {
                    openGallery();
                } else {
                    PermissionUtils.requestOrDialog(this, R.string.permissions_rationale_storage, STORAGE_PERMISSIONS, 102,
                            v -> AppUtils.openAppSettings(),
                            v -> showShortToast("您已拒绝授权，无法访问相册"));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // </editor-fold>

    /**
     * 底部列表展示后自动出现在屏幕底部，关键代码是behavior.setPeekHeight
     */
    private void initBottomSheets() {
        View sexSheet = getLayoutInflater().inflate(R.layout.bottom_sheet_sex, null);
        maleRadio = sexSheet.findViewById(R.id.rb_male);
        // An empty StateListDrawable removes the radio buttons' default circle indicators.
        maleRadio.setButtonDrawable(new StateListDrawable());
        RadioButton femaleRadio = sexSheet.findViewById(R.id.rb_female);
        femaleRadio.setButtonDrawable(new StateListDrawable());
        sexSheet.findViewById(R.id.tv_cancel2).setOnClickListener(sheetClickListener);
        sexSheet.findViewById(R.id.tv_confirm).setOnClickListener(sheetClickListener);

        sexDialog = new BottomSheetDialog(this);
        sexDialog.setContentView(sexSheet);
        // After setContentView, the dialog has placed the sheet inside its own container, which
        // carries the BottomSheetBehavior and CoordinatorLayout params. The parent must therefore
        // be read only after the content is set.
        View parent2 = ((View)sexSheet.getParent());
        sexBehavior = BottomSheetBehavior.from((parent2));
        // 计算出sheet的高度
        sexSheet.measure(0, 0);
        // measure(0, 0) passes unspecified specs, so the measured height is the sheet's natural
        // height; using it as the peek height lets the collapsed state show the whole sheet.
        sexBehavior.setPeekHeight(sexSheet.getMeasuredHeight());
        // 顶部水平居中
        CoordinatorLayout.LayoutParams params2 = (CoordinatorLayout.LayoutParams) parent2.getLayoutParams();
        params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent2.setLayoutParams(params2);

        // The photo sheet is built the same way as the sex sheet, with its two option labels set
        // in code.
        View photoSheet = getLayoutInflater().inflate(R.layout.bottom_sheet_photo, null);
        TextView camera = photoSheet.findViewById(R.id.tv_camera);
        TextView gallery = photoSheet.findViewById(R.id.tv_gallery);
        camera.setText("拍照");
        gallery.setText("本地相册");
        camera.setOnClickListener(sheetClickListener);
        gallery.setOnClickListener(sheetClickListener);
        photoSheet.findViewById(R.id.tv_cancel).setOnClickListener(sheetClickListener);

        photoDialog = new BottomSheetDialog(this);
        photoDialog.setContentView(photoSheet);
        View parent = ((View)photoSheet.getParent());
        photoBehavior = BottomSheetBehavior.from((parent));
        // 计算出sheet的高度
        photoSheet.measure(0, 0);
        photoBehavior.setPeekHeight(photoSheet.getMeasuredHeight());
        // 顶部水平居中
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
    }

    // <editor-fold defaultstate="collapsed" desc="Choose Photo">
    /**
     * 从相册选照片
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        // EXTRA_MIME_TYPES narrows the picker to JPEG and PNG on API 19 and later, while older
        // versions accept any image type; the result returns under code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_gallery)), 1);
    }

    /**
     * 打开拍照
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity guards against devices with no camera app, where startActivityForResult
        // would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            //创建用于保存图片的文件
            File photoFile = FileUtils.createImageFile();
            if (photoFile != null) {
                // The URI is stored before launching so the code 2 result handler can read the
                // photo from it.
                cameraImageUri = FileUtils.getUriForFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(intent, 2);
            } else {
                showLongToast(R.string.create_capture_file_failed);
            }
        } else {
            showLongToast(R.string.err_msg_no_camera);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Crop Img">

    /**
     * 开始裁剪图片
     * @param sourceUri 源图片地址
     */
    private void startCrop(Uri sourceUri) {
        // The crop output goes to a new temp file, and the crop is fixed at a 1:1 ratio; UCrop
        // reports back through onActivityResult under UCrop.REQUEST_CROP.
        Uri destinationUri = Uri.fromFile(FileUtils.createTempFile("CROP", ".jpg"));
        UCrop uCrop = UCrop.of(sourceUri, destinationUri).withAspectRatio(1, 1);
        //设置属性
        uCrop = applyCropOptions(uCrop);
        uCrop.start(this);
    }

    /**
     * 设置裁剪属性
     *
     * @param uCrop UCrop
     * @return UCrop
     */
    private UCrop applyCropOptions(UCrop uCrop) {
        // Circle dimmed layer
        boolean mCircleDimmedLayer = true;
        // No frame or grid is drawn, so the circular dim overlay alone outlines the crop area, in
        // line with the circle-cropped avatar display.
        boolean mShowCropFrame = false;
        boolean mShowCropGrid = false;
        boolean mHideBottomControls = true;

        UCrop.Options options = new UCrop.Options();
        //设置图片压缩格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        //设置图片压缩质量
        options.setCompressionQuality(100);
        //设置裁剪框的形状，如果设置为true则为圆形裁剪框
        options.setCircleDimmedLayer(mCircleDimmedLayer);
        //设置是否显示裁剪边框
        options.setShowCropFrame(mShowCropFrame);
        //设置是否显示裁剪网格
        options.setShowCropGrid(mShowCropGrid);
        //各个标签页都允许全部手势
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
        //隐藏底部工具栏
        options.setHideBottomControls(mHideBottomControls);

        return uCrop.withOptions(options);
    }

    /**
     * 裁剪错误
     *
     * @param result Intent
     */
    private void handleCropError(Intent result) {
        // UCrop's own error message is shown when present; otherwise a generic crop-error string
        // is used.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            showShortToast(cropError.getMessage());
        } else {
            showShortToast(R.string.err_msg_crop_img);
        }
    }

    /**
     * 裁剪完成
     *
     * @param result Intent
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri == null) {
            showShortToast(R.string.err_msg_get_img_failed);
            return;
        }
        String scheme = resultUri.getScheme();
        // Only file URIs are handled, because the path is turned straight into a File; any other
        // scheme shows the crop-error toast.
        if (scheme != null && scheme.equals("file")) {
            String path = resultUri.getPath();
            croppedFile = new File(path);
            // The network is checked before ImageCropper starts, so no processing is done for an
            // upload that cannot be sent.
            if (!NetworkUtils.isAvailable()) {
                showLongToast(R.string.err_msg_no_network);
                return;
            }
            ImageCropper.Builder builder = ImageCropper.with(this);
            builder.load(croppedFile);
            builder.setSizeLimit(100);
            builder.setCallback(new CropCallback() {
                @Override
                public void onStart() {
                    String start = "onStart：" + croppedFile.getAbsolutePath() +"\n" + croppedFile.length();
                }

                @Override
                public void onSuccess(File outfile) {
                    // The file handed to onSuccess, not croppedFile, is the one uploaded.
                    uploadAvatar(outfile);
                }

                @Override
                public void onError(Throwable throwable) {
                    showLongToast("图片出错：\n" + throwable.toString());
                }
            });
            builder.start();
        } else {
            showShortToast(R.string.err_msg_crop_img);
        }
    }

    /**
     * 修改头像
     *
     * @param file 文件
     */
    private void uploadAvatar(final File file) {
        showLoading();
        String[] signParams = RequestSigner.buildSignParams();
        // The part is named file and carries the file's own name. The loading indicator shown
        // above is dismissed in both callbacks.
        MultipartBody.Part part = MultipartBody.Part.createFormData(
                "file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().uploadAvatar(signParams[0], signParams[1], signParams[2], part))
                .subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp rsp) {
                dismissLoading();
                showLongToast(R.string.modify_finished);
                // The new avatar is shown from the local file, and no URL is read from the
                // response, so photoUrl is emptied and a later profile update sends no photo.
                photoUrl = "";
                user.setPhoto(null);
                // skipMemoryCache keeps Glide from answering this load from its in-memory cache,
                // so the new image is decoded from the file.
                GlideHelper.with(UserInfoActivity.this)
                        .load(file)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_avatar)
                        .circleCrop()
                        .into(ivAvatar);
            }

            @Override
            public void onFailure(Integer code, String msg) {
                dismissLoading();
                // Failures use the same empty-message fallback as the sex update.
                ToastUtils.showIconToast(TextUtils.isEmpty(msg) ? getString(R.string.err_msg_no_network) : msg, R.drawable.toast_error);
            }
        });
    }

    // </editor-fold>
}
