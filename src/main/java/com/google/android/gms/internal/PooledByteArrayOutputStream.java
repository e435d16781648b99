/*
 * A ByteArrayOutputStream whose buffer is obtained from pool.lc and passed to pool.S when it is
 * replaced, on close and on finalize.
 */
package com.google.android.gms.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final we pool;

    public PooledByteArrayOutputStream(we pool, int size) {
        this.pool = pool;
        // A size below 256 still requests 256.
        this.buf = this.pool.lc(Math.max(size, 256));
    }

    private void ensureCapacity(int additionalBytes) {
        if (this.count + additionalBytes > this.buf.length) {
            // Requests double the needed size: with count 250 and a 256-byte buffer, writing 10
            // bytes asks for 520, and the 250 old bytes are copied before the old buffer goes to
            // S.
            byte[] buf = this.pool.lc((this.count + additionalBytes) * 2);
            System.arraycopy(this.buf, 0, buf, 0, this.count);
            this.pool.S(this.buf);
            this.buf = buf;
        }
    }

    public final void close() throws IOException {
        this.pool.S(this.buf);
        this.buf = null;
        super.close();
    }

    public final void finalize() {
        this.pool.S(this.buf);
    }

    public final synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    public final synchronized void write(byte[] buffer, int offset, int length) {
        ensureCapacity(length);
        super.write(buffer, offset, length);
    }
}
