/*
 * Carries one boolean, false unless the constructor sets it; isPaySuccess returns the same value
 * as getFlag.
 */
package com.valneria.igo.event;

public class PayFlag {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public boolean isPaySuccess() {
        return getFlag();
    }

    public PayFlag() {
    }

    public PayFlag(boolean flag) {
        this.flag = flag;
    }
}
