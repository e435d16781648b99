/*
 * Runs the watermark setting screen: it owns the bottom bar, forwards thumbnail taps to the
 * watermark layer, and closes on the close button or on a tap over the image. Opening hides the
 * other editor panels and, when no listener is set, shrinks the editor's display rect above the
 * bar. Closing either notifies that listener or restores the panels and the full-size image, then
 * hides the menu after a delay. On first use it posts a one-time guide popup to the UI thread,
 * placed near the watermark corner.
 */
package com.weldedex.zalremex.render.editor.watermark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Menu for watermark setting.
 */
public final class WatermarkMenu extends ProductEditorPanel {
	private ImageEditView editor;
	private WatermarkLayer layer;
	private WatermarkBar bar;
	private GuidePopup guidePopup;

	public WatermarkMenu(Context context, RenderView view, ImageEditView editor, WatermarkLayer layer) {
		super(context, view, PanelMode.CUSTOM);
		this.editor = editor;
		this.layer = layer;
		// The menu covers the full preview, and the bar is placed at its bottom.
		setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);

		bar = new WatermarkBar(mContext, getHeight() - 155.0F, getWidth());
		addChild(bar);
	}

	@Override
	public void drawChildren(GL10 gl, float width, float height) {
		super.drawChildren(gl, width, height);
	}

	@Override
	public synchronized boolean propagateEvent(SceneNode sender, int id, int x, int y) {

		// 904: close button
		if (id == 904) {
			setVisible(false, 0L);

		} else if (sender instanceof WatermarkItem && sender.userData != null
				&& sender.userData instanceof BrushManager.ItemEntry) {
			// A thumbnail tap carries its entry in userData and is applied with animation, which
			// locks editing when the choice changes.
			BrushManager.ItemEntry item = (BrushManager.ItemEntry) sender.userData;
			layer.setCurrent(item, true);
		}
		// Every event is consumed, whatever its id.
		return true;
	}

	@Override
	public void setVisibilityAfter(Visibility visibility, long delay) {
		super.setVisibilityAfter(visibility, delay);

		if (bar != null) {
			bar.setVisibility(visibility);
		}

		if (visibility == Visibility.INVISIBLE) {
			// Hide tooltip when panel is dismissed
			dismissGuide();
		}
	}

	@Override
	public synchronized void setVisible(boolean show, long delay) {
		// The list is activated on the first call, whether opening or closing.
		bar.show();

		if (show) {
			((PhotoEditLayer) parent).setPanelsVisible(false, 0L, true);
			setVisibility(Visibility.VISIBLE);

			if (bar != null) {
				bar.setVisibility(Visibility.INVISIBLE);
				bar.setVisibility(Visibility.VISIBLE);
			}

			// The image is resized only without a listener. With a listener, hiding goes through
			// onStateChanged instead.
			if (listener == null) {
				// Resize image to avoid bottom panel
				if (editor.imageHeight > editor.imageWidth) {
					// Portrait images leave room for the full 155-unit bar; other images give up
					// only 55 units.
					editor.setDisplayRectAndRefresh(0, 0, getWidth(), getHeight() - 155.0F);
				} else {
					editor.setDisplayRectAndRefresh(0, 0, getWidth(), getHeight() - 55.0F);
				}
			}

		} else {
			if (listener != null) {
				listener.onStateChanged(this, true);

			} else {
				((PhotoEditLayer) parent).setPanelsVisible(true, 250L, true);
				// Restore image size on panel close
				editor.fitDisplayRect();
			}

			// The menu itself hides after 500 ms, while the bar hides at once.
			setVisibilityAfter(Visibility.INVISIBLE, 500L);

			if (bar != null) {
				bar.setVisibility(Visibility.INVISIBLE);
			}
		}
	}

	@Override
	public void onShown(GL10 gl) {
		// Show toast on first use
		showWatermarkToast();
	}

	@Override
	public void onHidden(GL10 gl) {
		bar.release(gl);
	}

	@Override
	public void onPause() {
		bar.release(null);
	}

	public boolean onSingleTapUp(MotionEvent e) {
		// Tap position in render units. For example, with a 1920-high view and screenScale 1, taps
		// with y between 100 and 1765 close the menu, while taps above that band or over the bar
		// pass through.
		float y = e.getY() * RenderView.screenScale;
		float menuTop = renderView.getHeight() * RenderView.screenScale - 155.0F;

		// Close panel on image area tap
		if (y > 100 && y < menuTop) {
			setVisible(false, 0L);
			return true;
		}

		return false;
	}

	/**
	 * Shows the watermark guide tooltip once.
	 */
	private void showWatermarkToast() {
		// Show only once!
		if (!AppPreferences.getInstance().isEditWatermarkOn(mContext) && getListener() == null) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissGuide();

					// Position right above watermark on gl view
					RectF fitRect = editor.getFitRect();
					// Offsets are measured from the preview's right and bottom edges, matching the
					// popup's right-bottom gravity. For example, a 1080x1440 fit rect ending at
					// 1080 and 1620 in a 1080x1920 preview gives a bounds side of 280, so x ≈
					// 280/8.6 ≈ 32.6 and y = 300 + 280/1.8 ≈ 455.6.
					float marginX = RenderView.previewWidth - fitRect.right;
					float marginY = RenderView.previewHeight - fitRect.bottom;
					Rect adjustRect = WatermarkLayer.computeBounds((int) fitRect.width(), (int) fitRect.height());
					float x = marginX + adjustRect.width() / 8.6f;
					float y = marginY + adjustRect.height() / 1.8f;

					// Move up by the bottom margin of the view
					int padding = ((FrameLayout.LayoutParams) renderView.getLayoutParams()).bottomMargin;

					guidePopup = new GuidePopup((Activity) mContext);
					// Dividing by screenScale turns render units back into view pixels.
					guidePopup.showNear(renderView, R.string.edit_watermark_toast, (int) (x / RenderView.screenScale),
							(int) (y / RenderView.screenScale + padding));
				}
			});

			// Set status to 'DO NOT SHOW MORE!'
			AppPreferences.getInstance().setEditWatermarkOn(mContext, true);
		}
	}

	private void dismissGuide() {
		// The reference is cleared only when a showing popup is dismissed.
		if (guidePopup != null && guidePopup.isShowing()) {
			guidePopup.dismiss();
			guidePopup = null;
		}
	}
}
