/*
 * Copies a list of files into one folder on AlbumTask's background machinery and returns the task,
 * whose paths list collects each target path. load creates a LoadResult, hands it the copying
 * Callable and returns it at once; the listener then gets the count on the main thread, after
 * which paths can be read.
 */
package com.weldedex.camera.photoalbum.data;

import android.content.Context;
import android.support.v4.content.Loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Copies photos into a folder off the main thread; the listener gets the LoadResult, whose paths
 * are the copies, and the number copied.
 */
public final class PhotoDataLoader {
    private final Context mContext;

    public PhotoDataLoader(Context context) {
        this.mContext = context;
    }

    public final LoadResult load(final ArrayList<String> paths, final String outDir, Loader.OnLoadCompleteListener<Integer> listener) {
        final LoadResult result = new LoadResult(this.mContext);
        result.execute(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                File dir = new File(outDir);
                dir.mkdirs();
                for (String path : paths) {
                    File target = new File(dir, new File(path).getName());
                    // A file already in outDir is not copied onto itself but is still listed and
                    // counted.
                    if (!target.getPath().equals(path)) {
                        copy(new File(path), target);
                    }
                    result.paths.add(target.getPath());
                }
                // The count equals the size of paths, uncopied files included. When a copy throws,
                // the loop ends and the listener receives the task's done count, which this job
                // leaves at 0.
                return result.paths.size();
            }
        }, listener);
        return result;
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the file and never 0 with this non-empty buffer,
                // so the loop ends at the end of the file.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The nested finally blocks close the output before the input, and close the input
                // even when the output fails to open.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static final class LoadResult extends AlbumTask {
        public final ArrayList<String> paths = new ArrayList<>();

        LoadResult(Context context) {
            super(context);
        }
    }
}
