/*
 * Contract for a page indicator that Banner builds and updates.
 */
package com.valneria.igo.widgets.banner;

import android.widget.FrameLayout;

public interface Indicator {
    void onPageSelected(int position);
    void setupIndicator(FrameLayout container, int itemCount);
}
