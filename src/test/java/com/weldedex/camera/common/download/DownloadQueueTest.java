/*
 * Drives DownloadQueue against a local AppServer. A set zip is fetched, unpacked into its set
 * folder and deleted, and then a PresetRequest removes the set again. A half-written zip already
 * on disk is completed, and a queue paused before it starts still runs once started. The run
 * helper installs a listener that keeps only the final summary. It pumps the main looper until
 * that summary arrives, so callbacks the queue posts there can run.
 */
package com.weldedex.camera.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.data.migration.SetItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import server.AppServer;

@RunWith(AppTestRunner.class)
public class DownloadQueueTest {

    /** Runs the queue's requests to the end and returns its summary. */
    private static DownloadQueue.Summary run(DownloadQueue queue, DownloadRequest2 request) throws Exception {
        // A one-element array lets the anonymous listener hand the summary out; null means the
        // queue has not finished.
        final DownloadQueue.Summary[] summary = new DownloadQueue.Summary[1];
        // The listener is set before addRequest and start, so no callback can fire while none is
        // installed.
        queue.listener = new DownloadQueue.QueueListener() {
            @Override
            public void onStart(DownloadRequest2 request) {
            }

            @Override
            public void onProgress(DownloadRequest2 request, int progress, int downloaded) {
            }

            @Override
            public void onCompleted(DownloadRequest2 request) {
            }

            @Override
            public void onCancel(DownloadRequest2 request) {
            }

            @Override
            public void onAllRequestCompleted(DownloadQueue.Summary done) {
                summary[0] = done;
            }
        };
        queue.addRequest(request);
        queue.start();
        // Polls for up to 30 seconds, idling the main looper each pass so posted callbacks run. On
        // timeout the helper returns null, and the caller's read of errorCount then throws.
        for (long end = System.currentTimeMillis() + 30_000; summary[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return summary[0];
    }

    @Test
    public void setZipIsFetchedInstalledWhereTheSetsAreReadAndRemovedAgain() throws Exception {
        StorageVolumes.init(RuntimeEnvironment.getApplication());
        // start(0) returns the base URL on which the request URLs are built.
        String base = AppServer.start(0);

        DownloadQueue.Summary installed = run(new DownloadQueue(), new DownloadRequest(1, base + "/items/101.zip", "download", "101.zip",
                "A/7", "101", new SetItem("A", "7", 101), null));
        assertEquals(0, installed.errorCount);
        // The set folder is found from the same group, item and id the request named, so the check
        // reads where the app reads its sets.
        File setDir = new File(SetPaths.getSetItemDir("A", "7", "101"));
        String[] files = setDir.list();
        assertTrue(files != null && files.length > 0);
        // The zip is deleted once it is unpacked.
        assertFalse(new File(StorageVolumes.getPrivateDownloadDirPath(), "101.zip").exists());

        // A PresetRequest for the same group, item and id removes the folder installed above.
        DownloadQueue.Summary removed = run(new DownloadQueue(), new PresetRequest("A", "7", "101", (byte) 0));
        assertEquals(0, removed.errorCount);
        assertFalse(setDir.exists());
    }

    @Test
    public void aDownloadCutShortResumesFromTheBytesOnDisk() throws Exception {
        StorageVolumes.init(RuntimeEnvironment.getApplication());
        String base = AppServer.start(0);
        byte[] zip;
        try (InputStream in = new URL(base + "/items/101.zip").openStream()) {
            zip = in.readAllBytes();
        }
        // Writes the first half of the server's zip where the queue saves it, as if an earlier
        // download had stopped there.
        File partial = new File(StorageVolumes.getPrivateDownloadDirPath(), "101.zip");
        partial.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(Arrays.copyOf(zip, zip.length / 2));
        }

        DownloadQueue.Summary installed = run(new DownloadQueue(), new DownloadRequest(1, base + "/items/101.zip", "download", "101.zip",
                "A/7", "101", new SetItem("A", "7", 101), null));
        // A set that unpacks here shows the partial file ended up as a whole archive.
        assertEquals(0, installed.errorCount);
        String[] files = new File(SetPaths.getSetItemDir("A", "7", "101")).list();
        assertTrue(files != null && files.length > 0);
    }

    @Test
    public void aPausedQueueRunsItsRequestsWhenStartedAgain() throws Exception {
        StorageVolumes.init(RuntimeEnvironment.getApplication());
        String base = AppServer.start(0);
        DownloadQueue queue = new DownloadQueue();
        // The queue is paused before any request is added, and the start call in run must get it
        // going again.
        queue.pause();

        DownloadQueue.Summary installed = run(queue, new DownloadRequest(1, base + "/items/101.zip", "download", "101.zip",
                "A/7", "101", new SetItem("A", "7", 101), null));
        assertEquals(0, installed.errorCount);
        // Removes the set this test installed.
        run(new DownloadQueue(), new PresetRequest("A", "7", "101", (byte) 0));
    }
}
