/*
 * Renders text and bitmaps into one shared atlas bitmap and returns Sprite regions of it.
 * initAtlas must run first to create the bitmap and canvas. Each draw call starts a page lazily
 * through begin, reserves space in the packing tree at rootNode, paints onto the canvas, and
 * builds a Sprite from the reserved rectangle and the page's textureIds array. finish uploads the
 * page as a GL texture, fills that array and notifies the listener. When a page is full, it is
 * finished and the request is retried once on a fresh page.
 */
package com.weldedex.zalremex.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class TextAtlasRenderer {
   /**
    * Called from finish with the page's texture name array after the upload.
    */
   public TextAtlasRenderer.TextureListener listener = null;
   /**
    * True from the first draw on a page until finish, so begin clears the page and builds its tree
    * only once.
    */
   private boolean begun;
   private Canvas canvas;
   private Bitmap atlasBitmap;
   private GL10 gl;
   private int mWidth;
   private int mHeight;
   /**
    * Number of items placed on the current page; finish uploads nothing while it is zero.
    */
   private int uploadCount;
   /**
    * Set during the single retry after a full page, so a second failure returns null instead of
    * recursing again.
    */
   private boolean rebuilding;
   private TextAtlasRenderer.AtlasNode rootNode;
   /**
    * begin creates a new one-element array for each page; finish writes the generated texture name
    * into it after the page's sprites have been built.
    */
   private int[] textureIds;
   private FloatBuffer vertexBuffer;
   private FloatBuffer texCoordBuffer;
   private int textureOffset;
   private TextPaint paint = new TextPaint();
   private Typeface regularTypeface;
   private Typeface boldTypeface;
   private String fontFamily;

   public interface TextureListener {
      void onTexturesReady(int[] textureIds);
   }

   public TextAtlasRenderer() {
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
      this.paint.setStrokeWidth(0.0F);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
      this.begun = false;
      this.textureOffset = 0;
      this.regularTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
      this.boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
      this.paint.setTypeface(this.regularTypeface);
      // Holds 12 floats (4 vertices of x, y, z) in a direct, native-ordered buffer as GL client
      // arrays need.
      ByteBuffer vbb = ByteBuffer.allocateDirect(48);
      vbb.order(ByteOrder.nativeOrder());
      this.vertexBuffer = vbb.asFloatBuffer();
      float[] vertexData = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.vertexBuffer.put(vertexData);
      ((Buffer) this.vertexBuffer).position(0);
      // Holds 8 floats, one u, v pair per vertex.
      ByteBuffer tbb = ByteBuffer.allocateDirect(32);
      tbb.order(ByteOrder.nativeOrder());
      this.texCoordBuffer = tbb.asFloatBuffer();
      float[] texCoordData = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
      this.texCoordBuffer.put(texCoordData);
      ((Buffer) this.texCoordBuffer).position(0);
   }

   /**
    * Same setup as the default constructor, then swaps the default typefaces for the named family.
    */
   public TextAtlasRenderer(String fontFamily) {
      this();
      this.fontFamily = fontFamily;
      this.loadTypefaces();
   }

   private void loadTypefaces() {
      // A null or empty family falls back to the default typeface.
      if(TextUtils.isEmpty(this.fontFamily)) {
         this.regularTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
         this.boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
      } else {
         this.regularTypeface = Typeface.create(this.fontFamily, Typeface.NORMAL);
         this.boldTypeface = Typeface.create(this.fontFamily, Typeface.BOLD);
      }

      this.paint.setTypeface(this.regularTypeface);
   }

   /**
    * Must be called before any draw so that canvas exists. width and height also bound the packing
    * tree built by begin. Always returns true.
    */
   public final boolean initAtlas(GL10 gl, int width, int height, Bitmap.Config colorFormat) {
      this.gl = gl;
      this.mWidth = width;
      this.mHeight = height;
      this.textureOffset = 0;
      this.atlasBitmap = Bitmap.createBitmap(width, height, colorFormat);
      if(this.atlasBitmap != null) {
         this.canvas = new Canvas(this.atlasBitmap);
      }

      return true;
   }

   private void begin() {
      if(!this.begun) {
         this.begun = true;
         // Clears the whole atlas to transparent so a new page does not keep the previous page's
         // pixels.
         this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
         this.rootNode = new TextAtlasRenderer.AtlasNode();
         // Rect bounds are inclusive here, so the last column is mWidth - 1; insert adds 1 back
         // when it measures.
         this.rootNode.bounds = new Rect(0, 0, this.mWidth - 1, this.mHeight - 1);
         this.uploadCount = 0;
         this.textureIds = new int[1];
      }
   }

   /**
    * Ends the page: with begun false, the next draw starts a new page. Only a page holding at
    * least one item becomes a texture, with linear filtering and edge clamping, uploaded from
    * atlasBitmap.
    */
   public final void finish() {
      this.begun = false;
      if(this.uploadCount != 0) {
         GLES20.glGenTextures(1, this.textureIds, 0);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
         GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
         GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
         GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
         GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
         GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.atlasBitmap, 0);
         if(this.atlasBitmap != null && this.atlasBitmap.isRecycled()) {
            this.atlasBitmap.recycle();
            this.atlasBitmap = null;
         }

         if(this.listener != null) {
            this.listener.onTexturesReady(this.textureIds);
         }
      }

   }

   /**
    * Draws truncated single-line text in the given font at size 28, then restores the regular
    * typeface on the shared paint.
    */
   public final Sprite drawTextWithFont(String text, int color, String fontName, int width) {
      this.paint.setColor(color);
      Typeface tf = Typeface.create(fontName, Typeface.NORMAL);
      this.paint.setTypeface(tf);
      Sprite s = this.drawTruncatedText(text, color, width);
      this.paint.setTypeface(this.regularTypeface);
      return s;
   }

   /**
    * Size is fixed at 28 and padding at 4. When the text is wider than width, the loop drops
    * characters from the end until the prefix plus the ellipsis fits; e.g. width 100 with an
    * ellipsis 20 px wide keeps the longest prefix no wider than 80. If no prefix fits, the loop
    * stops at 0 and the full text is drawn.
    */
   private Sprite drawTruncatedText(String text, int color, int width) {
      Rect bounds = new Rect();
      this.paint.setTextSize(28.0F);
      this.paint.getTextBounds(text, 0, text.length(), bounds);
      int length = text.length();
      if(bounds.right - bounds.left > width) {
         this.paint.getTextBounds("...", 0, "...".length(), bounds);
         int i = bounds.right - bounds.left;

         int end;
         for(end = length - 1; end > 0; --end) {
            this.paint.getTextBounds(text, 0, end, bounds);
            if(bounds.right - bounds.left + i <= width) {
               text = text.substring(0, end) + "...";
               break;
            }
         }
      }

      return this.drawText(text, 28, color, 4, 0);
   }

   /**
    * Reserves 2 px on each side so linear filtering does not sample neighbouring items. The bitmap
    * is drawn at the node's top-left, and vertical alignment passes linePos 0, so the default case
    * anchors at the top.
    */
   private Sprite uploadBitmap(Bitmap bitmap, int align) {
      this.begin();
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Sprite sprite = null;
      TextAtlasRenderer.AtlasNode node = this.rootNode.insert(width + 4, height + 4, false);
      if(node != null) {
         // inset by the 2px padding reserved on each side
         node.bounds.left += 2;
         node.bounds.top += 2;
         node.bounds.right -= 2;
         node.bounds.bottom -= 2;
         this.canvas.drawBitmap(bitmap, (float)node.bounds.left, (float)node.bounds.top, (Paint)null);
         float x = horizontalAlign(align, width);
         float y = verticalAlign(align, height, 0);
         sprite = new Sprite();
         sprite.setFromRect(this.textureIds, this.mWidth, this.mHeight, node.bounds, x, y, this.textureOffset);
         ++this.uploadCount;
      } else if(!this.rebuilding) {
         this.finish();
         this.rebuilding = true;
         sprite = this.uploadBitmap(bitmap, align);
         this.rebuilding = false;
      }

      return sprite;
   }

   /**
    * Uses padding 4. The chosen family and weight apply only to this call, and the regular
    * typeface is restored afterwards.
    */
   public final Sprite drawStyledText(String text, int size, int color, int align, String fontFamily, boolean bold) {
      Typeface typeface;
      if(bold) {
         typeface = Typeface.create(fontFamily, Typeface.BOLD);
         this.paint.setTypeface(typeface);
      } else {
         typeface = Typeface.create(fontFamily, Typeface.NORMAL);
         this.paint.setTypeface(typeface);
      }

      Sprite s = this.drawText(text, size, color, 4, align);
      this.paint.setTypeface(this.regularTypeface);
      return s;
   }

   /**
    * Letter spacing comes from a non-breaking space after every character but the last, which
    * keeps the layout from wrapping between letters, with each space scaled horizontally.
    */
   public final Sprite drawSpacedText(String text, int size, int color, float spacing, int align, String fontName) {
      StringBuilder t = new StringBuilder();

      for(int i = 0; i < text.length(); ++i) {
         t.append(text.charAt(i));
         if(i + 1 < text.length()) {
            t.append("\u00a0");
         }
      }

      SpannableString spanned = new SpannableString(t.toString());
      if(t.toString().length() > 1) {
         // The inserted spaces sit at odd indices, and each is scaled by (spacing + 1) / 10, so
         // spacing 4 gives 0.5. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
         for(int i = 1; i < t.toString().length(); i += 2) {
            spanned.setSpan(new ScaleXSpan((spacing + 1.0F) / 10.0F), i, i + 1, 33);
         }
      }

      this.paint.setColor(color);
      this.paint.setTextSize((float)size);
      this.paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
      int sw = (int)this.paint.measureText(spanned, 0, spanned.length());
      // The layout width adds spacing for each gap in the spaced string: "AB" becomes three
      // characters, so the width is the measured width plus 2 * spacing.
      float totalWidth = (float)sw + (float)(spanned.length() - 1) * spacing;
      StaticLayout textLayout = new StaticLayout(spanned, this.paint, (int)totalWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
      Bitmap textImage = Bitmap.createBitmap(textLayout.getWidth(), textLayout.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas textCanvas = new Canvas(textImage);
      textCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      textLayout.draw(textCanvas);
      // Colour and size stay set on the shared paint. Only the typeface is restored, and only when
      // a font name was given.
      if(!TextUtils.isEmpty(fontName)) {
         this.paint.setTypeface(this.regularTypeface);
      }

      return this.uploadBitmap(textImage, align);
   }

   /**
    * Draws straight into the atlas. The reserved box is the glyph bounds plus padding on every
    * side. Empty text or zero-size bounds fall back to a (2 * padding + 1) square, e.g. 9 x 9 for
    * padding 4.
    */
   public final Sprite drawText(String text, int size, int color, int padding, int align) {
      this.begin();
      Rect bounds = new Rect();
      this.paint.setColor(color);
      this.paint.setTextSize((float)size);
      this.paint.getTextBounds(text, 0, text.length(), bounds);
      int w = bounds.right - bounds.left + padding * 2;
      int h = bounds.bottom - bounds.top + padding * 2;
      if(w <= padding * 2 || h <= padding * 2) {
         w = padding * 2 + 1;
         h = padding * 2 + 1;
      }

      TextAtlasRenderer.AtlasNode node = this.rootNode.insert(w, h, false);
      if(node != null) {
         // Baseline y is the node top minus bounds.top (negative above the baseline) plus padding,
         // so the tallest glyph starts padding pixels below the node top.
         this.canvas.drawText(text, (float)(node.bounds.left + padding), (float)(node.bounds.top - bounds.top + padding), this.paint);
         float x = horizontalAlign(align, w);
         // Example: bounds.top -20 and padding 4 give a line position of 24.
         float y = verticalAlign(align, h, -(bounds.top - padding));
         Sprite sprite = new Sprite();
         sprite.setFromRect(this.textureIds, this.mWidth, this.mHeight, node.bounds, x, y, this.textureOffset);
         ++this.uploadCount;
         return sprite;
      } else if(this.rebuilding) {
         return null;
      } else {
         this.finish();
         this.rebuilding = true;
         Sprite result = this.drawText(text, size, color, padding, align);
         this.rebuilding = false;
         return result;
      }
   }

   /**
    * Draws a centred multi-line label at size 20, wrapped to 400 px. Alignment 64 puts its origin
    * at the horizontal and vertical centre.
    */
   public final Sprite drawLabel(String text, String fontName) {
      this.paint.setColor(-9079435);
      this.paint.setTextSize(20.0F);
      Typeface tf = Typeface.create(fontName, Typeface.NORMAL);
      this.paint.setTypeface(tf);
      StaticLayout textLayout = new StaticLayout(text, this.paint, 400, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
      Bitmap textImage = Bitmap.createBitmap(textLayout.getWidth(), textLayout.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas textCanvas = new Canvas(textImage);
      textCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      textLayout.draw(textCanvas);
      if(!TextUtils.isEmpty(fontName)) {
         this.paint.setTypeface(this.regularTypeface);
      }

      return this.uploadBitmap(textImage, 64);
   }

   /**
    * Uses the low four bits: 1 anchors left (0), 2 anchors right (w), and any other value centres
    * (w / 2).
    */
   private static float horizontalAlign(int align, int w) {
      switch(align & 15) {
      case 1:
         return 0.0F;
      case 2:
         return (float)w;
      default:
         return (float)w / 2.0F;
      }
   }

   /**
    * Uses the high four bits: 16 is top, 32 bottom and 64 middle. Any other value uses linePos,
    * which drawText sets to the baseline distance.
    */
   private static float verticalAlign(int align, int h, int linePos) {
      switch(align & 240) {
      case 16:
         return 0.0F;
      case 32:
         return (float)h;
      case 64:
         return (float)h / 2.0F;
      default:
         return (float)linePos;
      }
   }

   /**
    * Node of a guillotine packing tree. A leaf is free or filled, and an inner node has two
    * children that split its rectangle.
    */
   private final class AtlasNode {
      public Rect bounds;
      private boolean filled = false;
      private TextAtlasRenderer.AtlasNode[] children = new TextAtlasRenderer.AtlasNode[2];

      public AtlasNode() {
         this.children[0] = null;
         this.children[1] = null;
      }

      /**
       * Searches inner nodes first child first. At a free leaf larger than the request, it splits
       * along the axis with more slack and moves into the first child with ignoreIfPresent true.
       * That second pass either fits exactly or splits the other axis and claims the exact-size
       * first child. Example: a 512 x 512 root and a 100 x 40 request split into a 512 x 40 strip,
       * then into 100 x 40, returning bounds (0, 0, 99, 39).
       */
      public final TextAtlasRenderer.AtlasNode insert(int width, int height, boolean ignoreIfPresent) {
         TextAtlasRenderer.AtlasNode node1 = this;

         while(true) {
            if(node1.children[0] != null) {
               TextAtlasRenderer.AtlasNode newNode = node1.children[0].insert(width, height, ignoreIfPresent);
               if(newNode == null) {
                  newNode = node1.children[1].insert(width, height, ignoreIfPresent);
               }

               return newNode;
            } else if(node1.filled) {
               return null;
            } else {
               int dw = node1.bounds.right - node1.bounds.left + 1;
               int dh = node1.bounds.bottom - node1.bounds.top + 1;
               // A leaf too small in either dimension returns null, and the parent then tries the
               // sibling.
               if(dw >= width && dh >= height) {
                  if(dw == width && dh == height) {
                     node1.filled = true;
                     return node1;
                  } else {
                     node1.children[0] = TextAtlasRenderer.this.new AtlasNode();
                     node1.children[1] = TextAtlasRenderer.this.new AtlasNode();
                     if(dw - width > dh - height) {
                        node1.children[0].bounds = new Rect(node1.bounds.left, node1.bounds.top, node1.bounds.left + width - 1, node1.bounds.bottom);
                        node1.children[1].bounds = new Rect(node1.bounds.left + width, node1.bounds.top, node1.bounds.right, node1.bounds.bottom);
                     } else {
                        node1.children[0].bounds = new Rect(node1.bounds.left, node1.bounds.top, node1.bounds.right, node1.bounds.top + height - 1);
                        node1.children[1].bounds = new Rect(node1.bounds.left, node1.bounds.top + height, node1.bounds.right, node1.bounds.bottom);
                     }

                     if(ignoreIfPresent) {
                        node1.children[0].filled = true;
                        return node1.children[0];
                     } else {
                        node1 = node1.children[0];
                        ignoreIfPresent = true;
                     }
                  }
               } else {
                  return null;
               }
            }
         }
      }
   }
}
