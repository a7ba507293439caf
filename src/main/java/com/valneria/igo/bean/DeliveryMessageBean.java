/*
 * Extends BaseRsp to carry one AddressBean and a list of DeliveryTimeBean entries. The getters and
 * setters pass references straight through, so the stored list is the caller's own list, not a
 * copy.
 */
package com.valneria.igo.bean;

import java.util.List;

public class DeliveryMessageBean extends BaseRsp {
    private AddressBean address;
    private List<DeliveryTimeBean> timeList;

    public DeliveryMessageBean() {
    }

    public AddressBean getAddress() {
        return this.address;
    }

    public List<DeliveryTimeBean> getTimeList() {
        return this.timeList;
    }

    public void setAddress(AddressBean addressBean) {
        this.address = addressBean;
    }

    public void setTimeList(List<DeliveryTimeBean> timeList) {
        this.timeList = timeList;
    }
}
