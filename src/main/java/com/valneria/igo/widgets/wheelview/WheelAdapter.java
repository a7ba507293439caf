package com.valneria.igo.widgets.wheelview;

import java.util.List;

/**
 * The items of a WheelView. A PickerItem shows its picker text, anything else its toString().
 */
public class WheelAdapter<T> {

    private final List<T> items;

    public WheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public String getItemText(int index) {
        T item = items.get(index);
        if (item instanceof PickerItem) {
            return ((PickerItem) item).getPickerViewText();
        }
        return String.valueOf(item);
    }
}
