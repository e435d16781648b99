/*
 * Shows a three-wide grid of the photo paths passed in the "photoSelectPath" extra; taps toggle
 * each path in a checked list. The delete and move buttons act on that list through an AlbumTask
 * shown behind a progress dialog. When the task's callback runs, paths is updated in place:
 * deleted entries are removed and moved ones are replaced by their new locations. The check list
 * is then cleared and the grid refreshed. activeDialog holds the dialog that onDestroy and
 * finishTask must dismiss.
 */
package com.weldedex.camera.photoalbum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldedex.camera.photoalbum.data.Album;
import com.weldedex.camera.photoalbum.data.AlbumItem;
import com.weldedex.camera.photoalbum.data.AlbumTask;
import com.weldedex.camera.photoalbum.view.CheckableImageView;
import com.weldedex.xui.R;

import java.io.File;
import java.util.ArrayList;

/**
 * A list of photos handed over by path ("photoSelectPath"): tap to check them, then move them to
 * an album, to a new album, or delete them.
 */
public class PhotoBoxSubListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Dialog activeDialog;
    /**
     * The paths shown in the grid, in the order given; deletes remove entries and moves rewrite
     * them.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * The checked paths, in the order they were tapped; always a subset of paths.
     */
    private final ArrayList<String> checked = new ArrayList<>();
    private AlbumTask task;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra, the grid is simply empty.
        ArrayList<String> given = getIntent().getStringArrayListExtra("photoSelectPath");
        if (given != null) {
            this.paths.addAll(given);
        }
        setContentView(R.layout.photobox_sublist);
        GridView grid = (GridView) findViewById(R.id.grid);
        this.adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckableImageView view = (CheckableImageView) convertView;
                if (view == null) {
                    view = new CheckableImageView(PhotoBoxSubListActivity.this);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each cell is as wide as its column and a third of the grid's width tall.
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                    view.setCheckable(true);
                    view.checkVisible = true;
                }
                // Recycled views carry an old photo's check, so the state is set again on every
                // bind.
                view.setSelected(checked.contains(paths.get(position)));
                Glide.with(PhotoBoxSubListActivity.this).load(paths.get(position)).into(view);
                return view;
            }
        };
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_move).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (this.task != null) {
            this.task.stop();
        }
        if (this.activeDialog != null) {
            this.activeDialog.dismiss();
            this.activeDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = this.paths.get(position);
        // remove returns false when the path wasn't checked, so a tap adds it; a second tap
        // removes it.
        if (!this.checked.remove(path)) {
            this.checked.add(path);
        }
        // Updates only the tapped cell instead of refreshing the whole grid.
        view.setSelected(this.checked.contains(path));
    }

    @Override
    public void onClick(View v) {
        if (this.checked.isEmpty()) {
            Toast.makeText(this, R.string.gallery_select_none, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.btn_delete) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.gallery_delete_photos_msg, this.checked.size()))
                    .setPositiveButton(R.string.gallery_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same copy goes to the task and to the callback, so the callback
                            // removes exactly the paths that were sent.
                            ArrayList<String> items = new ArrayList<>(checked);
                            startTask().delete(items, null, new SubListItemsLoaderCallback(PhotoBoxSubListActivity.this, items));
                        }
                    })
                    .setNegativeButton(R.string.gallery_cancel, SubListDialogClickListener.INSTANCE)
                    .show();
        } else if (v.getId() == R.id.btn_move) {
            View box = getLayoutInflater().inflate(R.layout.photobox_album_dialog_inputbox, null, false);
            final EditText input = (EditText) box.findViewById(R.id.input_box);
            input.setFilters(new InputFilter[]{TextSanitizerFilter.SANITIZER});
            // OK moves to a new album with the typed name, while the neutral button opens the
            // album chooser starting at the "all" album instead.
            this.activeDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.gallery_new_album)
                    .setView(box)
                    .setPositiveButton(R.string.gallery_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            moveToNewAlbum(input.getText().toString().trim());
                        }
                    })
                    .setNeutralButton(R.string.gallery_move_album, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlbumSelectDialog.newInstance(Album.ALL_ALBUM, true).show(getSupportFragmentManager(), "album");
                        }
                    })
                    .setOnCancelListener(new AlbumCancelListener(this))
                    .show();
        }
    }

    private void moveToNewAlbum(String name) {
        // The dialog has already closed through its button, so there is nothing left to dismiss.
        this.activeDialog = null;
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.gallery_empty_name, Toast.LENGTH_SHORT).show();
            return;
        }
        String dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name).getPath();
        // The target is DCIM/name, the same as the main gallery's new album; the callback receives
        // the full folder path.
        startTask().rename(new ArrayList<>(this.checked), dir, new SubListLoaderCallback(this, true, dir));
    }

    /** Moves the checked photos into the album picked in the album chooser. */
    public final void pickAlbum(AlbumItem item) {
        startTask().rename(new ArrayList<>(this.checked), item.path, new AlbumLoaderCallback(this, item));
    }

    final void onAlbumLoaded(Album album, Integer count) {
        // Passes the album's folder path, so the toast names the folder's last segment.
        onSubListLoadResult(false, album.path, count);
    }

    final void onSubListLoadResult(boolean created, String dir, Integer count) {
        // Must run before finishTask, which nulls task and clears checked. For each checked path
        // the task's moved map gives the new location, e.g. a.jpg moved into a Trip folder
        // replaces the grid's old entry with the path under Trip.
        for (String path : this.checked) {
            int index = this.paths.indexOf(path);
            if (index >= 0 && this.task.moved.containsKey(path)) {
                this.paths.set(index, this.task.moved.get(path));
            }
        }
        finishTask(getString(R.string.gallery_moved_photos, count, new File(dir).getName()));
    }

    final void onItemsLoadResult(ArrayList items, Integer count) {
        // Removes every deleted path from the grid.
        this.paths.removeAll(items);
        finishTask(getString(R.string.gallery_deleted_photos, count));
    }

    private AlbumTask startTask() {
        // The progress dialog becomes activeDialog; cancelling it goes to ActivityCancelListener.
        this.task = new AlbumTask(this);
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.gallery_working));
        progress.setOnCancelListener(new ActivityCancelListener(this));
        progress.show();
        this.activeDialog = progress;
        return this.task;
    }

    private void finishTask(String message) {
        this.task = null;
        // Clears all checks, whether or not every photo moved, and refreshes the grid, since
        // entries were removed or renamed.
        this.checked.clear();
        if (this.activeDialog != null) {
            this.activeDialog.dismiss();
            this.activeDialog = null;
        }
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    final void handleDialogCancel() {
        // Stops the running task, if any, when its dialog is cancelled, and forgets the dialog.
        if (this.task != null) {
            this.task.stop();
            this.task = null;
        }
        this.activeDialog = null;
    }

    static void onSubListDialogClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    /** Drops the characters that a folder name can't hold; null keeps the text as typed. */
    static CharSequence sanitizeText(CharSequence source) {
        return PhotoBoxActivity.sanitizeInput(source);
    }
}
