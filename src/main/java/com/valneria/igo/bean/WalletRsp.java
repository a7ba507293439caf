/*
 * Holds just the wallet balance, as a double read from the response.
 */
package com.valneria.igo.bean;

public class WalletRsp extends BaseRsp {
    private double money;

    public double getMoney() {
        return money;
    }
}
