/*
 * Holds a single shared cache of three image slots: slot 0 is the primary image, and slots 1 and 2
 * are two buffers, addressed by callers through index % 2 + 1. Each CacheSlot owns a bitmap, a GL
 * texture and the Sprite built from it. A slot can also spill its pixels to a raw file on a
 * background thread and reload them lazily when read again. The primary bitmap's size, kept in
 * mWidth/mHeight, decides the size of empty and reloaded bitmaps. Slot state moves from INITIALIZE
 * to ACTIVE through setPrimaryBitmap or updateState, to SAVED on deselection, and back to
 * INITIALIZE on recycle.
 */
package com.weldedex.zalremex.render.editor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.CountDownLatch;

public class ImageCache {

	/**
	 * Buffer cursor in the range 0 to 1. Starting at 1 makes the first nextBuffer select buffer 0,
	 * which is slot 1.
	 */
	private int currentIndex = 1;

	private static volatile ImageCache instance = null;

	private CacheSlot slots[] = new CacheSlot[3];
	private boolean flagged[] = new boolean[3];
	private String labels[] = new String[3];

	private int[] outerTextureId;
	private Sprite outerRenderer;

	/**
	 * Double-checked creation on the volatile field. outerTextureId is refreshed from the view on
	 * every call, outside the lock, so slot 0 builds its outer texture from the most recent view.
	 */
	public static ImageCache getInstance(RenderView renderView) {
		if (instance == null) {
			synchronized (ImageCache.class) {
				if (instance == null) {
					instance = new ImageCache();
				}
			}
		}
		instance.outerTextureId = renderView.getOuterShdTextureId();
		return instance;
	}

	/**
	 * Only drops the reference. Recycling bitmaps and deleting textures are separate calls.
	 */
	public static void release() {
		synchronized (ImageCache.class) {
			instance = null;
		}
	}

	private ImageCache() {
		for (int i = 0; i < 3; i++) {
			slots[i] = new CacheSlot(i);
			flagged[i] = false;
			labels[i] = "";
		}
	}

	public final void resetAll() {
		for (int i = 0; i < 3; i++) {
			slots[i].reset();
		}
	}

	public final Bitmap getPrimaryBitmap() {
		return slots[0].getBitmap();
	}

	public final Rect getPrimaryBounds() {
		return slots[0].getBounds();
	}

	public final void setBoundsAll(Rect bound) {
		for (int i = 0; i < 3; i++) {
			slots[i].setBounds(bound);
		}
	}

	public final int[] getPrimaryTexture() {
		return slots[0].textureId;
	}

	private int mWidth;
	private int mHeight;

	/**
	 * The size is recorded before setBitmap, because setBitmap may recycle an immutable input.
	 * Callers must use the returned bitmap, and the slot becomes ACTIVE only when a bitmap was
	 * stored.
	 */
	public final Bitmap setPrimaryBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			mWidth = bitmap.getWidth();
			mHeight = bitmap.getHeight();
		}

		bitmap = slots[0].setBitmap(bitmap);

		if (bitmap != null) {
			slots[0].state = CacheSlot.ACTIVE;
		}
		return bitmap;
	}

	public final Sprite getPrimaryRender() {
		return slots[0].getRender();
	}

	public final Bitmap getBufferBitmap(int index) {
		// buffer slots occupy indices 1 and 2
		index = index % 2 + 1;
		return slots[index].getBitmap();
	}

	public final synchronized Bitmap nextBuffer() {
		// The cursor alternates: from 1 it goes to 0 (slot 1), then to 1 (slot 2). The chosen
		// buffer is activated before its bitmap is returned.
		currentIndex = (currentIndex + 1) % 2;
		updateState(currentIndex, true);
		return slots[currentIndex + 1].getBitmap();
	}

	public final synchronized int getCurrentIndex() {
		return currentIndex;
	}

	public final synchronized void resetIndex() {
		currentIndex = 0;
	}

	public final synchronized int getNextIndex() {
		return (currentIndex + 1) % 2;
	}

	public final Sprite getBufferRender(int index) {
		index = index % 2 + 1;
		return slots[index].getRender();
	}

	public final void markPrimaryDirty() {
		slots[0].markDirty();
	}

	public final void markDirty(int index) {
		index = index % 2 + 1;
		slots[index].markDirty();
	}

	public final void setBounds(int index, Rect bounds) {
		index = index % 2 + 1;
		slots[index].setBounds(bounds);
	}

	public final void setFlagged(int index) {
		index = index % 2 + 1;
		flagged[index] = true;
	}

	public final boolean isFlagged(int index) {
		index = index % 2 + 1;
		return flagged[index];
	}

	public final void setLabel(int index, String label) {
		index = index % 2 + 1;
		labels[index] = label;
	}

	public final String getLabel(int index) {
		index = index % 2 + 1;
		return labels[index];
	}

	/**
	 * Selecting a buffer that is INITIALIZE or SAVED gives it a bitmap, empty if needed, and makes
	 * it ACTIVE; an ACTIVE buffer is left alone. Deselecting an ACTIVE buffer marks it SAVED and
	 * clears its flag, its label and its cached mark.
	 */
	public final synchronized void updateState(int index, boolean selected) {
		index = index % 2 + 1;

		if (selected) {
			switch (slots[index].state) {
			case CacheSlot.INITIALIZE:
			case CacheSlot.SAVED:
				if (slots[index].getBitmap() == null) {
					slots[index].setBitmap(slots[index].createEmptyBitmap());
				}
				slots[index].state = CacheSlot.ACTIVE;
				break;
			default:
				break;
			}
		} else {
			if (slots[index].state == CacheSlot.ACTIVE) {
				slots[index].state = CacheSlot.SAVED;
				flagged[index] = false;
				labels[index] = "";
				slots[index].cached = false;
			}
		}
	}

	public final void releaseBuffers() {
		// Indices 0 and 1, which are buffer slots 1 and 2, not the primary slot.
		for (int i = 0; i < 2; i++) {
			updateState(i, false);
		}
	}

	public final void recycleBuffers() {
		for (int i = 1; i < 3; i++) {
			slots[i].recycleBitmap();
		}
	}

	public final void recycleAll() {
		for (int i = 0; i < 3; i++) {
			slots[i].recycleBitmap();
		}

	}

	public final void deleteTextures() {
		for (int i = 0; i < 3; i++) {
			slots[i].deleteTexture();
		}
	}

	/**
	 * After this call, no slot holds a bitmap: each one is either handed to a save thread or
	 * recycled. The method returns true if at least one save started.
	 */
	public final synchronized boolean cacheBuffers() {
		boolean doing = false;
		for (int i = 0; i < 3; i++) {
			if (slots[i].cacheBitmap()) {
				doing = true;
			}
		}
		return doing;
	}

	public final synchronized void interruptSaves() {
		for (int i = 0; i < 3; i++) {
			slots[i].interruptSave();
			slots[i].cached = false;
			slots[i].setBitmap(null);
		}
	}

	public final void clearCachedFlags() {
		for (int i = 0; i < 3; i++) {
			slots[i].cached = false;
		}
	}

	public final boolean isSaving() {
		for (int i = 0; i < 3; i++) {
			if (slots[i].isSaving()) { return true; }
		}
		return false;
	}

	// =====================================================================================
	// Cache Slot
	// =====================================================================================

	public final class CacheSlot {

		public static final int INITIALIZE = 0;
		public static final int ACTIVE = 1;
		public static final int SAVED = 2;

		int index;
		int state;

		/**
		 * Guards saveThread and the saveLatch handoff between the GL-side callers and SaveThread.
		 */
		final Object lock = new Object();
		private Rect bounds;

		private Bitmap bitmap;
		int[] textureId = new int[1];

		private Sprite render;

		SaveThread saveThread = null;
		/**
		 * True once the current ACTIVE contents have been handed to a save, so later cacheBitmap
		 * calls recycle instead of writing again.
		 */
		boolean cached = false;
		CountDownLatch saveLatch;

		public CacheSlot(int index) {
			this.index = index;
			saveLatch = new CountDownLatch(1);
			reset();
		}

		/**
		 * Only drops references. It neither recycles the bitmap nor deletes the GL texture.
		 */
		public final void reset() {
			bitmap = null;
			render = null;
			saveThread = null;
			cached = false;

			textureId[0] = GLES20.GL_INVALID_VALUE;
			state = INITIALIZE;
		}

		public final void recycleBitmap() {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
			cached = false;
			state = INITIALIZE;
		}

		public final void deleteTexture() {
			if (textureId[0] != GLES20.GL_INVALID_VALUE) {
				GLES20.glDeleteTextures(1, textureId, 0);
				textureId[0] = GLES20.GL_INVALID_VALUE;
			}
			render = null;
		}

		/**
		 * A null or recycled input returns null and keeps the current bitmap. Otherwise the old
		 * bitmap is recycled, and an immutable input is replaced by a mutable ARGB_8888 copy and
		 * recycled itself. The method sets dirty so that getRender rebuilds the sprite.
		 */
		public final Bitmap setBitmap(Bitmap aBitmap) {
			Bitmap bmp = aBitmap;
			synchronized (this) {
				if (bmp == null || bmp.isRecycled()) {
					bmp = null;
					return bmp;
				}

				synchronized (this) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
				}

				if (!bmp.isMutable()) {
					Bitmap nbmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
					bmp.recycle();
					bitmap = nbmp;
				} else {
					bitmap = bmp;
				}
				dirty = true;
				return bitmap;
			}
		}

		private boolean dirty = false;

		public final synchronized void markDirty() {
			dirty = true;
		}

		public final Rect getBounds() {
			// Built once, from the bitmap size or as an empty Rect, and kept afterwards. A later
			// bitmap change does not resize it.
			if (bounds == null) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				} else {
					bounds = new Rect();
				}
			}
			return bounds;
		}

		public final void setBounds(Rect aBounds) {
			// Copies into the existing Rect, so a Rect returned earlier by getBounds sees the new
			// values.
			if (bounds != null) {
				bounds.set(aBounds);
			} else {
				bounds = new Rect(aBounds);
			}
		}

		/**
		 * Synchronized, as the editor's worker threads read the primary image too: a second
		 * reload from disk would recycle the bitmap that the first handed out.
		 */
		public final synchronized Bitmap getBitmap() {
			synchronized (lock) {
				// Blocks until a running save has written its file, so that a reload cannot read a
				// partial cache file.
				if (saveThread != null) {
					try {
						saveLatch.await();
					} catch (Exception e) {
						ErrorReporter.reportException(e, true);
					}
				}
			}

			if (bitmap == null || bitmap.isRecycled()) {
				// Only ACTIVE slots reload. A missing file or a failed load yields an empty bitmap
				// of the recorded size.
				if (state == ACTIVE) {
					bitmap = loadFromDisk();
					if (bitmap == null) {
						bitmap = createEmptyBitmap();
					}
				}
			}
			return bitmap;
		}

		public final synchronized Sprite getRender() {
			if (getBitmap() == null) { return null; }

			// A new bitmap or markDirty forces a rebuild even if the current sprite's texture is
			// still valid.
			if (dirty) {
				dirty = false;
				render = null;
			}

			if (render != null && render.textures[0] != GLES20.GL_INVALID_VALUE) { return render; }

			// These GLES20 calls need the thread that holds the current GL context.
			if (textureId[0] != GLES20.GL_INVALID_VALUE) {
				GLES20.glDeleteTextures(1, textureId, 0);
				textureId[0] = GLES20.GL_INVALID_VALUE;
			}

			// Without bounds, set through setBounds or built by getBounds, no sprite is made and
			// null is returned.
			if (bounds == null) { return null; }

			render = TextureUtil.createTexture(textureId, bounds, ZalremexCamera.maxImageSize, bitmap, false);

			// Only the primary slot also rebuilds outerRenderer, sized to its bounds, on the
			// texture id supplied by getInstance.
			if (index == 0) {
				outerRenderer = TextureUtil.createDefaultTexture(outerTextureId, bounds.width(), bounds.height());
			}
			return render;
		}

		public final void interruptSave() {
			synchronized (lock) {
				if (saveThread != null && saveThread.isAlive()) {
					saveThread.interrupt();
					Logger2.e("     \t::::: interrupt cache thread !!!!!");
				}
			}
		}

		public final boolean cacheBitmap() {
			Logger2.info("     ::::: init " + index);
			boolean saved = false;
			if (state == ACTIVE) {
				Logger2.warn("     ::::: work " + index);
				if (!cached) {
					Logger2.info("     ::::: cached " + index);
					cached = true;
					synchronized (lock) {
						if (saveThread == null) {
							Logger2.e("::::: save start " + index);
							saved = true;

							// A fresh latch for each save, so waiters block until this save counts
							// it down.
							saveLatch = new CountDownLatch(1);
							saveThread = new SaveThread(bitmap);
							saveThread.start();

							// The slot gives up the bitmap to the thread. The texture id is marked
							// invalid without a GL delete call.
							bitmap = null;
							textureId[0] = GLES20.GL_INVALID_VALUE;
						}
					}
				}
			}

			if (!saved) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
				textureId[0] = GLES20.GL_INVALID_VALUE;
			}
			return saved;
		}

		private final class SaveThread extends Thread {
			private Bitmap bitmap;

			public SaveThread(Bitmap aBitmap) {
				bitmap = aBitmap;
			}

			@Override
			public final void run() {
				if (bitmap == null || bitmap.isRecycled()) {
					bitmap = null;
					return;
				}

				try {
					if (bitmap != null && !bitmap.isRecycled()) {
						// Raw RGBA with no header, 4 bytes per pixel. A 1080×1440 image takes
						// 6,220,800 bytes, and a reload depends on mWidth/mHeight still matching.
						int bufferSize = bitmap.getWidth() * bitmap.getHeight() * 4;
						ByteBuffer b = ByteBuffer.allocate(bufferSize);
						bitmap.copyPixelsToBuffer(b);
						((Buffer) b).flip();
						FileOutputStream fos = new FileOutputStream(new File(StorageVolumes.getCacheDir(), ".pcache" + index));
						try {
							FileChannel fc = fos.getChannel();
							fc.write(b);
							fc.close();
						} finally {
							fos.close();
						}
					}
				} catch (Throwable e) {
					ErrorReporter.reportException(e, true);
					Logger2.e("     \t::::: interrupt cache thread complete");
				} finally {
					// Counted down even when the write fails, so threads waiting in getBitmap or
					// loadFromDisk always wake.
					saveLatch.countDown();
				}

				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
				synchronized (lock) {
					saveThread = null;
				}
			}
		}

		public final Bitmap createEmptyBitmap() {
			Bitmap bmp = null;

			try {
				// A zero or negative size falls back to a square of maxImageSize and stores that
				// size in mWidth/mHeight for later reloads too.
				if (mWidth * mHeight <= 0) {
					mWidth = mHeight = ZalremexCamera.maxImageSize;
				}
				bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			} catch (IllegalArgumentException e) {
				ErrorReporter.reportException(e, true);
				bmp = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				ErrorReporter.reportException(e, true);
				bmp = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, Bitmap.Config.ARGB_8888);
			}

			return bmp;
		}

		private Bitmap loadFromDisk() {
			Bitmap bmp = null;

			// wait for a pending save before reading the cache file
			synchronized (lock) {
				if (saveThread != null) {
					try {
						saveLatch.await();
					} catch (Exception e) {
						ErrorReporter.reportException(e, true);
					}
				}
			}

			FileInputStream fis = null;
			try {
				File file = new File(StorageVolumes.getCacheDir(), ".pcache" + index);
				if (!file.exists()) {
					return bmp;
				}
				fis = new FileInputStream(file);
				FileChannel fc = fis.getChannel();
				// The whole file is read into memory. If it is smaller than the bitmap,
				// copyPixelsFromBuffer throws and the catch substitutes an empty bitmap.
				ByteBuffer b = ByteBuffer.allocate((int) fc.size());
				fc.read(b);
				((Buffer) b).flip();

				if (mWidth * mHeight <= 0) {
					bmp = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, Bitmap.Config.ARGB_8888);
				} else {
					bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				}

				bmp.copyPixelsFromBuffer(b);
			} catch (Exception e) {
				ErrorReporter.reportException(e, true);
				bmp = createEmptyBitmap();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
			if (bmp != null) {
				// Passing through setBitmap makes the loaded bitmap current, recycles any previous
				// one and marks the sprite dirty.
				bmp = setBitmap(bmp);
			}
			return bmp;
		}

		public final boolean isSaving() {
			return (saveThread != null);
		}
	}
}
