/*
 * Draws a flat color swatch by filling the padded area grey and then filling it again, inset by
 * the border, with the current color, so only a grey frame of border width shows. setColor stores
 * the color and invalidates the view, which makes onDraw run again with it.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch of ColorPickerDialog, for the old or the new color: the color inside a thin grey
 * border.
 */
public final class ColorPickerPanelView extends View {
   private final float border;
   private final Paint paint = new Paint();
   private int color = Color.BLACK;

   public ColorPickerPanelView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // The border is one density-independent pixel, so it is 1 px at density 1 and 3 px at
      // density 3.
      this.border = context.getResources().getDisplayMetrics().density;
   }

   public final int getColor() {
      return this.color;
   }

   public final void setColor(int color) {
      this.color = color;
      this.invalidate();
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      // These are the right and bottom edges of the padded area as coordinates, not sizes; for
      // example, a width of 100 with a right padding of 4 gives 96.
      int width = this.getWidth() - this.getPaddingRight();
      int height = this.getHeight() - this.getPaddingBottom();
      this.paint.setColor(Color.GRAY);
      canvas.drawRect(this.getPaddingLeft(), this.getPaddingTop(), width, height, this.paint);
      this.paint.setColor(this.color);
      canvas.drawRect(this.getPaddingLeft() + this.border, this.getPaddingTop() + this.border,
            width - this.border, height - this.border, this.paint);
   }
}
