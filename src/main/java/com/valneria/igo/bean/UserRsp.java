/*
 * Carries the account response as read-only fields with no setters, so it is only filled from
 * outside; the profile and the VIP banner sit in two nested holders, ClientInfo and VIPBean.
 */
package com.valneria.igo.bean;

/**
 * The account page's data: profile, balance, coupon and order counts, feedback replies and the
 * VIP banner (null when there is none).
 */
public class UserRsp extends BaseRsp {
    private ClientInfo clientInfo;
    /**
     * The balance is kept as a String, unlike WalletRsp's double money, so any number formatting
     * is left to the caller.
     */
    private String money;
    private int couponNumber;
    private boolean newCoupon;
    private int dfkOrder;
    private int dqhOrder;
    private int replyNumber;
    private VIPBean vip;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public String getMoney() {
        return money;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public boolean isNewCoupon() {
        return newCoupon;
    }

    public int getDfkOrder() {
        return dfkOrder;
    }

    public int getDqhOrder() {
        return dqhOrder;
    }

    public int getReplyNumber() {
        return replyNumber;
    }

    public VIPBean getVip() {
        return vip;
    }

    public static class ClientInfo {
        private String avatar;
        private String name;
        private int sex;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }
    }

    public static class VIPBean {
        private int enable;
        private int station;
        private String url;
        private long eTime;

        public int getEnable() {
            return enable;
        }

        public int getStation() {
            return station;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The getter keeps the field's lowercase e in its name, so callers must spell it geteTime.
         */
        public long geteTime() {
            return eTime;
        }
    }
}
