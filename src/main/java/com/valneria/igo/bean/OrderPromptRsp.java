/*
 * Carries the order prompt between components as a Parcelable, keeping the server's code and
 * message along with state.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order prompt: state 0 means there is nothing to tell; otherwise message is shown.
 */
public class OrderPromptRsp implements Parcelable {
    private int code;
    private String message;
    private int state;

    /**
     * There are no setters, so fields stay 0 or null unless parsing fills them by reflection or
     * the Parcel constructor reads them.
     */
    public OrderPromptRsp() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as code, message, state. The Parcel constructor must read them back
        // in exactly this order, or the values land in the wrong fields.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeInt(this.state);
    }

    protected OrderPromptRsp(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.state = in.readInt();
    }

    /**
     * Android looks up this CREATOR field by name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<OrderPromptRsp> CREATOR = new Parcelable.Creator<OrderPromptRsp>() {
        @Override
        public OrderPromptRsp createFromParcel(Parcel source) {
            return new OrderPromptRsp(source);
        }

        @Override
        public OrderPromptRsp[] newArray(int size) {
            return new OrderPromptRsp[size];
        }
    };
}
