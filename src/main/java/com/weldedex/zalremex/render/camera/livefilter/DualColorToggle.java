/*
 * Draws a round filter button that sinks by up to 10 units while pressed and tints a shared sprite
 * between a dark gray off color and an accent on color as its animation progress rises. The accent
 * is red or teal depending on ZalremexCamera.cameraState.useRedAccent. It is chosen in the
 * constructor and rewritten in place by updateColors. A disabled button skips the tint crossfade
 * and draws at half alpha.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public final class DualColorToggle extends TouchButton {
  /**
   * currentOffset and targetOffset drive the press offset that drawSelf eases each frame.
   */
  private float currentOffset = 0.0f;
  private float[] offColor = new float[]{0.2f, 0.2f, 0.2f};
  /**
   * The array is created once in the constructor, and updateColors then changes its entries in
   * place.
   */
  private float[] onColor;
  private float targetOffset = 0.0f;

  @Override
  public final void drawChildren(GL10 gl, float width, float height) {
    // The layout is recomputed from the parent's current height before every draw of the children.
    setLayout(345.5f, (((float) this.parent.getHeight()) / 2.0f) + 30.0f, 38.0f, 38.0f, 19.0f, 19.0f);
    super.drawChildren(gl, width, height);
  }

  @Override
  public final void drawSelf(GL10 gl, float alpha) {
    float x = this.getAbsoluteX();
    float y = this.getAbsoluteY();
    if (this.state == ButtonState.PRESSED) {
      this.targetOffset = 10.0f;
    } else {
      this.targetOffset = 0.0f;
    }
    // The offset closes a third of its gap each frame. A press moves it from 0 to about 3.33, then
    // about 5.56, on its way toward 10.
    this.currentOffset += (this.targetOffset - this.currentOffset) / 3.0f;
    y += this.currentOffset;
    float animationProgress = getAnimationProgress();
    if (isEnabled()) {
      if (RenderView.SPRITE.get(SR.ic_filter) != null) {
        RenderView.SPRITE.get(SR.ic_filter).drawAt(x, y, alpha);
      }
      // The on layer's alpha scales with the animation progress. With alpha 1 and progress 0.25,
      // the on tint draws at 0.25 and the off tint at 0.75.
      drawToggle(x, y, animationProgress, alpha, alpha * animationProgress);
      return;
    }
    // The disabled path draws the sprite and the contents at half alpha without the on/off
    // tinting.
    float halfAlpha = alpha * 0.5f;
    if (RenderView.SPRITE.get(SR.ic_filter) != null) {
      RenderView.SPRITE.get(SR.ic_filter).drawAt(x, y, halfAlpha);
    }
    drawContents(gl, x, y, halfAlpha);
  }

  /**
   * Crossfades the shared sprite between the on tint at onAlpha and the off tint at alpha -
   * onAlpha. Each draw sets its tint first because the sprite is shared.
   */
  private void drawToggle(float x, float y, float progress, float alpha, float onAlpha) {
    if (RenderView.SPRITE.get(SR.ic_filter) != null && progress > 0.0f) {
      RenderView.SPRITE.get(SR.ic_filter).setColor(this.onColor[0], this.onColor[1], this.onColor[2], 1.0f);
      RenderView.SPRITE.get(SR.ic_filter).drawAt(x, y, onAlpha);
      // The off tint is applied last, so the shared sprite is left carrying the off color after
      // each draw.
      RenderView.SPRITE.get(SR.ic_filter).setColor(this.offColor[0], this.offColor[1], this.offColor[2], 1.0f);
      RenderView.SPRITE.get(SR.ic_filter).drawAt(x, y, alpha - onAlpha);
    } else if (RenderView.SPRITE.get(SR.ic_filter) != null) {
      RenderView.SPRITE.get(SR.ic_filter).setColor(this.offColor[0], this.offColor[1], this.offColor[2], 1.0f);
      RenderView.SPRITE.get(SR.ic_filter).drawAt(x, y, alpha);
    }
  }

  public DualColorToggle(Context context) {
    super(context, 2);
    if (ZalremexCamera.cameraState.useRedAccent) {
      this.onColor = new float[]{1.0f, 0.28f, 0.28f};
    } else {
      this.onColor = new float[]{0.16f, 0.72f, 0.69f};
    }
  }

  /**
   * Rewrites the accent with the same values the constructor chose from useRedAccent.
   */
  public final void updateColors() {
    if (ZalremexCamera.cameraState.useRedAccent) {
      this.onColor[0] = 1.0f;
      this.onColor[1] = 0.28f;
      this.onColor[2] = 0.28f;
      return;
    }
    this.onColor[0] = 0.16f;
    this.onColor[1] = 0.72f;
    this.onColor[2] = 0.69f;
  }
}
