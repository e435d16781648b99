/*
 * A reference-counted cache of bitmaps for brush items, each uploaded to a GL texture later on the
 * GL thread. loadByName and loadFromItem find or create an entry, record it in entriesByKey,
 * entries and dirtyEntries, and add a reference. releaseEntry drops one reference and frees the
 * bitmap and texture at zero. reloadTextures uploads entries that have no texture yet or are
 * forced, and clearAll frees everything. Every method touching the collections is synchronized on
 * the cache, so loader threads and the GL thread do not interleave on them.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.deco.text.TimestampRenderer;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

 public final class TextureCache {
	 /**
	  * One cached bitmap with its texture, reference count and item metadata. textures and
	  * textureId are one-element arrays, so TextureUtil can write the generated GL name and Sprite
	  * back into them.
	  */
	 public final class CachedBitmap {

		 CachedBitmap(String key, Bitmap bitmap) {
			 this.key = key;
			 this.bitmap = bitmap;
			 // Starts at 0; the loader that creates the entry acquires the first reference.
			 refCount = 0;
			 textures = new Sprite[1];
			 textures[0] = null;
			 textureId = new int[1];
			 // GL_INVALID_VALUE marks a texture that has not been generated yet
			 textureId[0] = GLES20.GL_INVALID_VALUE;
		 }

		 public Bitmap getSmallBitmap() {
			 Bitmap resultBitmap = null;
			 // Looks up a separate item keyed with "-small" and returns null if there is none. The
			 // result is not stored in this cache or reference-counted.
			 String smallKey = key + "-small";
			 BrushManager manager = BrushManager.getInstance();
			 BrushManager.ItemEntry entry = manager.getItemByKey(smallKey);
			 if(entry != null) {
				 String suffix = BrushManager.getKeySuffix(smallKey);
				 resultBitmap = entry.getBitmap(context, suffix);
			 }
			 return resultBitmap;
		 }

		 final void acquire() {
			 ++refCount;
		 }

		 final int release() {
			 // Returns the count after decrementing, so releaseEntry frees the entry on reaching 0
			 // or below.
			 return --refCount;
		 }

		 public String key;
		 public Bitmap bitmap;
		 Sprite[] textures;
		 int[] textureId;
		 String itemId;
		 public String setId;
		 public BrushManager.Category2 meta;
		 public boolean flipped;
		 public boolean mirrored;
		 private int refCount;
	 }

	public TextureCache(Context context) {
		this.context = context;
	}

	/**
	 * Keys by the resource name, so a hit is reused and only gains a reference. When the item or its
	 * bitmap is missing it returns null and leaves the cache unchanged.
	 */
	public final synchronized CachedBitmap loadByName(String resourceName) {
		CachedBitmap cached = entriesByKey.get(resourceName);
		BrushManager manager = BrushManager.getInstance();
		BrushManager.ItemEntry item = manager.getItemByKey(resourceName);
		if(cached == null && item != null) {
			String suffix = BrushManager.getKeySuffix(resourceName);
			Bitmap original = item.getBitmap(context, suffix);
			if(original != null) {
				cached = new CachedBitmap(resourceName, original);
				cached.itemId = Integer.toString(item.getKey());
				cached.setId = Integer.toString(item.getSetId());
				// Only SVG and SVGZ files get meta, with flipped set for SVG and mirrored for
				// SVGZ. These are set only when the entry is created.
				if(item.getFileExt(resourceName) == BrushManager.EXT_SVG) {
					cached.meta = item.getCategory();
					cached.flipped = true;
				} else if(item.getFileExt(resourceName) == BrushManager.EXT_SVGZ) {
					cached.meta = item.getCategory();
					cached.mirrored = true;
				}
				// Listed in dirtyEntries so the next reloadTextures uploads it.
				entriesByKey.put(resourceName, cached);
				entries.add(cached);
				dirtyEntries.add(cached);
			}
		}
		if(cached != null) {
			cached.acquire();
		}
		return cached;
	}

	public final synchronized CachedBitmap loadFromItem(BrushManager.ItemEntry item, String resourceName) {
		// Keys on item.getTimestampedKey(resourceName) rather than the bare name. The cached
		// bitmap is the one returned by TimestampRenderer.render with the item's timestamp.
		String versionedKey = item.getTimestampedKey(resourceName);
		CachedBitmap cached = entriesByKey.get(versionedKey);
		if(cached == null) {
			Bitmap originalBitmap = item.getBitmap(context, resourceName);
			if(originalBitmap != null) {
				Bitmap finalBitmap = TimestampRenderer.render(context, originalBitmap, item, item.getTimestamp());
				cached = new CachedBitmap(versionedKey, finalBitmap);
				entriesByKey.put(versionedKey, cached);
				entries.add(cached);
				dirtyEntries.add(cached);
			}
		}
		if(cached != null) {
			cached.acquire();
			// Unlike loadByName, the metadata is reassigned on every call, including hits. flipped
			// and mirrored are only ever set, never cleared.
			cached.itemId = Integer.toString(item.getKey());
			cached.setId = Integer.toString(item.getSetId());
			cached.meta = item.getCategory();
			if(item.getFileExt(versionedKey) == BrushManager.EXT_SVG) {
				cached.flipped = true;
			} else if(item.getFileExt(versionedKey) == BrushManager.EXT_SVGZ) {
				cached.mirrored = true;
			}
		}
		return cached;
	}

	private synchronized void releaseEntry(GL10 gl, String key) {
		CachedBitmap cached = entriesByKey.get(key);
		// Frees only when this release brings the count to 0 or below; otherwise the entry stays
		// with one fewer reference.
		if(cached != null && cached.release() <= 0) {
			if(cached.bitmap != null) {
				cached.bitmap.recycle();
				cached.bitmap = null;
			}

			if(cached.textures[0] != null)
				cached.textures[0] = null;

			// With no GL passed in, the bitmap and map entry are dropped but the GL texture is not
			// deleted.
			if(gl != null)
				GLES20.glDeleteTextures(1, cached.textureId, 0);
			entriesByKey.remove(key);
			entries.remove(cached);
		}
	}

	public final synchronized CachedBitmap getCached(String key) {
		return entriesByKey.get(key);
	}

	public final synchronized void clearAll(GL10 gl) {
		int len = entries.size();
		// Always reads index 0 because each freed entry is removed from entries, which moves the
		// next one to the front. Each is released until it is freed, whatever references it holds.
		for(int i = 0; i < len; ++i) {
			String key = entries.get(0).key;
			while(entriesByKey.containsKey(key))
				releaseEntry(gl, key);
		}

		// Also clears dirtyEntries and releasedKeys, which releaseEntry leaves untouched.
		entriesByKey.clear();
		entries.clear();
		dirtyEntries.clear();
		releasedKeys.clear();

		System.gc();
	}

	/**
	 * Issues GL calls through uploadTexture, so it needs a current GL context. Setting forceReload
	 * resets every name to GL_INVALID_VALUE, so each texture is generated anew rather than updated in place.
	 */
	public final synchronized void reloadTextures(GL10 gl, boolean forceReload) {
		// Pending releases run first, so entries freed here are not uploaded below.
		for(String key : releasedKeys) {
			releaseEntry(gl, key);
		}

		for(CachedBitmap cached : entries) {

			// An entry that already has a texture name is skipped unless the reload is forced or
			// the entry is listed as dirty.
			if(!forceReload && cached.textureId[0] != GLES20.GL_INVALID_VALUE
					&& !dirtyEntries.contains(cached.key)) {
				continue;
			}

			if(forceReload) {
				cached.textureId[0] = GLES20.GL_INVALID_VALUE;
			}

			uploadTexture(cached);
		}

		// Emptied after the pass so the same entries are not uploaded again next time.
		dirtyEntries.clear();
	}

	// Copies the bitmap into a square power-of-two bitmap and builds its texture from it
	private static void uploadTexture(CachedBitmap cached) {
		// Finds the smallest power of two that is at least maxSide, with a minimum of 2. For
		// maxSide 100 the size goes 2, 4, 8, 16, 32, 64, 128 and stops at 128; for 64 it stops at
		// 64.
		int exponent = 2;
		int width = cached.bitmap.getWidth();
		int height = cached.bitmap.getHeight();
		int maxSide = Math.max(width, height);
		int textureSize = 2;
		while(maxSide > textureSize) {
			textureSize = (int) Math.pow(2.0, exponent);
			++exponent;
		}
		Bitmap squareBitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
		// The bitmap sits at the top-left corner, and the Sprite's rect covers only its width and
		// height, not the padding.
		new Canvas(squareBitmap).drawBitmap(cached.bitmap, 0.0f, 0.0f, null);
		Sprite r = TextureUtil.createTexture(cached.textureId, new Rect(0, 0, width, height),
				textureSize, squareBitmap, false);
		// Recycled right after upload, since texImage2D and texSubImage2D copy the pixels into GL.
		squareBitmap.recycle();
		cached.textures[0] = r;
	}

	Context context;

	/**
	 * Lookup by key; entries holds the same objects in insertion order for iteration.
	 */
	private HashMap<String, CachedBitmap> entriesByKey = new HashMap<String, CachedBitmap>();
	private ArrayList<CachedBitmap> entries = new ArrayList<CachedBitmap>();

	private ArrayList<CachedBitmap> dirtyEntries = new ArrayList<CachedBitmap>();

	/**
	 * Keys whose entries reloadTextures releases before uploading.
	 */
	private ArrayList<String> releasedKeys = new ArrayList<String>();
}
