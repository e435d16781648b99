package com.google.android.gms.internal;

/**
 * A runnable which executes at a provided thread priority.
 */
final class bh implements Runnable {
    private final int pM;
    private final Runnable diT;

    /**
     * @param runnable Execute this runnable.
     * @param priority Using this priority.
     */
    public bh(Runnable runnable, int priority) {
        this.diT = runnable;
        this.pM = priority;
    }

    @Override
    public final void run() {
        // Sets the priority of the thread running this before the task, and leaves it set after
        // the task returns.
        android.os.Process.setThreadPriority(pM);
        diT.run();
    }
}
