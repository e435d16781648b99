/*
 * Runs the gallery screen: a two-page pager (daily timeline and people) over the photos of one
 * album, plus selection, delete, share, move and a pick mode that returns paths to a caller. A
 * media loader fills photoItems for the current album, and each finished load tells the pages to
 * reload. The selected paths live in ThumbCache, which is reached statically and so is cleared on
 * create and when select mode ends. Delete and move run on an AlbumTask behind a progress dialog.
 * Each task's callback ends the task, shows a toast, leaves select mode and restarts the loader so
 * the lists show the new state.
 */
package com.weldedex.camera.photoalbum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.camera.photoalbum.data.Album;
import com.weldedex.camera.photoalbum.data.AlbumItem;
import com.weldedex.camera.photoalbum.data.AlbumItemLoader;
import com.weldedex.camera.photoalbum.data.AlbumTask;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.permission.PermissionUtils;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.zalremex.ui.ShareFragment;
import com.weldedex.xui.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The gallery: an album's photos as a daily timeline and as people, the album chooser, select
 * mode with delete, share and move, and a pick mode that hands the chosen photos back to the
 * screen that asked for them.
 */
public class PhotoBoxActivity extends AppCompatActivity implements DialogOwner, View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, AlbumSelectDialog.AlbumChangeListener {
    static final String ACTION_PICK = "zalremex.gallery.action.PICK";
    static final String ACTION_SHARE = "com.weldedex.camera.ACTION_TYPE_SHARE";
    static final String EXTRA_MULTIPLE = "zalremex.gallery.extra.isMultiple";
    static final String EXTRA_TARGET = "com.weldedex.camera.EXTRA_TARGET";
    /** The most photos one multiple pick returns, unless the caller gives its own limit. */
    static final int MAX_PICK = 9;

    public final AlbumInfo albumInfo = new AlbumInfo();
    public Album currentAlbum = Album.ALL_ALBUM;
    public ArrayList<ThumbImageItem> photoItems = new ArrayList<>();
    Dialog currentDialog;
    private ArrayList<ThumbImageItem> shownItems = new ArrayList<>();
    private AlbumTask task;
    private boolean selectMode;
    private boolean pickMode;
    private boolean multiple;
    private int maxPick;
    private ViewPager pager;
    private final Fragment[] pages = new Fragment[2];
    private TextView titleView;
    private TextView countView;
    private View selectBar;
    private View doneButton;

    /** The album on screen, as the photo lists read it. */
    public static final class AlbumInfo {
        public long currentAlbumId = Album.ALL_ALBUM.id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        // Pick mode is entered by either pick action or by any "from" extra; a share-action pick
        // defaults to several photos, other picks to one.
        this.pickMode = ACTION_PICK.equals(action) || ACTION_SHARE.equals(action) || intent.hasExtra("from");
        this.multiple = intent.getBooleanExtra(EXTRA_MULTIPLE, ACTION_SHARE.equals(action));
        this.maxPick = intent.getIntExtra("zalremex.gallery.extra.maxSelectedCount", MAX_PICK);
        // ThumbCache is class-level state, so a selection left by an earlier gallery would
        // otherwise carry into this one.
        ThumbCache.clear();
        // The camera settings' "Gallery opens with": 1 is this app's own folder, else all photos.
        if (SettingPrefs.getInstance(this).galleryStart == 1) {
            File dir = StorageVolumes.getPublicPicturesDir();
            // The id is the hash of the lowercased folder path; the loader uses an unlocked
            // album's id as the media store bucket_id to match.
            this.currentAlbum = new Album(dir.getPath().toLowerCase().hashCode(), dir.getName(), dir.getPath());
            this.albumInfo.currentAlbumId = this.currentAlbum.id;
        }
        setContentView(R.layout.photobox_main);
        this.titleView = (TextView) findViewById(R.id.album_title);
        this.countView = (TextView) findViewById(R.id.sel_count);
        this.selectBar = findViewById(R.id.select_bar);
        this.doneButton = findViewById(R.id.btn_done);
        this.titleView.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        // Only a pick of several photos needs Done; a single pick returns on the first tap.
        this.doneButton.setVisibility(this.pickMode && this.multiple ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_move).setOnClickListener(this);
        findViewById(R.id.tab_daily).setOnClickListener(this);
        findViewById(R.id.tab_people).setOnClickListener(this);
        this.pager = (ViewPager) findViewById(R.id.photobox_pager);
        // pages is filled in both getItem and instantiateItem because FragmentPagerAdapter reuses
        // fragments already held by the fragment manager, such as after recreation, without
        // calling getItem; instantiateItem keeps pages pointing at the live fragments.
        this.pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                pages[position] = position == 0 ? new DailyPhotoFragment() : new PeopleFragment();
                return pages[position];
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup container, int position) {
                Object page = super.instantiateItem(container, position);
                pages[position] = (Fragment) page;
                return page;
            }

            @Override
            public int getCount() {
                // Two pages: position 0 is the daily timeline and position 1 is people, matching
                // the tab buttons.
                return pages.length;
            }
        });
        // Paths that the caller already holds start out selected.
        ArrayList<String> preselected = intent.getStringArrayListExtra("photoSelectPath");
        if (preselected != null) {
            for (String path : preselected) {
                if (new File(path).isFile()) {
                    // Only the path is known for these, so every other field is zero or null;
                    // adding them makes the count and a later return include them.
                    ThumbImageItem item = new ThumbImageItem(0, 0, null, path, 0, 0, 0, 0, 0);
                    ThumbCache.addImagePath(path, item);
                }
            }
        }
        // Shows the album name and a count that already includes any preselected photos.
        updateTitle();
        // The loader starts here only when this call returns true; otherwise
        // onRequestPermissionsResult starts it or closes the screen.
        if (PermissionUtils.requestPermissions(this, true, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; 0 is PackageManager.PERMISSION_GRANTED. An empty or
        // denied result closes the gallery, because it cannot list photos without read access.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            getSupportLoaderManager().initLoader(0, null, this);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 6 is the gallery's tooltip.
        Tooltip.showTooltipOnce(this, 6);
    }

    @Override
    protected void onDestroy() {
        // Stops any running task and then dismisses whatever dialog is current, so that neither
        // outlives the activity.
        cancelTask();
        finishTask();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While select mode is on, Back leaves it and clears the selection instead of closing the
        // gallery.
        if (this.selectMode) {
            setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    // ---- loading

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader id 0 is the only loader; reloadPhotos restarts this same id.
        AlbumItemLoader loader = new AlbumItemLoader(this);
        // sortByDate must be set before setAlbum, because setAlbum calls loadItems, which reads it
        // to choose the sort order. The constructor's own loadItems ran while it was still false.
        loader.sortByDate = true;
        loader.setAlbum(this.currentAlbum);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Copies the loader's list so that a later load replacing albums doesn't change the list
        // the pages hold.
        this.photoItems = new ArrayList<>(((AlbumItemLoader) loader).albums);
        ThumbCache.invalidate();
        for (Fragment page : this.pages) {
            // Pages without a view yet are skipped.
            if (page instanceof SelectionHost && page.getView() != null) {
                ((SelectionHost) page).reload();
            }
        }
        updateTitle();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void reloadPhotos() {
        // restartLoader drops the old loader, so onCreateLoader builds a new one with the current
        // album.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    public final void setItems(ArrayList<ThumbImageItem> items) {
        this.shownItems = items;
    }

    public final Fragment getCurrentPage() {
        return this.pages[this.pager.getCurrentItem()];
    }

    // ---- albums

    public final void showAlbum(AlbumItem item) {
        // Copies the item's locked flag too, which decides in the loader whether the query filters
        // by bucket.
        this.currentAlbum = new Album(item.id, item.mName, item.path, item.locked);
        this.albumInfo.currentAlbumId = item.id;
        updateTitle();
        reloadPhotos();
    }

    public final void updateCurrentAlbum(Album album) {
        this.currentAlbum = album;
        this.albumInfo.currentAlbumId = album.id;
        updateTitle();
        reloadPhotos();
    }

    /** Moves the selected photos into the chosen album. */
    public final void pickAlbum(AlbumItem item) {
        // Starting the task cancels any earlier one. The move's callback reports the album and
        // count to onAlbumLoadResult.
        startTask().rename(getSelectedPaths(), item.path, new AlbumLoaderCallback2(this, item));
    }

    final void onAlbumLoadResult(Album album, Integer count) {
        // Ends the task and dismisses the progress dialog before the toast; setSelectMode(false)
        // then clears the moved paths from the selection.
        finishTask();
        Toast.makeText(this, getString(R.string.gallery_moved_photos, count, album.mName), Toast.LENGTH_SHORT).show();
        setSelectMode(false);
        reloadPhotos();
    }

    final void onArgLoadResult(boolean created, String name, Integer count) {
        finishTask();
        Toast.makeText(this, getString(R.string.gallery_moved_photos, count, name), Toast.LENGTH_SHORT).show();
        setSelectMode(false);
        reloadPhotos();
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean changed) {
        // Reloads only on a change to hidden (visible false, changed true); a show, or a repeated
        // hidden report, leaves the list as it is.
        if (!visible && changed) {
            reloadPhotos();
        }
    }

    private void updateTitle() {
        this.titleView.setText(this.currentAlbum.mName);
        // The count is the number of selected paths: 1 uses the singular text, while 0 or 3 use
        // the plural format with the number.
        int count = ThumbCache.getPaths().size();
        this.countView.setText(count == 1 ? getString(R.string.gallery_select_1) : getString(R.string.gallery_select_photos, count));
    }

    // ---- selection

    /** The lists show each photo's check in select mode and in a pick of several photos. */
    public final boolean isSelectMode() {
        // In a pick of several photos the checks show even though selectMode itself stays false.
        return this.selectMode || (this.pickMode && this.multiple);
    }

    public final void enterSelectMode() {
        // Pick mode never turns select mode on, so a long press there can't bring up the delete,
        // share and move bar.
        if (!this.pickMode) {
            setSelectMode(true);
        }
    }

    private void setSelectMode(boolean mode) {
        this.selectMode = mode;
        // Leaving select mode drops the whole selection, so the next select mode starts empty.
        if (!mode) {
            ThumbCache.clear();
        }
        this.selectBar.setVisibility(mode ? View.VISIBLE : View.GONE);
        for (Fragment page : this.pages) {
            if (page instanceof SelectionHost) {
                ((SelectionHost) page).setSelectMode(mode);
            }
        }
        updateTitle();
    }

    /**
     * A tap (list given) opens or picks the photo outside select mode; in select mode, and on a
     * long press, it toggles the photo's selection.
     */
    public final void selectItem(ThumbImageItem item, int index, ArrayList<ThumbImageItem> list, boolean daily) {
        // Pick mode, single: the tapped photo is returned at once. Pick mode, several: a new photo
        // past the limit is refused, so with maxPick 9 and 9 selected a 10th shows the message,
        // while tapping a selected one still deselects it.
        if (this.pickMode) {
            if (!this.multiple) {
                ArrayList<String> paths = new ArrayList<>(1);
                paths.add(item.path);
                returnPaths(paths);
                return;
            }
            if (!ThumbCache.contains(item.path) && ThumbCache.getPaths().size() >= this.maxPick) {
                showMessage(getString(R.string.gallery_select_max, this.maxPick));
                return;
            }
        } else if (!this.selectMode && list != null) {
            Analytics.logEvent("gallery_photo_view");
            // The gallery's viewer shows its bars, details and favourite, which the plain viewer
            // intent turns off.
            Intent viewer = Intents.createImageViewerIntent(this, item.path);
            viewer.putExtra("zalremex.viewer.extra.useFunctionBar", true);
            viewer.putExtra("zalremex.viewer.extra.useInfo", true);
            viewer.putExtra("zalremex.viewer.extra.useFavorite", true);
            viewer.putExtra("showBottom", true);
            startActivity(viewer);
            return;
        }
        if (ThumbCache.contains(item.path)) {
            ThumbCache.removePath(item.path);
        } else {
            ThumbCache.addImagePath(item.path, item);
        }
        updateTitle();
    }

    private ArrayList<String> getSelectedPaths() {
        return new ArrayList<>(ThumbCache.getPaths());
    }

    private void returnPaths(ArrayList<String> paths) {
        Intent intent = getIntent();
        // With a target extra and no calling activity (the gallery was started with startActivity,
        // not for a result), the editor is opened with the photos. Otherwise they go back as the
        // activity result.
        if (intent.hasExtra(EXTRA_TARGET) && getCallingActivity() == null) {
            // Opened from home for a tool: the editor starts with the picked photos.
            Intent edit = new Intent(this, ZalremexCamera.class);
            edit.putExtra("fromClass", "home");
            edit.putExtra("workingType", intent.getStringExtra(EXTRA_TARGET));
            edit.putExtra("photoSelectPath", paths);
            edit.putExtra("skipAuth", true);
            edit.putExtra(SimpleProductData.KEY, intent.getSerializableExtra(SimpleProductData.KEY));
            startActivity(edit);
        } else {
            Intent result = new Intent();
            // paths is never empty here: a single pick adds one path, and Done checks for an empty
            // selection first.
            result.setData(android.net.Uri.fromFile(new File(paths.get(0))));
            result.putStringArrayListExtra("photoSelectPath", paths);
            result.putExtra("collageSubType", intent.getStringExtra("collageSubType"));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    // ---- buttons and dialogs

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The album title, Done and the two tabs are handled before the empty check; delete, share
        // and move need at least one selected photo.
        if (id == R.id.album_title) {
            AlbumSelectDialog dialog = AlbumSelectDialog.newInstance(this.currentAlbum, false);
            dialog.changeListener = this;
            dialog.show(getSupportFragmentManager(), "album");
        } else if (id == R.id.btn_done) {
            if (ThumbCache.getPaths().isEmpty()) {
                showMessage(getString(R.string.gallery_select_none));
            } else {
                returnPaths(getSelectedPaths());
            }
        } else if (id == R.id.tab_daily) {
            this.pager.setCurrentItem(0);
        } else if (id == R.id.tab_people) {
            this.pager.setCurrentItem(1);
        } else if (ThumbCache.getPaths().isEmpty()) {
            showMessage(getString(R.string.gallery_select_none));
        } else if (id == R.id.btn_delete) {
            this.currentDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.gallery_delete_photos_msg, ThumbCache.getPaths().size()))
                    .setPositiveButton(R.string.gallery_ok, new ActivityDialogClickListener(this))
                    .setNegativeButton(R.string.gallery_cancel, CancelDialogClickListener.INSTANCE)
                    .setOnCancelListener(new ClearDialogCancelListener(this))
                    .show();
        } else if (id == R.id.btn_share) {
            ShareFragment.newInstance(getSelectedPaths(), "photoAlbum").show(getSupportFragmentManager(), "share");
        } else if (id == R.id.btn_move) {
            this.currentDialog = new AlertDialog.Builder(this)
                    .setItems(new CharSequence[]{getString(R.string.gallery_move_album), getString(R.string.gallery_new_album)},
                            new ItemChoiceListener(this))
                    .setOnCancelListener(new ClearDialogCancelListener(this))
                    .show();
        }
    }

    final void onItemChosen(int which) {
        this.currentDialog = null;
        // Item 0 is "move to album" and opens the album chooser with its second flag true; item 1
        // is "new album" and asks for a name.
        if (which == 0) {
            AlbumSelectDialog dialog = AlbumSelectDialog.newInstance(this.currentAlbum, true);
            dialog.changeListener = this;
            dialog.show(getSupportFragmentManager(), "album");
            return;
        }
        View box = getLayoutInflater().inflate(R.layout.photobox_album_dialog_inputbox, null, false);
        EditText input = (EditText) box.findViewById(R.id.input_box);
        input.setFilters(new InputFilter[]{SanitizingInputFilter.INSTANCE});
        this.currentDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.gallery_new_album)
                .setView(box)
                .setPositiveButton(R.string.gallery_ok, new ActivityDialogClickListener(this))
                .setNegativeButton(R.string.gallery_cancel, DismissDialogClickListener.INSTANCE)
                .setOnCancelListener(new DialogCancelListener(this))
                .show();
    }

    /** The positive button of the delete or the new-album dialog. */
    final void onDialogClick(DialogInterface dialog) {
        // The delete dialog has no input_box, so a null input means delete, and a found input
        // means the new-album dialog.
        EditText input = ((Dialog) dialog).findViewById(R.id.input_box);
        dialog.dismiss();
        this.currentDialog = null;
        if (input == null) {
            Analytics.logEvent("gallery_photo_delete");
            startTask().delete(getSelectedPaths(), null, new ActivityLoaderCallback(this));
            return;
        }
        String name = input.getText().toString().trim();
        // The dialog is already dismissed at this point, so an empty name shows a message and the
        // user has to start the move again.
        if (name.isEmpty()) {
            showMessage(getString(R.string.gallery_empty_name));
            return;
        }
        // A new album is a folder of that name under the public DCIM directory; rename is given
        // that folder as its target.
        String dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name).getPath();
        startTask().rename(getSelectedPaths(), dir, new ArgLoaderCallback(this, true, name));
    }

    final void onLoadResult(Integer count) {
        // Ends the delete task, reports the count the callback passed, clears the selection and
        // reloads the list.
        finishTask();
        Toast.makeText(this, getString(R.string.gallery_deleted_photos, count), Toast.LENGTH_SHORT).show();
        setSelectMode(false);
        reloadPhotos();
    }

    @Override
    public void onDialogCancel() {
        this.currentDialog = null;
    }

    static void onCancelDialogClick(DialogInterface dialog) {
        dialog.cancel();
    }

    static void onDismissDialogClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    /** Drops the characters that a folder name can't hold; null keeps the text as typed. */
    static CharSequence sanitizeInput(CharSequence source) {
        // Removes \ / < > : " | ? and * from the text. For "a/b" the lengths differ, so "ab" is
        // returned; for "ab" nothing changed, and the null result tells the InputFilter contract
        // to keep the input as typed.
        String clean = source.toString().replaceAll("[\\\\/<>:\"|?*]", "");
        return clean.length() == source.length() ? null : clean;
    }

    private AlbumTask startTask() {
        // Cancels any earlier task first, so only one task runs at a time; cancelling the progress
        // dialog goes to CancelTaskListener.
        cancelTask();
        this.task = new AlbumTask(this);
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.gallery_working));
        progress.setOnCancelListener(new CancelTaskListener(this));
        progress.show();
        // The progress dialog becomes currentDialog, so finishTask dismisses it when the task's
        // callback runs.
        this.currentDialog = progress;
        return this.task;
    }

    private void finishTask() {
        this.task = null;
        // Dismisses whatever dialog is current, whether the progress dialog or, from onDestroy,
        // any open prompt.
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
    }

    final void cancelTask() {
        if (this.task != null) {
            this.task.stop();
            this.task = null;
        }
    }

    private void showMessage(String message) {
        // The message dialog becomes currentDialog, so onDestroy dismisses it if it is still open.
        this.currentDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.gallery_ok, DismissDialogClickListener.INSTANCE)
                .setOnCancelListener(new ClearDialogCancelListener(this))
                .show();
    }
}
