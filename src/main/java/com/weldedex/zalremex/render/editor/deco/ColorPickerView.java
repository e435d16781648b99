package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picker of ColorPickerDialog: a saturation and value square with a hue bar on its right. A
 * touch moves the marker of the part it starts in and reports the new color.
 */
public final class ColorPickerView extends View {
   private static final int TARGET_NONE = 0;
   private static final int TARGET_SQUARE = 1;
   private static final int TARGET_HUE = 2;
   private static final int[] HUE_COLORS = {
         Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

   private final float density;
   // Room around the drawing for the markers; the dialog pads the panel row by the same amount.
   private final float drawingOffset;
   private final float hueWidth;
   private final float spacing;
   private final RectF squareRect = new RectF();
   private final RectF hueRect = new RectF();
   private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private LinearGradient valueShader;
   private LinearGradient hueShader;
   // hue 0..360, saturation and value 0..1
   private final float[] hsv = {0.0F, 0.0F, 1.0F};
   private int touchTarget = TARGET_NONE;
   private OnColorChangedListener listener;

   public ColorPickerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.density = context.getResources().getDisplayMetrics().density;
      this.drawingOffset = 10.0F * this.density;
      this.hueWidth = 30.0F * this.density;
      this.spacing = 10.0F * this.density;
      this.markerPaint.setStyle(Paint.Style.STROKE);
      this.markerPaint.setStrokeWidth(2.0F * this.density);
   }

   public final void setOnColorChangedListener(OnColorChangedListener listener) {
      this.listener = listener;
   }

   public final float getDrawingOffset() {
      return this.drawingOffset;
   }

   /**
    * Moves the markers to color; with notify set the listener hears of it as of a pick.
    */
   public final void setColor(int color, boolean notify) {
      Color.colorToHSV(color, this.hsv);
      if(notify && this.listener != null) {
         this.listener.onColorPicked(color);
      }

      this.invalidate();
   }

   @Override
   protected final void onMeasure(int widthSpec, int heightSpec) {
      int width = resolveSize(Math.round(300.0F * this.density), widthSpec);
      // The square is as tall as it is wide.
      int height = Math.round(width - this.hueWidth - this.spacing);
      this.setMeasuredDimension(width, resolveSize(height, heightSpec));
   }

   @Override
   protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      float offset = this.drawingOffset;
      this.hueRect.set(width - offset - this.hueWidth, offset, width - offset, height - offset);
      this.squareRect.set(offset, offset, this.hueRect.left - this.spacing, height - offset);
      this.valueShader = new LinearGradient(0.0F, this.squareRect.top, 0.0F, this.squareRect.bottom,
            Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
      this.hueShader = new LinearGradient(0.0F, this.hueRect.top, 0.0F, this.hueRect.bottom,
            HUE_COLORS, null, Shader.TileMode.CLAMP);
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      if(this.valueShader == null) {
         return;
      }

      // White to the pure hue across, then black over it downwards: the square's point (s, v) is
      // the color of that saturation and value.
      int pureHue = Color.HSVToColor(new float[]{this.hsv[0], 1.0F, 1.0F});
      this.fillPaint.setShader(new LinearGradient(this.squareRect.left, 0.0F, this.squareRect.right, 0.0F,
            Color.WHITE, pureHue, Shader.TileMode.CLAMP));
      canvas.drawRect(this.squareRect, this.fillPaint);
      this.fillPaint.setShader(this.valueShader);
      canvas.drawRect(this.squareRect, this.fillPaint);
      this.fillPaint.setShader(this.hueShader);
      canvas.drawRect(this.hueRect, this.fillPaint);
      this.fillPaint.setShader(null);

      float x = this.squareRect.left + this.hsv[1] * this.squareRect.width();
      float y = this.squareRect.top + (1.0F - this.hsv[2]) * this.squareRect.height();
      float hueY = this.hueRect.top + this.hsv[0] / 360.0F * this.hueRect.height();
      // A dark ring inside a light one stays visible on any color.
      this.markerPaint.setColor(Color.WHITE);
      canvas.drawCircle(x, y, 6.0F * this.density, this.markerPaint);
      canvas.drawRect(this.hueRect.left - 2.0F * this.density, hueY - 3.0F * this.density,
            this.hueRect.right + 2.0F * this.density, hueY + 3.0F * this.density, this.markerPaint);
      this.markerPaint.setColor(Color.BLACK);
      canvas.drawCircle(x, y, 4.0F * this.density, this.markerPaint);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      switch(event.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            if(this.contains(this.hueRect, x, y)) {
               this.touchTarget = TARGET_HUE;
            } else if(this.contains(this.squareRect, x, y)) {
               this.touchTarget = TARGET_SQUARE;
            } else {
               this.touchTarget = TARGET_NONE;
               return false;
            }
            break;
         case MotionEvent.ACTION_MOVE:
            break;
         default:
            this.touchTarget = TARGET_NONE;
            return true;
      }

      if(this.touchTarget == TARGET_HUE) {
         this.hsv[0] = 360.0F * clamp((y - this.hueRect.top) / this.hueRect.height());
      } else if(this.touchTarget == TARGET_SQUARE) {
         this.hsv[1] = clamp((x - this.squareRect.left) / this.squareRect.width());
         this.hsv[2] = 1.0F - clamp((y - this.squareRect.top) / this.squareRect.height());
      }

      if(this.listener != null) {
         this.listener.onColorPicked(Color.HSVToColor(this.hsv));
      }

      this.invalidate();
      return true;
   }

   // A touch within the drawing offset of a part counts as on it, so its edges can be reached.
   private boolean contains(RectF rect, float x, float y) {
      return x >= rect.left - this.drawingOffset && x <= rect.right + this.drawingOffset
            && y >= rect.top - this.drawingOffset && y <= rect.bottom + this.drawingOffset;
   }

   private static float clamp(float value) {
      return Math.max(0.0F, Math.min(1.0F, value));
   }

   public interface OnColorChangedListener {
      void onColorPicked(int color);
   }
}
