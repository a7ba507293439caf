/*
 * Home-screen response extending BaseRsp with single popup, seckill, hyper and newPeopleGift
 * beans, plus lists of headlines, banners, type-A categories and HomeHBean items. The fields are
 * only read here and never assigned.
 */
package com.valneria.igo.bean;

import java.util.List;

public class HomeRsp extends BaseRsp {

    private HomePopupBean popup;
    private HomeSeckillBean seckill;
    private HomeHyperBean hyper;
    private HomeNewPeopleGiftBean newPeopleGift;
    /**
     * The lists default to null rather than empty when never assigned, so callers should
     * null-check before iterating.
     */
    private List<HomeHeadlineBean> headlines;
    private List<HomeBannerBean> bannerList;
    private List<HomeTypeABean> typeList;
    private List<HomeHBean> hList;

    public HomePopupBean getPopup() {
        return popup;
    }

    public HomeSeckillBean getSeckill() {
        return seckill;
    }

    public HomeHyperBean getHyper() {
        return hyper;
    }

    public HomeNewPeopleGiftBean getNewPeopleGift() {
        return newPeopleGift;
    }

    public List<HomeHeadlineBean> getHeadlines() {
        return headlines;
    }

    public List<HomeBannerBean> getBannerList() {
        return bannerList;
    }

    public List<HomeTypeABean> getTypeList() {
        return typeList;
    }

    public List<HomeHBean> gethList() {
        return hList;
    }
}
