/*
 * Discards everything written to it and only counts the bytes, giving the size of output without
 * storing it.
 */
package encoding;

import java.io.OutputStream;

final class ByteCountingStream extends OutputStream {

    private long count = 0;

    long getCount() {
        return count;
    }

    @Override public void write(int b) {
        ++count;
    }

    @Override public void write(byte[] b) {
        count += b.length;
    }

    @Override public void write(byte[] b, int off, int len) {
        // The (off + len) < 0 test catches int overflow of the sum.
        if ((off < 0 || off > b.length || len < 0 ||
                (off + len) > b.length || (off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        }
        count += len;
    }
}
