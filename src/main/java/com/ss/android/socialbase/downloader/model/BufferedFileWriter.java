/*
 * Writes download data to a file through one RandomAccessFile, whose descriptor also backs a
 * buffered output stream, so buffered bytes land at the file pointer that seek sets. Flushing must
 * come before syncing, and close releases both resources.
 */
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedFileWriter implements Closeable {

    private BufferedOutputStream bufferedStream;
    private RandomAccessFile randomAccessFile;
    private FileDescriptor fileDescriptor;

    public BufferedFileWriter(File file, int bufferSize) throws BaseException {
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileDescriptor = randomAccessFile.getFD();
            if (bufferSize > 0) {
                // Sizes are clamped to 8 KiB through 128 KiB, so 4096 becomes 8192 and 200000
                // becomes 131072; zero or negative keeps BufferedOutputStream's default size.
                if (bufferSize < 8192) {
                    bufferSize = 8 * 1024;
                } else if (bufferSize > 128 * 1024) {
                    bufferSize = 128 * 1024;
                }
                bufferedStream = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()), bufferSize);
            } else {
                bufferedStream = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()));
            }
        } catch (IOException e) {
            // A failure to open the file or read its descriptor is wrapped with code 1039.
            throw new BaseException(1039, e);
        }
    }

    public void write(byte[] bytes, int off, int len) throws IOException {
        bufferedStream.write(bytes, off, len);
    }

    /**
     * This moves the position shared with the buffered stream, since both use one descriptor;
     * pending bytes are flushed first, so they stay at their own offset.
     */
    public void seek(long pos) throws IOException {
        flush();
        randomAccessFile.seek(pos);
    }

    public void flush() throws IOException {
        if (bufferedStream != null) {
            bufferedStream.flush();
        }
    }

    public void flushAndSync() throws IOException {
        flush();
        // Flushing first moves buffered bytes into the file, so the sync covers them too.
        sync();
    }

    public void setLength(long length) throws IOException {
        // The length changes without a flush, so bytes still in the buffer are written afterwards.
        randomAccessFile.setLength(length);
    }

    public void sync() throws IOException {
        if (fileDescriptor != null) {
            fileDescriptor.sync();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            // Both resources are closed even when the flush throws.
            DownloadUtils.closeQuietly(bufferedStream, randomAccessFile);
        }
    }

    // XORs every character with its index.
    public static String decodeString(String MISS) {
        char[] c = MISS.toCharArray();
        // XOR with the index is its own inverse, so calling this twice returns the input, and an
        // empty string stays empty.
        for (int i = 0; i < c.length; i++) c[i] ^= (char) i;
        return new String(c);
    }
}
