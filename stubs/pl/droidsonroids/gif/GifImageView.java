// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): the served library
// decodes GIFs in a native library built for Android only, which fails to load here. This
// ImageView shows an image as Android decodes it, a GIF as its first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
