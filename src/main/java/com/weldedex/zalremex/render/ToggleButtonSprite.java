/*
 * A button that sinks while pressed and draws one of two frames. When enabled, it draws the first
 * frame of the current state shifted by textureOffsetY. When disabled, it draws the second frame
 * at half alpha. toggled selects which pair of slots is read.
 */
package com.weldedex.zalremex.render;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class ToggleButtonSprite extends RotatingDial {
   protected boolean toggled = true;
   private float pressOffset;
   private float targetOffset;

   public ToggleButtonSprite(Context service, int localUnused, Sprite on, Sprite off) {
      super(service, localUnused);
      this.setFrames(on, off);
      this.toggled = true;
   }

   /**
    * Slots 2 and 3 are left null, so while the button is untoggled drawSelf finds no sprite and
    * the null checks skip drawing.
    */
   public void setFrames(Sprite on, Sprite off) {
      this.textures = new Sprite[4];
      this.textures[0] = on;
      this.textures[1] = off;
      this.textures[2] = null;
      this.textures[3] = null;
      this.texture = null;
   }

   public final void setToggled(boolean toggled) {
      this.toggled = toggled;
   }

   public final void toggle() {
      this.toggled = !this.toggled;
   }

   public final boolean isToggled() {
      return this.toggled;
   }

   protected final float animateOffset(float where) {
      if(this.state == TouchButton.ButtonState.PRESSED) {
         this.targetOffset = 10.0F;
      } else {
         this.targetOffset = 0.0F;
      }

      // Moves a third of the way toward the target on each call, e.g. 0, 3.33, 5.56 while pressed,
      // then back toward 0 after release.
      this.pressOffset += (this.targetOffset - this.pressOffset) / 3.0F;
      where += this.pressOffset;
      return where;
   }

   @Override
   public void drawSelf(GL10 gl, float parentAlpha) {
      float ax = this.getAbsoluteX();
      float ay = this.getAbsoluteY();
      ay = this.animateOffset(ay);
      Sprite sOn = this.toggled?this.textures[0]:this.textures[2];
      Sprite sOff = this.toggled?this.textures[1]:this.textures[3];
      if(this.isEnabled()) {
         if(sOn != null) {
            sOn.drawAt(ax, this.textureOffsetY + ay, parentAlpha);
         }
      } else {
         // The disabled frame is drawn at half the parent alpha and without the textureOffsetY
         // shift.
         float enabledAlpha = 0.5F * parentAlpha;
         if(sOff != null) {
            sOff.drawAt(ax, ay, enabledAlpha);
         }
      }

   }
}
