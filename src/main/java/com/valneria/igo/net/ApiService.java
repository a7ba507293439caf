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

import d.a.e_2;

import f.b0;
import f.d0;

import j.s.b_2;
import j.s.f_2;
import j.s.q;
import j.s.r;
import j.s.s;
import j.s.v;
import j.s.w;

import java.util.Map;

public interface ApiService {

    @f_2("jwt/auth")
    e_2<JwtRsp> requestJwtAuth(
            @s("userId") String jwtAccount,
            @s("timestamp") String timestamp,
            @s("offset") String offset,
            @s("sign") String sign);

    @f_2("jwt/account")
    e_2<JwtRsp> requestJwtAccount(
            @s("deviceId") String deviceId,
            @s("type") int type);

    @j.s.o("app/address/default")
    e_2<BaseRsp> setDefaultAddress(// 设置默认地址
            @s("addressId") long addressId,// 地址id
            @s("userId") long userId);// 用户id

    @b_2("app/address/del/{addressId}")
    e_2<BaseRsp> deleteAddress(// 删除地址
            @r("addressId") long addressId,// 地址id
            @s("userId") long userId);// 用户id

    @f_2("app/address/list/{marketId}")
    e_2<String> getAddressList(// 获取地址列表
            @r("marketId") long marketId,
            @s("userId") long userId);

    @f_2("app/market/cabinetGoods")
    e_2<String> getCabinetGoods(// 获取柜子商品
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp,// 时间戳
            @s("assignId") String assignId);// 智能柜id

    @f_2("app/market/myCabinet/{marketId}")
    e_2<PickSelfRsp> getPickupCabinet(// 获取自提柜列表
            @r("marketId") long marketId,// 商城Id
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp);// 时间戳

    @j.s.n("app/order/add/{marketId}")
    e_2<OrderAddRsp> addOrder(// 创建订单
            @r("marketId") long marketId,// 商城id
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp,// 时间戳
            @s("goods") String goods);// 商品

    @f_2
    @v
    e_2<d0> downloadFile(@w String url);

    @b_2("app/news/del/{newsId}")
    e_2<BaseRsp> deleteNews(// 删除新闻
            @r("newsId") long newsId,// 新闻id
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp);// 时间戳

    @j.s.n("app/order/orderPay")
    e_2<OrderPayRsp> payOrder(// 创建支付订单
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp,// 时间戳
            @j.s.a_2 OrderCommitReq req);// 订单

    @j.s.n("app/market/deliveryDone")
    e_2<BaseRsp> confirmDelivery(// 确认收货
            @s("orderId") long orderId,// 订单id
            @s("station") int station,// 站点类型
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp);// 时间戳

    @f_2("app/market/location")
    e_2<String> queryMarketByLocation(// 根据位置查询商城
            @s("latitude") double latitude,// 纬度
            @s("longitude") double longitude,// 经度
            @s("userId") long userId);// 用户id

    @j.s.n("app/account/login")
    e_2<LoginRsp> login(@j.s.a_2 LoginReq body,
                        @s("marketId") long marketId);// 商城id

    @j.s.n("app/account/feedback")
    e_2<BaseRsp> submitFeedback(@s("userId") long userId,// 用户id
                                @s("type") int type,// 反馈类型
                                @s("content") String content,//反馈内容
                                @s("marketId") long marketId,// 商城id
                                @s("versionType") int versionType);// 版本类型

    @f_2("app/account/{phone}")
    e_2<BaseRsp> getAccountByPhone(
            @r("phone") String phone,// 手机号
            @s("deviceId") String deviceId);// 设备id

    @f_2("app/goods/content/{marketId}")
    e_2<GoodsDetailRsp> getGoodsDetail(// 获取商品详情
                                       @r("marketId") long marketId,// 门店id(商圈id)
                                       @s("goodsId") long goodsId,// 商品id
                                       @s("userId") long userId);// 用户id

    @j.s.n("app/address/add")
    e_2<BaseRsp> addAddress(
            @j.s.a_2 AddressReq req);

    /**
     * header 中 Content-Type:multipart/form-data
     */
    @j.s.k
    @j.s.n("app/account/feedback")
    e_2<BaseRsp> submitFeedbackWithImages(// 提交反馈
                                          @s("userId") long userId,// 用户id
                                          @s("type") int type,// 反馈类型
                                          @s("content") String content,// 反馈内容
                                          @s("marketId") long marketId,// 商圈id
                                          @s("versionType") int versionType,// 版本类型
                                          @q Map<String, b0> param);

    @f_2("app/goods/type/{marketId}")
    e_2<String> getGoodsTypes(@r("marketId") long marketId);

    @f_2("app/news/center/{marketId}")
    e_2<String> getNewsCenter(// 获取新闻中心数据
                              @r("marketId") long marketId,// 商圈id
                              @s("userId") long userId);// 用户id

    @f_2("app/assets/validCoupon/{orderId}")
    e_2<String> getValidCoupons(// 获取可用优惠券列表
                                @r("orderId") long orderId,// 订单id
                                @s("userId") String userId,// 用户id
                                @s("sign") String sign,// 签名
                                @s("timestamp") String timestamp,// 时间戳
                                @s("takeType") int takeType);// 提货方式

    @f_2("app/market/location")
    e_2<String> searchLocation(
            @s("latitude") double latitude,// 纬度
            @s("longitude") double longitude,// 经度
            @s("userId") long userId,// 用户id
            @s("keyword") String keyword);// 关键词

    @f_2("app/order/deliveryTime/{marketId}")
    e_2<String> getDeliveryTime(@r("marketId") long marketId,
                                @s("orderId") long orderId);

    @j.s.n("app/order/newCommit")
    e_2<OrderCommitRsp> commitOrder(
            @s("userId") String userId, @s("sign") String sign, @s("timestamp") String timestamp, @j.s.a_2 OrderCommitReq req);

    /**
     * 获取反馈内容
     */
    @j.s.n("app/account/FeedbackContent")
    e_2<String> getFeedbackContent(@s("optime") String optime);

    /**
     * 继续反馈
     */
    @j.s.n("app/account/cintinueFeedBack")
    e_2<BaseRsp> continueFeedback(@s("optime") String optime, @s("content") String content);

    /**
     * 获取购物车更多优惠信息
     */
    @f_2("app/goods/cartMore/{marketId}")
    e_2<String> getCartMore(
            @r("marketId") long marketId,
            @s("operationId") long operationId);

    @f_2("app/market/myDelivery/{marketId}")
    e_2<String> getMyDeliveries(// 获取我的配送列表
                                       @r("marketId") long marketId,// 商圈id
                                       @s("userId") String userId,// 用户id
                                       @s("sign") String sign,// 签名
                                       @s("timestamp") String timestamp);// 时间戳

    @f_2("app/order/orderType")
    e_2<String> getOrderType(// 查询订单状态
                             @s("orderId") long orderId,// 订单id
                             @s("userId") String userId,// 用户id
                             @s("sign") String sign,// 签名
                             @s("timestamp") String timestamp,// 时间戳
                             @s("type") int type);// 类型

    @f_2("app/goods/typeList/{marketId}")
    e_2<String> getGoodsTypeList(
            @r("marketId") long marketId,// 商圈id
            @s("typeA") int typeA,// 类型A
            @s("typeB") int typeB);// 类型B

    @f_2("app/news/list/{marketId}")
    e_2<String> getNewsList(// 获取新闻列表
                            @r("marketId") long marketId,// 商圈id
                            @s("userId") long userId,// 用户id
                            @s("type") int type,// 类型
                            @s("page") int page);// 页码

    @f_2("app/market/seckill/{marketId}")
    e_2<String> getSeckillGoods(// 获取秒杀商品
            @r("marketId") long marketId);

    @f_2("app/order/list/{marketId}")
    e_2<String> getOrderList(// 获取我的订单列表
                             @r("marketId") long marketId,// 商圈id
                             @s("userId") String userId,// 用户id
                             @s("sign") String sign,// 签名
                             @s("timestamp") String timestamp,// 时间戳
                             @s("station") int station,// 站点类型
                             @s("type") int type,// 订单类型
                             @s("page") int page,// 页码
                             @s("size") int size);// 每页大小

    @f_2("app/goods/search/{marketId}")
    e_2<String> searchGoods(// 搜索商品
                            @r("marketId") long marketId,// 商圈id
                            @s("keyword") String keyword,// 关键词
                            @s("userId") long userId);// 用户id

    @f_2("app/goods/cartList/{marketId}")
    e_2<CartResponse> getCartList(// 获取购物车
                                  @r("marketId") long marketId,// 商圈id
                                  @s("goods") String goods,// goods
                                  @s("userId") long userId);// 用户id

    @f_2("app/assets/myWallet")
    e_2<WalletRsp> getWallet(// 获取用户钱包
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp);// 时间戳

    @f_2("app/assets/rechargeRecord/{userId}")
    e_2<String> getRechargeRecords(// 获取用户充值记录
                                   @r("userId") long userId,// 用户id
                                   @s("page") int page);// 页码

    @f_2("app/assets/rechargeList")
    e_2<WalletChargeRsp> getRechargeList(// 获取充值列表
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp);// 时间戳

    @j.s.n("app/assets/appRefund")
    e_2<BaseRsp> applyRefund(// 申请退款
                             @s("orderId") String orderId,// 订单id
                             @s("userId") String userId,// 用户id
                             @s("sign") String sign,// 签名
                             @s("timestamp") String timestamp);// 时间戳

    @f_2("app/assets/couponList/{userId}")
    e_2<String> getCouponList(// 获取用户优惠券列表
                              @r("userId") long userId,// 用户id
                              @s("marketId") long marketId);// 商圈id

    @f_2("app/order/content/{orderId}")
    e_2<OrderDetailRsp> getOrderDetail(// 获取我的订单详情
                                       @r("orderId") long orderId,// 订单id
                                       @s("userId") String userId,// 用户id
                                       @s("sign") String sign,// 签名
                                       @s("timestamp") String timestamp);// 时间戳

    @j.s.n("app/market/cabinetOut")
    e_2<BaseRsp> takeOutCabinet(// 开柜提货
                                @s("userId") String userId,// 用户id
                                @s("sign") String sign,// 签名
                                @s("timestamp") String timestamp,// 时间戳
                                @s("assignId") String assignId);// 智能柜id

    @f_2("app/market/deliveryGoods")
    e_2<String> getDeliveryGoods(// 获取配送商品列表
                                 @s("userId") String userId,// 用户id
                                 @s("sign") String sign,// 签名
                                 @s("timestamp") String timestamp,// 时间戳
                                 @s("orderId") String orderId);// 订单id

    /**
     * 查询反馈历史
     */
    @j.s.n("app/account/historyFeedback")
    e_2<FeedbackResp> getFeedbackHistory(@s("userId") long userId,// 用户id
                                            @s("marketId") long marketId);// 商圈id

    @j.s.n("app/market/newIndex/{marketId}/{userId}")
    e_2<HomeRsp> getHomeIndex(// 首页请求
                              @r("marketId") long marketId,// 商圈id
                              @r("userId") long userId,// 用户id
                              @j.s.a_2 HomeReq req);

    @j.s.o("app/account/setRegId")
    e_2<String> updateRegId(// 保存regId
                            @s("userId") String userId,// 用户id
                            @s("sign") String sign,// 签名
                            @s("timestamp") String timestamp,// 时间戳
                            @j.s.a_2 RegIdReq req);

    /**
     * 更新用户信息
     *
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     * @param req       用户信息
     */
    @j.s.o("app/account/setInfo")
    e_2<BaseRsp> updateUserInfo(
            @s("userId") String userId,// 用户id
            @s("sign") String sign,// 签名
            @s("timestamp") String timestamp,// 时间戳
            @j.s.a_2 UserReq req);

    /**
     * 上传头像
     *
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     * @param avatar    头像文件
     */
    @j.s.k
    @j.s.n("app/account/avatar")
    e_2<BaseRsp> uploadAvatar(
            @s("userId") String userId,
            @s("sign") String sign,
            @s("timestamp") String timestamp,
            @j.s.p f.w.b_2 avatar);

    /**
     * 获取用户信息
     *
     * @param marketId  商圈
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @f_2("app/account/mine/{marketId}")
    e_2<UserRsp> getUserInfo(
            @r("marketId") long marketId,
            @s("userId") String userId,
            @s("sign") String sign,
            @s("timestamp") String timestamp);

    /**
     * APP日志统计上报
     *
     * @param jsonStr json字符串
     */
    @j.s.n("app/market/operationGeneral")
    @j.s.j_2("Content-Type: application/json;charset=UTF-8")
    e_2<String> reportOperation(
            @j.s.a_2 String jsonStr);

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
    @j.s.o("app/assets/recharge/{marketId}")
    e_2<WalletPayRsp> recharge(
            @r("marketId") long marketId,
            @s("money") String money,
            @s("userId") String userId,
            @s("sign") String sign,
            @s("timestamp") String timestamp,
            @s("ip") String ip);

    /**
     * 重新提交订单
     *
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     * @param ip        ip地址
     * @param orderId   订单id
     */
    @j.s.n("app/order/newrecommit")
    e_2<OrderCommitRsp> recommitOrder(
            @s("userId") String userId,
            @s("sign") String sign,
            @s("timestamp") String timestamp,
            @s("ip") String ip,
            @s("orderId") long orderId);

    /**
     * 取消订单
     *
     * @param orderId   订单id
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @j.s.o("app/order/cancel/{orderId}")
    e_2<BaseRsp> cancelOrder(
            @r("orderId") long orderId,
            @s("userId") String userId,
            @s("sign") String sign,
            @s("timestamp") String timestamp);

    /**
     * 删除订单
     *
     * @param orderId   订单id
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @b_2("app/order/del/{orderId}")
    e_2<BaseRsp> deleteOrder(
            @r("orderId") long orderId,
            @s("userId") String userId,
            @s("sign") String sign,
            @s("timestamp") String timestamp);

    /**
     * 获取小区列表
     */
    @f_2("app/address/community/{marketId}")
    e_2<String> getCommunities(
            @r("marketId") long marketId);

    /**
     * 获取限消费规格库存数
     *
     * @param marketId 商圈
     * @param goodsId  商品id
     * @param userId   用户id
     */
    @f_2("app/goods/specLimited/{marketId}")
    e_2<TSpecRsp> getSpecLimited(
            @r("marketId") long marketId,
            @s("goodsId") long goodsId,
            @s("userId") long userId);

    /**
     * 编辑用户地址
     *
     * @param req 地址信息
     */
    @j.s.o("app/address/edit")
    e_2<BaseRsp> editAddress(
            @j.s.a_2 AddressReq req);

    /**
     * 删除优惠劵
     *
     * @param couponId  优惠劵id
     * @param userId    用户id
     * @param sign      签名
     * @param timestamp 时间戳
     */
    @b_2("app/assets/delCoupon/{couponId}")
    e_2<BaseRsp> deleteCoupon(
            @r("couponId") long couponId,
            @s("userId") String userId,
            @s("sign") String sign,
            @s("timestamp") String timestamp);
}
