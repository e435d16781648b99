/*
 * Lays out six draggable handles as two columns of three: indices 0–2 on the left and 3–5 on the
 * right, each column ordered top to bottom. Touch events select a handle and record a drag through
 * the inherited state (activeHandle, startX/startY, the dragging flag and deltaX/deltaY). The next
 * draw call applies that drag. It then runs ordering checks that flag misplaced handles and notify
 * the listener, eases every handle, and draws the connecting segments and the handles.
 */
package com.weldedex.zalremex.render.editor.body;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class ContourTool extends BaseEditTool {
   /**
    * Indices 0–2 form the left column and 3–5 the right, top to bottom; updateHandles and the
    * drawSegment pairs in draw rely on this order.
    */
   private Handle[] handles;
   private Sprite handleSprite;

   public ContourTool(ImageEditView editView) {
      super(editView);
      this.initHandles();
      this.handleSprite = RenderView.SPRITE.get(SR.body_line);
   }

   private void initHandles() {
      this.handles = new Handle[6];

      for(int index = 0; index < 6; ++index) {
         // Each handle gets the normal control sprite, the error sprite and the value 6.
         this.handles[index] = new Handle(this, this.editor, RenderView.SPRITE.get(SR.btn_legs_ctrl), RenderView.SPRITE.get(SR.btn_legs_ctrl_error), 6);
      }

   }

   @Override
   public final void layout(boolean force) {
      float length = this.getCurveLength();
      // scale caches the curve length used by the last layout, so handles are only reset when
      // forced or when the length changed. For example, with width 1000 and length 2000, handle 0
      // goes to (400, 1000) and handle 5 to (600, 1800).
      if(force || this.scale != length) {
         this.scale = length;
         int width = this.editor.imageRect.width();
         this.handles[0].setPosition(width * 0.4F, length * 0.5F, true);
         // Clearing the pressed flag drops any error marking left from before the reset.
         this.handles[0].setPressed(false);
         this.handles[1].setPosition(width * 0.35F, 0.7F * length, true);
         this.handles[1].setPressed(false);
         this.handles[2].setPosition(width * 0.4F, 0.9F * length, true);
         this.handles[2].setPressed(false);
         this.handles[3].setPosition(width * 0.6F, length * 0.5F, true);
         this.handles[3].setPressed(false);
         this.handles[4].setPosition(width * 0.65F, 0.7F * length, true);
         this.handles[4].setPressed(false);
         this.handles[5].setPosition(width * 0.6F, length * 0.9F, true);
         this.handles[5].setPressed(false);
      }
   }

   @Override
   public final PointF getHandlePoint(int index) {
      return new PointF(this.handles[index].posX, this.handles[index].posY);
   }

   @Override
   public final void draw(RenderView view, float alpha) {
      // Clearing the flag here means each recorded drag is applied once, in the next frame.
      if(this.dragging) {
         this.dragging = false;
         if(this.activeHandle != null) {
            // The view-space delta is divided by the editor scale to get image units. With scale 2
            // and deltaX 40, the handle's target becomes startX − 20.
            this.activeHandle.setPosition(this.startX - this.deltaX / this.editor.getScale(), this.startY - this.deltaY / this.editor.getScale(), false);
         }

         // The checks run only after a drag and use target positions, not the eased ones.
         this.updateHandles();
      }

      for(Handle handle : this.handles) {
         // Easing runs every frame, so handles keep settling after the drag ends.
         handle.easeTowardTarget();
      }

      // Segments are drawn before the handles, so the handles sit on top; only vertical neighbours
      // within a column are joined.
      this.drawSegment(this.handleSprite, this.handles[1], this.handles[0], alpha);
      this.drawSegment(this.handleSprite, this.handles[2], this.handles[1], alpha);
      this.drawSegment(this.handleSprite, this.handles[4], this.handles[3], alpha);
      this.drawSegment(this.handleSprite, this.handles[5], this.handles[4], alpha);

      for(Handle handle : this.handles) {
         handle.draw(alpha);
      }

   }

   // Marks each handle that comes within 10 units of a neighbour and reports whether any does
   private void updateHandles() {
      // Handle 0 is flagged unless it stays at least 10 units left of handle 3 and at least 10
      // units above handles 1 and 2. For example, with handle 0 at y 500 and handle 1 at 505, 510
      // >= 505 flags it.
      boolean overlap0 = this.handles[0].targetX + 10.0F >= this.handles[3].targetX
            || this.handles[0].targetY + 10.0F >= this.handles[1].targetY
            || this.handles[0].targetY + 10.0F >= this.handles[2].targetY;
      this.handles[0].setPressed(overlap0);
      boolean overlap1 = this.handles[1].targetX + 10.0F >= this.handles[4].targetX
            || this.handles[1].targetY - 10.0F <= this.handles[0].targetY
            || this.handles[1].targetY + 10.0F >= this.handles[2].targetY;
      this.handles[1].setPressed(overlap1);
      // The non-short-circuit | keeps every check and setPressed call running no matter how
      // earlier checks turned out.
      boolean anyOverlap = overlap1 | overlap0;
      boolean overlap2 = this.handles[2].targetX + 10.0F >= this.handles[5].targetX
            || this.handles[2].targetY - 10.0F <= this.handles[0].targetY
            || this.handles[2].targetY - 10.0F <= this.handles[1].targetY;
      this.handles[2].setPressed(overlap2);
      anyOverlap = anyOverlap | overlap2;
      // Handle 3's horizontal test compares the same pair as handle 0's, so handles 0 and 3 are
      // flagged together when they get too close.
      boolean overlap3 = this.handles[0].targetX + 10.0F >= this.handles[3].targetX
            || this.handles[3].targetY + 10.0F >= this.handles[4].targetY
            || this.handles[3].targetY + 10.0F >= this.handles[5].targetY;
      this.handles[3].setPressed(overlap3);
      anyOverlap = anyOverlap | overlap3;
      boolean overlap4 = this.handles[1].targetX + 10.0F >= this.handles[4].targetX
            || this.handles[4].targetY - 10.0F <= this.handles[3].targetY
            || this.handles[4].targetY + 10.0F >= this.handles[5].targetY;
      this.handles[4].setPressed(overlap4);
      anyOverlap = overlap4 | anyOverlap;
      boolean overlap5 = this.handles[2].targetX + 10.0F >= this.handles[5].targetX
            || this.handles[5].targetY - 10.0F <= this.handles[3].targetY
            || this.handles[5].targetY - 10.0F <= this.handles[4].targetY;
      this.handles[5].setPressed(overlap5);
      anyOverlap = anyOverlap | overlap5;
      // The listener gets true if any of the six handles is flagged and false otherwise, once per
      // applied drag frame.
      if(this.listener != null) {
         this.listener.onStateChanged(anyOverlap);
      }

   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      boolean handled = false;
      // Masking strips the pointer-index bits, so secondary-pointer actions match their plain
      // constants.
      switch(event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
         Handle hit = this.findHandleAt(x, y);
         if(hit != null) {
            handled = true;
            if(this.activeHandle != hit) {
               this.activeHandle = hit;
            }
         } else {
            // A touch that misses every handle clears the selection, so the following MOVE events
            // record nothing.
            this.activeHandle = null;
         }
         break;
      // Lifting or cancelling keeps activeHandle; the next DOWN replaces it.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
      default:
         break;
      case MotionEvent.ACTION_MOVE:
         if(this.activeHandle != null) {
            this.setDragOrigin(x, y);
         }
         break;
      case MotionEvent.ACTION_POINTER_DOWN:
         // A second finger drops the selection so the drag stops.
         synchronized(this) {
            this.activeHandle = null;
         }
      }

      // True only for a DOWN that lands on a handle.
      return handled;
   }

   private Handle findHandleAt(float x, float y) {
      // The touch point is stored on every DOWN, even one that misses.
      this.touchX = x;
      this.touchY = y;

      for(Handle handle : this.handles) {
         // On overlap, the first handle in array order wins. The drag starts from its current
         // drawn position (posX/posY), not its target.
         if(handle.hitTest(x, y)) {
            this.startX = handle.posX;
            this.startY = handle.posY;
            return handle;
         }
      }

      return null;
   }
}
