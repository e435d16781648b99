/*
 * Turns each DownloadRequest2 into an AsyncTask chosen by its action type, runs it on the shared
 * thread pool, and keeps it in taskMap until it finishes or is cancelled. Every task calls onStart
 * from its background thread. On success, onPostExecute sends progress 100, removes the map entry
 * and calls onCompleted. A failure calls onError from the background thread and returns -1, which
 * suppresses completion. cancelAll stops each mapped task on its own thread and fires onCancel,
 * and a task that is paused by then skips its completion callbacks. listener must be assigned
 * before startTask.
 */
package com.weldedex.camera.common.download;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.weldedex.zalremex.data.migration.MigrationFileUtils;
import com.weldedex.zalremex.data.migration.OldSetConverter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskManager {
    TaskListener listener;
    Map<DownloadRequest2, BaseTask> taskMap = new ConcurrentHashMap();

    public interface TaskListener {
        void onProgress(DownloadRequest2 request, int progress, int downloaded);

        void onStart(DownloadRequest2 request);

        void onCompleted(DownloadRequest2 request);

        void onCancel(DownloadRequest2 request);

        void onError();
    }

    /**
     * Extends TaskManager's inner BaseTask, not the package-level BaseTask used for
     * post-processing.
     */
    public final class OldSetConvertTask extends BaseTask {

        @Override
        protected final Integer doInBackground(String... params) {
            return convertOldSets();
        }

        @Override
        protected final void onPostExecute(Integer result) {
            if (!isPaused() && result.intValue() > 0) {
                notifyCompleted();
            }
        }

        public OldSetConvertTask(DownloadRequest2 downloadRequest) {
            super(downloadRequest);
        }

        private Integer convertOldSets() {
            // A task paused before it starts returns 200, but onPostExecute checks isPaused and
            // skips completion, leaving the cancel path to do the accounting.
            int result = -1;
            TaskManager.this.listener.onStart(this.request);
            if (isPaused()) {
                return 200;
            }
            try {
                // A request that is not a SetItemRequest throws here and ends up in onError.
                SetItemRequest request = (SetItemRequest) this.request;
                OldSetConverter converter = new OldSetConverter(request.context);

                converter.setOnProgressListener(new OldSetConverter.ProgressListener() {
                    @Override
                    public final void onProgress(int progress) {
                        TaskManager.this.listener.onProgress(OldSetConvertTask.this.request, progress, -1);
                    }
                });
                // With preserveFiles set, the rebuild is skipped but the task still reports
                // success.
                if (!request.preserveFiles) {
                    converter.buildListFromExternalMedia(request.context, request.itemType);
                }

                result = 200;

                return result;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                e.getMessage();
                TaskManager.this.listener.onError();
                return result;
            }
        }

        private void notifyCompleted() {
            TaskManager.this.listener.onProgress(this.request, 100, -1);
            TaskManager.this.taskMap.remove(this.request);
            TaskManager.this.listener.onCompleted(this.request);
        }
    }

    public final class RemoveTask extends BaseTask {
        public RemoveTask(DownloadRequest2 downloadRequest) {
            super(downloadRequest);
        }

        @Override
        protected final Integer doInBackground(String... params) {
            return removeFiles();
        }

        @Override
        protected final void onPostExecute(Integer result) {
            onRemoveDone(result);
        }

        /**
         * The actual removal is delegated to the package-level BaseTask.create factory; any
         * exception from it becomes onError with result -1.
         */
        private Integer removeFiles() {
            int result = -1;
            try {
                TaskManager.this.listener.onStart(this.request);
                com.weldedex.camera.common.download.BaseTask.create(this.request).execute();

                result = 200;

            } catch (Exception e) {
                e.getMessage();
                TaskManager.this.listener.onError();
            }
            return result;
        }

        private void onRemoveDone(Integer result) {
            // Only a task that was not stopped and whose work succeeded reports completion; a -1
            // result has already been reported through onError.
            if (!this.paused) {
                if (result.intValue() > 0) {
                    TaskManager.this.listener.onProgress(this.request, 100, -1);
                    TaskManager.this.taskMap.remove(this.request);
                    TaskManager.this.listener.onCompleted(this.request);
                }
            }
        }
    }

    public final class DownloadTask extends BaseTask {
        /**
         * Passed to FileDownloader; only the PRELOAD_ITEM_DOWNLOAD constructor sets it.
         */
        private boolean preload;
        private FileDownloader downloader;

        public DownloadTask(DownloadRequest2 downloadRequest) {
            super(downloadRequest);
        }

        public DownloadTask(DownloadRequest2 downloadRequest, byte b) {
            super(downloadRequest);
            this.preload = true;
        }

        @Override
        protected final Integer doInBackground(String... params) {
            return downloadFile();
        }

        @Override
        protected final void onPostExecute(Integer result) {
            onDownloadDone(result);
        }

        private Integer downloadFile() {
            // Starts at 200, so only the generic catch below marks a failure. An
            // InterruptedIOException is logged and still returns 200, leaving completion to depend
            // on the paused flag.
            int result = 200;

            TaskManager.this.listener.onStart(this.request);
            if (this.paused) {
                return 200;
            }
            this.downloader = new FileDownloader(this.request.getUrl(), this.request.getSaveDir(), this.request.getFileName(), preload);

            try {
                this.downloader.listener = new FileDownloader.ProgressListener() {
                    @Override
                    public final void onProgress(int bytesDownloaded, int bytesTotal) {
                        // Example: 512 of 2048 bytes gives 25. If bytesTotal is 0, the double
                        // division gives Infinity or NaN, which the cast turns into
                        // Integer.MAX_VALUE or 0.
                        int percent = (int) ((((double) bytesDownloaded) * 100.0d) / ((double) bytesTotal));
                        if (!DownloadTask.this.isPaused()) {
                            TaskManager.this.listener.onProgress(DownloadTask.this.request, percent, bytesDownloaded);
                        }
                    }

                    @Override
                    public final void onCancelled() {
                        DownloadTask.this.cancel(true);
                    }
                };

                // A file already present is resumed rather than downloaded again.
                if (this.downloader.exists()) {
                    this.downloader.resumeDownload();
                } else {
                    this.downloader.download();
                }
            } catch (InterruptedIOException interruptedIOException) {
                ThrowableExtension.printStackTrace(interruptedIOException);

            } catch (Exception | Error e) {
                e.getMessage();
                TaskManager.this.listener.onError();
                result = -1;
            }

            return result;

        }

        private void onDownloadDone(Integer result) {
            if (!this.paused) {
                if (result.intValue() > 0) {
                    // Post-processing for the request runs synchronously in onPostExecute, on the
                    // UI thread, so progress 100 and onCompleted are sent only after it returns.
                    com.weldedex.camera.common.download.BaseTask.create(this.request).execute();
                    TaskManager.this.listener.onProgress(this.request, 100, -1);
                    TaskManager.this.taskMap.remove(this.request);
                    TaskManager.this.listener.onCompleted(this.request);
                }
            }
        }

        @Override
        public final boolean isPaused() {
            return this.paused;
        }

        @Override
        public final void stop() {
            // During an active download, only the flags are set and the AsyncTask keeps running
            // until the downloader reacts to cancelled. In other states the task is also cancelled
            // with interruption, and AsyncTask then skips onPostExecute.
            if (this.downloader != null) {
                if (this.downloader.state.equals(FileDownloader.DownloadState.downloading)) {
                    this.downloader.cancelled = true;
                    this.paused = true;
                    return;
                }
                this.downloader.cancelled = true;
                this.paused = true;
                cancel(true);
                return;
            }
            cancel(true);
        }
    }

    public final class OriginalRemoveTask extends BaseTask {

        @Override
        protected final Integer doInBackground(String... params) {
            return deleteItemsDir();
        }

        @Override
        protected final void onPostExecute(Integer result) {
            if (!isPaused() && result.intValue() > 0) {
                notifyCompleted();
            }
        }

        public OriginalRemoveTask(DownloadRequest2 downloadRequest) {
            super(downloadRequest);
        }

        private Integer deleteItemsDir() {

            int result = -1;
            // Deletes the app's external "items" directory; a null result from getExternalFilesDir
            // or a missing directory still counts as success.
            TaskManager.this.listener.onStart(this.request);

            if (isPaused()) {
                return 200;
            }
            try {
                SetItemRequest request = (SetItemRequest) this.request;

                File pathDir = request.context.getExternalFilesDir("items");
                if (pathDir != null && pathDir.exists() && pathDir.isDirectory()) {
                    MigrationFileUtils.deleteDirectory(pathDir);
                }
                result = 200;

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                e.getMessage();
                TaskManager.this.listener.onError();
            }
            return result;
        }

        private void notifyCompleted() {
            TaskManager.this.listener.onProgress(this.request, 100, -1);
            TaskManager.this.taskMap.remove(this.request);
            TaskManager.this.listener.onCompleted(this.request);
        }
    }

    /**
     * The paused flag is the only stop signal that stop() sets here; the task keeps running, and
     * its onPostExecute checks the flag to avoid reporting completion.
     */
    public abstract class BaseTask extends AsyncTask<String, Integer, Integer> {
        protected DownloadRequest2 request;
        protected boolean paused = false;

        public BaseTask(DownloadRequest2 downloadRequest) {
            this.request = downloadRequest;
        }

        public boolean isPaused() {
            return this.paused;
        }

        public void stop() {
            this.paused = true;
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void startTask(DownloadRequest2 request) {
        BaseTask task = null;
        // Every ActionType value has a case, so task is set for any non-null action; a null
        // actionType makes this switch throw NullPointerException.
        switch (request.actionType){
            case DOWNLOAD:
                task = new DownloadTask(request);
                break;
            case PRELOAD_ITEM_DOWNLOAD:
                task = new DownloadTask(request, (byte) 0);
                break;
            case PRELOAD_ITEM_SETUP:
            case REMOVE:
                task = new RemoveTask(request);
                break;
            case MIGRATION:
                task = new OldSetConvertTask(request);
                break;
            case MIGRATION_ORI_REMOVE:
                task = new OriginalRemoveTask(request);
                break;

        }

        // Registered before execution starts, so a cancel issued right away can still find the
        // task.
        this.taskMap.put(request, task);
        // From Honeycomb on, plain execute runs tasks one after another, so the thread-pool
        // executor is used to let RANDOM mode's tasks run at the same time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                task.execute(new String[0]);
            }
    }

    public final void cancelAll() {
        // Copies the keys to an array first, so tasks removing their own entries while the loop
        // runs do not change what gets cancelled.
        Object[] requests = this.taskMap.keySet().toArray();
        for (int i = 0; i < requests.length; i++) {
            cancelTask((DownloadRequest2) requests[i]);
        }
    }

    private void cancelTask(final DownloadRequest2 request) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // A task that already finished and removed its entry is skipped, so it gets no
                // onCancel after its onCompleted.
                BaseTask task = TaskManager.this.taskMap.get(request);
                if (task != null) {
                    task.stop();
                    TaskManager.this.taskMap.remove(request);
                    TaskManager.this.listener.onCancel(request);
                }
            }
        }).start();
    }
}
