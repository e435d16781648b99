/*
 * Runs one file job per call on a shared background pool and reports its count back through the
 * Loader listener on the main thread. delete and rename each wrap their loop in a Callable and
 * pass it to execute, which registers the listener, starts loading and posts the result to the
 * main looper. Both loops check stopped before each file and update done after it, so stop ends a
 * job between files and keeps its result from being delivered. rename also fills moved, which
 * callers can read once the result arrives.
 */
package com.weldedex.camera.photoalbum.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.provider.MediaStore;
import android.support.v4.content.Loader;

import com.weldedex.camera.photoalbum.PhotoDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Deletes or moves an album's photos off the main thread, keeps the media store and the photo
 * provider in step, and hands the number of files done to the listener.
 */
public class AlbumTask extends Loader<Integer> {
    /**
     * Bound to the main looper, so deliverResult and the listener run on the main thread whatever
     * thread the job ran on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by stop and read both by the worker thread before each file and by the posted delivery,
     * hence volatile.
     */
    private volatile boolean stopped;
    /**
     * Files finished so far; execute reports this in place of the result when the job throws, e.g.
     * 3 after an exception on the fourth file.
     */
    private volatile int done;
    /** Each photo that rename moved: its new path by its old one. */
    public final HashMap<String, String> moved = new HashMap<>();

    public AlbumTask(Context context) {
        super(context);
    }

    /**
     * Deletes the given files, or with no list every photo of the folder dirPath.
     */
    public final void delete(final ArrayList<String> paths, final String dirPath, Loader.OnLoadCompleteListener<Integer> listener) {
        execute(new Callable<Integer>() {
            @Override
            public Integer call() {
                // An explicit list wins; with null, every jpg, jpeg or png file directly in
                // dirPath is taken, and a missing folder gives an empty list and a count of 0.
                ArrayList<String> files = paths != null ? paths : listPhotos(dirPath);
                int count = 0;
                ContentResolver resolver = getContext().getContentResolver();
                for (String path : files) {
                    if (stopped) {
                        break;
                    }
                    File file = new File(path);
                    // A file that is already gone counts as done, so its media store row and
                    // provider record are still removed.
                    if (file.delete() || !file.exists()) {
                        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
                        PhotoDbHelper.deletePhoto(getContext(), path);
                        done = ++count;
                    }
                }
                // Only the whole-folder form removes the folder, and only when nothing at all is
                // left in it; list returns null when dirPath is not a folder.
                if (paths == null && dirPath != null) {
                    File dir = new File(dirPath);
                    String[] left = dir.list();
                    if (left != null && left.length == 0) {
                        dir.delete();
                    }
                }
                return count;
            }
        }, listener);
    }

    /**
     * Moves the given files into the folder newPath, which names the album, beside the photos that it holds.
     */
    public final void rename(final ArrayList<String> paths, final String newPath, Loader.OnLoadCompleteListener<Integer> listener) {
        execute(new Callable<Integer>() {
            @Override
            public Integer call() {
                // mkdirs leaves an existing folder as it is, along with the photos already in it.
                File dir = new File(newPath);
                dir.mkdirs();
                int count = 0;
                ContentResolver resolver = getContext().getContentResolver();
                for (String path : paths) {
                    if (stopped) {
                        break;
                    }
                    File file = new File(path);
                    String name = file.getName();
                    File target = new File(dir, name);
                    // A photo of the same name in the album stays: the moved one takes "name_1.jpg", "name_2.jpg"...
                    int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
                    // Stops at the first free name; a source already in the album is its own
                    // target, so it keeps its name and renameTo moves it onto itself. With no dot
                    // the suffix goes at the end: "photo" becomes "photo_1".
                    for (int i = 1; target.exists() && !target.equals(file); i++) {
                        target = new File(dir, name.substring(0, dot) + "_" + i + name.substring(dot));
                    }
                    if (file.renameTo(target)) {
                        moved.put(path, target.getPath());
                        ContentValues values = new ContentValues();
                        values.put("_data", target.getPath());
                        values.put("_display_name", target.getName());
                        // The bucket id is the hash of the lower-cased folder path, so every photo
                        // moved here shares one album entry in the media store.
                        values.put("bucket_id", dir.getPath().toLowerCase().hashCode());
                        values.put("bucket_display_name", dir.getName());
                        // The row is found by the old path and rewritten to the new file, name and
                        // album.
                        resolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[]{path});
                        PhotoDbHelper.copyPhotoRecord(getContext(), path, target.getPath(), 1);
                        done = ++count;
                    }
                    // Checked after every file, moved or not, so a source folder left empty by the
                    // move is removed.
                    File oldDir = file.getParentFile();
                    String[] left = oldDir != null ? oldDir.list() : null;
                    if (left != null && left.length == 0) {
                        oldDir.delete();
                    }
                }
                return count;
            }
        }, listener);
    }

    public final void stop() {
        this.stopped = true;
        stopLoading();
    }

    /**
     * A Loader holds one registered listener and registering a second throws, so one task instance
     * carries one job with a listener.
     */
    protected final void execute(final Callable<Integer> work, Loader.OnLoadCompleteListener<Integer> listener) {
        if (listener != null) {
            registerListener(0, listener);
        }
        startLoading();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer result;
                // Reset for each job, so the count that a failure reports starts from 0.
                done = 0;
                try {
                    result = work.call();
                } catch (Exception e) {
                    Log.w("AlbumTask", "Album task stopped partway", e);
                    result = done;
                }
                final Integer count = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stopped task delivers nothing, even when its job had already finished
                        // before stop.
                        if (!stopped) {
                            deliverResult(count);
                        }
                    }
                });
            }
        });
    }

    private ArrayList<String> listPhotos(String dirPath) {
        ArrayList<String> files = new ArrayList<>();
        // listFiles returns null for a missing folder or a plain file; both end in an empty list.
        File[] list = dirPath != null ? new File(dirPath).listFiles() : null;
        if (list != null) {
            for (File file : list) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    files.add(file.getPath());
                }
            }
        }
        return files;
    }
}
