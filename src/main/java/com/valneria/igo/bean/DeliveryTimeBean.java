/*
 * Pairs a day label with its list of time strings, supplies the day as the text of a picker entry,
 * and is Parcelable so the schedule can be passed between components.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valneria.igo.widgets.wheelview.PickerItem;

import java.util.List;

public class DeliveryTimeBean implements PickerItem, Parcelable {
    private String day;
    private List<String> time;

    public DeliveryTimeBean() {
    }

    public String getDay() {
        return this.day;
    }

    /**
     * The picker shows only day; the list of times is read separately through getTime.
     */
    @Override
    public String getPickerViewText() {
        return day;
    }

    public List<String> getTime() {
        return this.time;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes day first, then the string list; the Parcel constructor reads them back in the same
     * order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.day);
        parcel.writeStringList(this.time);
    }

    protected DeliveryTimeBean(Parcel parcel) {
        this.day = parcel.readString();
        // createStringArrayList rebuilds the list written by writeStringList, so the result is a
        // new ArrayList instance rather than the original list.
        this.time = parcel.createStringArrayList();
    }

    public static final Creator<DeliveryTimeBean> CREATOR = new Creator<DeliveryTimeBean>() {
        public DeliveryTimeBean createFromParcel(Parcel source) {
            return new DeliveryTimeBean(source);
        }

        public DeliveryTimeBean[] newArray(int size) {
            return new DeliveryTimeBean[size];
        }
    };

}
