/*
 * Holds pending DownloadRequest2 objects and hands them to a TaskManager, one at a time in
 * SEQUENTIAL mode or up to concurrency at once in RANDOM mode. The TaskListener built in the
 * constructor forwards task events to the public listener, updates the counters, and after each
 * completion or error either reports a Summary and returns to IDLE, or calls dispatchMore to start
 * the next request. listener must be set before start because every callback dereferences it, and
 * requests must be added before start because resetCounters fixes requestCount from the queue size
 * at that moment.
 */
package com.weldedex.camera.common.download;

import java.util.LinkedList;
import java.util.Queue;

public final class DownloadQueue {
    public QueueListener listener;
    /**
     * Both modes poll the queue in FIFO order; RANDOM only changes how many tasks run at the same
     * time.
     */
    public Mode mode = Mode.SEQUENTIAL;
    int cancelCount;
    int completedCount;
    int errorCount;
    int finishedCount = 0;
    /**
     * Snapshot of the queue size taken in start; the batch is reported as finished when
     * finishedCount equals this value.
     */
    int requestCount;
    Queue<DownloadRequest2> queue = new LinkedList();
    State state = State.IDLE;
    /**
     * Used only for the first RANDOM dispatch; after that each finished task starts at most one
     * more.
     */
    private int concurrency = 2;
    private TaskManager taskManager;

    public enum State {
        IDLE,
        WORKING,
        PAUSED,
        CANCELED
    }

    public enum Mode {
        SEQUENTIAL,
        RANDOM
    }

    public interface QueueListener {
        void onStart(DownloadRequest2 request);

        void onProgress(DownloadRequest2 request, int progress, int downloaded);

        void onCompleted(DownloadRequest2 request);

        void onCancel(DownloadRequest2 request);

        void onAllRequestCompleted(Summary summary);
    }

    /**
     * Immutable snapshot of the four counters, handed to onAllRequestCompleted.
     */
    public final class Summary {
        private int requestCount;
        public int errorCount;
        private int cancelCount;
        private int completedCount;

        public Summary(int requestCount, int errorCount, int cancelCount, int completedCount) {
            this.requestCount = requestCount;
            this.errorCount = errorCount;
            this.cancelCount = cancelCount;
            this.completedCount = completedCount;
        }

        @Override
        public final String toString() {
            return "requestCount = " + this.requestCount + ", errorCount = " + this.errorCount + ", cancelCount = " + this.cancelCount + ", completedCount = " + this.completedCount;
        }
    }

    public final int getRequestCount() {
        // Counts only requests not yet dispatched; running tasks have already been polled out of
        // the queue.
        return this.queue != null ? this.queue.size() : 0;
    }

    public final void onTaskFinished() {
        this.finishedCount++;
    }

    public DownloadQueue() {
        this.taskManager = new TaskManager();
        this.taskManager.listener = new TaskManager.TaskListener() {
            @Override
            public final void onStart(DownloadRequest2 request) {
                listener.onStart(request);
            }

            @Override
            public final void onCompleted(DownloadRequest2 request) {
                completedCount++;
                listener.onCompleted(request);
                onTaskFinished();
                if (queue.isEmpty() && requestCount == finishedCount) {
                    listener.onAllRequestCompleted(new Summary(requestCount, errorCount, cancelCount, completedCount));
                    state = State.IDLE;
                    return;
                }
                dispatchMore();
            }

            @Override
            public final void onCancel(DownloadRequest2 request) {
                listener.onCancel(request);
                cancelCount++;
                if (state == State.PAUSED) {
                    requestCount++;
                    completedCount++;
                    onTaskFinished();
                } else {
                    onTaskFinished();
                }
            }

            @Override
            public final void onProgress(DownloadRequest2 request, int progress, int bytesRead) {
                // Progress that arrives after pause is dropped.
                if (state != State.PAUSED) {
                    listener.onProgress(request, progress, bytesRead);
                }
            }

            @Override
            public final void onError() {
                errorCount++;
                onTaskFinished();
                if (queue.isEmpty() && requestCount == finishedCount) {
                    listener.onAllRequestCompleted(new Summary(requestCount, errorCount, cancelCount, completedCount));
                    state = State.IDLE;
                    return;
                }
                dispatchMore();
            }
        };
    }

    public final void addRequest(DownloadRequest2 downloadRequest) {
        this.queue.add(downloadRequest);
    }

    public final void clearRequests() {
        this.queue.clear();
    }

    public final void start() {
        // Counters are reset on every start; after a pause, requests that were running are not put
        // back in the queue, so a restart covers only those still waiting.
        resetCounters();
        this.state = State.WORKING;
        dispatchNext();
    }

    private void resetCounters() {
        this.requestCount = this.queue.size();
        this.errorCount = 0;
        this.cancelCount = 0;
        this.completedCount = 0;
        this.finishedCount = 0;
    }

    private void dispatchNext() {
        // Nothing starts while paused or canceled, or when the queue is empty. In RANDOM mode with
        // five requests queued and concurrency 2, two tasks start and three wait.
        if (!(this.state == State.PAUSED || this.state == State.CANCELED || this.queue.isEmpty())) {
            switch (this.mode) {
                case RANDOM:
                    int i = 0;
                    while (i < this.concurrency && !this.queue.isEmpty()) {
                        this.taskManager.startTask(this.queue.poll());
                        i++;
                    }
                    return;
                case SEQUENTIAL:
                    this.taskManager.startTask(this.queue.poll());
                    return;
                default:
                    return;
            }
        }
    }

    final void dispatchMore() {
        if (this.state != State.PAUSED && this.state != State.CANCELED) {
            switch (this.mode) {
                case RANDOM:
                    // refill the free slot left by the finished task
                    int shouldExecCount = 1;

                    // Each finished task frees exactly one slot, so at most one task starts.
                    int j = 0;
                    while (j < shouldExecCount && !this.queue.isEmpty() && this.state != State.PAUSED && this.state != State.CANCELED) {
                        this.taskManager.startTask(this.queue.poll());
                        j++;
                    }
                    return;
                case SEQUENTIAL:
                    dispatchNext();
                    return;
                default:
                    return;
            }
        }
    }

    public final void pause() {
        // TaskManager stops tasks on separate threads, so onCancel callbacks arrive later and see
        // the PAUSED state.
        this.state = State.PAUSED;
        this.taskManager.cancelAll();
    }

    public final void cancelAll() {
        // CANCELED lasts only until the end of this method; the asynchronous onCancel calls may
        // already find the state IDLE, and with the queue cleared nothing more is dispatched.
        this.state = State.CANCELED;
        this.taskManager.cancelAll();
        this.queue.clear();
        this.state = State.IDLE;
    }
}
