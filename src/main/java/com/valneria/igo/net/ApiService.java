/*
 * Retrofit interface declaring the app's HTTP endpoints, each returning an RxJava Observable that
 * emits one parsed response or, for the calls typed that way, a String. Paths are relative to the
 * base URL of the Retrofit instance that creates the service; {name} segments come from @Path
 * arguments, and the other arguments travel as query parameters, JSON bodies or multipart parts.
 * Many calls take userId, sign and timestamp in the same order as the array
 * RequestSigner.buildSignParams returns.
 */
package com.valneria.igo.net;

import com.valneria.igo.bean.AddressReq;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.CartResponse;
import com.valneria.igo.bean.FeedbackResp;
import com.valneria.igo.bean.GoodsDetailRsp;
import com.valneria.igo.bean.HomeReq;
import com.valneria.igo.bean.HomeRsp;
import com.valneria.igo.bean.JwtRsp;
import com.valneria.igo.bean.LoginReq;
import com.valneria.igo.bean.LoginRsp;
import com.valneria.igo.bean.OrderAddRsp;
import com.valneria.igo.bean.OrderCommitReq;
import com.valneria.igo.bean.OrderCommitRsp;
import com.valneria.igo.bean.OrderDetailRsp;
import com.valneria.igo.bean.OrderPayRsp;
import com.valneria.igo.bean.PickSelfRsp;
import com.valneria.igo.bean.RegIdReq;
import com.valneria.igo.bean.TSpecRsp;
import com.valneria.igo.bean.UserReq;
import com.valneria.igo.bean.UserRsp;
import com.valneria.igo.bean.WalletChargeRsp;
import com.valneria.igo.bean.WalletPayRsp;
import com.valneria.igo.bean.WalletRsp;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.Map;

/**
 * Retrofit generates the implementation; each call builds a cold Observable, so no request is sent
 * until it is subscribed.
 */
public interface ApiService {

    /**
     * Second step of the JWT handshake. JwtAuth.fetchJwtToken passes the account, timestamp and
     * offset it received, plus the AES sign of the timestamp, and SaveTokenFunction stores the
     * token from the response.
     */
    @GET("jwt/auth")
    Observable<JwtRsp> requestJwtAuth(
            @Query("userId") String jwtAccount,
            @Query("timestamp") String timestamp,
            @Query("offset") String offset,
            @Query("sign") String sign);

    /**
     * First step of the JWT handshake. JwtAuth calls it with the stored device id and type 1, and
     * it needs account, timestamp and offset back before it can sign step two.
     */
    @GET("jwt/account")
    Observable<JwtRsp> requestJwtAccount(
            @Query("deviceId") String deviceId,
            @Query("type") int type);

    /**
     * PUT with both ids as query parameters; the user id is a long here, not the signed String
     * form, and no sign is sent.
     */
    @retrofit2.http.PUT("app/address/default")
    Observable<BaseRsp> setDefaultAddress(// 设置默认地址
            @Query("addressId") long addressId,// 地址id
            @Query("userId") long userId);// 用户id

    /**
     * DELETE with the address id in the path; only a BaseRsp status comes back.
     */
    @DELETE("app/address/del/{addressId}")
    Observable<BaseRsp> deleteAddress(// 删除地址
            @Path("addressId") long addressId,// 地址id
            @Query("userId") long userId);// 用户id

    /**
     * Returns the body as a String instead of a typed bean, so the caller parses it.
     */
    @GET("app/address/list/{marketId}")
    Observable<String> getAddressList(// 获取地址列表
            @Path("marketId") long marketId,
            @Query("userId") long userId);

    /**
     * Signed call: userId, sign and timestamp should come from one buildSignParams result, because
     * the sign is an MD5 over that same timestamp and user id.
     */
    @GET("app/market/cabinetGoods")
    Observable<String> getCabinetGoods(// 获取柜子商品
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp,// 时间戳
            @Query("assignId") String assignId);// 智能柜id

    /**
     * Signed like the other String-userId calls; the market id is in the path and a typed
     * PickSelfRsp comes back.
     */
    @GET("app/market/myCabinet/{marketId}")
    Observable<PickSelfRsp> getPickupCabinet(// 获取自提柜列表
            @Path("marketId") long marketId,// 商城Id
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp);// 时间戳

    /**
     * POST with no request body; the whole goods selection is one query parameter string, and the
     * caller builds its format.
     */
    @retrofit2.http.POST("app/order/add/{marketId}")
    Observable<OrderAddRsp> addOrder(// 创建订单
            @Path("marketId") long marketId,// 商城id
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp,// 时间戳
            @Query("goods") String goods);// 商品

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Signed DELETE with the news id as a path segment.
     */
    @DELETE("app/news/del/{newsId}")
    Observable<BaseRsp> deleteNews(// 删除新闻
            @Path("newsId") long newsId,// 新闻id
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp);// 时间戳

    /**
     * Signed POST whose OrderCommitReq goes in the request body, with the signature triple in the
     * query.
     */
    @retrofit2.http.POST("app/order/orderPay")
    Observable<OrderPayRsp> payOrder(// 创建支付订单
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp,// 时间戳
            @retrofit2.http.Body OrderCommitReq req);// 订单

    /**
     * Signed POST that sends all its arguments as query parameters and no body.
     */
    @retrofit2.http.POST("app/market/deliveryDone")
    Observable<BaseRsp> confirmDelivery(// 确认收货
            @Query("orderId") long orderId,// 订单id
            @Query("station") int station,// 站点类型
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp);// 时间戳

    /**
     * Unsigned lookup with double coordinates; searchLocation uses the same path and adds only a
     * keyword.
     */
    @GET("app/market/location")
    Observable<String> queryMarketByLocation(// 根据位置查询商城
            @Query("latitude") double latitude,// 纬度
            @Query("longitude") double longitude,// 经度
            @Query("userId") long userId);// 用户id

    /**
     * Credentials go in the JSON body and the market id goes in the query string; no signature
     * triple is sent.
     */
    @retrofit2.http.POST("app/account/login")
    Observable<LoginRsp> login(@retrofit2.http.Body LoginReq body,
                        @Query("marketId") long marketId);// 商城id

    /**
     * Same path as submitFeedbackWithImages, but everything, including the free-text content, is
     * sent in the query string, which Retrofit URL-encodes.
     */
    @retrofit2.http.POST("app/account/feedback")
    Observable<BaseRsp> submitFeedback(@Query("userId") long userId,// 用户id
                                @Query("type") int type,// 反馈类型
                                @Query("content") String content,//反馈内容
                                @Query("marketId") long marketId,// 商城id
                                @Query("versionType") int versionType);// 版本类型

    /**
     * The phone number is a path segment, so Retrofit encodes it as part of the path.
     */
    @GET("app/account/{phone}")
    Observable<BaseRsp> getAccountByPhone(
            @Path("phone") String phone,// 手机号
            @Query("deviceId") String deviceId);// 设备id

    /**
     * Unsigned; the user id is a long query value.
     */
    @GET("app/goods/content/{marketId}")
    Observable<GoodsDetailRsp> getGoodsDetail(// 获取商品详情
                                       @Path("marketId") long marketId,// 门店id(商圈id)
                                       @Query("goodsId") long goodsId,// 商品id
                                       @Query("userId") long userId);// 用户id

    /**
     * JSON body only, with no query or signature parameters; editAddress sends the same type with
     * PUT.
     */
    @retrofit2.http.POST("app/address/add")
    Observable<BaseRsp> addAddress(
            @retrofit2.http.Body AddressReq req);

    /**
     * header 中 Content-Type:multipart/form-data
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("app/account/feedback")
    Observable<BaseRsp> submitFeedbackWithImages(// 提交反馈
                                          @Query("userId") long userId,// 用户id
                                          @Query("type") int type,// 反馈类型
                                          @Query("content") String content,// 反馈内容
                                          @Query("marketId") long marketId,// 商圈id
                                          @Query("versionType") int versionType,// 版本类型
                                          @PartMap Map<String, RequestBody> param);

    /**
     * Only the market id is sent; the body arrives as a String.
     */
    @GET("app/goods/type/{marketId}")
    Observable<String> getGoodsTypes(@Path("marketId") long marketId);

    /**
     * Unsigned with a long user id; the String result is left for the caller to parse.
     */
    @GET("app/news/center/{marketId}")
    Observable<String> getNewsCenter(// 获取新闻中心数据
                              @Path("marketId") long marketId,// 商圈id
                              @Query("userId") long userId);// 用户id

    /**
     * Signed, with the order id in the path and takeType added after the signature triple.
     */
    @GET("app/assets/validCoupon/{orderId}")
    Observable<String> getValidCoupons(// 获取可用优惠券列表
                                @Path("orderId") long orderId,// 订单id
                                @Query("userId") String userId,// 用户id
                                @Query("sign") String sign,// 签名
                                @Query("timestamp") String timestamp,// 时间戳
                                @Query("takeType") int takeType);// 提货方式

    /**
     * Same endpoint as queryMarketByLocation, plus a keyword query parameter.
     */
    @GET("app/market/location")
    Observable<String> searchLocation(
            @Query("latitude") double latitude,// 纬度
            @Query("longitude") double longitude,// 经度
            @Query("userId") long userId,// 用户id
            @Query("keyword") String keyword);// 关键词

    /**
     * Unsigned; both ids are longs, one in the path and one in the query.
     */
    @GET("app/order/deliveryTime/{marketId}")
    Observable<String> getDeliveryTime(@Path("marketId") long marketId,
                                @Query("orderId") long orderId);

    /**
     * Signed POST with the order in the body; recommitOrder returns the same response type but
     * sends only an order id.
     */
    @retrofit2.http.POST("app/order/newCommit")
    Observable<OrderCommitRsp> commitOrder(
            @Query("userId") String userId, @Query("sign") String sign, @Query("timestamp") String timestamp, @retrofit2.http.Body OrderCommitReq req);

    /**
     * 获取反馈内容
     */
    @retrofit2.http.POST("app/account/FeedbackContent")
    Observable<String> getFeedbackContent(@Query("optime") String optime);

    /**
     * 继续反馈
     */
    @retrofit2.http.POST("app/account/cintinueFeedBack")
    Observable<BaseRsp> continueFeedback(@Query("optime") String optime, @Query("content") String content);

    /**
     * 获取购物车更多优惠信息
     */
    @GET("app/goods/cartMore/{marketId}")
    Observable<String> getCartMore(
            @Path("marketId") long marketId,
            @Query("operationId") long operationId);

    /**
     * Signed GET whose result stays a raw String.
     */
    @GET("app/market/myDelivery/{marketId}")
    Observable<String> getMyDeliveries(// 获取我的配送列表
                                       @Path("marketId") long marketId,// 商圈id
                                       @Query("userId") String userId,// 用户id
                                       @Query("sign") String sign,// 签名
                                       @Query("timestamp") String timestamp);// 时间戳

    /**
     * Signed; type is an int selector sent after the signature triple, and the result is left as a
     * String.
     */
    @GET("app/order/orderType")
    Observable<String> getOrderType(// 查询订单状态
                             @Query("orderId") long orderId,// 订单id
                             @Query("userId") String userId,// 用户id
                             @Query("sign") String sign,// 签名
                             @Query("timestamp") String timestamp,// 时间戳
                             @Query("type") int type);// 类型

    /**
     * Unsigned; typeA and typeB are int filters passed straight into the query.
     */
    @GET("app/goods/typeList/{marketId}")
    Observable<String> getGoodsTypeList(
            @Path("marketId") long marketId,// 商圈id
            @Query("typeA") int typeA,// 类型A
            @Query("typeB") int typeB);// 类型B

    /**
     * Paged list; page is passed unchanged, so its numbering is whatever the server uses.
     */
    @GET("app/news/list/{marketId}")
    Observable<String> getNewsList(// 获取新闻列表
                            @Path("marketId") long marketId,// 商圈id
                            @Query("userId") long userId,// 用户id
                            @Query("type") int type,// 类型
                            @Query("page") int page);// 页码

    /**
     * Only the market id is sent, with no user identity or signature.
     */
    @GET("app/market/seckill/{marketId}")
    Observable<String> getSeckillGoods(// 获取秒杀商品
            @Path("marketId") long marketId);

    /**
     * Signed and paged: page and size are passed unchanged after station and type.
     */
    @GET("app/order/list/{marketId}")
    Observable<String> getOrderList(// 获取我的订单列表
                             @Path("marketId") long marketId,// 商圈id
                             @Query("userId") String userId,// 用户id
                             @Query("sign") String sign,// 签名
                             @Query("timestamp") String timestamp,// 时间戳
                             @Query("station") int station,// 站点类型
                             @Query("type") int type,// 订单类型
                             @Query("page") int page,// 页码
                             @Query("size") int size);// 每页大小

    /**
     * Unsigned; Retrofit URL-encodes the keyword as a query value.
     */
    @GET("app/goods/search/{marketId}")
    Observable<String> searchGoods(// 搜索商品
                            @Path("marketId") long marketId,// 商圈id
                            @Query("keyword") String keyword,// 关键词
                            @Query("userId") long userId);// 用户id

    /**
     * Cart contents go as one goods query string, and the response is parsed into CartResponse.
     */
    @GET("app/goods/cartList/{marketId}")
    Observable<CartResponse> getCartList(// 获取购物车
                                  @Path("marketId") long marketId,// 商圈id
                                  @Query("goods") String goods,// goods
                                  @Query("userId") long userId);// 用户id

    /**
     * Signed wallet lookup parsed directly into WalletRsp.
     */
    @GET("app/assets/myWallet")
    Observable<WalletRsp> getWallet(// 获取用户钱包
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp);// 时间戳

    /**
     * Unsigned; here the user id is a long path segment instead of a signed query value.
     */
    @GET("app/assets/rechargeRecord/{userId}")
    Observable<String> getRechargeRecords(// 获取用户充值记录
                                   @Path("userId") long userId,// 用户id
                                   @Query("page") int page);// 页码

    /**
     * Signed GET parsed into WalletChargeRsp.
     */
    @GET("app/assets/rechargeList")
    Observable<WalletChargeRsp> getRechargeList(// 获取充值列表
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp);// 时间戳

    /**
     * Signed POST with no body; unlike most order calls, the order id is a String here.
     */
    @retrofit2.http.POST("app/assets/appRefund")
    Observable<BaseRsp> applyRefund(// 申请退款
                             @Query("orderId") String orderId,// 订单id
                             @Query("userId") String userId,// 用户id
                             @Query("sign") String sign,// 签名
                             @Query("timestamp") String timestamp);// 时间戳

    /**
     * User id in the path, market id in the query, no signature.
     */
    @GET("app/assets/couponList/{userId}")
    Observable<String> getCouponList(// 获取用户优惠券列表
                              @Path("userId") long userId,// 用户id
                              @Query("marketId") long marketId);// 商圈id

    /**
     * Signed; the order id is the path segment and the response is typed.
     */
    @GET("app/order/content/{orderId}")
    Observable<OrderDetailRsp> getOrderDetail(// 获取我的订单详情
                                       @Path("orderId") long orderId,// 订单id
                                       @Query("userId") String userId,// 用户id
                                       @Query("sign") String sign,// 签名
                                       @Query("timestamp") String timestamp);// 时间戳

    /**
     * Signed POST with no body; the cabinet id is a String query value, as in getCabinetGoods.
     */
    @retrofit2.http.POST("app/market/cabinetOut")
    Observable<BaseRsp> takeOutCabinet(// 开柜提货
                                @Query("userId") String userId,// 用户id
                                @Query("sign") String sign,// 签名
                                @Query("timestamp") String timestamp,// 时间戳
                                @Query("assignId") String assignId);// 智能柜id

    /**
     * Signed; the order id is a String query value here, unlike the long path segment in
     * getOrderDetail.
     */
    @GET("app/market/deliveryGoods")
    Observable<String> getDeliveryGoods(// 获取配送商品列表
                                 @Query("userId") String userId,// 用户id
                                 @Query("sign") String sign,// 签名
                                 @Query("timestamp") String timestamp,// 时间戳
                                 @Query("orderId") String orderId);// 订单id

    /**
     * 查询反馈历史
     */
    @retrofit2.http.POST("app/account/historyFeedback")
    Observable<FeedbackResp> getFeedbackHistory(@Query("userId") long userId,// 用户id
                                            @Query("marketId") long marketId);// 商圈id

    /**
     * POST with both ids in the path and a HomeReq body; no signature triple.
     */
    @retrofit2.http.POST("app/market/newIndex/{marketId}/{userId}")
    Observable<HomeRsp> getHomeIndex(// 首页请求
                              @Path("marketId") long marketId,// 商圈id
                              @Path("userId") long userId,// 用户id
                              @retrofit2.http.Body HomeReq req);

    /**
     * Signed PUT whose result is kept as a String; the registration id travels in the RegIdReq
     * body.
     */
    @retrofit2.http.PUT("app/account/setRegId")
    Observable<String> updateRegId(// 保存regId
                            @Query("userId") String userId,// 用户id
                            @Query("sign") String sign,// 签名
                            @Query("timestamp") String timestamp,// 时间戳
                            @retrofit2.http.Body RegIdReq req);

    /**
     * 更新用户信息
     *
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     * @param req       用户信息
     */
    @retrofit2.http.PUT("app/account/setInfo")
    Observable<BaseRsp> updateUserInfo(
            @Query("userId") String userId,// 用户id
            @Query("sign") String sign,// 签名
            @Query("timestamp") String timestamp,// 时间戳
            @retrofit2.http.Body UserReq req);

    /**
     * 上传头像
     *
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     * @param avatar    头像文件
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("app/account/avatar")
    Observable<BaseRsp> uploadAvatar(
            @Query("userId") String userId,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp,
            @retrofit2.http.Part okhttp3.MultipartBody.Part avatar);

    /**
     * 获取用户信息
     *
     * @param marketId  商圈
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @GET("app/account/mine/{marketId}")
    Observable<UserRsp> getUserInfo(
            @Path("marketId") long marketId,
            @Query("userId") String userId,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * APP日志统计上报
     *
     * @param jsonStr json字符串
     */
    @retrofit2.http.POST("app/market/operationGeneral")
    @retrofit2.http.Headers("Content-Type: application/json;charset=UTF-8")
    Observable<String> reportOperation(
            @retrofit2.http.Body String jsonStr);

    /**
     * 创建充值钱包订单
     *
     * @param marketId  商圈
     * @param money     充值金额
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     * @param ip        ip
     */
    @retrofit2.http.PUT("app/assets/recharge/{marketId}")
    Observable<WalletPayRsp> recharge(
            @Path("marketId") long marketId,
            @Query("money") String money,
            @Query("userId") String userId,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp,
            @Query("ip") String ip);

    /**
     * 重新提交订单
     *
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     * @param ip        ip地址
     * @param orderId   订单id
     */
    @retrofit2.http.POST("app/order/newrecommit")
    Observable<OrderCommitRsp> recommitOrder(
            @Query("userId") String userId,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp,
            @Query("ip") String ip,
            @Query("orderId") long orderId);

    /**
     * 取消订单
     *
     * @param orderId   订单id
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @retrofit2.http.PUT("app/order/cancel/{orderId}")
    Observable<BaseRsp> cancelOrder(
            @Path("orderId") long orderId,
            @Query("userId") String userId,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * 删除订单
     *
     * @param orderId   订单id
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @DELETE("app/order/del/{orderId}")
    Observable<BaseRsp> deleteOrder(
            @Path("orderId") long orderId,
            @Query("userId") String userId,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * 获取小区列表
     */
    @GET("app/address/community/{marketId}")
    Observable<String> getCommunities(
            @Path("marketId") long marketId);

    /**
     * 获取限消费规格库存数
     *
     * @param marketId 商圈
     * @param goodsId  商品id
     * @param userId   用户id
     */
    @GET("app/goods/specLimited/{marketId}")
    Observable<TSpecRsp> getSpecLimited(
            @Path("marketId") long marketId,
            @Query("goodsId") long goodsId,
            @Query("userId") long userId);

    /**
     * 编辑用户地址
     *
     * @param req 地址信息
     */
    @retrofit2.http.PUT("app/address/edit")
    Observable<BaseRsp> editAddress(
            @retrofit2.http.Body AddressReq req);

    /**
     * 删除优惠劵
     *
     * @param couponId  优惠劵id
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @DELETE("app/assets/delCoupon/{couponId}")
    Observable<BaseRsp> deleteCoupon(
            @Path("couponId") long couponId,
            @Query("userId") String userId,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp);
}
