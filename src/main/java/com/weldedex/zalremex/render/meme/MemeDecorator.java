/*
 * Lets the user place up to two caption lines over a photo in one of five meme styles, then bake
 * them into the image or discard them. Text from TextWriteDialog arrives in onTextUpdated, which
 * stores it in texts and sets textDirty. onFrame then re-renders each dirty line into a GL sprite,
 * drawing through the shared textBitmap, and drawSelf places the two RotatableSprites according to
 * the current style's gravity. Tapping a style icon (a MemeSprite child) reaches propagateEvent,
 * which calls selectStyle and then applyStyle. Event 903 draws the captions into the primary
 * bitmap and commits; 904 discards. Keyboard and dialog callbacks move the renderer's vertical
 * offset so the edited line stays visible.
 */
package com.weldedex.zalremex.render.meme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.common.effect.MemeEffect;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.xui.R;

import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

public final class MemeDecorator extends ProductEditorPanel implements View.OnClickListener, TextWriteDialog.HeightListener, ImageEditView.FrameListener, SceneNode.TouchInterceptor {
   /**
    * Square scratch bitmap of bitmapSize pixels passed to TextRenderer for every line; onFrame
    * recreates it when it is null or recycled, and release recycles it.
    */
   private Bitmap textBitmap;
   private ImageCache canvasEditor;
   /**
    * Per-line flag; onFrame re-renders a line only while its flag is set, then clears it.
    */
   private boolean[] textDirty;
   /**
    * User text per line; null means nothing was entered, so onFrame draws a placeholder string
    * instead.
    */
   private String[] texts;
   /**
    * Rendered sprite per line; its GL handle is deleted before the line is rendered again and is
    * reused as the target of the next render.
    */
   private Sprite[] textures;
   private RotatableSprite[] textSprites;
   private MemeIconPanel frameSprite;
   private MemeStyle currentStyle;
   /**
    * Preset styles whose array index equals their type, so selectStyle can pick one by type.
    */
   private final MemeStyle[] styles;
   private ImageEditView renderer;
   private TextWriteDialog editDialog;
   private int keyboardTop;
   /**
    * Line being edited: 0 or 1 once a line has been tapped, -1 before that.
    */
   private int selectedIndex;
   private boolean needsRedraw;
   private boolean initialized;
   /**
    * Side of the text texture, also used to convert texture heights back to image pixels through
    * imageWidth / bitmapSize.
    */
   private int bitmapSize;
   private RectF frameRect;
   private float touchSlop;
   private float touchDownY;
   private boolean dragging;
   /**
    * Height of the edited sprite when the keyboard appeared; adjustForKeyboard measures growth
    * against it.
    */
   private float lastSpriteHeight;

   @Override
   public final void drawChildren(GL10 gl, float parentWidth, float parentHeight) {
      // Stretches the panel over the parent on every draw, before the children are laid out
      // against it.
      this.setLayout(0.0F, 0.0F, parentWidth, parentHeight, 0.0F, 0.0F);
      super.drawChildren(gl, parentWidth, parentHeight);
   }

   /**
    * Only the first call sets the title and layout; every call reactivates the icon panel, drops
    * both texts and the bitmap, and sets style 0's textY to -1 so drawSelf centers that caption
    * again.
    */
   private void initialize() {
      if (!this.initialized) {
         this.initialized = true;
         this.setPageIndex(R.string.meme_title);
         this.setLayout(0.0F, 0.0F, RenderView.previewWidth, RenderView.previewHeight, 0.0F, 0.0F);
      }

      this.frameSprite.activate();
      this.needsRedraw = true;
      this.canvasEditor = ImageCache.getInstance(this.getRenderView());
      this.textBitmap = null;
      this.texts[0] = null;
      this.texts[1] = null;
      this.styles[0].textY = -1.0F;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // A null gl only recycles the bitmap and leaves the GL textures alone; needsRedraw makes the
      // next onFrame build a new bitmap and re-render both lines.
      this.release((GL10)null);
      this.needsRedraw = true;
   }

   @Override
   public final void onFrame(GL10 gl) {
      // Does nothing until the image cache holds a primary bitmap, so no text is rendered before a
      // photo is loaded.
      if (this.canvasEditor != null && this.canvasEditor.getPrimaryBitmap() != null) {
         if (this.needsRedraw) {
            this.needsRedraw = false;
            if (this.textBitmap == null || this.textBitmap.isRecycled()) {
               if (this.bitmapSize == 0) {
                  this.bitmapSize = DisplayUtils.getTextureSize(this.renderer.imageWidth);
               }

               // On OutOfMemoryError the bitmap stays null and the lines are still re-rendered
               // below.
               try {
                  this.textBitmap = Bitmap.createBitmap(this.bitmapSize, this.bitmapSize, Bitmap.Config.ARGB_8888);
               } catch (OutOfMemoryError e) {
               }
            }

            // Drops both rendered sprites and marks both lines dirty, so the loop below renders
            // everything against the new bitmap.
            for(int i = 0; i < 2; ++i) {
               this.textSprites[i].overlaySprite = null;
               this.textDirty[i] = true;
               this.textures[i] = null;
            }
         }

         for(int i = 0; i < 2; ++i) {
            if (this.textDirty[i] && this.currentStyle != null) {
               this.textDirty[i] = false;
               // Size argument for TextRenderer: 44 by default, 28 for the second line of the
               // gravity-2 style, and 25 for the gravity -1 style.
               int lineCount = 44;
               if (this.currentStyle.gravity == 2 && i == 1) {
                  lineCount = 28;
               }

               // Mode argument for TextRenderer: 2 by default, -1 for gravity 1, and 1 for the
               // first line of gravity 2.
               int drawMode = 2;
               String drawText = this.texts[i];
               if (TextUtils.isEmpty(drawText)) {
                  drawText = this.mContext.getString(i == 1 ? R.string.edit_meme_text2 : R.string.edit_meme_text1);
               }

               if (this.currentStyle.gravity == 1) {
                  drawMode = -1;
               } else if (this.currentStyle.gravity == -1) {
                  lineCount = 25;
               } else {
                  // keep at most one line break
                  String[] lines = drawText.split(Pattern.quote("\n"), 2);

                  // Split with limit 2 gives at most two parts, and this strips any remaining
                  // breaks from the second part; for example "a\nb\nc" becomes ["a", "b\nc"], then
                  // "a\nbc".
                  for(int k = 0; k < lines.length; ++k) {
                     lines[k] = lines[k].replace("\n", "");
                  }

                  drawText = TextUtils.join("\n", lines);
                  // The first line of the gravity-2 style is cut to 15 characters and then put on
                  // one line; a 20-character entry keeps its first 15.
                  if (this.currentStyle.gravity == 2 && i == 0) {
                     if (drawText.length() > 15) {
                        drawText = drawText.substring(0, 15);
                     }

                     drawText = drawText.replaceAll(Pattern.quote("\n"), "");
                     drawMode = 1;
                  }
               }

               // After a delete the handle is set to GL_INVALID_VALUE, so this test keeps the same handle from
               // being deleted twice.
               if (this.textures[i] != null && this.textures[i].textures != null && this.textures[i].textures[0] != GLES20.GL_INVALID_VALUE) {
                  GLES20.glDeleteTextures(1, this.textures[i].textures, 0);
                  this.textures[i].textures[0] = GLES20.GL_INVALID_VALUE;
               }

               // The old sprite is handed back to TextRenderer, and the result is attached to the
               // line's RotatableSprite as its overlay.
               this.textures[i] = TextRenderer.renderText(gl, lineCount, drawMode, this.textures[i], drawText, this.textBitmap, null, this.currentStyle.textStyle == 1, this.currentStyle.gravity != -1);
               this.textSprites[i].overlaySprite = this.textures[i];
            }
         }

      }
   }

   @Override
   public final void drawSelf(GL10 gl, float parentAlpha) {
      if (this.canvasEditor != null && this.canvasEditor.getPrimaryBitmap() != null && this.currentStyle != null) {
         float imageWidth = (float)this.renderer.imageWidth;
         float imageHeight = (float)this.renderer.imageHeight;
         // Converts texture pixels to image pixels; for example an image 1000 wide with bitmapSize
         // 2000 gives 0.5.
         float textureScale = imageWidth / (float)this.bitmapSize;
         // Assigned below to each sprite's rotation field: the texture scale multiplied by the
         // renderer's current scale.
         float zoomLevel = textureScale * this.renderer.getScale();
         float viewX = this.renderer.imageToViewX(0.0F);
         float viewRight = this.renderer.imageToViewX(imageWidth);
         float viewWidth = viewRight - viewX;
         // a line whose style sets no position keeps the previous line's
         float yPos = 0.0F;
         // Gap of 10 texture pixels, in image units; the stacking offset for gravity 2 starts at
         // 95% of it.
         float padding = textureScale * 10.0F;
         float offset = padding * 0.95F;

         for(int i = this.currentStyle.lineCount - 1; i >= 0; --i) {
            if (this.textures[i] != null) {
               // The texture height is truncated to an int before scaling, giving the line height
               // in image pixels.
               float height = (int)this.textures[i].height * textureScale;
               // Converts the line height to view units as the distance between two mapped image
               // points.
               float viewY = this.renderer.imageToViewY(height) - this.renderer.imageToViewY(0.0F);
               RotatableSprite sprite = this.textSprites[i];
               if (sprite != null) {
                  switch(this.currentStyle.gravity) {
                  case -1:
                     if (i == 0) {
                        // A non-negative textY is a position that is already set, either from an
                        // earlier frame or from a drag; otherwise the line is centered and the
                        // result stored, so later drags start from the center.
                        if (this.currentStyle.textY >= 0.0F) {
                           yPos = this.renderer.imageToViewY(this.currentStyle.textY);
                           break;
                        }
                        yPos = this.renderer.imageToViewY(this.currentStyle.textY = 0.5F * imageHeight - height / 2.0F);
                     }
                     break;
                  case 1:
                     if (i == 0) {
                        yPos = this.renderer.imageToViewY(0.5F * imageHeight - height / 2.0F);
                     }
                     break;
                  case 2:
                     yPos = this.renderer.imageToViewY(imageHeight - height - offset);
                     offset += height * 0.85F;
                     break;
                  default:
                     if (i == 0) {
                        yPos = this.renderer.imageToViewY(0.0F);
                        break;
                     }
                     yPos = this.renderer.imageToViewY(imageHeight - height);
                     break;
                  }

                  // Shifts up by one unit when imageHeight is odd (for example 1081) and by
                  // nothing when it is even.
                  yPos -= imageHeight % 2.0F;
                  sprite.rotation = zoomLevel;
                  // Every line spans the full displayed image width, starting at the image's left
                  // edge in view coordinates.
                  sprite.setLayout(viewX, yPos, viewWidth, viewY, 0.0F, 0.0F);
               }
            }
         }

      }
   }

   @Override
   public final boolean propagateEvent(SceneNode child, int event, int eventX, int eventY) {
      // Style icons pass the chosen style type as the event code.
      if (child instanceof MemeSprite) {
         this.selectStyle(event);
      } else {
         switch(event) {
         // Apply: the captions are baked in and a snapshot is recorded only when at least one line
         // has text; otherwise the edit is discarded as on cancel.
         case 903:
            if (!TextUtils.isEmpty(this.texts[0]) || !TextUtils.isEmpty(this.texts[1])) {
               this.drawToBitmap();
               this.renderer.commitEdit();
               this.loadSnapshot(this.renderer);
            } else {
               this.renderer.discardEdit();
            }

            this.renderer.showBaseLayer = true;
            // Clears the stored position so the next session re-centers the draggable caption.
            this.currentStyle.textY = -1.0F;
            this.setVisible(false, 0L);
            Analytics.logEvent("deco_decorate_meme_apply");
            break;
         case 904:
            this.renderer.discardEdit();
            this.renderer.showBaseLayer = true;
            this.setVisible(false, 0L);
            Analytics.logEvent("deco_decorate_meme_cancel");
         }
      }

      // Every event is reported as handled.
      return true;
   }

   @Override
   public final void loadSnapshot(ImageEditView snapshotView) {
      try {
         super.loadSnapshot(snapshotView);
         // Records the meme with a copy of the style, so later changes to textY do not alter the
         // stored entry.
         if (this.snapshot != null && this.currentStyle != null && snapshotView != null) {
            Rect boundaryRect = new Rect(0, 0, snapshotView.imageWidth, snapshotView.imageHeight);
            EditDataManager.getInstance().addMeme(this.snapshot, boundaryRect, this.currentStyle.copy(), this.texts, this.textures);
         }
      } catch (Exception | OutOfMemoryError e) {
         // Failures, including running out of memory, are only printed, so apply still hides the
         // panel.
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
   }

   private void applyStyle() {
      boolean showBaseBuffer = false;
      // Both lines are marked dirty so onFrame deletes their old textures and re-renders them in
      // the new style.
      textDirty[0] = true;
      textDirty[1] = true;

      // Empty strings become null, so the placeholder is shown and onTextUpdated treats the line
      // as unset.
      for(int i = 0; i < texts.length; i++) {
         if (TextUtils.isEmpty(texts[i])) {
            texts[i] = null;
         }
      }

      // Shows lines up to the style's lineCount and hides the rest; the draggable style draws its
      // sprites at alpha 0.65, while -1 leaves alpha to the sprite.
      for(int i = 0; i < currentStyle.lineCount; ++i) {
         RotatableSprite sprite = this.textSprites[i];
         if (sprite != null) {
            sprite.showBackground = this.currentStyle.hasBorder;
            if (this.currentStyle.gravity == -1) {
               sprite.alphaOverride = 0.65F;
            } else {
               sprite.alphaOverride = -1.0F;
            }

            if (!sprite.isShowing()) {
               sprite.setVisibility(SceneNode.Visibility.VISIBLE);
            }
         }
      }

      for(int i = this.currentStyle.lineCount; i < this.textSprites.length; ++i) {
         this.textSprites[i].setVisibility(SceneNode.Visibility.INVISIBLE);
      }

      if (this.currentStyle.showBackground) {
         // black frame with the photo drawn inset
         int index = this.canvasEditor.getCurrentIndex();
         this.canvasEditor.updateState(index, true);
         Canvas canvas = new Canvas(this.canvasEditor.getBufferBitmap(index));
         // Clears the buffer and then fills it with opaque black before the photo is drawn inset.
         canvas.drawColor(0, PorterDuff.Mode.CLEAR);
         canvas.drawColor(-16777216);
         Bitmap image = this.canvasEditor.getPrimaryBitmap();
         Rect bounds = this.canvasEditor.getPrimaryBounds();
         float scale = 1.0F;
         // Shrinks the inset when the primary bitmap is smaller than its bounds: for a 500x500
         // image with 1000x800 bounds the scale is min(0.5, 0.625) = 0.5, the padding is 10, and
         // the photo goes into (10,10,490,390).
         if (image.getWidth() < bounds.width() || image.getHeight() < bounds.height()) {
            scale = Math.min((float)image.getWidth() / (float)bounds.width(), (float)image.getHeight() / (float)bounds.height());
         }

         int padding = (int)(20.0F * scale);
         Rect destRect = new Rect(padding, padding, (int)((float)bounds.width() * scale) - padding, (int)(scale * (float)bounds.height()) - padding);
         canvas.drawBitmap(image, bounds, destRect, null);
         this.canvasEditor.setBounds(index, bounds);
         this.renderer.setLayerStrength(index, 1.0F);
         this.renderer.requestSwap();
      } else {
         // Styles without a frame clear the edit layer instead.
         this.renderer.requestClear();
         this.renderer.requestSwap();
      }

      // showBaseBuffer is never changed here, so the base layer is hidden exactly when the style
      // draws its own framed background.
      this.renderer.showBaseLayer = !this.currentStyle.showBackground ? true : showBaseBuffer;
   }

   private void selectStyle(int type) {
      // Re-selecting the current type does nothing; otherwise the type picks a preset by index,
      // logs it, and reapplies.
      if (this.currentStyle == null || type != this.currentStyle.type) {
         switch(type) {
         case 0:
            this.currentStyle = this.styles[0];
            Analytics.logEvent("deco_decorate_meme_snapchatframe");
            break;
         case 1:
            this.currentStyle = this.styles[1];
            Analytics.logEvent("deco_decorate_meme_middle");
            break;
         case 2:
            this.currentStyle = this.styles[2];
            Analytics.logEvent("deco_decorate_meme_topbottom");
            break;
         case 3:
            this.currentStyle = this.styles[3];
            Analytics.logEvent("deco_decorate_meme_topbottomframe");
            break;
         case 4:
            this.currentStyle = this.styles[4];
            Analytics.logEvent("deco_decorate_meme_bottomframe");
         }

         this.applyStyle();
      }

   }

   @Override
   public final void onShown(GL10 gl) {
      // Registering as frame listener is what makes onFrame run each frame.
      this.renderer.frameListener = this;
      Context context = this.mContext;
      this.getRenderView().resetInput();
      Tooltip.showTooltip(context, 22);
   }

   @Override
   public final void onHidden(GL10 gl) {
      // Unregisters from frames, gives touch back to the renderer, and frees the bitmap and, with
      // a live gl, the GL textures.
      this.frameSprite.onHidden(gl);
      this.renderer.frameListener = null;
      this.renderer.touchEnabled = true;
      this.release(gl);
   }

   private void resetStyle() {
      // Each showing starts from style 0; this needs canvasEditor, which initialize sets first.
      this.currentStyle = this.styles[0];
      this.applyStyle();
      this.frameSprite.clearSelection();
   }

   @Override
   public final synchronized void setVisible(boolean visible, long duration) {
      if (visible) {
         // initialize must run before resetStyle below, because applyStyle reads canvasEditor.
         this.initialize();
      }

      super.setVisible(visible, duration);
      // Renderer touch stays off while the panel is shown or hiding; onHidden turns it back on.
      this.renderer.touchEnabled = false;
      if (visible) {
         this.resetStyle();
         this.renderer.setFaceEditing(true);
         this.updateBounds();
         // Hides the icon panel at once and shows it again 50 ms after the show animation's
         // duration.
         this.frameSprite.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
         this.frameSprite.setVisibilityAfter(SceneNode.Visibility.VISIBLE, duration + 50L);
      } else {
         this.textSprites[1].setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
         this.textSprites[0].setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
         this.frameSprite.setVisibility(SceneNode.Visibility.INVISIBLE);
         // Hiding restores the renderer's offset, display rect and face editing; the parent must
         // be a PhotoEditLayer.
         this.renderer.setOffsetY(0.0F);
         this.renderer.fitDisplayRect();
         this.renderer.setFaceEditing(false);
         ((PhotoEditLayer)this.getParent()).setFaceToolsShown(false);
      }
   }

   private void updateEditorOffset() {
      float offset;
      // The status-bar case (gravity 0, editing the top line) shifts the image down by the status
      // bar height.
      if (this.isStatusBarStyle()) {
         offset = this.getRenderView().getStatusBarHeight() * RenderView.screenScale;
      } else {
         // space left above the keyboard below the edited line
         float margin = (float)RenderView.previewHeight - (float)this.keyboardTop;
         switch(this.selectedIndex) {
         case 0:
            // Subtracts the bottom of the edited line. For example, previewHeight 1000,
            // keyboardTop 400, a line at y 500 with height 100, and a 50-pixel edit box at
            // screenScale 1 give offset -50, moving the image up. With selectedIndex -1 no line is
            // subtracted.
            margin = margin - this.textSprites[0].getAbsoluteY() - this.textSprites[0].getHeight();
            break;
         case 1:
            margin = margin - this.textSprites[1].getAbsoluteY() - this.textSprites[1].getHeight();
         }

         offset = margin - (float)this.editDialog.getEditText().getHeight() * RenderView.screenScale;
      }

      this.renderer.setOffsetY(offset);
   }

   private boolean isStatusBarStyle() {
      return this.currentStyle != null && this.currentStyle.gravity == 0 && this.selectedIndex == 0;
   }

   public final void updateBounds() {
      // Bottom of the area reserved for the confirm panel and icon row, measured from the top of
      // the view.
      float frameTop = ConfirmDialog.panelHeight + this.frameSprite.getTopY();
      float frameWidth = (float)this.renderer.getWidth() - 10.0F;
      float frameHeight = (float)this.renderer.getHeight() - (frameTop + 0.0F + 10.0F);
      float frameCenterX = frameWidth / 2.0F + 5.0F;
      float frameCenterY = frameHeight / 2.0F + 5.0F;
      // The rect runs from 5 to width-5 across and from 5 to height-frameTop-5 down; for a
      // 1080x1920 renderer and frameTop 400 it is (5,5,1075,1515).
      if (this.frameRect == null) {
         this.frameRect = new RectF(frameCenterX - frameWidth / 2.0F, frameCenterY - frameHeight / 2.0F, frameWidth / 2.0F + frameCenterX, frameHeight / 2.0F + frameCenterY);
      } else {
         this.frameRect.setEmpty();
         this.frameRect.set(frameCenterX - frameWidth / 2.0F, frameCenterY - frameHeight / 2.0F, frameWidth / 2.0F + frameCenterX, frameHeight / 2.0F + frameCenterY);
      }

      this.renderer.setDisplayRectAndRefresh(this.frameRect.left, this.frameRect.top, this.frameRect.right, this.frameRect.bottom);
      // Also clears any keyboard shift, so the dismiss listener restores the normal layout.
      this.renderer.setOffsetY(0.0F);
   }

   /**
    * With a null gl only the bitmap is freed; textures are deleted only when a GL context is
    * passed.
    */
   private void release(GL10 gl) {
      if (this.textBitmap != null && !this.textBitmap.isRecycled()) {
         this.textBitmap.recycle();
         this.textBitmap = null;
      }

      if (gl != null) {
         this.deleteTextures(gl);
      }

   }

   private void deleteTextures(GL10 gl) {
      for(int i = 0; i < this.textures.length; ++i) {
         if (gl != null && this.textures[i] != null) {
            GLES20.glDeleteTextures(1, this.textures[i].textures, 0);
         }
      }

      // Empties both slots and marks them dirty, so the next frame renders fresh sprites.
      for(int i = 0; i < 2; ++i) {
         this.textSprites[i].overlaySprite = null;
         this.textDirty[i] = true;
         this.textures[i] = null;
      }

   }

   /**
    * Draws straight into the primary bitmap: first the framed background buffer for framed styles,
    * then the captions at scale 1.
    */
   private void drawToBitmap() {
      Bitmap output = this.canvasEditor.getPrimaryBitmap();
      Canvas canvas = new Canvas(output);
      if (this.currentStyle.showBackground) {
         canvas.drawBitmap(this.canvasEditor.getBufferBitmap(this.canvasEditor.getCurrentIndex()), 0.0F, 0.0F, null);
      }

      MemeEffect.drawCaptions(canvas, this.currentStyle, this.renderer.imageWidth, this.renderer.imageHeight, 1.0F, this.texts, this.textures);
   }

   @Override
   public final boolean intercept(SceneNode child, MotionEvent event) {
      boolean handled = false;
      String queryString = null;
      switch(event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
         // Records the start point for incremental drag deltas and returns true for the down
         // event.
         this.touchDownY = event.getY();
         handled = true;
         break;
      case MotionEvent.ACTION_UP:
         // Lifting the finger after a drag ends the drag without opening the editor.
         if (this.dragging) {
            this.dragging = false;
            handled = true;
            break;
         }

         // itemId is the line index given to each RotatableSprite in the constructor.
         switch(child.itemId) {
         case 0:
            this.selectedIndex = 0;
            queryString = this.texts[0];
            break;
         case 1:
            this.selectedIndex = 1;
            queryString = this.texts[1];
         }

         // The dialog is created once and reused; its dismiss listener calls updateBounds.
         if (this.editDialog == null) {
            this.editDialog = new TextWriteDialog(this.mContext);
            this.editDialog.setListener(this);
            this.editDialog.setOnDismissListener(new MemeDismissListener(this));
         }

         // Suggestions are blocked for every style except the draggable one.
         this.editDialog.setSuggestionsBlocked(this.currentStyle.gravity != -1);
         this.editDialog.setText(queryString);
         this.editDialog.show();
         break;
      case MotionEvent.ACTION_MOVE:
         // only the free-floating style can be dragged vertically
         if (this.currentStyle.gravity == -1 && this.textures[0] != null) {
            // Incremental delta in view pixels, divided by the renderer scale to get image pixels;
            // a finger moving down gives a negative delta, which increases textY.
            float deltaY = this.touchDownY - event.getY();
            this.touchDownY = event.getY();
            deltaY /= this.renderer.getScale();
            if (!this.dragging) {
               // The drag starts only when a single move exceeds a tenth of the touch slop;
               // smaller moves before that are discarded, because touchDownY has already advanced.
               this.dragging = Math.abs(deltaY) > this.touchSlop / 10.0F;
               if (!this.dragging) {
                  break;
               }
            }

            this.currentStyle.textY -= deltaY;
            float scale = (float)this.renderer.imageWidth / (float)this.bitmapSize;
            float spriteHeight = (int)this.textures[0].height * scale;
            // Keeps the caption inside the image; with imageHeight 1000 and spriteHeight 120, a
            // textY of 950 is clamped to 880.
            this.currentStyle.textY = Math.max(0.0F, Math.min(this.currentStyle.textY, this.renderer.imageHeight - spriteHeight));
         }
         break;
      default:
         break;
      }

      return handled;
   }

   @Override
   public final void onKeyboardVisibilityChanged(boolean visible, int aboveKeyboardHeight) {
      // On show, remembers the edited sprite's height as the growth baseline and moves the image
      // so the line sits above the keyboard.
      this.keyboardTop = aboveKeyboardHeight;
      if (visible) {
         this.saveSpriteHeight();
         this.updateEditorOffset();
      }

   }

   @Override
   public final void onClick(View v) {
   }

   private void saveSpriteHeight() {
      switch(this.selectedIndex) {
      case 0:
         this.lastSpriteHeight = this.textSprites[0].getHeight();
         break;
      case 1:
         this.lastSpriteHeight = this.textSprites[1].getHeight();
      }

   }

   @Override
   public final void onTouchForwarded(MotionEvent event) {
      // A press outside the edited line closes the dialog; editDialog exists only after a tap on a
      // line has set selectedIndex.
      if (this.editDialog != null && event.getAction() == MotionEvent.ACTION_DOWN && !this.isTouchInside(event)) {
         this.editDialog.dismiss();
      }

   }

   private boolean isTouchInside(MotionEvent event) {
      // Event coordinates are multiplied by screenScale to match the sprites' coordinate space.
      return this.textSprites[this.selectedIndex].contains(event.getX() * RenderView.screenScale, event.getY() * RenderView.screenScale);
   }

   @Override
   public final void onTextUpdated(String text) {
      if (this.selectedIndex != -1) {
         // Stores changed text, except that empty input leaves an unset line null; the line is
         // marked dirty either way.
         if (this.texts[this.selectedIndex] == null || !this.texts[this.selectedIndex].equals(text)) {
            if (this.texts[this.selectedIndex] != null || !TextUtils.isEmpty(text)) {
               this.texts[this.selectedIndex] = text;
            }

            this.textDirty[this.selectedIndex] = true;
         }

         // Centered and draggable captions grow with the text, so the image may need to move
         // further up.
         if (1 == this.currentStyle.gravity || -1 == this.currentStyle.gravity) {
            this.adjustForKeyboard();
         }

      }
   }

   private void adjustForKeyboard() {
      // Acts only when the sprite has grown more than 5 units since the baseline: the full growth
      // is applied for the draggable style and half for centered text, which grows both ways. A
      // baseline of 100 and a height of 130 moves a centered caption up by 15.
      float diff = 0.0F;
      switch(this.selectedIndex) {
      case 0:
         diff = this.textSprites[0].getHeight() - this.lastSpriteHeight;
         break;
      case 1:
         diff = this.textSprites[1].getHeight() - this.lastSpriteHeight;
      }

      if (diff > 5.0F) {
         this.lastSpriteHeight = this.textSprites[0].getHeight();
         this.renderer.setOffsetY(this.renderer.getOffsetY() - (1 == this.currentStyle.gravity ? diff / 2.0F : diff));
      }

   }

   @Override
   public final void onHeightChanged(int requestedHeight, int keyboardHeight) {
      // For centered text or the second line, shifts by half the height difference; keyboardHeight
      // 300 and requestedHeight 260 move the image up by 20.
      if (1 == this.currentStyle.gravity || this.selectedIndex == 1) {
         float heightDiff = (float)(keyboardHeight - requestedHeight);
         this.renderer.setOffsetY(this.renderer.getOffsetY() - heightDiff / 2.0F);
      }

   }

   @Override
   public final void onEditorDone() {
   }

   public MemeDecorator(Context context, RenderView renderView, ImageEditView renderer) {
      super(context, renderView, ProductEditorPanel.PanelMode.CUSTOM);
      this.needsRedraw = false;
      this.textDirty = new boolean[]{false, false};
      this.texts = new String[2];
      this.textures = new Sprite[2];
      this.textSprites = new RotatableSprite[2];
      this.selectedIndex = -1;
      this.lastSpriteHeight = 0.0F;
      // Presets by type: 0 is a draggable single line with border and text style 0; 1 a centered
      // single line; 2 top and bottom lines; 3 the same with border; 4 two stacked bottom lines
      // over a black frame with border.
      this.styles = new MemeStyle[]{new MemeStyle(0, -1, 1, false, true, 0), new MemeStyle(1, 1, 1, false), new MemeStyle(2, 0, 2, false), new MemeStyle(3, 0, 2, false, true), new MemeStyle(4, 2, 2, true, true)};
      this.initialized = false;
      this.touchSlop = (float)ViewConfiguration.get(context).getScaledTouchSlop();
      this.renderer = renderer;
      this.bitmapSize = DisplayUtils.getTextureSize(this.renderer.imageWidth);
      // Both text sprites start hidden and send their touches to intercept; their ids 0 and 1
      // index texts and textures.
      this.textSprites[0] = new RotatableSprite(context, 0);
      this.textSprites[0].touchInterceptor = this;
      this.addChildOrHide(this.textSprites[0], false);
      this.textSprites[1] = new RotatableSprite(context, 1);
      this.textSprites[1].touchInterceptor = this;
      this.addChildOrHide(this.textSprites[1], false);
      this.frameSprite = new MemeIconPanel(this.mContext);
      this.addChildOrHide(this.frameSprite, true);
   }

   public static final class MemeStyle {
	      /**
	       * Image-pixel top of the draggable caption; -1 means unset, and drawSelf then centers
	       * the caption.
	       */
	      public float textY;
	      public int textStyle;
	      public int type;
	      public int gravity;
	      public int lineCount;
	      public boolean showBackground;
	      public boolean hasBorder;

	      @Override
	      public final Object clone() throws CloneNotSupportedException {
		         return this.copy();
	      }

	      public MemeStyle(int type, int gravity, int lineCount, boolean showBackground) {
		         this.textY = -1.0F;
		         this.textStyle = 1;
		         this.type = type;
		         this.gravity = gravity;
		         this.lineCount = lineCount;
		         this.showBackground = showBackground;
		         this.hasBorder = false;
	      }

	      public MemeStyle(int type, int gravity, int lineCount, boolean showBackground, boolean hasBorder) {
		         this(type, gravity, lineCount, showBackground);
		         this.hasBorder = hasBorder;
	      }

	      public MemeStyle(int type, int gravity, int lineCount, boolean showBackground, boolean hasBorder, int textStyle) {
		         this(type, gravity, lineCount, showBackground, hasBorder);
		         this.textStyle = textStyle;
	      }

	      /**
	       * Builds a new instance through the full constructor and copies textY, so all seven
	       * fields match.
	       */
	      public final MemeStyle copy() {
		         try {
			            super.clone();
		         } catch (CloneNotSupportedException ignored) {
		         }

		         MemeStyle memeStyle = new MemeStyle(type, gravity, lineCount, showBackground, hasBorder, textStyle);
		         memeStyle.textY = this.textY;
		         return memeStyle;
	      }

   }
}
