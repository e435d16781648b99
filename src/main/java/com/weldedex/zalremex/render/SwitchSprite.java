/*
 * Draws a two-state switch as a cross-fade between two sprites, taking slots 0 and 1 when toggled
 * and slots 2 and 3 otherwise. The drawing sinks by up to 10 px while pressed.
 */
package com.weldedex.zalremex.render;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public final class SwitchSprite extends DirectionalEffect {
   public boolean toggled = true;
   private float pressOffset;
   private float targetOffset;

   public SwitchSprite(Context service, Sprite onUp, Sprite onDown, Sprite offUp, Sprite offDown, DirectionalEffect.Direction toggleDirection) {
      super(service, 2, toggleDirection);
      this.textures = new Sprite[4];
      this.textures[0] = onUp;
      this.textures[1] = onDown;
      this.textures[2] = offUp;
      this.textures[3] = offDown;
      this.texture = null;
      this.toggled = true;
   }

   @Override
   public final void applyOffset(GL10 gl, float amount) {
      float ax = this.getAbsoluteX();
      float ay = this.getAbsoluteY();
      if(this.state == TouchButton.ButtonState.PRESSED) {
         this.targetOffset = 10.0F;
      } else {
         this.targetOffset = 0.0F;
      }

      // Covers a third of the remaining gap each frame, so a press starting from 0 gives 3.33,
      // 5.56, 7.04 on the way toward 10.
      this.pressOffset += (this.targetOffset - this.pressOffset) / 3.0F;
      float progress = this.getAnimationProgress();
      ay += this.pressOffset;
      Sprite sOff = this.toggled?this.textures[0]:this.textures[2];
      Sprite sOn = this.toggled?this.textures[1]:this.textures[3];
      if(this.textures[1] != null) {
         // The two alphas sum to one: at progress times amount of 0.25, the first sprite draws at
         // 0.75 and the second at 0.25.
         sOff.drawAt(ax, this.textureOffsetY + ay, 1.0F - progress * amount);
         sOn.drawAt(ax, ay, progress * amount);
      }

   }
}
