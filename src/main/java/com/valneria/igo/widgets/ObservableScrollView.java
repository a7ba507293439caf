/*
 * Hands each scroll position change of a ScrollView to one optional listener, after the
 * ScrollView's own handling.
 */
package com.valneria.igo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its listener.
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is held: setting another replaces it, and null turns reporting off.
     */
    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            // The listener gets the same new and old offsets that the ScrollView received.
            scrollListener.onScrollChanged(x, y, oldx, oldy);
        }
    }
}
