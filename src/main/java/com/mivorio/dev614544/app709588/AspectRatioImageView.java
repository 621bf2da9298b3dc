/*
 * Sizes an ImageView so its content keeps the drawable's aspect ratio, with XML attributes
 * choosing which axes to adjust, an optional ancestor id, and width and height ratios. onMeasure
 * takes the content space from the measure specs minus padding. It can cap that space by a
 * fraction of a matching ancestor's size. It then turns one or both axes into EXACTLY specs
 * derived from the drawable's intrinsic size before handing off to ImageView.onMeasure. With no
 * drawable, no adjusted axis, or a non-positive intrinsic size, the incoming specs pass through
 * unchanged.
 */
package com.mivorio.dev614544.app709588;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Bit 0x02 of adjust; on its own it makes the width follow the height.
     */
    private final boolean adjustHeight;
    /**
     * Bit 0x01 of adjust; on its own it makes the height follow the width.
     */
    private final boolean adjustWidth;
    /**
     * Fraction of the target ancestor's height used as a cap; 1 by default, and the lookup is
     * skipped while both ratios are 1.
     */
    private final double heightRatio;
    /**
     * Stays -1 when the attribute is absent, which turns the ancestor cap off.
     */
    private final int targetViewId;
    private final double widthRatio;


    /**
     * Two-argument form used by XML inflation; passes defStyle 0.
     */
    public AspectRatioImageView(Context context,
                                AttributeSet attrs) {
        this(context,
             attrs,
             0);
    }


    public AspectRatioImageView(Context context,
                                AttributeSet attrs,
                                int defStyle) {
        super(context,
              attrs,
              defStyle);

        // All attribute reads must happen before the recycle call at the end of this constructor.
        TypedArray array = context.obtainStyledAttributes(attrs,
                                                          R.styleable.AspectRatioImageView,
                                                          defStyle,
                                                          0);

        // The adjust attribute is a bit mask. 0x01 enables width adjustment, 0x02 enables height
        // adjustment, and 3 enables both.
        this.adjustWidth = (array.getInt(R.styleable.AspectRatioImageView_adjust,
                                         0) & 0x01) == 0x01;
        this.adjustHeight = (array.getInt(R.styleable.AspectRatioImageView_adjust,
                                          0) & 0x02) == 0x02;
        // The -1 default matches the sentinel checked in onMeasure.
        this.targetViewId = array.getResourceId(R.styleable.AspectRatioImageView_targetViewId,
                                                -1);

        this.widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio,
                                         1f);
        this.heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio,
                                          1f);

        // Returns the TypedArray to the shared pool, so no read may follow it.
        array.recycle();
    }


    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingWidth = 0;
        int paddingHeight = 0;

        paddingWidth += getPaddingLeft();
        paddingWidth += getPaddingRight();

        paddingHeight += getPaddingTop();
        paddingHeight += getPaddingBottom();

        // Content space, padding excluded: a 500 px spec with 16 px padding on each side gives
        // 468.
        double width = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        double height = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        if ((targetViewId != -1) &&
            ((widthRatio != 1) ||
             (heightRatio != 1))) {

            // Walks up the ancestors and only uses the first one whose id matches. The walk ends
            // at the first parent that is not a View, such as the window root.
            for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
                View parentView = (View) parent;
                if (parentView.getId() == targetViewId) {
                    ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();

                    if (layoutParams != null) {
                        // A positive layout size is a fixed pixel size and wins; MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured size is used
                        // instead.
                        double widthLimit = layoutParams.width > 0 ? layoutParams.width : parentView.getMeasuredWidth();
                        double heightLimit = layoutParams.height > 0 ? layoutParams.height : parentView.getMeasuredHeight();

                        // Example: an ancestor 1000 px wide, a widthRatio of 0.5 and 20 px of
                        // padding give a cap of 480.
                        widthLimit = (widthLimit * widthRatio) - paddingWidth;
                        heightLimit = (heightLimit * heightRatio) - paddingHeight;

                        // The cap only shrinks the space, never grows it, and a non-positive cap
                        // is ignored.
                        width = (widthLimit > 0) && (width > widthLimit) ? widthLimit : width;
                        height = (heightLimit > 0) && (height > heightLimit) ? heightLimit : height;
                    }

                    // Stops at the first ancestor with the id, even when its layout params are
                    // null.
                    break;
                }
            }
        }

        Drawable drawable = getDrawable();

        if (drawable != null) {
            if (adjustWidth &&
                adjustHeight) {
                double inputWidth = drawable.getIntrinsicWidth();
                double inputHeight = drawable.getIntrinsicHeight();

                boolean valid = (inputWidth > 0) &&
                                (inputHeight > 0);

                //noinspection ConstantConditions
                if (valid) {
                    // The smaller scale keeps the drawable inside both limits at its own aspect
                    // ratio. Example: 200x100 into 300x300 gives scales 1.5 and 3, so the result
                    // is 300x150 plus padding. An unspecified axis sets no limit; with neither
                    // limited the drawable keeps its own size.
                    double scaleWidth = widthMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : Math.abs(width / inputWidth);
                    double scaleHeight = heightMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : Math.abs(height / inputHeight);

                    double scaleFactor = Math.min(scaleWidth,
                                                  scaleHeight);
                    // The factor is infinite only when both modes are UNSPECIFIED; a factor of 1
                    // then keeps the intrinsic size.
                    scaleFactor = Double.isInfinite(scaleFactor) ? 1 : scaleFactor;

                    double outputWidth = inputWidth * scaleFactor;
                    double outputHeight = inputHeight * scaleFactor;

                    // Adding 0.5 before the cast rounds to the nearest pixel. Padding is added
                    // back because the spec covers the whole view, and EXACTLY makes ImageView
                    // take this size.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (outputWidth + 0.5) + paddingWidth,
                                                                MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec((int) (outputHeight + 0.5) + paddingHeight,
                                                                MeasureSpec.EXACTLY));
                } else {
                    // Reached when a drawable reports -1 for its intrinsic width or height, as a
                    // color drawable does.
                    super.onMeasure(widthMeasureSpec,
                                    heightMeasureSpec);
                }
            } else if (adjustWidth) {
                double inputWidth = drawable.getIntrinsicWidth();

                if (inputWidth > 0) {
                    // Example: 300 px of content width and a 200x100 drawable give a height of 150
                    // plus padding; the width spec stays as given.
                    double outputHeight = width * drawable.getIntrinsicHeight() / inputWidth;

                    super.onMeasure(widthMeasureSpec,
                                    MeasureSpec.makeMeasureSpec((int) (outputHeight + 0.5) + paddingHeight,
                                                                MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec,
                                    heightMeasureSpec);
                }
            } else if (adjustHeight) {
                double inputHeight = drawable.getIntrinsicHeight();

                if (inputHeight > 0) {
                    // Mirrors the width case: 300 px of height and a 200x100 drawable give a width
                    // of 600 plus padding.
                    double outputWidth = height * drawable.getIntrinsicWidth() / inputHeight;

                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (outputWidth + 0.5) + paddingWidth,
                                                                MeasureSpec.EXACTLY),
                                    heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec,
                                    heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec,
                                heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec,
                            heightMeasureSpec);
        }
    }
}
