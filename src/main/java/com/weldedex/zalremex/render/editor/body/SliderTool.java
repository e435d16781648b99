/*
 * Manages three horizontal sliders, initially at 50%, 70% and 90% of the curve length. A DOWN
 * picks the slider whose band contains the touch y, and MOVE records a drag. The next draw applies
 * the vertical delta to the picked slider and pushes it back so that the sliders stay in order. It
 * then draws all three, highlighting the picked one while a finger is down.
 */
package com.weldedex.zalremex.render.editor.body;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class SliderTool extends BaseEditTool {
   private SliderHandle activeSlider;
   private SliderHandle[] sliders;
   /**
    * Used only for highlighting: set on DOWN, cleared on UP, CANCEL or a second finger.
    */
   private boolean touching;

   public SliderTool(ImageEditView editView) {
      super(editView);
      this.initSliders();
   }

   private void initSliders() {
      this.sliders = new SliderHandle[3];

      for(int index = 0; index < 3; ++index) {
         this.sliders[index] = new SliderHandle(this, this.editor, RenderView.SPRITE.get(SR.btn_stretch_ctrl_nor), RenderView.SPRITE.get(SR.btn_stretch_ctrl_tap));
      }

   }

   @Override
   public final void layout(boolean force) {
      float length = this.getCurveLength();
      if(force || this.scale != length) {
         this.scale = length;
         // setY clamps each value into [0, length], and true places the slider without easing.
         this.sliders[0].setY(0.5F * length, true);
         this.sliders[1].setY(0.7F * length, true);
         this.sliders[2].setY(length * 0.9F, true);
      }
   }

   @Override
   public final PointF getHandlePoint(int index) {
      // x is always 0; only the slider's current y carries information.
      return new PointF(0.0F, this.sliders[index].currentY);
   }

   @Override
   public final void draw(RenderView view, float alpha) {
      if(this.dragging) {
         this.dragging = false;
         if(this.activeSlider != null) {
            // The drag delta is divided by the editor scale, and setY clamps the result into range
            // before the ordering check.
            this.activeSlider.setY(this.startY - this.deltaY / this.editor.getScale(), false);
            this.clampSlider();
         }
      }

      for(SliderHandle slider : this.sliders) {
         slider.draw(view, alpha, this.touching && slider == this.activeSlider);
      }

   }

   // Keeps the sliders in order, at least 20 units apart
   private void clampSlider() {
      // Only the active slider moves. For example, with slider 1 at 600, dragging slider 0 to 590
      // fails 590 < 580, so it is set to 580.
      if(this.activeSlider == this.sliders[0]) {
         if(this.activeSlider.targetY >= this.sliders[1].targetY - 20.0F) {
            this.activeSlider.setY(this.sliders[1].targetY - 20.0F, false);
         }
      } else if(this.activeSlider == this.sliders[1]) {
         if(this.activeSlider.targetY <= this.sliders[0].targetY + 20.0F) {
            this.activeSlider.setY(this.sliders[0].targetY + 20.0F, false);
         }

         if(this.activeSlider.targetY >= this.sliders[2].targetY - 20.0F) {
            this.activeSlider.setY(this.sliders[2].targetY - 20.0F, false);
         }
      } else if(this.activeSlider.targetY <= this.sliders[1].targetY + 20.0F) {
         this.activeSlider.setY(this.sliders[1].targetY + 20.0F, false);
      }

   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      boolean handled = false;
      SliderHandle hit;
      switch(event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
         this.touching = true;
         // touching is set even when the DOWN misses, but with no active slider nothing is
         // highlighted.
         hit = this.findSliderAt(x, y);
         if(hit != null) {
            handled = true;
            if(this.activeSlider != hit) {
               this.activeSlider = hit;
            }
         } else {
            this.activeSlider = null;
         }
         break;
      // Lifting only ends the highlight; activeSlider stays until the next DOWN.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         this.touching = false;
         break;
      case MotionEvent.ACTION_MOVE:
         if(this.activeSlider != null) {
            this.setDragOrigin(x, y);
         }
         break;
      case MotionEvent.ACTION_POINTER_DOWN:
         this.touching = false;
         synchronized(this) {
            // A second finger drops the selection, so further MOVE events are ignored.
            this.activeSlider = null;
         }
      }

      return handled;
   }

   private SliderHandle findSliderAt(float x, float y) {
      this.touchX = x;
      this.touchY = y;

      for(SliderHandle slider : this.sliders) {
         // Only y is tested, so the touch may be anywhere across the width; on overlap, the first
         // slider in array order wins.
         if(slider.isHit(y)) {
            // The drag starts from the drawn y, not from the target.
            this.startY = slider.currentY;
            return slider;
         }
      }

      return null;
   }
}
