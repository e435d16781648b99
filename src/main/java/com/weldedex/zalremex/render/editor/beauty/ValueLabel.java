/*
 * Horizontal slider whose thumb shows the current value as sprite text, such as +0.57, above the
 * indicator, with a color sprite drawn near the slider's left end. onDrawThumb snaps and clamps
 * the value and formats it. It then measures each character into charOffsets in a first pass and
 * draws the matching sprites, centred on the thumb, in a second pass.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.Context;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.xui.R;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public final class ValueLabel extends HorizontalSlider {
    private float[] charOffsets;
    private Sprite[] colorSprites;

    @Override
    public final void onDrawThumb(float x, float y, float value, float alpha) {
        String text;
        RenderView.SPRITE.get(SR.slider_indicator).drawAt(x, y, alpha);
        // Values under 1 snap to 0 and values over 99 snap to 100, so the ends of the track read
        // exactly.
        if (value < 1.0f) {
            value = 0.0f;
        } else if (value > 99.0f) {
            value = 100.0f;
        }
        // The value is truncated to an int and held inside the slider's own min and max.
        int absValue = (int) Math.abs(value);
        if (absValue > this.maxValue) {
            absValue = (int) this.maxValue;
        } else if (absValue < this.minValue) {
            absValue = (int) this.minValue;
        }
        // Zero shows no sign, and positive values get a plus.
        if (absValue == 0) {
            text = "";
        } else if (value > 0.0f) {
            text = "+";
        } else if (value < 0.0f) {
            text = "-";
        } else {
            text = "";
        }

        // Formats hundredths as units and two decimals. Example: 57 becomes +0.57 and 100 becomes
        // +1.00.
        text = text + String.format(Locale.US, "%d.%02d", Integer.valueOf(absValue / 100), Integer.valueOf(absValue % 100));
        int length = text.length();
        // absValue is reused as the running width in pixels. Signs and the dot are pulled left a
        // few pixels and advance less than the 10-pixel digits.
        absValue = 0;
        for (int i = 0; i < length; i++) {
            char charAt = text.charAt(i);
            switch (charAt) {
                case '+' :
                    this.charOffsets[i] = absValue - 4;
                    absValue += 6;
                    break;
                case '-' :
                    this.charOffsets[i] = absValue - 3;
                    absValue += 7;
                    break;
                case '.' :
                    this.charOffsets[i] = absValue - 2;
                    absValue += 5;
                    break;
                default :
                    // Any other character is skipped and keeps its previous offset.
                    if (charAt < '0' || charAt > '9') {
                        continue;
                    } else {
                        this.charOffsets[i] = absValue;
                        absValue += 10;
                        break;
                    }
            }
        }
        // Centres the text on the thumb with a 7-pixel shift. Example: +0.57 measures 6+10+5+10+10
        // = 41, so x moves left by 41/2 - 7 = 13.
        x -= (absValue / 2) - 7;
        // The text row sits 43 pixels above the thumb's y.
        float f = y - 43.0f;
        for (int i2 = 0; i2 < length; i2++) {
            Sprite[] spriteArr2;
            char charAt = text.charAt(i2);
            switch (charAt) {
                case '+' :
                    spriteArr2 = RenderView.PrimarySpriteCache.get(R.string.slider_plus);
                    spriteArr2[0].drawAt(this.charOffsets[i2] + x, f, alpha);
                    break;
                case '-' :
                    spriteArr2 = RenderView.PrimarySpriteCache.get(R.string.slider_minus);
                    spriteArr2[0].drawAt(this.charOffsets[i2] + x, f, alpha);
                    break;
                case '.' :
                    spriteArr2 = RenderView.PrimarySpriteCache.get(R.string.slider_dot);
                    spriteArr2[0].drawAt(this.charOffsets[i2] + x, f, alpha);
                    break;
                default :
                    if (charAt < '0' || charAt > '9') {
                        continue;
                    } else {
                        // digit sprite ids follow the id of '0' in order
                        spriteArr2 = RenderView.PrimarySpriteCache.get(charAt + R.string.slider_0 - '0');
                        spriteArr2[0].drawAt(this.charOffsets[i2] + x, f, alpha);
                        break;
                    }
            }
        }
    }

    @Override
    public final void drawSelf(GL10 gl, float dt) {
        if (getVisibility() == SceneNode.Visibility.VISIBLE) {
            // While visible, the frame value is sped up by 1.2 and capped at 1. It then serves as
            // the color sprite's alpha and is passed on to the parent's drawing.
            dt *= 1.2f;
            if (dt > 1.0f) {
                dt = 1.0f;
            }
        }
        float y = getAbsoluteY() - 70.0f;
        // Fetched lazily, and fetched again on later frames until the cache returns a first
        // sprite.
        if (this.colorSprites == null || this.colorSprites[0] == null) {
            this.colorSprites = RenderView.PrimarySpriteCache.get(R.string.sticker_editor_color);
        }
        if (this.colorSprites != null && this.colorSprites[0] != null) {
            float width = (int) this.colorSprites[0].width;
            // Taking getAbsoluteX as the slider centre, this puts the sprite's left side 10 pixels
            // in from the slider's left edge.
            float absoluteX = width / 2.0f + (10.0f + getAbsoluteX() - getWidth() / 2.0f);
            // The sprite is drawn 34 pixels above the slider's y: 70 up, then 22 + 14 back down.
            this.colorSprites[0].drawAt(absoluteX, y + 22.0f + 14.0f, dt);
        }
        super.drawSelf(gl, dt);
    }

    public ValueLabel(Context context, Sprite item0, Sprite item1, Sprite item2) {
        super(context, 510, item0, item1, item2);
        // Room for labels of up to ten characters.
        this.charOffsets = new float[10];
        this.colorSprites = null;
        // End sprites are removed and the margins are set to 16.
        clearLeftSprites();
        clearRightSprites();
        setMargins(16.0f);
    }
}
