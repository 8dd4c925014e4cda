/*
 * Wraps an InputStream and reports every read to a ProgressListener with the bytes read so far,
 * the total and the fraction done. ProgressResponseBody builds one around a response body's
 * stream.
 */
package app.progress;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
    public final InputStream inputStream;
    public final ProgressListener listener;
    /**
     * Running count of the bytes returned by both read methods; it is never reset.
     */
    public long bytesRead;
    public long totalBytes;

    public ProgressInputStream(InputStream inputStream, ProgressListener listener, long totalBytes) {
        this.inputStream = inputStream;
        this.listener = listener;
        this.totalBytes = totalBytes;
    }

    @Override
    public int read() throws IOException {
        int result = inputStream.read();
        // A negative total means the length is unknown. Each read then reports -1 for all three
        // values and the count is not kept.
        if (totalBytes < 0) {
            listener.updateProgress(-1, -1, -1);
            return result;
        }
        if (result >= 0) {
            bytesRead += 1;
            listener.updateProgress(bytesRead,
                    totalBytes, bytesRead * 1.0f / totalBytes);
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = inputStream.read(b, off, len);
        if (totalBytes < 0) {
            listener.updateProgress(-1, -1, -1);
            return count;
        }
        // End of stream (-1) adds nothing and reports nothing, while a zero-byte read still
        // reports. For example, 512 of 2048 bytes gives 512 * 1.0f / 2048 = 0.25; the float
        // multiply keeps this from being integer division to 0.
        if (count >= 0) {
            bytesRead += count;
            listener.updateProgress(bytesRead,
                    totalBytes, bytesRead * 1.0f / totalBytes);
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        if (inputStream != null) {
            inputStream.close();
        }
    }
}
