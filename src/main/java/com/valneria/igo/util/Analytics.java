/*
 * Sends user actions to the Umeng MobclickAgent analytics service through the application context
 * from AppContext. Each method reports one fixed event id, sometimes with a single key-value
 * parameter. The page methods track pages by the class's simple name, so passing the same class to
 * onPageStart and onPageEnd gives matching names.
 */
package com.valneria.igo.util;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Analytics {
    public static void onAddToCartEvent() {
        MobclickAgent.onEvent(AppContext.getContext(), "IGOEventAddToShopCart");
    }

    public static void onSubClassifyEvent(String subClassify) {
        // A new map is built on each call and carries the one attribute recorded with this event
        // id.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("分类", subClassify);
        MobclickAgent.onEvent(AppContext.getContext(), "IGOEventSubClassify", paramsMap);
    }

    public static void onGoodsEvent(String name) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("商品名称", name);
        MobclickAgent.onEvent(AppContext.getContext(), "IGOEventGoods", paramsMap);
    }

    public static void onHomeEvent() {
        MobclickAgent.onEvent(AppContext.getContext(), "IGOEventHome");
    }

    public static void onGetGoodsEvent() {
        MobclickAgent.onEvent(AppContext.getContext(), "IGOEventGetGoods");
    }

    public static void onGetGoodsByShakingEvent() {
        MobclickAgent.onEvent(AppContext.getContext(), "IGOEventGetGoodsByShaking");
    }

    public static void onPageStart(Class page) {
        MobclickAgent.onPageStart(page.getSimpleName());
        String log = page.getSimpleName() + "开始统计";
    }

    public static void onPageEnd(Class page) {
        MobclickAgent.onPageEnd(page.getSimpleName());
    }
}
