/*
 * Builds styled text as a chain of segments appended to one SpannableStringBuilder. from starts a
 * builder whose first segment is the given text; style setters only record pending settings, and
 * the next text, append or build call commits them through applySpans to the segment just added
 * and then resets them. Styles therefore belong to the segment before the next append, never carry
 * over, and build must come last.
 */
package com.valneria.igo.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;

public class SpanUtils {


  /**
   * Entry point; the returned builder already holds text as its first, still unstyled segment.
   */
  public static SpanBuilder from(CharSequence text) {
    return new SpanBuilder(text);
  }

  public static class Builder {
    private CharSequence text;
    private int flags;
    /**
     * The accumulated result; it grows on every applySpans and is the same object build returns.
     */
    private SpannableStringBuilder builder;
    //状态
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikethrough;
    private boolean superscript;
    private boolean subscript;
    private boolean boldItalic;
    //默认色值
    private final int unsetColor = 301989888;
    private int foregroundColor;
    private int backgroundColor;
    private String typeface;
    private int quoteColor;
    private boolean hasLeadingMargin;
    private int leadingMarginRest;
    private int leadingMarginFirst;
    private boolean hasBullet;
    private int bulletGapWidth;
    private int bulletColor;
    private float relativeSize;
    private float scaleX;
    private Layout.Alignment alignment;
    private boolean hasBitmap;
    private Bitmap bitmap;
    private boolean hasDrawable;
    private Drawable drawable;
    private boolean hasUriImage;
    private Uri imageUri;
    private boolean hasResImage;
    private int imageResId;
    private ClickableSpan clickSpan;
    private String url;

    private boolean hasBlur;
    private float blurRadius;
    private BlurMaskFilter.Blur blurStyle;

    //构造
    private Builder(CharSequence text) {
      this.text = text;
      // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a segment's edges outside its spans.
      this.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
      this.foregroundColor = unsetColor;
      this.backgroundColor = unsetColor;
      this.quoteColor = unsetColor;
      // -1 marks size and scale as unset, so a proportion of exactly -1 is never applied.
      this.relativeSize = -1;
      this.scaleX = -1;
      builder = new SpannableStringBuilder();
    }


    private void applySpans() {
      // start and end bracket only the text appended now, so every span below covers this segment
      // alone; from("¥").relativeSize(0.8f).append("12.50").foregroundColor(c).build() sizes range
      // 0 to 1 and colors range 1 to 6.
      int start = builder.length();
      builder.append(text);
      int end = builder.length();
      if (foregroundColor != unsetColor) {
        builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
        // Each style is cleared right after use so the next segment starts plain.
        foregroundColor = unsetColor;
      }
      if (backgroundColor != unsetColor) {
        builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flags);
        backgroundColor = unsetColor;
      }
      if (hasLeadingMargin) {
        builder.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest), start, end, flags);
        this.hasLeadingMargin = false;
      }
      if (quoteColor != unsetColor) {
        // Quote and bullet spans are set with flag 0 instead of the current flags value.
        builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
        this.quoteColor = unsetColor;
      }
      if (hasBullet) {
        builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
        this.hasBullet = false;
      }
      if (relativeSize != -1) {
        builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, flags);
        this.relativeSize = -1;
      }
      if (scaleX != -1) {
        builder.setSpan(new ScaleXSpan(scaleX), start, end, flags);
        this.scaleX = -1;
      }
      if (strikethrough) {
        builder.setSpan(new StrikethroughSpan(), start, end, flags);
        this.strikethrough = false;
      }
      if (underline) {
        builder.setSpan(new UnderlineSpan(), start, end, flags);
        this.underline = false;
      }
      if (superscript) {
        builder.setSpan(new SuperscriptSpan(), start, end, flags);
        this.superscript = false;
      }
      if (subscript) {
        builder.setSpan(new SubscriptSpan(), start, end, flags);
        this.subscript = false;
      }
      if (bold) {
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        this.bold = false;
      }
      if (italic) {
        builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
        this.italic = false;
      }
      if (boldItalic) {
        builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
        this.boldItalic = false;
      }
      if (typeface != null) {
        builder.setSpan(new TypefaceSpan(typeface), start, end, flags);
        this.typeface = null;
      }
      if (alignment != null) {
        builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, flags);
        this.alignment = null;
      }
      // One image span per segment: when several image sources were set, bitmap wins over
      // drawable, then Uri, then resource id, and the others stay pending for the next segment.
      if (hasBitmap || hasDrawable || hasUriImage || hasResImage) {
        if (hasBitmap) {
          builder.setSpan(new ImageSpan(AppContext.getContext(), bitmap), start, end, flags);
          this.bitmap = null;
          this.hasBitmap = false;
        } else if (hasDrawable) {
          builder.setSpan(new ImageSpan(drawable), start, end, flags);
          this.drawable = null;
          this.hasDrawable = false;
        } else if (hasUriImage) {
          builder.setSpan(new ImageSpan(AppContext.getContext(), imageUri), start, end, flags);
          this.imageUri = null;
          this.hasUriImage = false;
        } else {
          builder.setSpan(new ImageSpan(AppContext.getContext(), imageResId), start, end, flags);
          this.imageResId = 0;
          this.hasResImage = false;
        }
      }
      if (clickSpan != null) {
        builder.setSpan(clickSpan, start, end, flags);
        this.clickSpan = null;
      }
      if (url != null) {
        builder.setSpan(new URLSpan(url), start, end, flags);
        this.url = null;
      }
      if (hasBlur) {
        builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, flags);
        this.hasBlur = false;
      }
      // flags is reset too, so a segment never inherits the previous one's span flags.
      this.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    /**
     * Commits the current segment with its pending styles before taking the new text; styles set
     * after this call apply to the new text.
     */
    public Builder text(CharSequence text) {
      applySpans();
      this.text = text;
      return this;
    }

    /**
     * Each call appends the current segment again, since text is not cleared once committed, so
     * call it once at the end of the chain.
     */
    public SpannableStringBuilder build() {
      applySpans();
      return builder;
    }

    public Builder clickSpan(ClickableSpan clickSpan) {
      this.clickSpan = clickSpan;
      return this;
    }

    public Builder foregroundColor(@ColorInt int color) {
      this.foregroundColor = color;
      return this;
    }

    public Builder relativeSize(float proportion) {
      this.relativeSize = proportion;
      return this;
    }

    public Builder strikethrough() {
      this.strikethrough = true;
      return this;
    }

    public Builder underline() {
      this.underline = true;
      return this;
    }

    /**
     * append, create and the set-prefixed methods are aliases of text, build and the plain
     * setters.
     */
    public Builder append(CharSequence text) {
      return text(text);
    }

    public SpannableStringBuilder create() {
      return build();
    }

    public Builder setClickSpan(ClickableSpan clickSpan) {
      return clickSpan(clickSpan);
    }

    public Builder setForegroundColor(@ColorInt int color) {
      return foregroundColor(color);
    }

    public Builder setRelativeSize(float proportion) {
      return relativeSize(proportion);
    }

    public Builder setUnderline() {
      return underline();
    }
  }

  /**
   * The builder that from() returns, also known by this name.
   */
  public static class SpanBuilder extends Builder {
    /**
     * Private, so instances come only from SpanUtils.from.
     */
    private SpanBuilder(CharSequence text) {
      super(text);
    }
  }
}
