/*
 * A slider without end sprites whose thumb carries a value label built from digit sprites. When
 * enabled, a caption sprite is drawn above the left end of its track. Values 0..100 are labelled
 * 0.00 to 1.00, with '+' on positive values.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.Context;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.xui.R;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public final class TransparencySlider extends HorizontalSlider {

    private float[] digitOffsets = new float[10];
    private Sprite[] transparencySprites = null;
    /**
     * Set true by the constructor; when false the caption is skipped but the track still draws.
     */
    public boolean enabled = false;

    public TransparencySlider(Context context, Sprite leftSprite, Sprite centerSprite, Sprite rightSprite) {
        super(context, 511, leftSprite, centerSprite, rightSprite);
        clearLeftSprites();
        clearRightSprites();
        setMargins(16);
        enabled = true;
    }

	@Override
	public void onDrawThumb(float x, float y, float progress, float alpha) {
		RenderView.SPRITE.get(SR.slider_indicator).drawAt(x, y, alpha);

        float value = progress;
        String prefix = "";
        // Values under 1 snap to 0 and over 99 to 100 before the range clamp, so the ends read
        // exactly 0.00 and +1.00; 50 reads "+0.50".
        if (value < 1.0f) {
            value = 0;
        } else if (value > 99.0f) {
            value = 100;
        }

        int abs = (int)Math.abs(value);
        if (abs > maxValue) {
            abs = (int)maxValue;
        } else
        if (abs < minValue) {
            abs = (int)minValue;
        }

        if (abs != 0) {
            if (value > 0) {
                prefix = "+";
            } else if (value < 0) {
                prefix = "-";
            }
        }

        String str = prefix + String.format(Locale.US, "%d.%02d", abs / 100, abs % 100);
        int length = str.length();

        // Digits take 10, '+' 6, '-' 7, '.' 5; "0.00" yields offsets 0, 8, 15, 25 and sum 35.
        int sum = 0;
        for (int i = 0; i < length; ++i) {
            char c = str.charAt(i);
            switch (c) {
            default:
                if (c >= '0' && c <= '9') {
                    digitOffsets[i] = sum;
                    sum += 10;
                }
                break;

            case '+' : digitOffsets[i] = sum - 4; sum += 6; break;
            case '-' : digitOffsets[i] = sum - 3; sum += 7; break;
            case '.' : digitOffsets[i] = sum - 2; sum += 5; break;
            }
        }

        // Centres the label with a fixed 7 shift: sum 35 moves it left by 10; 43 up places it
        // above the indicator.
        x = x - (sum / 2 - 7);
        y = y - 43;

        for (int i = 0; i < length; ++i) {
            char c = str.charAt(i);
            switch (c) {
            default:
                if (c >= '0' && c <= '9') {
                    RenderView.PrimarySpriteCache.get(R.string.slider_percent0 + c - '0')[0]
                    .drawAt(x + digitOffsets[i], y, alpha);
                }
                break;

            case '+' :
                RenderView.PrimarySpriteCache.get(R.string.slider_plus)[0]
                .drawAt(x + digitOffsets[i], y, alpha);
                break;

            case '-' :
                RenderView.PrimarySpriteCache.get(R.string.slider_minus)[0]
                .drawAt(x + digitOffsets[i], y, alpha);
                break;

            case '.' :
                RenderView.PrimarySpriteCache.get(R.string.slider_dot)[0]
                .drawAt(x + digitOffsets[i], y, alpha);
                break;
            }
        }
	}

    @Override
    public void drawSelf(GL10 gl, float alpha) {
        if (getVisibility() == Visibility.VISIBLE) {
            // Boosted and clamped so the slider is fully opaque before the show transition ends.
            alpha *= 1.2f;
            if (alpha > 1)
                alpha = 1;
        }
        float y = getAbsoluteY() - 70;
        // Loaded lazily and retried each frame while the cache has none.
        if (transparencySprites == null || transparencySprites[0] == null) {
            transparencySprites = RenderView.PrimarySpriteCache.get(R.string.sticker_editor_transparency);
        }
        if(enabled && transparencySprites != null && transparencySprites[0] != null){
            float w = (int) transparencySprites[0].width;
            // x is the caption's centre, so its left edge sits 10 in from the slider's left edge;
            // vertically it lands 34 above the slider's row.
            float x = 10 + getAbsoluteX() - getWidth() / 2.0f + w / 2.0f;
            transparencySprites[0].drawAt(x, y + 22 + 14, alpha);
        }
        super.drawSelf(gl, alpha);
    }

}
