/*
 * Opens the photo named by the intent's Uri and pages through the photos the media store lists for
 * its folder. onCreate turns the Uri into a path, builds the bars as the extras allow and starts
 * the loader, and onLoadFinished builds the pager around the opened photo. photoPath is shared
 * state: swipes and deletes move it, so a reload of the loader lands on the photo last shown.
 * Button clicks reach onTopBarButtonClick, which acts on the item of the current page.
 */
package com.weldedex.camera.common.viewer;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.print.PrintHelper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.camera.photoalbum.data.Album;
import com.weldedex.camera.photoalbum.data.AlbumItemLoader;
import com.weldedex.camera.photoalbum.data.AlbumTask;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.ui.ShareFragment;
import com.weldedex.xui.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo full screen, with the other photos of its folder a swipe away: zoom, details,
 * favourite, delete, print, wallpaper, and edit or collage in the editor. The intent's extras turn the
 * bars and buttons on or off.
 */
public class ImageViewerActivity extends AppCompatActivity implements TopBarClickListener,
		LoaderManager.LoaderCallbacks<Cursor>, PhotoDetailDialog.VisibilityListener {
	/**
	 * The photo to show when the folder list loads or reloads; a null path or a missing file ends
	 * the activity in onCreate.
	 */
	private String photoPath;
	/**
	 * Backs the pager; replaced whole on each load and shortened by one item on each delete.
	 */
	private ArrayList<ThumbImageItem> items = new ArrayList<>();
	private AnimatedViewPager pager;
	private TopBarFragment topBar;
	private BottomBarFragment bottomBar;
	private InfoButtonFragment infoButton;
	private boolean useFavorite;
	/**
	 * Shared by every page, since one adapter is the tap listener for all of them.
	 */
	private boolean barsHidden;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A null Uri, an unknown authority and an unknown root all give null here, which the check
		// below turns into finish().
		this.photoPath = resolvePath(intent.getData());
		this.useFavorite = intent.getBooleanExtra("zalremex.viewer.extra.useFavorite", true);
		setContentView(R.layout.image_viewer_main);

		this.pager = new AnimatedViewPager(this);
		((FrameLayout) findViewById(R.id.viewer_pager)).addView(this.pager);
		this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The photo on screen is the one that a reload of the folder shows again.
				photoPath = items.get(position).path;
				showIndex();
			}
		});

		this.topBar = new TopBarFragment();
		this.topBar.clickListener = this;
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.viewer_top, this.topBar);
		// The bottom bar appears only when both extras are true or absent.
		if (intent.getBooleanExtra("zalremex.viewer.extra.useFunctionBar", true) && intent.getBooleanExtra("showBottom", true)) {
			this.bottomBar = new BottomBarFragment();
			this.bottomBar.listener = this;
			transaction.add(R.id.viewer_bottom, this.bottomBar);
		}
		if (intent.getBooleanExtra("zalremex.viewer.extra.useInfo", true)) {
			this.infoButton = new InfoButtonFragment();
			this.infoButton.listener = this;
			transaction.add(R.id.viewer_info, this.infoButton);
		}
		transaction.commit();

		// onCreateLoader needs a path with a parent folder, so the loader starts only after this
		// check passes.
		if (this.photoPath == null || !new File(this.photoPath).isFile()) {
			finish();
			return;
		}
		getSupportLoaderManager().initLoader(0, null, this);
	}

	/** The file behind a file Uri or one of this app's FileProvider Uris. */
	private String resolvePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri carries the path itself.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		List<String> segments = uri.getPathSegments();
		// Anything else must be this app's provider, with a root segment and at least one more
		// segment after it.
		if (!"com.weldedex.camera.provider".equals(uri.getAuthority()) || segments.size() < 2) {
			return null;
		}
		File root;
		// The first segment picks the root folder; any other name gives null.
		switch (segments.get(0)) {
			case "external":
				root = Environment.getExternalStorageDirectory();
				break;
			case "files":
				root = getFilesDir();
				break;
			case "cache":
				root = getCacheDir();
				break;
			default:
				return null;
		}
		// The rest follows "/<root>/": for "/external/DCIM/a.jpg" the root "external" has 8
		// characters, so the substring starts at 10 and gives "DCIM/a.jpg" under external storage.
		return new File(root, uri.getPath().substring(segments.get(0).length() + 2)).getPath();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The photos of the opened photo's folder, newest first.
		File dir = new File(this.photoPath).getParentFile();
		AlbumItemLoader loader = new AlbumItemLoader(this);
		loader.sortByDate = true;
		// The album id is the hash of the lowercased folder path, so paths that differ only in
		// case get the same id.
		loader.setAlbum(new Album(dir.getPath().toLowerCase().hashCode(), dir.getName(), dir.getPath()));
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Copied, so removals on delete change only this activity's list.
		this.items = new ArrayList<>(((AlbumItemLoader) loader).albums);
		int index = -1;
		// The loop has no break, so a path listed twice takes its last position.
		for (int i = 0; i < this.items.size(); i++) {
			if (this.photoPath.equals(this.items.get(i).path)) {
				index = i;
			}
		}
		File file = new File(this.photoPath);
		// Example: four photos remain and the pager was on item 5, so the index becomes min(5, 3)
		// = 3.
		if (index < 0 && !file.isFile() && !this.items.isEmpty()) {
			// The photo was deleted: its neighbour stays on screen.
			index = Math.min(this.pager.getCurrentItem(), this.items.size() - 1);
		} else if (index < 0) {
			// A photo that the media store doesn't list is shown alone.
			this.items.clear();
			// From the file come only the path, modification time and length; the other fields are
			// zero or null.
			this.items.add(new ThumbImageItem(0, 0, null, this.photoPath, file.lastModified(), 0, 0, 0, file.length()));
			index = 0;
		}
		// A new adapter rebuilds every page, since a PagerAdapter's default getItemPosition keeps
		// existing pages through notifyDataSetChanged.
		this.pager.setAdapter(new PhotoPagerAdapter());
		// false jumps straight to the page without the slide.
		this.pager.setCurrentItem(index, false);
		// The info button has a fragment of its own.
		this.topBar.setInfoButtonVisible(false);
		this.topBar.setCheckButtonVisible(this.useFavorite);
		showIndex();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	private ThumbImageItem current() {
		int index = this.pager.getCurrentItem();
		return index < this.items.size() ? this.items.get(index) : null;
	}

	private void showIndex() {
		ThumbImageItem item = current();
		// The counter is one-based: pager item 2 of 5 shows 3 of 5.
		this.topBar.setPhotoIndex(this.pager.getCurrentItem() + 1, this.items.size());
		if (item != null && this.useFavorite) {
			// A photo with no database row, or with photo_best other than "1", shows unchecked;
			// the lookup runs on every page change.
			ContentValues row = PhotoDbHelper.getPhotoRow(this, item.path);
			this.topBar.setChecked(row != null && "1".equals(row.getAsString("photo_best")));
		}
	}

	@Override
	public void onTopBarButtonClick(int id) {
		ThumbImageItem item = current();
		// Close works even without a current item; every other button needs one.
		if (id == R.id.close) {
			finish();
		} else if (item == null) {
			return;
		} else if (id == R.id.acut) {
			// A photo that the app didn't take has no row yet for the mark to go in.
			PhotoDbHelper.registerPhoto(this, item.path);
			// Read back after registering, so a newly made row's stored value decides the first
			// toggle.
			ContentValues row = PhotoDbHelper.getPhotoRow(this, item.path);
			boolean best = row != null && "1".equals(row.getAsString("photo_best"));
			PhotoDbHelper.updateBest(this, item.path, best ? "0" : "1");
			// The mark follows the value just written rather than a second database read.
			this.topBar.setChecked(!best);
		} else if (id == R.id.btn_photo_info) {
			new PhotoDetailDialog(this, item, this).show();
		} else if (id == R.id.btn_bottom_edit || id == R.id.btn_bottom_collage) {
			ArrayList<String> paths = new ArrayList<>(1);
			paths.add(item.path);
			Intent edit = new Intent(this, ZalremexCamera.class);
			edit.putExtra("fromClass", "home");
			// Edit and collage open the same editor activity with a one-path list; only
			// workingType differs.
			edit.putExtra("workingType", id == R.id.btn_bottom_edit ? "edit" : "collage");
			edit.putExtra("photoSelectPath", paths);
			edit.putExtra("skipAuth", true);
			startActivity(edit);
		} else if (id == R.id.btn_bottom_upload) {
			ArrayList<String> paths = new ArrayList<>(1);
			paths.add(item.path);
			ShareFragment.newInstance(paths, "photoAlbum").show(getSupportFragmentManager(), "share");
		} else if (id == R.id.btn_bottom_delete) {
			// Nothing is deleted here; cancel only closes the dialog.
			new AlertDialog.Builder(this)
					.setMessage(R.string.viewer_delete_msg)
					.setPositiveButton(R.string.gallery_ok, new DialogConfirmListener(this))
					.setNegativeButton(R.string.gallery_cancel, null)
					.show();
		} else if (id == R.id.btn_bottom_wallpaper) {
			setWallpaper(item.path);
		} else if (id == R.id.btn_bottom_print) {
			print(item.path);
		}
	}

	private void print(String path) {
		PrintHelper printHelper = new PrintHelper(this);
		printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
		try {
			printHelper.printBitmap(new File(path).getName(), Uri.fromFile(new File(path)));
		} catch (FileNotFoundException e) {
			// A failed print is only logged; the user sees no message.
			Log.w("ImageViewer", "print " + path, e);
		}
	}

	private void setWallpaper(String path) {
		// The whole file is decoded into memory; decodeFile gives null when it can't decode it.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		try {
			WallpaperManager.getInstance(this).setBitmap(bitmap);
			Toast.makeText(this, R.string.viewer_wallpaper_set, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Any exception from setting the wallpaper shows the failure toast instead.
			Toast.makeText(this, R.string.viewer_wallpaper_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** The delete dialog's OK: removes the photo and shows the next one. */
	final void onDialogConfirmed() {
		// Fixed now, so the callback removes the confirmed photo even if the page changes while
		// the delete runs.
		final ThumbImageItem item = current();
		if (item == null) {
			return;
		}
		ArrayList<String> paths = new ArrayList<>(1);
		paths.add(item.path);
		new AlbumTask(this).delete(paths, null, new Loader.OnLoadCompleteListener<Integer>() {
			@Override
			public void onLoadComplete(Loader<Integer> loader, Integer count) {
				items.remove(item);
				// Deleting the last photo closes the viewer.
				if (items.isEmpty()) {
					finish();
					return;
				}
				// The same position now holds the next photo; deleting the last of four at index 3
				// moves to min(3, 2) = 2, the new last.
				int index = Math.min(pager.getCurrentItem(), items.size() - 1);
				// photoPath follows, so a later reload of the folder keeps this photo on screen.
				photoPath = items.get(index).path;
				// A fresh adapter, as the pager would otherwise keep the deleted photo's page.
				pager.setAdapter(new PhotoPagerAdapter());
				pager.setCurrentItem(index, false);
				showIndex();
			}
		});
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// The bottom bar hides while the details dialog shows and returns when it goes; INVISIBLE
		// keeps its space in the layout.
		findViewById(R.id.viewer_bottom).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
	}

	private final class PhotoPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnViewTapListener {
		/** A tap on the photo hides the bars, so that it shows alone; another tap brings them back. */
		@Override
		public void onViewTap(View view, float x, float y) {
			// Each tap flips the shared flag; the top bar and info button animate with no delay,
			// and bars that were never added are skipped.
			barsHidden = !barsHidden;
			topBar.animateVisibility(!barsHidden, 0);
			if (bottomBar != null) {
				bottomBar.setHidden(barsHidden);
			}
			if (infoButton != null) {
				infoButton.show(!barsHidden, 0);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is built fresh here and dropped by destroyItem, so only the pages the
			// pager keeps alive hold a PhotoView.
			PhotoView view = new PhotoView(container.getContext());
			view.setOnViewTapListener(this);
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			Glide.with(ImageViewerActivity.this).load(items.get(position).path).asBitmap().into(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
