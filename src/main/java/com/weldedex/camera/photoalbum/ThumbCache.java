/*
 * Keeps a process-wide selection of thumbnail paths, together with the item last cached for each
 * path, in static fields. Paths live in a CountingList that allows duplicates and counts
 * occurrences; items live in a map keyed by path. An item is kept only while its path is still
 * listed: removals evict it once the last occurrence goes, and getItem drops entries whose path is
 * no longer listed.
 */
package com.weldedex.camera.photoalbum;

import android.text.TextUtils;

import com.weldedex.camera.photoalbum.data.ThumbImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class ThumbCache {
	/**
	 * Created on first use by getPaths; may hold the same path more than once.
	 */
	private static CountingList<String> imagePaths;
	private static android.support.v4.util.ArrayMap<String, ThumbImageItem> itemsByPath;

	public static void cacheItem(ThumbImageItem thumbImageItem) {
		if(itemsByPath == null) {
			itemsByPath = new android.support.v4.util.ArrayMap<String, ThumbImageItem>();
		}
		itemsByPath.put(thumbImageItem.path, thumbImageItem);
	}

	public static ThumbImageItem getItem(String path) {
		ThumbImageItem thumbImageItem;
		// The item of an unlisted path is evicted here as well, so getItem and contains answer
		// only for listed paths.
		if(imagePaths == null || !imagePaths.contains(path)) {
			if(itemsByPath != null) {
				itemsByPath.remove(path);
			}
			thumbImageItem = null;
		} else if(itemsByPath != null) {
			thumbImageItem = itemsByPath.get(path);
		} else {
			thumbImageItem = null;
		}
		return thumbImageItem;
	}

	public static boolean addImagePath(String path, ThumbImageItem item) {
		boolean flag2 = false;
		// Items flagged with error are never listed or cached, and the result stays false for
		// them.
		if(item.error) {
			item.selected = false;
		} else {
			// CountingList.add returns ArrayList.add, which is true, so a non-error item is always
			// marked selected and cached, replacing any earlier item for that path; adding a path
			// twice lists it twice.
			boolean flag1 = getPaths().add(path);
			flag2 = flag1;
			if(flag1) {
				item.selected = true;
				cacheItem(item);
				flag2 = flag1;
			}
		}
		return flag2;
	}

	public static boolean removePath(String path) {
		boolean flag = getPaths().remove(path);
		// imagePaths is non-null here because getPaths created it. With a path listed twice, one
		// removal leaves it listed, so its item stays cached.
		if(flag && !imagePaths.contains(path) && itemsByPath != null && itemsByPath.containsKey(path)) {
			itemsByPath.remove(path);
		}
		return flag;
	}

	public static void removePathAt(String path, int index) {
		// The item for path is evicted only if no entry for path remains after removing index.
		getPaths().remove(index);
		// This check uses path only; the count was already decremented for whatever element sat at
		// index.
		if(!imagePaths.contains(path) && itemsByPath != null && itemsByPath.containsKey(path)) {
			itemsByPath.remove(path);
		}
	}

	// Drops every path whose file no longer exists.
	public static void invalidate() {
		if(imagePaths != null) {
			// A snapshot is iterated because removePath shrinks imagePaths, which would make
			// iterating the list itself throw ConcurrentModificationException; a path listed twice
			// appears twice, so both entries go.
			ArrayList<String> arraylist = new ArrayList<String>(imagePaths.size());
			arraylist.addAll(imagePaths);
			for(String path : arraylist) {
				if(!TextUtils.isEmpty(path) && !(new File(path)).exists()) {
					removePath(path);
				}
			}
		}
	}

	public static boolean contains(String path) {
		// True only when the path is listed and an item is cached for it.
		return getItem(path) != null;
	}

	public static void clear() {
		if(imagePaths != null) {
			imagePaths.clear();
		}
		if(itemsByPath != null) {
			itemsByPath.clear();
		}
	}

	/**
	 * Creates the list on first use; callers that may find it null go through here.
	 */
	public static synchronized CountingList<String> getPaths() {
		if(imagePaths == null) {
			imagePaths = new CountingList<String>();
		}
		return imagePaths;
	}

	/**
	 * ArrayList that also counts occurrences of each element and keeps a parallel list of one hash
	 * value per position; elements must be non-null, since their hashCode is taken.
	 */
	public static final class CountingList<T> extends ArrayList<T> {

		/**
		 * Element to occurrence count; an entry whose count would reach zero is removed, so
		 * getCount returns 0 for it.
		 */
		private HashMap<T, Integer> counts = new HashMap<T, Integer>();
		private ArrayList<Integer> hashes;

		@Override
		public final boolean add(T obj) {
			// Recorded before super.add, so size() is still the index the element will take:
			// adding "a" to an empty list stores "a".hashCode() + 0.
			incrementCount(obj);
			recordHash(obj);
			return super.add(obj);
		}

		@Override
		public final boolean addAll(Collection<? extends T> collection) {
			Iterator<? extends T> iterator = collection.iterator();
			do {
				if(!iterator.hasNext()) {
					break;
				}
				T obj = iterator.next();
				// The whole batch is recorded before super.addAll, so each element gets its
				// hashCode plus the size before the batch: with two elements listed, adding x and
				// y stores x.hashCode() + 2 and y.hashCode() + 2.
				incrementCount(obj);
				recordHash(obj);
			} while(true);
			return super.addAll(collection);
		}

		private void incrementCount(T obj) {
			if(counts.containsKey(obj)) {
				counts.put(obj, Integer.valueOf(counts.get(obj).intValue() + 1));
			} else {
				counts.put(obj, Integer.valueOf(1));
			}
		}

		private void decrementCount(T obj) {
			// indexOf finds the first occurrence; -1 for an absent element makes this a no-op.
			decrementCountAt(indexOf(obj));
		}

		private void decrementCountAt(int i) {
			if(i >= 0) {
				T obj = get(i);
				if(counts.containsKey(obj)) {
					if(counts.get(obj).intValue() - 1 <= 0) {
						counts.remove(obj);
					} else {
						counts.put(obj, Integer.valueOf((counts.get(obj).intValue() - 1)));
					}
				}
			}
		}

		public final int getCount(T obj) {
			int i;
			if(counts.containsKey(obj)) {
				i = counts.get(obj).intValue();
			} else {
				i = 0;
			}
			return i;
		}

		@SuppressWarnings("unchecked")
		@Override
		public final boolean remove(Object obj) {
			// Counts and hashes are updated before super.remove because indexOf must still find
			// the element.
			decrementCount((T) obj);
			removeHash((T) obj);
			return super.remove(obj);
		}

		@Override
		public final T remove(int i) {
			// decrementCountAt reads the element with get(i), so it must run before the removal.
			decrementCountAt(i);
			removeHashAt(i);
			return super.remove(i);
		}

		public final int getHashAt(int i) {
			// Stored values are not recomputed after removals, so each reflects the list size when
			// its element was added.
			return hashes.get(i).intValue();
		}

		private void recordHash(T obj) {
			hashes.add(Integer.valueOf(obj.hashCode() + size()));
		}

		private void removeHash(T obj) {
			removeHashAt(indexOf(obj));
		}

		private void removeHashAt(int i) {
			if(i >= 0 && i < hashes.size()) {
				hashes.remove(i);
			}
		}

		@Override
		public final void clear() {
			// All three are cleared together to keep counts and hashes in step with the elements.
			counts.clear();
			hashes.clear();
			super.clear();
		}

		public CountingList() {
			hashes = new ArrayList<Integer>();
		}
	}

}
