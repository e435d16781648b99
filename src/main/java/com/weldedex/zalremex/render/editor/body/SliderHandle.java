/*
 * Shows one horizontal line that spans the preview width, with a grip sprite near its right edge.
 * It keeps a target y and an eased current y, both in image units. setY clamps a value into [0,
 * owner's curve length] and either jumps there or lets draw ease toward it. isHit tests a view y
 * against a band around the current y.
 */
package com.weldedex.zalremex.render.editor.body;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class SliderHandle {
   private Sprite handleSprite;
   private Sprite handleSpriteSelected;
   float targetY;
   float currentY;
   private float x;
   private float hitHeight;
   private BaseEditTool owner;
   private ImageEditView editor;

   public SliderHandle(BaseEditTool owner, ImageEditView editor, Sprite handleSprite, Sprite handleSpriteSelected) {
      this.owner = owner;
      this.editor = editor;
      this.handleSprite = handleSprite;
      this.handleSpriteSelected = handleSpriteSelected;
      // The hit band is the truncated sprite height plus 5, centred on the line.
      this.hitHeight = (int)this.handleSprite.height + 5;
      // The grip is inset from the right edge by half the sprite width plus 8.
      this.x = RenderView.previewWidth - (int)this.handleSprite.width / 2.0F - 8.0F;
   }

   /**
    * Each call moves currentY a third of the remaining distance; easing from 0 toward 300 gives
    * 100, then about 166.7, and so on.
    */
   public final void draw(RenderView view, float alpha, boolean selected) {
      // Ease the drawn position toward the target
      this.currentY += (this.targetY - this.currentY) / 3.0F;
      float viewY = this.editor.imageToViewY(this.currentY);
      // A translucent black strip 4 tall is drawn first, then a white strip 3 tall from the same
      // top, leaving a 1-unit dark edge underneath.
      view.fillRect(0.0F, viewY - 2.0F, RenderView.previewWidth, 4.0F, 0.0F, 0.0F, 0.0F, alpha * 0.3F);
      view.fillRect(0.0F, viewY - 2.0F, RenderView.previewWidth, 3.0F, 255.0F, 255.0F, 255.0F, alpha);
      if(selected) {
         this.handleSpriteSelected.drawAt(this.x, viewY, alpha);
      } else {
         this.handleSprite.drawAt(this.x, viewY, alpha);
      }
   }

   public final void setY(float y, boolean immediate) {
      // The clamp to 0 comes before the clamp to the curve length.
      if(y < 0.0F) {
         y = 0.0F;
      }

      if(y > this.owner.getCurveLength()) {
         y = this.owner.getCurveLength();
      }

      // With immediate set, easing is skipped and the line is drawn at the new y right away.
      if(immediate) {
         this.currentY = y;
      }

      this.targetY = y;
   }

   public final boolean isHit(float viewY) {
      // The test uses the drawn position, not the target; with hitHeight 45 it accepts offsets
      // strictly between −22.5 and 22.5.
      float offset = this.editor.viewToImageY(viewY) - this.currentY;
      return offset > -this.hitHeight / 2.0F && offset < this.hitHeight / 2.0F;
   }
}
