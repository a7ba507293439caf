/*
 * Runs the cart and order flows behind the UI: adding goods after a spec lookup with stock and
 * purchase-limit checks, changing item counts in DataManager, submitting an order and then loading
 * its coupons, prompt and delivery times before opening the confirm screen, and sending a refund
 * request. Network calls follow one pattern: a connectivity check, a LoadingDialog whose back key
 * disposes a CompositeDisposable, and an observer that dismisses the dialog and shows failures as
 * toasts. addToCartItem also raises the shared NearbyShopState count, which updateCartBadge
 * displays.
 */
package com.valneria.igo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.CartBean;
import com.valneria.igo.bean.CouponBean;
import com.valneria.igo.bean.DeliveryTimeBean;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bean.OrderAddInfo;
import com.valneria.igo.bean.OrderAddRsp;
import com.valneria.igo.bean.OrderPromptRsp;
import com.valneria.igo.bean.TSpecBean;
import com.valneria.igo.bean.TSpecRsp;
import com.valneria.igo.bis.cart.activity.OrderCommitActivity;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.JsonUtils;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.ApiService;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.SelfException;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.widgets.LoadingDialog;
import com.valneria.igo.widgets.specdialog.SpecSelectDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CartHelper {

  /**
   * Called by addSpecToCart only after the single-spec path has stored the item; in the multi-spec
   * case it is handed to SpecSelectDialog.
   */
  public interface CartAddCallback {
    void onAdded();
  }

  // 加入一件商品到购物车
  public static void addToCart(final Context context, long goodsId, String goodsName,String goodsPic,
      CartAddCallback callback) {
    // Adds one unit with showLimitToast false, so a limit toast appears only when this add crosses
    // the limit exactly, and no success toast is shown.
    addSpecToCart(context, goodsId, goodsName, goodsPic, 1, false, callback);
  }

  /**
   * 商品规格加购入口
   */
  public static void addSpecToCart(final Context context, long goodsId, final String goodsName,
      final String goodsPic, final int addNum, final boolean showLimitToast,
      final CartAddCallback callback) {
    // The event is logged before the connectivity check, so attempts made while offline are
    // counted too.
    Analytics.onAddToCartEvent();
    if (!NetworkUtils.isConnected()) {
      ToastUtils.showIcon(R.string.error_network, R.drawable.ic_warning_black_24dp);
      return;
    }
    final CompositeDisposable compositeDisposable = new CompositeDisposable();
    // 禁用点击 加载dialog
    Dialog dialog = showLoadingDialog(context, compositeDisposable);

    ApiService apiService = ApiClient.getInstance().getService();
    // The query sends market id, goods id and user id from UserPrefs; the response carries the
    // spec list and userLimited used below.
    JwtAuth.attachJwtToken(
        apiService.getSpecLimited(UserPrefs.getMarketId(), goodsId, UserPrefs.getUserId()))
        .subscribe(new ResultObserver<TSpecRsp>() {
      @Override
      public void onStart(Disposable d) {
        // Collecting the subscription lets the loading dialog's back key cancel this request.
        compositeDisposable.add(d);
      }

      @Override
      public void onFailure(Integer code, String msg) {
        dialog.dismiss();
        ToastUtils.showText(TextUtils.isEmpty(msg) ? context.getString(R.string.error_network) : msg);
      }

      @Override
      public void onSuccess(TSpecRsp specRsp) {
        dialog.dismiss();
        // 规格数
        List<TSpecBean> specList = specRsp.getSpecList();
        // With no spec there is nothing to add, so only an error toast is shown and the callback
        // is not called.
        if (specList.isEmpty()) {
          ToastUtils.showIcon(R.string.error_shopping_info, R.drawable.ic_warning_black_24dp);
        } else if (specList.size() == 1) {
          // 只有一个规格时不弹规格选择框
          TSpecBean specBean = specList.get(0);
          // A single spec with zero stock is rejected here, before addToCartItem runs.
          if (specBean.getNumber() == 0) {
            ToastUtils.showIcon(R.string.error_stock_less, R.drawable.ic_warning_black_24dp);
          } else if (addToCartItem(goodsId, specBean, addNum, specRsp.getUserLimited(),
              showLimitToast, false)) {
            // Runs only when addToCartItem saved the item, not when the stock check refused it.
            callback.onAdded();
          }
        } else {
          // With several specs the user picks one in SpecSelectDialog, which receives the limit,
          // the toast flag and the callback.
          new SpecSelectDialog(context, goodsId, goodsName, goodsPic, specRsp.getUserLimited(),
              showLimitToast, specList, callback).show();
        }
      }
    });
  }

  /**
   * 购物车中的商品数量加一
   */
  public static boolean increaseCartItem(final CartBean cartBean) {
    Analytics.onAddToCartEvent();
    int add = 1;
    DataManager dataManager = DataManager.getInstance();
    CartInfo cartInfo;
    // Example: 3 in the cart with stock 3 gives addNum 4, which is above 3, so a stock toast is
    // shown and false is returned without saving.
    int addNum = cartBean.getcNumber() + add;
    if (addNum > cartBean.getsNumber()) {
      ToastUtils.showIcon(R.string.error_stock_less, R.drawable.ic_warning_black_24dp);
      return false;
    } else {
      // 如果有限购
      if (cartBean.getUserLimited() >= 0 && addNum == cartBean.getUserLimited() + 1) {
        // Reached only when userLimited is zero or more and this step crosses it exactly, for
        // example limit 2 going from 2 to 3. Logged-in users get the remaining-discount text, or
        // the over-limit text when the limit is 0.
        if (UserPrefs.isLogined()) {
          ToastUtils.show(cartBean.getUserLimited() > 0 ? "该商品您还能以优惠价购买" + cartBean.getUserLimited()
              + "件，超出数量按照商品原价计算！" : "您已超出限购数量，将以原价购买！");
        } else {
          ToastUtils.show("该商品限购" + cartBean.getUserLimited() + "件，超出数量按照商品原价计算！");
        }
      }
      cartInfo = cartBean.getCartInfo();
      // The changed item is marked checked, so increasing it also selects it.
      cartInfo.setCheck(1);
      cartInfo.setNumber(addNum);
    }

    // Unlike addToCartItem, this path leaves the NearbyShopState cart count unchanged.
    dataManager.saveCart(cartInfo);
    return true;
  }

  /**
   * Merges addNum into the cart row for this goods id and spec and refuses when the merged total
   * exceeds the spec's stock; returns true only when saved. isTagToCart only chooses the plain
   * toast style for the stock error.
   */
  public static boolean addToCartItem(long goodsId, TSpecBean specBean, int addNum, int limitNum,
      boolean showLimitToast, boolean isTagToCart) {
    DataManager dataManager = DataManager.getInstance();

    int sNumber = specBean.getNumber();
    String tSpec = specBean.gettSpec();

    CartInfo cartInfo;
    // The lookup key is goods id plus spec string, so each spec has its own cart row.
    CartInfo info = dataManager.findCart(goodsId, tSpec);
    int totalNum;
    if (info == null) {
      totalNum = addNum;
    } else {
      totalNum = info.getNumber() + addNum;
    }
    // 超出库存
    if (totalNum > sNumber) {
      if (isTagToCart) {
        ToastUtils.showRes(R.string.error_stock_less);
      } else {
        ToastUtils.showIcon(R.string.error_stock_less, R.drawable.ic_warning_black_24dp);
      }
      return false;
    }
    if (info == null) {
      cartInfo = new CartInfo(UserPrefs.getMarketId(), goodsId, tSpec, totalNum);
    } else {
      cartInfo = info;
      cartInfo.setNumber(totalNum);
    }
    dataManager.saveCart(cartInfo);
    // The shared badge count grows by addNum rather than by rows, so adding to an existing row
    // still raises it.
    NearbyShopState.getInstance()
        .setCartCount(NearbyShopState.getInstance().getCartCount() + addNum);

    // 如果有限购：单件加购时刚超出限购才提示，否则超出即提示
    if (limitNum >= 0
        && ((!showLimitToast && addNum <= 1) ? totalNum == limitNum + 1 : totalNum > limitNum)) {
      // Worked cases with limit 2: a single add without showLimitToast warns only when the total
      // reaches exactly 3; with showLimitToast or addNum above 1, any total above 2 warns, so
      // adding 2 to 2 gives 4 and warns. A limit below 0 skips the check.
      if (UserPrefs.isLogined()) {
        ToastUtils.show(limitNum > 0 ? "该商品您还能以优惠价购买" + limitNum
            + "件，超出数量按照商品原价计算！" : "您已超出限购数量，将以原价购买！");
      } else {
        ToastUtils.show("该商品限购" + limitNum + "件，超出数量按照商品原价计算！");
      }
    } else if (showLimitToast) {
      // The success toast appears only when no limit warning was shown, so the two never appear
      // together.
      ToastUtils.showIcon(R.string.success_add_shopping, R.drawable.ic_success_black_24dp);
    }
    return true;
  }

  /**
   * 购物车中的商品数量减一
   *
   * @param cartInfo 购物车商品
   */
  public static void decreaseCartItem(CartInfo cartInfo) {
    DataManager dataManager = DataManager.getInstance();
    // The count drops by one and is saved as is, and the item is re-checked; no stock or limit
    // rule is applied and NearbyShopState is not touched.
    cartInfo.setCheck(1);
    cartInfo.setNumber(cartInfo.getNumber() - 1);
    dataManager.saveCart(cartInfo);
  }

  /**
   * 提交订单，未登录时先去登录
   *
   * @param activity 当前页面
   * @param orderRemark 随订单提交的参数
   */
  public static void submitOrder(final Activity activity, String orderRemark) {
    // When not logged in, only the login screen opens; this method does not submit the order
    // afterwards.
    if (!UserPrefs.isLogined()) {
      // 去登录
      LoginActivity.start(activity);
    }else {
      if (!NetworkUtils.isConnected()) {
        ToastUtils.showIcon(R.string.error_network, R.drawable.ic_warning_black_24dp);
        return;
      }
      final CompositeDisposable compositeDisposable = new CompositeDisposable();
      final Dialog dialog = showLoadingDialog(activity, compositeDisposable);
      ApiService apiService = ApiClient.getInstance().getService();
      // The three signed values are passed in array order, so buildSignParams must supply at least
      // three.
      String[] signParams = RequestSigner.buildSignParams();
      apiService.addOrder(UserPrefs.getMarketId(), signParams[0], signParams[1], signParams[2], orderRemark)
          .compose(RxSchedulers.ioToMain()).subscribe(new ResultObserver<OrderAddRsp>() {
        @Override
        public void onStart(Disposable d) {
          compositeDisposable.add(d);
        }

        @Override
        public void onFailure(Integer code, String msg) {
          // 关闭dialog
          dialog.dismiss();

          ToastUtils.showIconText(TextUtils.isEmpty(msg) ? activity.getString(R.string.error_network) : msg,
              R.drawable.ic_warning_black_24dp);
        }

        @Override
        public void onSuccess(OrderAddRsp rsp) {

          List<GoodsBean> goods = rsp.getGoods();
          // 给列表分个类标记下
          if (goods != null && !goods.isEmpty()) {
            // The plain goods list only gets first and last flags; unlike the groups below, it
            // gets no title row.
            goods.get(0).setFirst(true);
            goods.get(goods.size() - 1).setLast(true);
          }

          // Groups 0, 1 and 2 each get a title row at index 0, and their goods get itemType 2; the
          // response's lists are changed in place.
          markGoods(rsp.getTodayGoods(), 0);
          markGoods(rsp.getFifteenGoods(), 1);
          markGoods(rsp.getNextDayGoods(), 2);

          // 取货方式  -1:配送或自提; 0:自提; 其他:配送
          String msg = "";
          int orderType = rsp.getTakeType();
          switch (orderType) {
            // -1 is mapped to 0 before loading, so its order info is requested as type 0; other
            // values pass through, and type 2 also fetches delivery times.
            case -1:
              msg = "自提加配送";
              orderType = 0;
              break;
            case 0:
              msg = "只支持自提";
              break;
            default:
              msg = "只支持配送";
              break;
          }
          msg = "下单成功：" + msg;
          // 查询订单信息
          loadOrderInfo(activity, rsp.getOrderId(), orderType, compositeDisposable,
              new androidx.core.util.Consumer<OrderAddInfo>() {
                @Override
                public void accept(final OrderAddInfo info) {
                  // The dialog created here stays up across both requests, because loadOrderInfo
                  // receives this CompositeDisposable and so shows no dialog of its own. It is
                  // dismissed here on both success and failure.
                  dialog.dismiss();
                  // null means loadOrderInfo failed and has already shown a toast.
                  if (info == null) {
                    return;
                  }
                  OrderCommitActivity.start(activity, rsp, info);
                }
              });
        }
      });
    }

  }

  /**
   * 从服务器加载订单信息
   *
   * @param context 用于显示加载框
   * @param orderId 订单 Id
   * @param orderType 处理类型（配送 自提）
   * @param compositeDisposable 为 null 时新建并显示加载框
   * @param callback 结果回调，失败时为 null
   */
  public static void loadOrderInfo(Context context, long orderId, int orderType,
      CompositeDisposable compositeDisposable,
      androidx.core.util.Consumer<OrderAddInfo> callback) {
    // When offline the callback still receives null, so a caller's own dialog can be dismissed.
    if (!NetworkUtils.isConnected()) {
      ToastUtils.showIcon(R.string.error_network, R.drawable.ic_warning_black_24dp);
      callback.accept(null);
      return;
    }
    Dialog dialog = null;
    CompositeDisposable disposable;
    // A null disposable makes this method show a dialog of its own and dismiss it later; a shared
    // one means the caller owns the dialog.
    if (compositeDisposable == null) {
      disposable = new CompositeDisposable();
      dialog = showLoadingDialog(context, disposable);
    } else {
      disposable = compositeDisposable;
    }
    // 查询该订单可用的优惠信息等
    String[] signParams = RequestSigner.buildSignParams();
    ApiService apiService = ApiClient.getInstance().getService();

    // The requests are added in a fixed order because the zip combiner reads results by index:
    // coupons, then prompt, then delivery times.
    List requestList = new ArrayList<>();
    requestList.add(apiService.getValidCoupons(orderId, signParams[0], signParams[1], signParams[2],
        orderType));
    requestList.add(
        apiService.getOrderType(orderId, signParams[0], signParams[1], signParams[2], orderType));

    // Type 2 adds a third request, which the combiner detects through objects.length being 3.
    if (orderType == 2) {
      requestList.add(apiService.getDeliveryTime(UserPrefs.getMarketId(), orderId));
    }

    final Dialog loadingDialog = dialog;
    // zip waits for one result from every request; if any request fails, onError runs instead of
    // onNext.
    Observable.zip(requestList, objects -> {

      OrderAddInfo orderInfo = new OrderAddInfo();

      // Each result's toString text is parsed as JSON with a Gson type token.
      String json = objects[0].toString();
      Type type = new com.google.gson.reflect.TypeToken<List<CouponBean>>() {
      }.getType();

      ArrayList list = (ArrayList) JsonUtils.parseList(json, type);
      orderInfo.setCoupons(list);

      json = objects[1].toString();
      OrderPromptRsp prompt = JsonUtils.parseObject(json, OrderPromptRsp.class);
      // A code other than 200 aborts the zip with a SelfException, whose message getErrorMessage
      // shows.
      if (prompt.getCode() != 200) {
        throw new SelfException(prompt.getCode(), prompt.getMessage());
      }
      orderInfo.setPrompt(prompt);

      if (objects.length == 3) {
        json = objects[2].toString();
        type = new com.google.gson.reflect.TypeToken<List<DeliveryTimeBean>>() {
        }.getType();

        list = (ArrayList) JsonUtils.parseList(json, type);
        orderInfo.setDeliveryTimes(list);
      }
      return orderInfo;
    }).compose(RxSchedulers.ioToMain())
        .subscribe(new io.reactivex.Observer<OrderAddInfo>() {

          @Override
          public void onSubscribe(Disposable d) {
            String log = "onSubscribe: " + Thread.currentThread();
            // Adding to the shared disposable lets the back key of whichever dialog is showing
            // cancel all the requests.
            disposable.add(d);
          }

          @Override
          public void onNext(OrderAddInfo info) {
            String log = "onNext: " + Thread.currentThread();
            if (loadingDialog != null) {
              loadingDialog.dismiss();
            }
            callback.accept(info);
          }

          @Override
          public void onComplete() {
            String log = "onComplete: " + Thread.currentThread();
          }

          @Override
          public void onError(Throwable e) {
            if (loadingDialog != null) {
              loadingDialog.dismiss();
            }
            ToastUtils.showIconText(getErrorMessage(e), R.drawable.ic_warning_black_24dp);
            // Failures still call back with null after the toast, so callers must handle null.
            callback.accept(null);
          }
        });

  }

  // 在列表头部加一个标题项，并标记其后的每个商品
  private static void markGoods(List<GoodsBean> goods, int goodsType) {
    // Example: goods [A, B] with type 1 become [title, A, B]; the title gets itemType 1, A is
    // marked first and B last, and both get itemType 2. Null or empty lists are left as they are.
    if (goods != null && !goods.isEmpty()) {

      GoodsBean unavailableTitle = new GoodsBean();
      unavailableTitle.setItemType(1);
      unavailableTitle.setGoodsType(goodsType);
      goods.add(0, unavailableTitle);

      // Size is read after the title is inserted, so the loop covers every original item.
      int size = goods.size();
      for (int i = 1; i < size; i++) {
        GoodsBean goodsBean = goods.get(i);
        goodsBean.setItemType(2);
        goodsBean.setGoodsType(goodsType);
        // 是列表的第一个或者最后一个
        goodsBean.setFirst(i == 1);
        goodsBean.setLast(i == size - 1);
      }
    }
  }

  /**
   * 显示加载dialog，按返回键时关闭并取消请求
   */
  private static Dialog showLoadingDialog(Context context, final CompositeDisposable compositeDisposable) {
    // 禁用点击 加载dialog
    final Dialog dialog = new LoadingDialog(context);
    // Back closes the dialog and disposes the whole composite, cancelling every request added to
    // it; returning false leaves the key to default handling as well.
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dialog.dismiss();
          // The check stops repeated back events, such as key down and key up, from disposing
          // twice.
          if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
          }
        }
        return false;
      }
    });
    // Shown before any request starts, so callers get a dialog that is already visible.
    dialog.show();
    return dialog;
  }

  /**
   * 提交申请
   */
  public static void submitRequest(Activity activity, String title) {
    if (!NetworkUtils.isConnected()) {
      // 没网
      ToastUtils.showIcon(R.string.error_network, R.drawable.ic_warning_black_24dp);
      return;
    }

    CompositeDisposable compositeDisposable = new CompositeDisposable();
    Dialog dialog = showLoadingDialog(activity, compositeDisposable);

    // 获取用户签名信息
    String[] signParams = RequestSigner.buildSignParams();
    ApiService apiService = ApiClient.getInstance().getService();
    // The title and the three signed values go to applyRefund; on success the server's message is
    // shown.
    JwtAuth.attachJwtToken(apiService.applyRefund(title, signParams[0], signParams[1],
        signParams[2])).subscribe(new ResultObserver<BaseRsp>() {
      @Override
      public void onStart(Disposable d) {
        compositeDisposable.add(d);
      }

      @Override
      public void onFailure(Integer code, String msg) {
        dialog.dismiss();
        ToastUtils.showIconText(TextUtils.isEmpty(msg) ? activity.getString(R.string.error_network) : msg,
            R.drawable.ic_warning_black_24dp);
      }

      @Override
      public void onSuccess(BaseRsp rsp) {
        dialog.dismiss();
        ToastUtils.showIconText(rsp.getMessage(), R.drawable.ic_success_black_24dp);
      }
    });

  }

  /**
   * 获得错误信息
   */
  private static String getErrorMessage(Throwable e) {
    String errorMessage = null;
    // code() is read as a status code. Codes of 500 and above, 401, 403, 404 and 405 get fixed text.
    if (e instanceof retrofit2.HttpException) {
      final retrofit2.HttpException httpException = (retrofit2.HttpException) e;
      int code = httpException.code();
      if (code >= 500) {
        errorMessage = "呀，服务器出错了";
      } else if (code == 401) {
        errorMessage = "需要正确的账号密码";
      } else if (code == 403) {
        errorMessage = "登录已过期";
      } else if (code == 404) {
        // 未找到资源
        errorMessage = "未找到指定资源";
      } else if (code == 405) {
        errorMessage = "请求方法不允许";
      }
    } else if (e instanceof SelfException) {
      // A SelfException thrown by the zip combiner carries the server's prompt message.
      errorMessage = ((SelfException) e).getMsg();
    } else if (e instanceof com.google.gson.JsonParseException) {
      errorMessage = "无法解析数据";
    }
    // Other HTTP codes, unknown exception types and empty messages all fall back to the generic
    // network text.
    if (TextUtils.isEmpty(errorMessage)) {
      errorMessage = "呀，网络出了问题";
    }
    return errorMessage;
  }

  /**
   * 移除 Handler 中所有回调和消息
   */
  public static void clearHandler(Handler mHandler) {
    if (mHandler != null) {
      // A null token removes every pending callback and message; a null handler is ignored.
      mHandler.removeCallbacksAndMessages(null);
    }
  }


  public static void updateCartBadge(PayFlag payFlagBean, TextView tvCartCount) {
    if (tvCartCount == null) {
      return;
    }
    // 标记成立时只播放动画
    if (payFlagBean != null && payFlagBean.isPaySuccess()) {
      // startViewAnimation skips the animation when the badge is hidden, for example after the
      // count was 0.
      startViewAnimation(tvCartCount,
          AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.cart_num_anim));
    } else {
      // Example: 150 shows "99+", and 0 or less hides the view while keeping its space, because
      // INVISIBLE is used rather than GONE.
      int goodCount = NearbyShopState.getInstance().getCartCount();
      if (goodCount <= 0) {
        tvCartCount.setVisibility(View.INVISIBLE);
      } else {
        tvCartCount.setText(goodCount > 99 ? "99+" : String.valueOf(goodCount));
        tvCartCount.setVisibility(View.VISIBLE);
      }
    }

  }

  /**
   * 仅在 view 可见时播放动画
   */
  public static void startViewAnimation(final View view, final Animation animation) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    view.startAnimation(animation);
  }

}
