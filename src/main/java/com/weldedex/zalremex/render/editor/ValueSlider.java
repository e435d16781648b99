/*
 * Draws a horizontal slider inside an 80-high black band near the bottom of the surface, which
 * slides into place as its alpha rises. The current value is rendered above the thumb from
 * per-character sprites. onDrawThumb clamps the value and formats it as a signed number with two
 * decimals. It then measures each character into digitOffsets and draws the characters centred
 * over the thumb. The slider always reports touch events as consumed.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.xui.R;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class ValueSlider extends HorizontalSlider {
    /**
     * Per-character x offsets for the value text; ten slots cover the longest text produced here,
     * such as "+1.00".
     */
    private float[] digitOffsets = new float[10];
    private float slideOffset;

    public ValueSlider(Context context, Sprite thumbTexture) {
        super(context, 0, null, null, thumbTexture);
    }

    @Override
    public final void drawChildren(GL10 gl, float surfaceWidth, float surfaceHeight) {
        float height = 80;

        // The centre y is surfaceHeight - 130 with an anchor of 40, so the 80-high band spans
        // surfaceHeight - 170 to surfaceHeight - 90, ending where a bottom ItemList ends.
        setLayout(surfaceWidth / 2, surfaceHeight - height - 90 + 40, surfaceWidth, height, surfaceWidth / 2, 40);
        // The track margins are a seventh of the width, for example 100 on a 700-wide surface.
        setMargins(surfaceWidth / 7);
        super.drawChildren(gl, surfaceWidth, surfaceHeight);
    }

    @Override
    public final void drawSelf(GL10 gl, float alpha) {
        if (getVisibility() == Visibility.VISIBLE) {
            alpha *= 1.2f;
            if (alpha > 1) alpha = 1;
        }

        // The same eased slide as a bottom ItemList: sin((1 - alpha)·π/2) × (height + 90),
        // negated, after the alpha boost above.
        slideOffset = -(float) (Math.sin((1 - alpha) * Math.PI / 2) * (getHeight() + 90));
        offsetY += (slideOffset - offsetY) / 3;
        float ay = getAbsoluteY();
        // The band spans the parent's full width, 40 either side of the centre, and is drawn
        // before the track and thumb so they sit on top.
        renderView.fillRect(parent.getAbsoluteX(), ay - 40, parent.getWidth(), 80, 0, 0, 0, 0.8f);
        super.drawSelf(gl, alpha);
    }

    @Override
    public final void onDrawThumb(float ax, float ay, float currentValue, float alpha) {
        RenderView.SPRITE.get(SR.slider_indicator).drawAt(ax, ay, alpha);

        String displayValue = "";
        // Values beyond ±99.1 snap to ±100.
        if (currentValue < -99.1f) {
            currentValue = -100;
        } else if (currentValue > 99.1f) {
            currentValue = 100;
        }


        // The magnitude is truncated, then kept within minValue and maxValue.
        int val = (int) Math.abs(currentValue);
        if (val > maxValue) {
            val = (int) maxValue;
        } else if (val < minValue) {
            val = (int) minValue;
        }

        // Zero gets no sign, so 0.4 shows as 0.00.
        if (val != 0) {
            if (currentValue > 0) {
                displayValue = "+";
            } else if (currentValue < 0) {
                displayValue = "-";
            }
        }
        // val counts hundredths: 42.7 gives val 42 and the text +0.42, while -100 gives -1.00.
        displayValue += String.format(Locale.US, "%d.%02d", val / 100, val % 100);

        final int N = displayValue.length();

        int overallWidth = 0;
        // Widths are 6 for a plus, 7 for a minus, 5 for the dot and 10 for a digit, with
        // punctuation pulled left. For +0.42 the offsets are -4, 6, 14, 21 and 31, and
        // overallWidth ends at 41.
        for (int i = 0; i < N; i++) {
            char c = displayValue.charAt(i);
            switch (c) {
                case '+':
                    digitOffsets[i] = overallWidth - 4;
                    overallWidth += 6;
                    break;
                case '-':
                    digitOffsets[i] = overallWidth - 3;
                    overallWidth += 7;
                    break;
                case '.':
                    digitOffsets[i] = overallWidth - 2;
                    overallWidth += 5;
                    break;
                default:
                    if ('0' <= c && c <= '9') {
                        digitOffsets[i] = overallWidth;
                        overallWidth += 10;
                    }
                    break;
            }
        }

        // Uses integer halving: 41 / 2 - 7 = 13 to the left, and the text sits 43 above the thumb.
        ax = ax - (overallWidth / 2 - 7);
        ay = ay - 43;

        int digit;
        for (int i = 0; i < N; i++) {
            char c = displayValue.charAt(i);

            switch (c) {
                case '+':
                    RenderView.PrimarySpriteCache.get(R.string.slider_plus)[0].drawAt(ax + digitOffsets[i], ay, alpha);
                    break;
                case '-':
                    RenderView.PrimarySpriteCache.get(R.string.slider_minus)[0].drawAt(ax + digitOffsets[i], ay, alpha);
                    break;
                case '.':
                    RenderView.PrimarySpriteCache.get(R.string.slider_dot)[0].drawAt(ax + digitOffsets[i], ay, alpha);
                    break;
                default:
                    if ('0' <= c && c <= '9') {
                        digit = (c - '0');
                        // digit sprites use consecutive string ids starting at '0'
                        RenderView.PrimarySpriteCache.get(R.string.slider_0 + digit)[0]
                                .drawAt(ax + digitOffsets[i], ay, alpha);
                    }
                    break;
            }
        }

    }

    @Override
    public void setVisibilityAnimated(Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);
        if (visibility == Visibility.VISIBLE) {
            // Unlike ItemList, the offset resets even for an immediate show.
            slideOffset = -(getHeight() + 90);
            offsetY = slideOffset;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Always reports the event as consumed, whatever the base class returns.
        super.dispatchTouchEvent(event);
        return true;
    }
}
