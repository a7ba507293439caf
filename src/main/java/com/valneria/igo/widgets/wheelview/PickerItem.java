package com.valneria.igo.widgets.wheelview;

/**
 * An item that a WheelView shows by its own label.
 */
public interface PickerItem {
    String getPickerViewText();
}
