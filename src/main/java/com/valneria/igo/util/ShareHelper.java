/*
 * Shares a link with an image to Weibo, QQ and WeChat. The Weibo and WeChat paths first check that
 * the client app is installed, and for WeChat that its reported API level meets a fixed minimum.
 * They then load the image through Glide behind a loading dialog with a 5-second timeout and build
 * the SDK message with a JPEG thumbnail from toJpegBytes. QQ receives the image URL directly, so
 * nothing is loaded. Exceptions thrown while building or sending a share are caught and dropped.
 */
package com.valneria.igo.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.valneria.igo.IgoApp;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.widgets.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class ShareHelper {

  /**
   * Compresses at JPEG quality 100 into memory and returns null if this throws. recycle frees the
   * bitmap only after compressing, and callers pass true only for bitmaps they created here, such
   * as scaled copies.
   */
  private static byte[] toJpegBytes(Bitmap bitmap, boolean recycle) {
    ByteArrayOutputStream baos = null;
    try {
      baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      if (recycle)
        bitmap.recycle();
      return baos.toByteArray();
    } catch (Exception e) {
      return null;
    } finally {
      if (baos != null)
        try {
          baos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
  }

  /**
   * Shows a loading dialog and starts a Glide load of the given pixel size. A loaded or fallback
   * bitmap goes to callback. A timeout after 5000 ms or the back key clears the target, so
   * callback does not run. new Handler() binds to the calling thread's Looper, so this is called
   * from the UI thread.
   */
  private static void loadBitmap(Activity activity, int size, String image, Consumer<Bitmap> callback) {
    LoadingDialog dialog = new LoadingDialog(activity);
    Handler handler = new Handler();
    CustomTarget<Bitmap> target = new CustomTarget<Bitmap>(size, size) {
      @Override
      public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Cancelling the pending timeout keeps it from clearing the load or toasting after a
        // result.
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
        callback.accept(resource);
      }

      @Override
      public void onLoadFailed(@Nullable Drawable errorDrawable) {
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
        // On failure the callback still receives a bitmap decoded from a fixed app resource, so
        // the share goes ahead with a default image.
        callback.accept(BitmapFactory.decodeResource(activity.getResources(), 2131165573));
      }

      @Override
      public void onLoadCleared(@Nullable Drawable placeholder) {

      }
    };
    handler.postDelayed(() -> {
      // Clearing the target cancels the Glide request, so a late result is not delivered to
      // callback.
      GlideHelper.with(activity).clear(target);
      dialog.dismiss();
      ToastUtils.show("请求超时");
    }, 5000);
    dialog.setOnKeyListener((dialog1, keyCode, event) -> {
      if (keyCode != KeyEvent.KEYCODE_BACK)
        return false;
      GlideHelper.with(activity).clear(target);
      handler.removeCallbacksAndMessages(null);
      dialog.dismiss();
      // Returning false lets the dialog's normal back handling run as well.
      return false;
    });
    dialog.show();
    GlideHelper.with(activity).asBitmap().load(image).into(target);

  }

  /**
   * 分享到微博
   */
  public static void shareToWeibo(Activity activity, IWBAPI wbapi, String title, String description, String actionUrl, String image) {
    if (!wbapi.isWBAppInstalled()) {
      ToastUtils.show("您还没有安装新浪微博");
      return;
    }

    // Weibo gets the full-size bitmap as the image and a 150x150 scaled copy as the webpage
    // thumbnail; only the scaled copy is recycled.
    loadBitmap(activity, Target.SIZE_ORIGINAL, image, (bitmap) -> {
      try {
        TextObject textObject = new TextObject();
        textObject.title = title;
        textObject.text = description;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(bitmap);

        WebpageObject webpageObject = new WebpageObject();
        // A random UUID gives each share its own identify value.
        webpageObject.identify = UUID.randomUUID().toString();
        webpageObject.title = "示例商城";
        webpageObject.description = description;
        webpageObject.actionUrl = actionUrl;
        webpageObject.defaultText = "示例商城";
        webpageObject.thumbData = toJpegBytes(Bitmap.createScaledBitmap(bitmap, 150, 150, true), true);

        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        multiMessage.textObject = textObject;
        multiMessage.imageObject = imageObject;
        multiMessage.mediaObject = webpageObject;

        // 发送请求消息到微博，唤起微博分享界面
        wbapi.shareMessage(multiMessage, false);
      } catch (Exception e) {

      }
    });
  }

  /**
   * Passes the image URL unchanged and does no install check; the outcome is reported to
   * uiListener.
   */
  public static void shareToQq(Activity activity, Tencent tencent, IUiListener uiListener, String title, String description, String targetUrl, String imageUrl) {

    try {
      Bundle params = new Bundle();
      params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);// 普通分享格式
      params.putString(QQShare.SHARE_TO_QQ_TITLE, title);//标题
      params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);//描述
      params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);//跳转路径
      params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
      tencent.shareToQQ(activity, params, uiListener);
    } catch (Exception e) {

    }
  }

  public static void shareMiniProgram(Activity activity, String title, String description, String actionUrl, String webpageUrl, String image) {

    IWXAPI wxApi = ((IgoApp) AppContext.getInstance()).getWxApi();

    if (!wxApi.isWXAppInstalled()) {
      ToastUtils.show("您还没有安装微信");
      return;
    }

    // Both WeChat paths reject clients whose reported supported API level is below the same fixed
    // value.
    if (wxApi.getWXAppSupportAPI() < 0x21020001) {
      ToastUtils.show("当前微信版本不支持此功能");
      return;
    }

    // Requested at 500 px for the mini-program card image.
    loadBitmap(activity, 500, image, newBitmap -> {
      try {
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始 id
        miniProgramObject.path = actionUrl; // 小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = title;
        msg.description = description;
        byte[] bytes = toJpegBytes(newBitmap, false);
        String log = "网络图片：" + (bytes == null ? 0 : bytes.length);
        // The loaded JPEG is kept only up to 128 * 1024 = 131,072 bytes; a 140,000-byte result, or
        // a failed compression, falls back to the fixed local resource at its full size.
        if (bytes != null && bytes.length <= 128 * 1024) {
          msg.thumbData = bytes;
        } else {
          byte[] localBytes = toJpegBytes(BitmapFactory.decodeResource(activity.getResources(), 2131165573), false);
          msg.thumbData = localBytes;
          log = "使用本地图片：" + (localBytes == null ? 0 : localBytes.length);
        }


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前仅支持分享给好友，所以这里的 scene 只能设置为 WXSceneSession；
        wxApi.sendReq(req);
      } catch (Exception e) {

      }
    });
  }

  /**
   * Delegates to shareWebpage, so a WeChat share goes to the timeline as a web page.
   */
  public static void shareToWechat(Activity activity, String title, String description, String actionUrl, String image) {
    shareWebpage(activity, title, description, actionUrl, image);
  }

  public static void shareWebpage(Activity activity, String title, String description, String actionUrl, String image) {

    IWXAPI wxApi = ((IgoApp) AppContext.getInstance()).getWxApi();

    if (!wxApi.isWXAppInstalled()) {
      ToastUtils.show("您还没有安装微信");
      return;
    }

    if (wxApi.getWXAppSupportAPI() < 0x21020001) {
      ToastUtils.show("当前微信版本不支持此功能");
      return;
    }

    // Loaded at 150 px to match the 150x150 thumbnail size used by the fallback.
    loadBitmap(activity, 150, image, newBitmap -> {
      try {
        WXWebpageObject webpagePageObject = new WXWebpageObject();
        webpagePageObject.webpageUrl = actionUrl;

        WXMediaMessage message = new WXMediaMessage(webpagePageObject);
        message.title = title;
        message.description = description;
        byte[] bytes = toJpegBytes(newBitmap, false);
        String log = "网络图片：" + (bytes == null ? 0 : bytes.length);
        // The webpage thumbnail limit is 32 * 1024 = 32,768 bytes; a larger or failed result uses
        // the fixed resource scaled to 150x150, and that scaled copy is recycled.
        if (bytes != null && bytes.length <= 32 * 1024) {
          message.thumbData = bytes;
        } else {
          byte[] localBytes = toJpegBytes(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), 2131165573), 150, 150, true), true);
          message.thumbData = localBytes;
          log = "使用本地图片：" + (localBytes == null ? 0 : localBytes.length);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Unlike the mini-program share, which goes to a chat, this posts to the timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
      } catch (Exception e) {

      }
    });
  }
}
