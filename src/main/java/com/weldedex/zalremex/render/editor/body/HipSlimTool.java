/*
 * Edits with a pair of handles placed side by side at mid-length. The mode only decides which side
 * sprite each handle uses and whether the joining line is drawn plainly or with an offset. A DOWN
 * grabs one handle, or both when it lands in the band between them; MOVE records the drag. The
 * next draw applies the drag, clamps the pair, eases both handles and draws them. The clamp keeps
 * handle 0 at least minGapX to the left of handle 1 and keeps their vertical distance below
 * minGapY.
 */
package com.weldedex.zalremex.render.editor.body;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class HipSlimTool extends BaseEditTool {
   private Handle[] handles;
   private Sprite handleSprite;
   /**
    * Set when the last DOWN landed between the handles rather than on one; findHandleAt resets it
    * on every DOWN.
    */
   private boolean bodyDragged;
   /**
    * startLeftX..startRightY hold both handles' positions at DOWN time, so a pair drag offsets
    * both from where they began.
    */
   private float startLeftX;
   private float startRightX;
   private float startLeftY;
   private float startRightY;
   private Mode mode;
   private float minGapX;
   private float minGapY;

   public HipSlimTool(ImageEditView editView, Mode mode) {
      super(editView);
      this.mode = mode;
      initHandles();
      // The sprite width is truncated to int before scaling, so a width of 40.7 gives a minimum
      // gap of 60. minGapY is the truncated sprite height.
      this.minGapX = (int)RenderView.SPRITE.get(SR.btn_slim_ctrl_r).width * 1.5F;
      this.minGapY = (int)RenderView.SPRITE.get(SR.btn_slim_ctrl_r).height;
      this.handleSprite = RenderView.SPRITE.get(SR.body_line);
   }

   private void initHandles() {
      this.handles = new Handle[2];
      // Only the sprite assignment swaps between modes; layout places handle 0 on the left in
      // both.
      if(this.mode == Mode.MODE_HIP) {
         this.handles[0] = new Handle(this, this.editor, RenderView.SPRITE.get(SR.btn_slim_ctrl_r), RenderView.SPRITE.get(SR.btn_legs_ctrl_error), 0);
         this.handles[1] = new Handle(this, this.editor, RenderView.SPRITE.get(SR.btn_slim_ctrl_l), RenderView.SPRITE.get(SR.btn_legs_ctrl_error), 0);
      } else {
         this.handles[0] = new Handle(this, this.editor, RenderView.SPRITE.get(SR.btn_slim_ctrl_l), RenderView.SPRITE.get(SR.btn_legs_ctrl_error), 0);
         this.handles[1] = new Handle(this, this.editor, RenderView.SPRITE.get(SR.btn_slim_ctrl_r), RenderView.SPRITE.get(SR.btn_legs_ctrl_error), 0);
      }

   }

   @Override
   public final void layout(boolean force) {
      float length = this.getCurveLength();
      // Same caching as the other tools: the handles are reset only when forced or when the curve
      // length changed.
      if(force || this.scale != length) {
         this.scale = length;
         int width = this.editor.imageRect.width();
         this.handles[0].setPosition(width * 0.35F, length * 0.5F, true);
         this.handles[1].setPosition(width * 0.65F, length * 0.5F, true);
      }
   }

   @Override
   public final PointF getHandlePoint(int index) {
      return new PointF(this.handles[index].posX, this.handles[index].posY);
   }

   @Override
   public final void draw(RenderView view, float alpha) {
      if(this.dragging) {
         this.dragging = false;
         if(this.bodyDragged) {
            // Dragging between the handles moves both of them together
            this.handles[0].setPosition(this.startLeftX - this.deltaX / this.editor.getScale(), this.startLeftY - this.deltaY / this.editor.getScale(), false);
            this.handles[1].setPosition(this.startRightX - this.deltaX / this.editor.getScale(), this.startRightY - this.deltaY / this.editor.getScale(), false);
         } else if(this.activeHandle != null) {
            // For a single handle, the view delta is scaled to image units and subtracted from the
            // handle's start position.
            this.activeHandle.setPosition(this.startX - this.deltaX / this.editor.getScale(), this.startY - this.deltaY / this.editor.getScale(), false);
         }

         // Runs after every applied drag, so the gap rules hold before easing starts.
         this.constrainHandles();
      }

      for(Handle handle : this.handles) {
         handle.easeTowardTarget();
      }

      if(this.mode == Mode.MODE_HIP) {
         this.drawSegment(this.handleSprite, this.handles[0], this.handles[1], alpha);
      } else {
         // Slim mode draws the joining line through drawSegmentWithOffset with an offset argument
         // of 15.
         this.drawSegmentWithOffset(this.handleSprite, this.handles[0], this.handles[1], alpha, 15.0F);
      }

      for(Handle handle : this.handles) {
         handle.draw(alpha);
      }

   }

   private void constrainHandles() {
      // A pair drag clamps the left handle and then falls through to the right clamp. When handle
      // 1 or nothing is active, only the right clamp runs, so the handle that was moved is the one
      // that yields.
      if(this.bodyDragged) {
         this.clampLeftHandle();
      } else if(this.activeHandle == this.handles[0]) {
         this.clampLeftHandle();
         return;
      }

      this.clampRightHandle();
   }

   private void clampLeftHandle() {
      // Horizontal example: with minGapX 60 and handle 1 at x 500, a left target of 460 gives 520
      // >= 500, so handle 0 is pulled to 440.
      if(this.handles[0].targetX + this.minGapX >= this.handles[1].targetX) {
         this.handles[0].setClampedX(this.handles[1].targetX - this.minGapX, false);
      }

      // Vertical example: with minGapY 40 and handle 1 at y 300, a left target of 350 gives 310 >=
      // 300, so handle 0 is moved to 340, exactly minGapY away.
      if(this.handles[0].targetY - this.minGapY >= this.handles[1].targetY) {
         this.handles[0].setClampedY(this.handles[1].targetY + this.minGapY, false);
      } else if(this.handles[0].targetY + this.minGapY <= this.handles[1].targetY) {
         this.handles[0].setClampedY(this.handles[1].targetY - this.minGapY, false);
      }

   }

   private void clampRightHandle() {
      // Same conditions as clampLeftHandle, but handle 1 moves away from handle 0 instead.
      if(this.handles[0].targetX + this.minGapX >= this.handles[1].targetX) {
         this.handles[1].setClampedX(this.handles[0].targetX + this.minGapX, false);
      }

      if(this.handles[0].targetY - this.minGapY >= this.handles[1].targetY) {
         this.handles[1].setClampedY(this.handles[0].targetY - this.minGapY, false);
      } else if(this.handles[0].targetY + this.minGapY <= this.handles[1].targetY) {
         this.handles[1].setClampedY(this.handles[0].targetY + this.minGapY, false);
      }

   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      boolean handled = false;
      switch(event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
         Handle hit = this.findHandleAt(x, y);
         if(hit != null) {
            handled = true;
            if(this.activeHandle != hit) {
               this.activeHandle = hit;
            }
         } else {
            this.activeHandle = null;
         }
         break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
      default:
         break;
      case MotionEvent.ACTION_MOVE:
         // A pair drag also passes this check, because findHandleAt returns handles[0] for it.
         if(this.activeHandle != null) {
            this.setDragOrigin(x, y);
         }
         break;
      case MotionEvent.ACTION_POINTER_DOWN:
         synchronized(this) {
            this.activeHandle = null;
         }
      }

      return handled;
   }

   private Handle findHandleAt(float x, float y) {
      // Cleared first so that a hit on a single handle, or a miss, never leaves a stale pair drag
      // behind.
      this.bodyDragged = false;
      this.touchX = x;
      this.touchY = y;

      for(Handle handle : this.handles) {
         if(handle.hitTest(x, y)) {
            this.startX = handle.posX;
            this.startY = handle.posY;
            return handle;
         }
      }

      // A touch between the two handles grabs the whole pair
      if(this.isInsideBody(x, y)) {
         // Returning handles[0] makes activeHandle non-null so MOVE events are recorded. draw
         // checks bodyDragged first and moves both handles from the snapshot taken in
         // isInsideBody; startX/startY are left untouched here.
         return this.handles[0];
      }

      return null;
   }

   private boolean isInsideBody(float x, float y) {
      boolean inside = true;
      // Handle positions are in image units, so the touch is converted before comparing.
      float imageX = this.editor.viewToImageX(x);
      float imageY = this.editor.viewToImageY(y);
      // The snapshot is taken on every call, before knowing whether the touch is inside; only a
      // pair drag uses it.
      this.startLeftX = this.handles[0].posX;
      this.startRightX = this.handles[1].posX;
      this.startLeftY = this.handles[0].posY;
      this.startRightY = this.handles[1].posY;
      float halfGap = this.minGapY / 2.0F;
      boolean withinY;
      // The vertical band runs from the higher handle to the lower one and is widened by halfGap
      // at each end. For example, with handles at y 300 and 340 and minGapY 40, it is (280, 360).
      if(this.startLeftY > this.startRightY) {
         withinY = imageY < this.startLeftY + halfGap && imageY > this.startRightY - halfGap;
      } else {
         withinY = imageY > this.startLeftY - halfGap && imageY < this.startRightY + halfGap;
      }

      // All bounds are strict, and the horizontal band requires handle 0 to be left of handle 1,
      // which the clamps maintain.
      if(imageX > this.startLeftX && imageX < this.startRightX && withinY) {
         this.bodyDragged = true;
      } else {
         inside = false;
      }

      return inside;
   }

   public static enum Mode {
      MODE_HIP,
      MODE_SLIM;
   }
}
