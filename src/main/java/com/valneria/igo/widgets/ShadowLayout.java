/*
 * Paints a white rounded card with a soft shadow inside its padding, then lets the children draw
 * over it.
 */
package com.valneria.igo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow around its content. The padding holds the shadow.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        int shadow = (int) (4 * density);
        // 4 dp on every side leaves room for the 4 dp blur, which is 8 px at density 2; any
        // padding set in XML is replaced here.
        setPadding(shadow, shadow, shadow, shadow);
        // A FrameLayout skips onDraw by default, and without this the card would never be painted.
        setWillNotDraw(false);
        // Software drawing, so that setShadowLayer is applied to the round rectangle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setColor(Color.WHITE);
        // The blur is 4 dp and the shadow is offset 1 dp downward.
        shadowPaint.setShadowLayer(shadow, 0, density, Color.parseColor("#33000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        // The card is drawn before super, so the children's own drawing lands on top of it.
        super.onDraw(canvas);
    }
}
