/*
 * Runs the mirror editing mode on top of an ImageEditView. It shows a carousel of mirror decos,
 * turns a chosen deco into a MirrorLayer, and writes the mirrored result back into the shared
 * image. loadDeco only prepares pendingLayer and sets layerReady; onFrame, which holds the GL
 * handle, swaps it into mirrorLayer under the instance lock and releases the old layer's GL
 * resources. Applying renders the layer, draws the result over the ImageCache primary bitmap and
 * sets pendingApply, so the next frame hides the panel. onFrame also drives the slide-in and
 * slide-out offsets and releases image sources the layer no longer uses.
 */
package com.weldedex.zalremex.render.editor.mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.BrushManager.Category2;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.render.HorizontalSlider.HorizontalValueListener;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.carousel.CarouselAdapter;
import com.weldedex.zalremex.render.editor.carousel.CarouselView;
import com.weldedex.zalremex.render.editor.collage.EditorHost;
import com.weldedex.zalremex.render.editor.collage.ImageEditor;
import com.weldedex.zalremex.render.editor.collage.ImageSource;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;

public final class MirrorPanel extends ProductEditorPanel implements ImageEditView.FrameListener, EditorHost, HorizontalValueListener {

	private ImageEditView host;

	private CarouselAdapter menuAdapter;
	private CarouselView menuView;

	/**
	 * Shared cache whose primary bitmap receives the applied mirror result.
	 */
	private ImageCache mirrorCanvas;
	/**
	 * Set in applyMirror, then read and cleared in onFrame.
	 */
	private volatile boolean pendingApply;

	/**
	 * Active layer for drawing and touches. It is replaced only by onFrame's locked swap and set
	 * to null in onHidden.
	 */
	private volatile ImageEditor mirrorLayer;
	/**
	 * Layer built by loadDeco. It waits here while layerReady is true, until onFrame takes it.
	 */
	private ImageEditor pendingLayer;
	/**
	 * Image sources keyed by path. The CURRENT_IMAGE entry is reused by every slot of every layer
	 * loaded until onHidden clears the map.
	 */
	private ConcurrentHashMap<String, ImageSource> imageCache = new ConcurrentHashMap<String, ImageSource>();
	private RectF bounds = new RectF();

	private boolean hidden;
	private BrushManager.ItemEntry currentDeco;
	/**
	 * While true, loadDeco ignores new selections, so a second tap cannot overwrite pendingLayer
	 * before onFrame has taken it.
	 */
	private boolean layerReady;

	private BrushManager decoManager;
	/**
	 * Guards the one-time default deco load in onFrame; buildUi resets it on each show.
	 */
	private boolean pickerShown = false;

	private long animStartTime;
	private boolean animatingIn, animatingOut;
	/**
	 * Slide-out and slide-in durations in milliseconds, used as the divisors of the animation
	 * phase in onFrame.
	 */
	private static final long END_INSET_TOOLBAR = 250L;
	private static final long START_INSET_TOOLBAR = 400L;

	/**
	 * Sources the current layer no longer shows. onEditStart collects them and the next frame
	 * releases them, both under the instance lock.
	 */
	private ArrayList<ImageSource> staleImages = new ArrayList<ImageSource>();
	private boolean hasStaleImages = false;

	public MirrorPanel(Context ctx, RenderView rv, ImageEditView editHost) {
		super(ctx, rv, null, 170);
		host = editHost;
	}

	/**
	 * Queues every cached source with a path that the current layer does not show. The actual
	 * release waits for onFrame, because this method has no GL handle.
	 */
	@Override
	public void onEditStart() {
		if (mirrorLayer != null) {
			ArrayList<ImageSource> currentSRCs = mirrorLayer.getItems();
			Collection<ImageSource> allSRCs = imageCache.values();
			boolean hasStale = false;
			synchronized (this) {
				for (ImageSource src : allSRCs) {
					if (src != null && src.path != null && !currentSRCs.contains(src)) {
						staleImages.add(src);
						hasStale = true;
					}
				}
				if (hasStale) {
					hasStaleImages = true;
				}
			}
		}
	}

	@Override
	public boolean isSliding() {
		return false;
	}

	@Override
	public void pickReplacementForSlot(int slot) {
	}

	@Override
	public void setLocked(boolean locked) {
	}

	@Override
	public void onFlyBackRequested() {
	}

	@Override
	public void drawChildren(GL10 gl, float width, float height) {
	}

	/**
	 * Creates the carousel only once, but repositions it and resets the per-show flags every time.
	 * The menu sits above the confirm panel: for example, preview height 1280, panel height 200
	 * and edge padding 150 give menuY = 930 and a menu height of 150.
	 */
	private void buildUi() {
		host.setupDisplay(RenderView.previewWidth, RenderView.previewHeight);
		if (!uiBuilt) {
			uiBuilt = true;
			setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
			setPageIndex(R.string.edit_menu_mirror);
			mirrorCanvas = ImageCache.getInstance(getRenderView());

			menuAdapter = new ItemListAdapter(mContext);
			menuView = new CarouselView(mContext, menuAdapter);
			addChildOrHide(menuView, false);
		}
		menuView.reset();
		float menuY = RenderView.previewHeight - ConfirmDialog.panelHeight - menuAdapter.getMetrics().edgePadding;
		menuView.setLayout(0, menuY, RenderView.previewWidth, menuAdapter.getMetrics().edgePadding, 0, 0);
		pendingApply = false;
		hidden = false;
		layerReady = false;
		animatingIn = false;
		animatingOut = false;

		decoManager = BrushManager.getInstance();
		pickerShown = false;
	}

	private boolean uiBuilt = false;

	/**
	 * A tap on a sprite that carries an ItemEntry loads it if it is a Mirror item whose key
	 * differs from the current one, and any such tap counts as consumed. Otherwise, id 903 applies
	 * the mirror with the loading indicator shown around it, and 904 discards the edit and starts
	 * hiding. Every id is reported as handled.
	 */
	@Override
	public boolean propagateEvent(SceneNode node, int id, int type, int modifier) {
		if (node != null && node instanceof TexturedSprite) {
			Object data = node.userData;
			if (data instanceof ItemEntry) {
				ItemEntry item = (ItemEntry) data;
				Category2 cat2 = item.getCategory();
				switch (cat2) {
				case Mirror:
					if (currentDeco == null || currentDeco.getKey() != item.getKey()) {
						loadDeco(item);
					}
					break;
				default:
					break;
				}
				return true;
			}
		}
		switch (id) {
		case 903:
			getRenderView().showLoading(true, null, 0);
			applyMirror();
			getRenderView().showLoading(false, null, 0);
			break;
		case 904:
			Analytics.logEvent("deco_edit_mirror_cancel");
			host.discardEdit();
			setVisibleAnimated(false, 0, false);
			break;
		}
		return true;
	}

	/**
	 * Logs a grid event whose suffix depends on the current deco key, then logs the generic apply
	 * event. An unlisted key or a null deco logs only the generic event.
	 */
	private void logApply() {
		if (currentDeco != null) {
			int key = currentDeco.getKey();
			String action = null;
			switch (key) {
			case 30191:
				action = "2_1";
				break;
			case 30192:
				action = "2_2";
				break;
			case 30193:
				action = "2_3";
				break;
			case 30194:
				action = "2_4";
				break;
			case 30195:
				action = "2_5";
				break;
			case 30196:
				action = "2_6";
				break;
			case 30197:
				action = "4_1";
				break;
			case 30198:
				action = "4_2";
				break;
			case 30199:
				action = "4_3";
				break;
			case 301910:
				action = "4_4";
				break;
			}
			if (action != null) {
				Analytics.logEvent("deco_edit_mirror_grid" + action);
			}
		}
		Analytics.logEvent("deco_edit_mirror_apply");
	}

	/**
	 * Renders the layer to a bitmap, stores a mutable copy as an edit snapshot, draws the render
	 * over the cache's primary bitmap and recycles it. Whatever fails, the finally block sets
	 * pendingApply, logs the apply and resets the face manager, so the panel still closes on the
	 * next frame even if nothing was drawn.
	 */
	private void applyMirror() {
		if (mirrorLayer == null)
			return;
		try {
			mirrorCanvas = ImageCache.getInstance(getRenderView());

			Bitmap b = mirrorLayer.createBitmap(mContext);
			Bitmap dest = mirrorCanvas.getPrimaryBitmap();
			if (b != null && mirrorLayer != null && dest != null) {
				// The snapshot needs its own copy because b is recycled a few lines below.
				EditDataManager.getInstance().addSnapshot(b.copy(Bitmap.Config.ARGB_8888, true));

				Canvas canvas = null;
				if (dest != null) {
					canvas = new Canvas(dest);
				}

				if (b != null && !b.isRecycled()) {
					if (canvas != null)
						canvas.drawBitmap(b, 0, 0, null);
					b.recycle();
					b = null;
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pendingApply = true;
			logApply();

			if (getRenderView().getFaceManager() != null) {
				getRenderView().getFaceManager().reset();
			}
		}
	}

	/**
	 * The info XML is parsed only to check that it is readable; the parsed tree is not passed on.
	 * The layer is built from the deco itself, with the current image in every slot.
	 */
	private void loadDeco(ItemEntry deco) {
		if (layerReady || deco == null)
			return;
		// The selection changes before parsing and stays changed when parsing fails. currentDeco is
		// cleared then, so the same deco can be tapped again.
		menuView.setSelectedId(deco.getKey());
		currentDeco = deco;
		XmlNode sceneRoot = null;
		InputStream is = deco.getInfoFileInputStream(mContext, false);
		if (is != null) {
			try {
				String[] outAuthor = new String[1];
				XmlParser parser = new XmlParser(outAuthor);
				sceneRoot = parser.parse(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		if (sceneRoot == null) {
			currentDeco = null;
			return;
		}
		// pendingLayer, the cache entry and layerReady change together under the lock that onFrame
		// takes for the swap.
		synchronized (this) {
			pendingLayer = new MirrorLayer(mContext, deco, getRenderView(), this);
			ImageSource src;
			if (imageCache.containsKey("CURRENT_IMAGE")) {
				src = imageCache.get("CURRENT_IMAGE");
			} else {
				src = new ImageSource(mContext, "CURRENT_IMAGE", getRenderView());
				imageCache.put("CURRENT_IMAGE", src);
			}
			ArrayList<ImageSource> di = new ArrayList<ImageSource>();
			// One entry per slot reported by getSlot. Each entry is the same CURRENT_IMAGE source,
			// so every copy shows one picture.
			for (int i = 0; i < pendingLayer.getSlot(); i++) {
				di.add(src);
			}
			pendingLayer.setItems(di);
			currentDeco = deco;
			layerReady = true;
		}
	}

	/**
	 * Releases all cached sources and the layer's GL resources, then clears the host hooks and the
	 * animation and apply flags, so the next show starts fresh.
	 */
	@Override
	public void onHidden(GL10 gl) {
		releaseImages(gl);
		imageCache.clear();
		if (mirrorLayer != null) {
			mirrorLayer.releaseGl(gl);
			mirrorLayer = null;
		}
		menuView.drawItems(gl);
		host.frameListener = null;
		host.horizontalOffset = 0f;
		animatingIn = false;
		animatingOut = false;
		hidden = false;
		pendingApply = false;
	}

	private void releaseImages(GL10 gl) {
		Collection<ImageSource> list = imageCache.values();
		for (ImageSource src : list) {
			src.release(gl);
		}
	}

	@Override
	public RectF getBounds() {
		return bounds;
	}

	/**
	 * Showing rebuilds the UI and either moves the host fully aside at once (immediate) or starts
	 * the slide-in; hiding restores the base layer and starts the slide-out. The edit bounds keep
	 * a 6.0 margin and exclude the confirm panel and the menu. For example, host 1080x1920, panel
	 * 200 and padding 150 give leftover 356, client 1074x1564, and bounds from (3,3) to
	 * (1077,1567).
	 */
	public void setVisibleAnimated(boolean visible, long delay, boolean immediate) {
		if (visible) {
			buildUi();
			if (immediate) {
				animatingIn = false;
				animatingOut = false;
				host.setOffsetX(getWidth());
				// 1.1 widths to the left is the same end value the slide-in reaches at phase 1.
				float distance = -getWidth() * 1.1f;
				host.horizontalOffset = distance;
				host.showBaseLayer = false;
				if (mirrorLayer != null)
					mirrorLayer.setOffsetX(0f);
			} else {
				animStartTime = System.currentTimeMillis();
				animatingIn = true;
				animatingOut = false;
				host.setOffsetX(getWidth());
			}
		} else {
			host.showBaseLayer = true;
			host.setOffsetX(0f);
			animStartTime = System.currentTimeMillis();
			animatingOut = true;
			animatingIn = false;
		}
		if (visible) {
			host.touchEnabled = false;
			host.fitDisplayRect();
			float leftoverHeight = 0 + ConfirmDialog.panelHeight + menuAdapter.getMetrics().edgePadding;
			leftoverHeight += 6.0F;
			float clientWidth = host.getWidth() - 6.0F, clientHeight = host.getHeight()
					- leftoverHeight;
			float cx = clientWidth / 2 + 6.0F / 2;
			float cy = clientHeight / 2 + 6.0F / 2;
			bounds.set(cx - clientWidth / 2, cy - clientHeight / 2, cx + clientWidth / 2, cy + clientHeight / 2);
			host.frameListener = this;
			menuView.setVisibility(SceneNode.Visibility.VISIBLE);
		} else {
			host.touchEnabled = true;
			host.fitDisplayRect();
			host.discardEdit();
			menuView.setVisibility(SceneNode.Visibility.INVISIBLE);
		}
		super.setVisible(visible, delay);
	}

	@Override
	public void setVisible(boolean visible, long delay) {
		setVisibleAnimated(visible, delay, false);
	}

	/**
	 * The layer releases its region images first, then every cached source is released without a
	 * GL handle.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mirrorLayer != null) {
			mirrorLayer.onPause();
		}
		releaseImages(null);
	}

	/**
	 * isReady returns true when it cleared regions whose files are gone; onEditStart then queues
	 * the sources no longer shown for release.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mirrorLayer != null && mirrorLayer.isReady()) {
			onEditStart();
		}
	}

	/**
	 * The first frame after a show waits for the brush manager to become idle, showing the loading
	 * indicator over bounds meanwhile. It then loads the default deco and hides the indicator on
	 * the UI thread.
	 */
	@Override
	public void onFrame(GL10 gl) {
		if (!pickerShown) {
			if (decoManager.isBuildIdle()) {
				pickerShown = true;
				Activity a = (Activity) mContext;
				final int key = 30191;
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ItemEntry item = decoManager.getItem(key);
						loadDeco(item);
						getRenderView().showLoading(false, null, 0);
					}
				});
			} else if (!getRenderView().isLoadingShown()) {
				getRenderView().showLoading(true, bounds, 0);
			}
		}

		// The flag is checked again inside the lock because onEditStart sets it under the same
		// lock.
		if (hasStaleImages) {
			synchronized (this) {
				if (hasStaleImages) {
					ImageSource src;
					for (Iterator<ImageSource> iter = staleImages.iterator(); iter.hasNext();) {
						src = iter.next();
						if (src != null && src.path != null && !"CURRENT_IMAGE".equals(src.path)) {
							src.release(gl);
						}
					}
					staleImages.clear();
					hasStaleImages = false;
				}
			}
		}
		// A pending apply takes priority: the host gets the applied bounds and the panel starts
		// hiding, and no prepared layer is swapped in on that frame.
		if (pendingApply) {
			pendingApply = false;
			host.setImageBounds(bounds, mirrorLayer.getWidth(), mirrorLayer.getHeight());
			host.frameListener = null;
			hidden = true;
			setVisibleAnimated(false, 0, false);
		} else {
			// swap in the layer prepared by loadDeco
			if (layerReady) {
				synchronized (this) {
					if (mirrorLayer != null)
						mirrorLayer.releaseGl(gl);
					mirrorLayer = pendingLayer;
					pendingLayer = null;
				}
				layerReady = false;
			}

			if (animatingIn) {
				float phase = (System.currentTimeMillis() - animStartTime) / (float) START_INSET_TOOLBAR;
				if (phase > 1f) {
					animatingIn = false;
					phase = 1f;
				}
				// Easing by cos((1-p)·π/2): for example, p = 0.5 gives about 0.707, so the slide
				// moves fastest at the start and slows toward the end.
				phase = (float) Math.cos((1 - phase) * Math.PI / 2);
				float distance = -getWidth() * 1.1f;
				host.horizontalOffset = distance * phase;

				if (mirrorLayer != null)
					mirrorLayer.setOffsetX(-distance * (1f - phase));
			} else if (animatingOut) {
				// The slide-out is linear over 250 ms and reverses the offsets the slide-in set.
				float phase = (System.currentTimeMillis() - animStartTime) / (float) END_INSET_TOOLBAR;

				if (phase > 1f) {
					animatingOut = false;
					phase = 1f;
				}

				float distance = -getWidth() * 1.1f;
				host.horizontalOffset = distance * (1f - phase);

				if (mirrorLayer != null)
					mirrorLayer.setOffsetX(-distance * phase);
			}
		}
	}

	/**
	 * The layer's animated item is drawn after the base drawing. Nothing is drawn once an apply
	 * has set hidden.
	 */
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if (!hidden && mirrorLayer != null)
			mirrorLayer.drawAnimatedItem(gl, 1f);
	}

	@Override
	public void drawSelf(GL10 gl, float parentAlpha) {
		if (!hidden && mirrorLayer != null) {
			mirrorLayer.drawFrame(gl, parentAlpha);
		}
	}

	/**
	 * When the panel's own nodes consume a down event, any layer gesture is cancelled. The layer
	 * receives the event when the panel did not consume it, or while the layer is switching. In
	 * the switching case the panel first gets a recycled ACTION_UP copy, so its own touch ends.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean intercept = super.dispatchTouchEvent(event);
		if (intercept) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				cancelTouch();
			}
		}
		if (mirrorLayer != null && (!intercept || mirrorLayer.isSwitching())) {
			if (intercept) {
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_UP);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return mirrorLayer.dispatchTouchEvent(event);
		}
		return intercept;
	}

	private void cancelTouch() {
		if (mirrorLayer != null)
			mirrorLayer.cancel();
	}

}
