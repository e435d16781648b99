// Stand-in for the device's print spooler and its default printer, which Robolectric lacks, as a
// Robolectric shadow of PrintManager: a print job runs its document adapter as the spooler does
// (start, layout for ISO A4 at 300 dpi without margins, write to a PDF file, finish), and each job
// that its adapter wrote is kept with that file.
package host;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(PrintManager.class)
public class ShadowPrintManager {
    /** The PDF files of the jobs written, oldest first. */
    public static final List<File> jobs = new ArrayList<>();

    @Resetter
    public static void reset() {
        jobs.clear();
    }

    @Implementation
    protected PrintJob print(String printJobName, final PrintDocumentAdapter adapter, PrintAttributes attributes) {
        PrintAttributes.MediaSize asked = attributes.getMediaSize();
        PrintAttributes.Builder printer = new PrintAttributes.Builder()
                .setMediaSize(asked == null || asked.isPortrait() ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A4.asLandscape())
                .setResolution(new PrintAttributes.Resolution("default", "300 dpi", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setColorMode(attributes.getColorMode() != 0 ? attributes.getColorMode() : PrintAttributes.COLOR_MODE_COLOR);
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir().getParentFile(), "print-spooler/" + jobs.size() + "-" + printJobName + ".pdf");
        final CancellationSignal signal = new CancellationSignal();
        adapter.onStart();
        adapter.onLayout(null, printer.build(), signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor out;
                try {
                    file.getParentFile().mkdirs();
                    out = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
                } catch (IOException e) {
                    onLayoutFailed(e.toString());
                    return;
                }
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, signal, new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        close(out);
                        jobs.add(file);
                        adapter.onFinish();
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(out);
                        Log.w("PrintSpooler", "write failed: " + error);
                        adapter.onFinish();
                    }
                });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                Log.w("PrintSpooler", "layout failed: " + error);
                adapter.onFinish();
            }
        }, new Bundle());
        // The app reads nothing from the job that it is handed.
        return null;
    }

    private static void close(ParcelFileDescriptor out) {
        try {
            out.close();
        } catch (IOException ignored) {
            // the file stays as written
        }
    }
}
