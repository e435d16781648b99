/*
 * Turns a throwable into the text of its printed stack trace, or null for null input, by printing
 * into a string-backed writer.
 */
package com.facebook.ads.internal.m;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class f {
    public static final String a(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable, printWriter);
        // Closing flushes the PrintWriter, so the StringWriter holds the full trace before it is
        // read.
        printWriter.close();
        return stringWriter.toString();
    }
}
