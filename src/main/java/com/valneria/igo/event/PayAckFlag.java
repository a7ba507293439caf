/*
 * Holds one public enabled flag, set by the constructor and changeable afterwards.
 */
package com.valneria.igo.event;

public class PayAckFlag {
    public boolean enabled;

    public PayAckFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
