/*
 * Draws a horizontal strength slider on a translucent band, showing its value as digit sprites
 * centered above the thumb. The track has a gray base and a white fill whose length scales with
 * the value. onDrawThumb clamps the value, measures the glyphs in one pass and draws them in a
 * second pass. Touch moves drag the thumb using both coordinates, and release uses X only. The
 * handle's own touch hook is empty.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.VerticalSlider;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class ValueSlider extends VerticalSlider {
  public ValueSlider(final Context context) {
    super(context);
    // The left and right sprite lists are cleared, so only the drawn track and the glyphs remain.
    this.clearLeftSprites();
    this.clearRightSprites();
  }

  @Override
  public final void drawSelf(final GL10 gl, final float alpha) {
    // The band is 42 units tall, centered on the slider's Y, at half the given alpha. It is drawn
    // before the base slider so that it sits beneath it.
    this.getRenderView().fillRect(0.0f, this.getAbsoluteY() - 21.0f,
        (float) this.getWidth(), 42.0f, 0.13f, 0.13f, 0.13f, 0.5f * alpha);
    super.drawSelf(gl, alpha);
  }

  public final class ValueSliderHandle extends HorizontalSlider.HorizontalThumb {
    public ValueSliderHandle(final Context context, final Sprite disabledTexture,
        final Sprite pressedTexture) {
      super(context, disabledTexture, null);
    }

    @Override
    public final void drawSelf(final GL10 gl, final float alpha) {
      final float x = this.getAbsoluteX();
      final float y = this.getAbsoluteY();
      final float progress = this.getAnimationProgress();
      if (this.isEnabled()) {
        if (this.textures[0] != null) {
          this.textures[0].drawAt(x, y, 0.0f);
        }
        if (this.textures[1] != null && progress > 0.0f) {
          // The pressed sprite fades in with the animation progress, shifted by textureOffsetY.
          this.textures[1].drawAt(x, this.textureOffsetY + y, progress * alpha);
        }
        this.drawContents(gl, x, y, alpha);
      } else {
        // When disabled, the pressed sprite is skipped and the contents draw at half alpha.
        final float newAlpha = alpha * 0.5f;
        if (this.textures[0] != null) {
          this.textures[0].drawAt(x, y, 0.0f);
        }
        this.drawContents(gl, x, y, newAlpha);
      }
    }

    @Override
    protected final void handleTouch(final MotionEvent e) {
    }
  }

  @Override
  public final void onDrawThumb(final float x, final float y, float value, final float alpha) {
    if (value < -99.1f) {
      value = -100.0f;
    } else if (value > 99.1f) {
      value = 100.0f;
    }
    // The sign is dropped and the fraction truncated, so -37.6 becomes 37.
    int n2 = (int) Math.abs(value);
    // The integer is then clamped into minValue..maxValue.
    if (n2 > this.maxValue) {
      n2 = (int) this.maxValue;
    } else if (n2 < this.minValue) {
      n2 = (int) this.minValue;
    }
    final String valueText = "" + n2;
    final int stringLength = valueText.length();
    int valueTextWidth = 0;
    // First pass: glyph offsets and total width
    for (int l = 0; l < stringLength; ++l) {
      // Each glyph is placed at the running width, with a small left shift for punctuation. Digits
      // advance 10 units, so "37" puts '3' at 0 and '7' at 10, for a total width of 20.
      switch (valueText.charAt(l)) {
        case '.': {
          this.charX[l] = valueTextWidth - 2;
          valueTextWidth += 5;
          break;
        }
        case '-': {
          this.charX[l] = valueTextWidth - 3;
          valueTextWidth += 7;
          break;
        }
        case '+': {
          this.charX[l] = valueTextWidth - 4;
          valueTextWidth += 6;
          break;
        }
        default: {
          if ((valueText.charAt(l) >= '0') && (valueText.charAt(l) <= '9')) {
            this.charX[l] = valueTextWidth;
            valueTextWidth += 10;
            break;
          }
          break;
        }
      }
    }
    // The text is centered on the midpoint between the margins, moved 35 units right. With width
    // 400, margins 20 and 20, absolute X 0 and text width 20, it starts at 180 + 35 - 10 = 205.
    // The half width uses integer division, so an odd width rounds down.
    final float startX = (this.getWidth() - (this.leftMargin + this.rightMargin)) / 2.0f + this.getAbsoluteX() + 35.0f - valueTextWidth / 2;
    // The glyphs take the thumb's absolute Y, so they move with the thumb.
    final float startY = this.thumb.getAbsoluteY();
    for (int j = 0; j < stringLength; ++j) {
      final char c = valueText.charAt(j);
      switch (c) {
        case '.': {
          RenderView.PrimarySpriteCache.get(R.string.slider_white_dot)[0].drawAt(startX
              + this.charX[j], startY, alpha);
          break;
        }
        case '-': {
          RenderView.PrimarySpriteCache.get(R.string.slider_white_minus)[0].drawAt(startX
              + this.charX[j], startY, alpha);
          break;
        }
        case '+': {
          RenderView.PrimarySpriteCache.get(R.string.slider_white_plus)[0].drawAt(startX
              + this.charX[j], startY, alpha);
          break;
        }
        default: {
          if ((valueText.charAt(j) >= '0') && (valueText.charAt(j) <= '9')) {
            // Digit glyphs are consecutive resources starting at '0'
            RenderView.PrimarySpriteCache.get(valueText.charAt(j) + R.string.slider_percent0 - '0')[0].drawAt(
                startX + this.charX[j], startY, alpha);
            break;
          }
          break;
        }
      }
    }
  }

  @Override
  protected final HorizontalSlider.HorizontalThumb createThumb(final Context context, final Sprite spriteRenderer) {
    // The pressed sprite argument is passed as null.
    return new ValueSliderHandle(context, spriteRenderer, null);
  }

  @Override
  public final void drawLeftTrack(final float x, final float y, final float width) {
    // The base track is a 4-unit gray bar centered on y at a fixed 0.5 alpha.
    this.getRenderView().fillRect(x, y - 2.0f,
        width, 4.0f, 0.35f, 0.34f, 0.34f, 0.5f);
  }

  @Override
  public final void drawRightTrack(final float x, final float y, final float percent,
      final float alpha) {
    // The white fill's length is percent scaled by value / 100. For example, percent 300 and value
    // 50 give a fill 150 units long.
    this.getRenderView().fillRect(x, y - 2.0f, percent * this.value / 100.0f, 4.0f, 1.0f,
        1.0f, 1.0f, 1.0f);
  }

  @Override
  public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      this.dragThumb(motionEvent.getX(), motionEvent.getY());
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      this.releaseThumb(motionEvent.getX());
    }
    // After the thumb is updated, the event still goes to the base slider, and its result is
    // returned.
    return super.dispatchTouchEvent(motionEvent);
  }
}
