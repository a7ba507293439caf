/*
 * Holds the recharge screen's response: the balance in WalletBean and the recharge packages in
 * ListBean. ListBean is the only holder here with setters, so its entries can be changed in place
 * after parsing.
 */
package com.valneria.igo.bean;

import java.util.List;

/**
 * The balance and the recharge packages. reObtain (recharge plus reward) and checked are set by the
 * wallet screen.
 */
public class WalletChargeRsp extends BaseRsp {
    private WalletBean wallet;
    private List<ListBean> list;

    public WalletBean getWallet() {
        return wallet;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class WalletBean {
        /**
         * Kept as a String, as in UserRsp.
         */
        private String money;

        public String getMoney() {
            return money;
        }
    }

    public static class ListBean {
        private String recharge;
        private String reward;
        private String reObtain;
        /**
         * Starts false unless the response carries it, so a freshly parsed package is unselected.
         */
        private boolean checked;

        public String getRecharge() {
            return recharge;
        }

        public void setRecharge(String recharge) {
            this.recharge = recharge;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getReObtain() {
            return reObtain;
        }

        public void setReObtain(String reObtain) {
            this.reObtain = reObtain;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
