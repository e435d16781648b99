/*
 * Shows the album list as a frameless, retained dialog fragment whose rows come from loader id 0
 * and are filled in further (cover, counts, badges) as the adapter binds them. If
 * PermissionUtils.requestPermissions returns false in onCreate, the dialog dismisses at once;
 * otherwise loader 0 starts. A later permission result with request code 0 either starts it or
 * dismisses, depending on read access. A tap hands the album to the hosting activity and closes
 * the dialog, while a long press outside pick mode records selectedItem for the delete and rename
 * context menu. Both edits stop loader 0, run an AlbumTask and restart loader 0 when the task
 * reports completion; changeListener hears about visibility and whether albums changed.
 */
package com.weldedex.camera.photoalbum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.photoalbum.data.Album;
import com.weldedex.camera.photoalbum.data.AlbumItem;
import com.weldedex.camera.photoalbum.data.AlbumItemLoader;
import com.weldedex.camera.photoalbum.data.AlbumLoader;
import com.weldedex.camera.photoalbum.data.AlbumTask;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.camera.photoalbum.view.AlbumImageView;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.permission.PermissionUtils;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Retained with setRetainInstance, so albumItems, adapter and the loader survive activity
 * recreation, while mListView and the click wiring are rebuilt in each onCreateView.
 */
public final class AlbumSelectDialog extends AppCompatDialogFragment
implements DialogInterface.OnClickListener, LoaderManager.LoaderCallbacks,
MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SelectionHost {
    /**
     * Backing list for AlbumAdapter, cleared and refilled in place by onLoadFinished so the
     * adapter keeps reading the same object. Rows 0 to 2 are treated as fixed albums: they get no
     * context menu and never enter select mode.
     */
    private ArrayList<AlbumItem> albumItems;
    /**
     * Package-private and may stay null; it is told visible=true from onStart and visible=false
     * plus albumsChanged from onDismiss.
     */
    AlbumChangeListener changeListener;
    /**
     * Read from the arguments in onCreateView. In pick mode locked albums are dropped from the
     * list, long press and the context menu are not wired, and the fixed-row badges are not drawn.
     */
    private boolean pickMode;
    /**
     * Row last long-pressed, with its index field set to its list position; onCreateContextMenu,
     * delete and rename all read it, so it must be set before any of them run.
     */
    private AlbumItem selectedItem;
    private ListView mListView;
    private AlbumAdapter adapter;
    /**
     * Lets onLoadFinished scroll to the current album only once, on the first delivery, not after
     * the reloads that follow a delete or rename.
     */
    private boolean firstLoad = true;
    /**
     * Reported to changeListener on dismiss. It is set by a long press on a different row than
     * before, and as soon as a delete or rename is confirmed.
     */
    private boolean albumsChanged = false;
    /**
     * Album the dialog opened with, from the arguments; it may be null. Rows with the same id are
     * highlighted, and renameAlbum replaces it when that album is renamed.
     */
    private Album currentAlbum;
    /**
     * Delete or rename task in progress; it is cleared by its own completion callback, or stopped
     * and cleared in onDismiss.
     */
    private AlbumTask pendingTask = null;
    private boolean hasSdCard;
    /**
     * Static, so every instance sees the path set by the most recent onCreate; it is only read
     * while hasSdCard is true.
     */
    private static String sdCardPath;
    /**
     * While true, taps on rows are ignored and rows from index 3 on are drawn in select mode.
     */
    private boolean selectionMode;

    /**
     * Arguments go in a Bundle so that they survive fragment recreation. A null album is left out,
     * which leaves currentAlbum null: no row is highlighted and the first load does not scroll.
     */
    public static AlbumSelectDialog newInstance(Album album, boolean pickMode) {
        Bundle args = new Bundle();
        if (album != null) {
            args.putParcelable("album", album);
        }
        args.putBoolean("pick_mode", pickMode);
        AlbumSelectDialog dialog = new AlbumSelectDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before albumItems and adapter are created, so a detached instance keeps them
        // null.
        if (this.isDetached()) return;
        this.albumItems = new ArrayList<>();
        this.adapter = new AlbumAdapter();
        setStyle(STYLE_NO_FRAME, R.style.AlbumSelectDialog);
        setRetainInstance(true);

        // Only a volume at index 1 counts as the SD card. With two or more volumes its path is
        // kept and hasSdCard set; with one volume both are cleared.
        StorageVolumes volumes = StorageVolumes.getInstance();
        volumes.refreshVolumes(getActivity());
        if (volumes.getVolumeCount() > 1) {
            sdCardPath = volumes.getVolume(1).path;
            hasSdCard = true;
        } else {
            sdCardPath = null;
            hasSdCard = false;
        }
        if (!PermissionUtils.requestPermissions(getActivity(), true, new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"})) {
            dismissAllowingStateLoss();
        } else {
            // Id 0 is the album list; onCreateLoader builds an AlbumLoader for it, and results
            // arrive in onLoadFinished.
            getLoaderManager().initLoader(0, null, this);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // For dialogs built by newInstance the arguments are always present, and pick_mode is
        // always set.
        Bundle args = getArguments();
        this.currentAlbum = ((Album)args.getParcelable("album"));
        this.pickMode = args.getBoolean("pick_mode");
        ViewGroup localView = (ViewGroup)inflater.inflate(R.layout.photobox_album, container, false);
        this.mListView = ((ListView)localView.findViewById(R.id.list));
        this.mListView.setOnItemClickListener(this);
        this.mListView.setAdapter(this.adapter);
        // The area outside the list acts as a close target.
        localView.findViewById(R.id.outside).setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View paramAnonymousView) {
                        dismissAllowingStateLoss();
                    }
                });
        // Only outside pick mode, so in pick mode selectedItem is never set and no context menu is
        // built.
        if (pickMode == false) {
            this.mListView.setOnItemLongClickListener(this);
            this.mListView.setOnCreateContextMenuListener(this);
        }
        return localView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Only the READ_EXTERNAL_STORAGE result decides between starting the loader and
                // calling dismissAllowingStateLoss(). Other permissions in the result are ignored.
                for (int i = 0; i < permissions.length; i++) {
                    switch (permissions[i]) {
                        case "android.permission.READ_EXTERNAL_STORAGE":
                            // Each break leaves only the inner switch, so the loop goes on
                            // scanning the rest of the permissions array.
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                getLoaderManager().initLoader(0, null, this);
                                break;
                            }
                            dismissAllowingStateLoss();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tooltip is offered only when both storage permissions are already held.
        if (PermissionUtils.checkPermissions(getActivity(),"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")) {
            Tooltip.showTooltipOnce(getActivity(), 14);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.changeListener != null) {
            this.changeListener.onVisibilityChanged(true, false);
        }
    }

    /**
     * An IllegalStateException from destroying loader 0 is swallowed, so the listener notice and
     * task cleanup below still run.
     */
    public void onDismiss(DialogInterface dialog) {
        try {
            getLoaderManager().destroyLoader(0);
        } catch (IllegalStateException localIllegalStateException) {}
        super.onDismiss(dialog);

        if (this.changeListener != null) {
            this.changeListener.onVisibilityChanged(false, this.albumsChanged);
        }
        // The running delete or rename task is stopped and released together with the dialog.
        if (this.pendingTask != null) {
            this.pendingTask.stop();
            this.pendingTask = null;
        }
    }

    /**
     * In selection mode taps do nothing. Otherwise a PhotoBoxActivity host picks or opens the
     * album depending on pickMode, and any other host is cast to PhotoBoxSubListActivity and
     * always picks; either way the dialog then closes.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.selectionMode) {
            AlbumItem albumItem = this.albumItems.get(position);
            if ((getActivity() instanceof PhotoBoxActivity)) {
                PhotoBoxActivity activity = (PhotoBoxActivity)getActivity();
                if (this.pickMode) {
                    activity.pickAlbum(albumItem);
                } else {
                    // Analytics are logged only when an album is opened, not when it is picked.
                    trackAlbumOpen(albumItem);
                    activity.showAlbum(albumItem);
                }
            } else {
                PhotoBoxSubListActivity subListActivity = (PhotoBoxSubListActivity)getActivity();
                subListActivity.pickAlbum(albumItem);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * The fixed paths "all", "best" and "self" get their own events. Any other path logs the
     * app-folder event only when its last segment is exactly "/" + appFolderName; with
     * appFolderName "Pics", "/sdcard/DCIM/Pics" logs it, while "/sdcard/Pics/Trips" logs the
     * normal event. A null item or path logs nothing.
     */
    private static void trackAlbumOpen(AlbumItem item) {
        if (item != null) {
            String path = item.path;
            if (path != null) {
                switch (path) {
                    case "all": {
                        Analytics.logEvent("gallery_album_viewall");
                        break;
                    }
                    case "best": {
                        Analytics.logEvent("gallery_album_best");
                        break;
                    }
                    case "self": {
                        Analytics.logEvent("gallery_album_self");
                        break;
                    }
                    default: {
                        if (path.contains("/" + StorageVolumes.appFolderName)) {
                            if ((path.substring(path.lastIndexOf("/"), path.length())).equals("/" + StorageVolumes.appFolderName)) {
                                Analytics.logEvent("gallery_album_zalremex");
                                break;
                            }
                            Analytics.logEvent("gallery_album_normal");
                            break;
                        }
                        Analytics.logEvent("gallery_album_normal");
                        break;
                    }
                }
            }
        }
    }

    /**
     * On the first long press the previous id is -1. Returning false leaves the long press
     * unconsumed, so the ListView goes on to open the context menu, which relies on selectedItem
     * being set here first.
     */
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        long selectedId = this.selectedItem != null ? this.selectedItem.id : -1;
        this.selectedItem = this.albumItems.get(position);
        this.selectedItem.index = position;

        if (selectedId != this.selectedItem.id) {
            this.albumsChanged = true;
        }
        return false;
    }

    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Rows 0 to 2 get no entries. From index 3 on, delete and rename are added, and both are
        // handled by onMenuItemClick.
        if (this.selectedItem.index > 2) {
            menu.setHeaderTitle(this.selectedItem.mName);
            menu.add(R.string.gallery_deletealbum).setOnMenuItemClickListener(this);
            menu.add(R.string.gallery_rename).setOnMenuItemClickListener(this);
        }
    }

    /**
     * Id 0 builds the album-list loader; any other id builds a date-sorted AlbumItemLoader for the
     * album in args. In this class only id 0 is ever started, while ids from 1 up are only
     * destroyed before an edit.
     */
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        android.support.v4.content.CursorLoader loader;
        if (id == 0) {
            loader = new AlbumLoader(getActivity(), this.pickMode);
        } else {
            AlbumItemLoader albumItemLoader = new AlbumItemLoader(getActivity());
            albumItemLoader.sortByDate = true;
            albumItemLoader.loadItems();
            if (args != null) {
                albumItemLoader.setAlbum((Album)args.getParcelable("album"));
            }
            loader = albumItemLoader;
        }
        return loader;
    }

    /**
     * For loader 0 the rows are copied from the loader's albums field, not read from the cursor.
     */
    @Override
    public final void onLoadFinished(Loader loader, Object cursor) {
        Loader<Cursor> localLoader = (Loader<Cursor>)loader;
        if (localLoader.getId() == 0) {
            this.albumItems.clear();
            this.albumItems.addAll(((AlbumLoader)localLoader).albums);
            if (pickMode) {
                // Walks backwards so that removing a locked album does not shift positions not yet
                // visited.
                for (int i = albumItems.size() - 1; i >= 0; i--) {
                    if (albumItems.get(i).locked) {
                        albumItems.remove(i);
                    }
                }
            }
        }

        // The cursor is closed for every loader id, because rows read only albumItems.
        if (cursor != null) {
            ((Cursor)cursor).close();
        }
        this.adapter.notifyDataSetChanged();
        // On the first load, scroll so that the current album is visible
        if (this.firstLoad) {
            // Cleared before the search, so if the current album is not found on this load, later
            // loads still do not scroll.
            this.firstLoad = false;
            if (this.currentAlbum != null) {
                long id = this.currentAlbum.id;
                int i = 0;
                while (i < this.albumItems.size()) {
                    if (this.albumItems.get(i).id == id) {
                        // Puts the row one third of the list height below the top. The position
                        // passed is i + 1, so a current album at index 4 makes position 5 the
                        // selection.
                        this.mListView.setSelectionFromTop(i + 1, this.mListView.getHeight() / 3);
                        return;
                    }
                    i++;
                }
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public void reload() {

    }

    /**
     * Redraws every row so that getView applies the new mode to rows from index 3 on; onItemClick
     * reads the same flag.
     */
    @Override
    public void setSelectMode(boolean selectMode) {
        this.selectionMode = selectMode;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public ArrayList<ThumbImageItem> getItems() {
        return null;
    }
    /**
     * Delete is told apart by comparing the item title with the delete string, so any other title
     * is handled as rename. Each branch builds an AlertDialog whose OK and Cancel share one
     * listener that checks the button. Without a fragment view no dialog is shown.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final Context context;
        final AlertDialog.Builder builder;
        View localView = getView();
        if (localView != null) {
            context = localView.getContext();
        } else {
            return false;
        }
        builder = new AlertDialog.Builder(context);
        DialogInterface.OnShowListener showListener = null;
        if (item.getTitle().equals(getString(R.string.gallery_deletealbum))) {
            Analytics.logEvent("gallery_album_edit_delete");
            final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface paramAnonymousDialogInterface, int which) {
                    // Cancel only dismisses the dialog.
                    if (which != DialogInterface.BUTTON_NEGATIVE) {
                        // Stops loader 0 and destroys loaders 1 to the row count before the task
                        // runs, so the list is not reloaded partway through; with 12 rows, ids 1
                        // to 12 are destroyed.
                        LoaderManager localLoaderManager = getLoaderManager();
                        localLoaderManager.getLoader(0).stopLoading();
                        int c = adapter.getCount();
                        for (int i = 1; i <= c; i++) {
                            localLoaderManager.destroyLoader(i);
                        }
                        // Stored before the task starts so that onDismiss can stop it.
                        pendingTask = new AlbumTask(getActivity());
                        Loader.OnLoadCompleteListener deleteListener = new Loader.OnLoadCompleteListener() {
                            @Override
                            public final void onLoadComplete(Loader loader, Object data) {
                                onAlbumDeleted();
                            }
                            private void onAlbumDeleted() {
                                // Restarting loader 0 reloads albumItems through onLoadFinished;
                                // only then is the task released.
                                getLoaderManager().restartLoader(0, null, AlbumSelectDialog.this);
                                pendingTask = null;
                            }
                        };
                        pendingTask.delete(null, selectedItem.path, deleteListener);
                        // Marked as changed when the delete is confirmed, before the task
                        // completes.
                        albumsChanged = true;
                    }
                    paramAnonymousDialogInterface.dismiss();
                }
            };
            builder.setTitle(R.string.gallery_deletealbum);
            builder.setMessage(getString(R.string.gallery_delete_album_msg));
            builder.setPositiveButton(R.string.gallery_ok, clickListener);
            builder.setNegativeButton(R.string.gallery_cancel, clickListener);
        } else {
            Analytics.logEvent("gallery_album_edit_rename");
            // Drops an inserted chunk only when it consists entirely of the characters < > : " | ?
            // *; returning null keeps the input as typed. A single typed "?" is dropped, but
            // pasting "a?" is kept whole.
            InputFilter sIgnoreFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                    return Pattern.compile("^[<>:\"\\|?*]+$").matcher(charSequence).matches() ? "" : null;
                }
            };
            View builderView = LayoutInflater.from(context).inflate(R.layout.photobox_album_dialog_inputbox, null, false);
            final EditText inputBox = (EditText) builderView.findViewById(R.id.input_box);
            inputBox.setFilters(new InputFilter[] {sIgnoreFilter});
            inputBox.setText(this.selectedItem.mName);
            inputBox.setSelection(this.selectedItem.mName.length());
            inputBox.requestFocus();
            showListener = new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    // The keyboard is requested only once the dialog is shown, because the input
                    // box is not on screen before then.
                    InputMethodManager localInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    localInputMethodManager.showSoftInput(inputBox, InputMethodManager.SHOW_IMPLICIT);
                }
            };
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface paramAnonymousDialogInterface, int which) {
                    // Like delete, this stops loader 0 and destroys loaders 1 to the row count. It
                    // then loads the album's photos with a fresh AlbumItemLoader that the
                    // LoaderManager does not manage, so its result arrives only through the
                    // listener registered below.
                    if (which != DialogInterface.BUTTON_NEGATIVE) {
                        LoaderManager localLoaderManager = getLoaderManager();
                        localLoaderManager.getLoader(0).stopLoading();
                        int c = adapter.getCount();
                        for (int i = 1; i <= c; i++) {
                            localLoaderManager.destroyLoader(i);
                        }
                        AlbumItemLoader localAlbumItemLoader = new AlbumItemLoader(getActivity());
                        Album album = new Album(selectedItem.id, selectedItem.mName,selectedItem.path);
                        localAlbumItemLoader.setAlbum(album);
                        Loader.OnLoadCompleteListener paramAlbumRenameCallback = new Loader.OnLoadCompleteListener() {
                            @Override
                            public final void onLoadComplete(Loader loader, Object data) {
                                onAlbumPhotosLoaded((Loader<Cursor>) loader);
                            }
                            private void onAlbumPhotosLoaded(Loader<Cursor> paramAlbumItemLoader) {
                                AlbumItemLoader albumItemLoader = (AlbumItemLoader) paramAlbumItemLoader;
                                albumItemLoader.stopLoading();

                                // An empty box starts no rename task.
                                if (inputBox.length() != 0) {
                                    final String newName = inputBox.getText().toString();
                                    String oldPath = selectedItem.path;
                                    // The selected path is taken to end in one separator
                                    // character. Dropping that character and then the last segment
                                    // gives the parent: "/sdcard/DCIM/Trips/" with the name
                                    // "Beach" yields "/sdcard/DCIM" and newPath
                                    // "/sdcard/DCIM/Beach", with no trailing slash.
                                    String rootDirPath = oldPath.substring(0, oldPath.length() - 1);
                                    final String newPath = rootDirPath.substring(0, rootDirPath.lastIndexOf("/")) + "/" + newName;

                                    // Every photo path of the album is collected and passed with
                                    // newPath to AlbumTask.rename.
                                    ArrayList<String> localArrayList = new ArrayList<>();
                                    for (ThumbImageItem localThumbImageItem : albumItemLoader.albums) {
                                        localArrayList.add(localThumbImageItem.path);
                                    }
                                    pendingTask = new AlbumTask(getActivity());
                                    Loader.OnLoadCompleteListener renameAlbumCallback = new Loader.OnLoadCompleteListener() {
                                        @Override
                                        public final void onLoadComplete(Loader loader, Object data) {
                                            onAlbumRenamed();
                                        }
                                        private void onAlbumRenamed() {
                                            // currentAlbum is updated before loader 0 restarts, so
                                            // rows drawn from the reload already match the new id.
                                            renameAlbum(newName, newPath);
                                            LoaderManager localLoaderManager = getLoaderManager();
                                            localLoaderManager.restartLoader(0, null, AlbumSelectDialog.this);
                                            pendingTask = null;
                                        }
                                    };
                                    pendingTask.rename(localArrayList, newPath, renameAlbumCallback);
                                }
                            }
                        };
                        // Registered under id 0 before startLoading, so the first delivery reaches
                        // the callback.
                        localAlbumItemLoader.registerListener(0, paramAlbumRenameCallback);
                        localAlbumItemLoader.startLoading();
                        // Marked as changed when the rename is confirmed, before the photos load
                        // or the task runs.
                        albumsChanged = true;
                    }
                    paramAnonymousDialogInterface.dismiss();
                }
            };
            builder.setTitle(R.string.gallery_rename);
            builder.setView(builderView);
            builder.setPositiveButton(R.string.gallery_ok, clickListener);
            builder.setNegativeButton(R.string.gallery_cancel, clickListener);
        }
        AlertDialog dialog = builder.create();

        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }
        dialog.show();
        // Returning false leaves the click unconsumed, so the menu's own context-item callbacks
        // still receive it.
        return false;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
    /**
     * Acts only when the renamed row is the current album. It then builds a replacement Album from
     * the new path and name, stores it in currentAlbum and passes it to a PhotoBoxActivity host.
     * Other renames change nothing here, since the list itself refreshes through loader 0.
     */
    private void renameAlbum(String newName, String newPath) {
        if (!newName.isEmpty() && !newPath.isEmpty()) {
            if (this.currentAlbum != null && this.selectedItem.id == this.currentAlbum.id) {
                // Album ids are derived from the lower-cased folder path
                long id = newPath.toLowerCase().hashCode();
                Album newAlbum = new Album(id, newName, newPath);
                this.currentAlbum = newAlbum;
                if ((getActivity() instanceof PhotoBoxActivity)) {
                    ((PhotoBoxActivity) getActivity()).updateCurrentAlbum(newAlbum);
                }
            }
        }
    }

    /**
     * Counts cached paths whose parent directory equals dirPath exactly, with no trailing
     * separator. Example: "/a/b/c.jpg" counts for "/a/b". "all" counts every cached path, and null
     * gives 0.
     */
    private static int countPhotosIn(String dirPath) {
        int i = 0;
        if (dirPath != null) {
            // The whole cached list is walked on every call, and getView calls this once for each
            // bound row.
            ThumbCache.CountingList<String> localCountingList = ThumbCache.getPaths();
            if (dirPath.equals("all")) {
                i = localCountingList.size();
            }else {
                for (String path : localCountingList) {
                    if ((path != null) && (path.length() > 0)) {
                        int j = path.lastIndexOf("/");
                        if ((j != -1) && (j <= path.length()) && (path.substring(0, j).equals(dirPath))) {
                            i++;
                        }
                    }
                }
            }
        }
        return i;
    }


    /**
     * "all" is delegated to fillFromMediaStore, "best" and "self" query their own provider URIs,
     * and any other path returns false with the item untouched. From the last cursor row,
     * photoCount takes photo_idx and the cover takes photo_path. selectedCount becomes the row
     * count, and itemCount receives the cover's EXIF rotation in degrees.
     */
    public final boolean fillFromPhotoProvider(AlbumItem albumItem) {
        if (albumItem!=null) {
            if ("all".equals(albumItem.path)) {
                return fillFromMediaStore(albumItem);
            }
            Uri localUri = null;
            if ("best".equals(albumItem.path)) {
                localUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/best/1/all");
            } else if ("self".equals(albumItem.path)) {
                localUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/self/1/all");
            }
            if (localUri != null) {
                String[] paramArrayOfString = { "photo_idx", "photo_path" };
                Cursor localCursor = this.getActivity().getContentResolver().query(localUri, paramArrayOfString, null, null, null);
                try {
                    if ((localCursor != null) && (localCursor.getCount() > 0))
                    {
                        if (localCursor.moveToLast()) {
                            albumItem.photoCount = localCursor.getLong(localCursor.getColumnIndex("photo_idx"));
                            albumItem.setCoverPath(localCursor.getString(localCursor.getColumnIndex("photo_path")));
                            albumItem.selectedCount = localCursor.getCount();

                            ExifInfo exifInfo = new ExifInfo();
                            exifInfo.read(albumItem.coverPath, null);
                            int orientation;
                            // In EXIF, orientation 3, 6 and 8 are the 180, 90 clockwise and 270
                            // clockwise rotations; mirrored or unknown values are stored as 0.
                            switch (exifInfo.orientation) {
                                case 3:
                                    orientation = 180;
                                    break;
                                case 6:
                                    orientation = 90;
                                    break;
                                case 8:
                                    orientation = 270;
                                    break;
                                default:
                                    orientation = 0;
                                    break;
                            }
                            albumItem.itemCount = orientation;
                            return true;
                        }
                    }
                } catch (Exception localException) {
                } finally {
                    if (localCursor != null) {
                        localCursor.close();
                    }
                }
            }
        }
        return false;
    }

    /**
     * The item is filled from the newest photo taken: with three matching JPEGs, the one taken
     * last becomes the cover and selectedCount becomes 3. photoCount receives that row's _id, and
     * itemCount receives its orientation column.
     */
    public final boolean fillFromMediaStore(AlbumItem albumItem) {
        if (albumItem == null) {
            return false;
        }
        Cursor localCursor = null;
        String selection;
        if (!"all".equals(albumItem.path)) {
            // For every path other than "all", the item's id is used directly as the MediaStore
            // bucket_id, so the two must agree for the query to match.
            selection = "bucket_id=" + albumItem.id + " and mime_type in (\"image/jpeg\",\"image/png\")";
        } else {
            selection = "mime_type in (\"image/jpeg\",\"image/png\")";
        }
        String[] arrayOfString = { "_data", "_id", "orientation" };
        try {
            localCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString, selection, null, "datetaken DESC");
            if ((localCursor != null) && (localCursor.getCount() > 0) && (localCursor.moveToFirst())) {
                String path = localCursor.getString(localCursor.getColumnIndex("_data"));
                long pic_id = localCursor.getLong(localCursor.getColumnIndex("_id"));
                int orientation = localCursor.getInt(localCursor.getColumnIndex("orientation"));

                albumItem.photoCount = pic_id;
                albumItem.setCoverPath(path);
                albumItem.itemCount = orientation;
                albumItem.selectedCount = localCursor.getCount();
                return true;
            }
        } catch (Exception localException) {
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return false;
    }

    /**
     * Reads albumItems directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    final class AlbumAdapter extends BaseAdapter {
        public final Object getItem(int paramInt) {
            return getAlbumItem(paramInt);
        }

        public final long getItemId(int paramInt) {
            return getAlbumItem(paramInt).id;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;
            AlbumItem item;
            final boolean selectMode;
            // A detached fragment or one without an activity returns the view as passed in,
            // without binding it.
            if (!isDetached() && getActivity() != null) {
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.photobox_album_item, parent, false);
                    holder = new AlbumViewHolder();
                    holder.thumbView = ((AlbumImageView) convertView.findViewById(R.id.thumb));
                    holder.badgeView = ((ImageView) convertView.findViewById(R.id.badge));
                    holder.titleView = ((TextView) convertView.findViewById(android.R.id.text1));
                    holder.countView = ((TextView) convertView.findViewById(android.R.id.text2));
                    holder.selectCountView = ((TextView) convertView.findViewById(R.id.selcount));
                    holder.currentMarkView = convertView.findViewById(R.id.current_album);
                    convertView.setTag(holder);
                } else {
                    holder = (AlbumViewHolder) convertView.getTag();
                }
                item = getAlbumItem(position);
                boolean locked = item.locked;
                String locType = item.path;
                // Rows are filled lazily as they are bound. A locked album with a zero count is
                // filled from the photo provider, and otherwise a row with a null path is filled
                // from MediaStore; all other rows keep what the loader set.
                if (locked && item.selectedCount == 0) {
                    fillFromPhotoProvider(item);
                } else {
                    if (locType == null) {
                        fillFromMediaStore(item);
                    }
                }
                String albumPath = item.path;
                int badgeResId;
                // Outside pick mode, rows 0 to 3 get fixed badges. Row 3 gets the app badge only
                // if its path contains appFolderName and, in any case, "dcim", and has no badge
                // otherwise. All other rows show the SD badge when the path starts with
                // sdCardPath.
                if (!pickMode && position < 4) {
                    badgeResId = -1;
                    switch (position) {
                        case 0:
                            badgeResId = R.drawable.badge_all;
                            break;
                        case 1:
                            badgeResId = R.drawable.badge_acut;
                            break;
                        case 2:
                            badgeResId = R.drawable.badge_self;
                            break;
                        case 3:
                            if ((albumPath != null) && (albumPath.contains(StorageVolumes.appFolderName)) && (albumPath.toLowerCase(Locale.getDefault()).contains("dcim"))) {
                                badgeResId = R.drawable.badge_zalremex;
                                break;
                            }
                            break;
                    }
                    if (badgeResId != -1) {
                        holder.badgeView.setImageResource(badgeResId);
                        holder.badgeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.badgeView.setVisibility(View.GONE);
                    }
                } else if ((hasSdCard) && (albumPath != null) && (albumPath.startsWith(sdCardPath))) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.badgeView.setImageResource(R.drawable.badge_sdcard);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                }
                // Only rows from index 3 on with a non-empty path enter select mode; the "DCIM"
                // check here is case-sensitive.
                selectMode = position > 2 && selectionMode && !TextUtils.isEmpty(albumPath) && !albumPath.contains("DCIM");
                holder.thumbView.setSelectMode(selectMode);
                // A zero count means no cover was found, so the placeholder image is shown.
                if (item.selectedCount != 0) {
                    Glide.with(getActivity()).load(item.coverPath).dontAnimate().into(holder.thumbView);
                } else {
                    holder.thumbView.setImageResource(R.drawable.album_nopic);
                }
                // The current album is marked by selecting the title and count views and showing
                // the mark view.
                boolean isMatched = (currentAlbum != null && item.id == currentAlbum.id);
                holder.titleView.setText(item.mName);
                holder.titleView.setSelected(isMatched);
                String photoCountStr = "";
                // A count of 0 leaves the text empty, 1 uses the singular string, and 5 formats
                // the plural string with 5.
                if (item.selectedCount > 1) {
                    photoCountStr = getString(R.string.photobox_date_num_pics, item.selectedCount);
                } else if (item.selectedCount == 1) {
                    photoCountStr = getString(R.string.photobox_date_num_pic);
                }
                holder.countView.setText(photoCountStr);
                holder.countView.setSelected(isMatched);
                // Photos from the path cache whose parent folder equals this row's path; the label
                // is hidden when there are none.
                int countSelected = countPhotosIn(albumPath);
                if (countSelected > 0) {
                    String selectCountStr = "";
                    if (countSelected > 1) {
                        selectCountStr = getString(R.string.gallery_select_photos, countSelected);
                    } else if (countSelected == 1) {
                        selectCountStr = getString(R.string.gallery_select_1);
                    }
                    holder.selectCountView.setText(selectCountStr);
                    holder.selectCountView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectCountView.setVisibility(View.GONE);
                }
                //select album indicator icon
                if (isMatched) {
                    holder.currentMarkView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the mark's space reserved in the row
                    // layout.
                    holder.currentMarkView.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        private AlbumItem getAlbumItem(int paramInt) {
            return albumItems.get(paramInt);
        }

        public final int getCount() {
            return albumItems.size();
        }
    }

    /**
     * Stored as the row's tag when the row is inflated, so recycled rows reuse these views instead
     * of calling findViewById again.
     */
    private static final class AlbumViewHolder {
        public TextView countView;
        public ImageView badgeView;
        public AlbumImageView thumbView;
        public TextView titleView;
        public TextView selectCountView; //selected photos count
        public View currentMarkView; // selected album mark icon
    }

    /**
     * Here visible=true comes only from onStart, with changed=false; visible=false comes from
     * onDismiss, with changed set to albumsChanged.
     */
    public interface AlbumChangeListener {
        void onVisibilityChanged(boolean visible, boolean changed);
    }
}
