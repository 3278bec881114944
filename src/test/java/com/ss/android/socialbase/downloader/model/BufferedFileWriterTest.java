/*
 * Tests for BufferedFileWriter that write into JUnit temporary files and read each file back whole
 * to compare its bytes. They check that writes stay buffered until a flush, sync or close, and
 * that setLength both grows and truncates. They also check that a failed open surfaces as a
 * BaseException with code 1039 and an IOException cause, that seeking leaves a zero-filled gap,
 * that close reports write errors, and that decodeString reverses a per-index XOR.
 */
package com.ss.android.socialbase.downloader.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BufferedFileWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void smallBufferIsRaisedAndHoldsBytesUntilFlushAndSync() throws Exception {
        File file = tmp.newFile();
        // A buffer size of 1 is requested, yet three written bytes are expected not to reach the
        // file, so the writer must use a larger buffer than asked.
        BufferedFileWriter writer = new BufferedFileWriter(file, 1);
        writer.write("abc".getBytes(), 0, 3);
        assertEquals(0, file.length());
        writer.flushAndSync();
        assertArrayEquals("abc".getBytes(), read(file));
        writer.close();
    }

    @Test
    public void setLengthGrowsAndTruncates() throws Exception {
        File file = tmp.newFile();
        BufferedFileWriter writer = new BufferedFileWriter(file, 0);
        writer.setLength(10);
        assertEquals(10, file.length());
        writer.setLength(3);
        assertEquals(3, file.length());
        writer.close();
    }

    @Test
    public void openFailureIsCode1039() {
        try {
            // The temporary root is a directory, so opening it for writing fails.
            new BufferedFileWriter(tmp.getRoot(), 0);
            fail();
        } catch (BaseException e) {
            assertEquals(1039, e.getErrorCode());
            assertTrue(e.getCause() instanceof IOException);
        }
    }

    @Test
    public void seekKeepsEarlierBytesAtTheirOffset() throws Exception {
        File file = tmp.newFile();
        BufferedFileWriter writer = new BufferedFileWriter(file, 0);
        writer.write("ab".getBytes(), 0, 2);
        writer.seek(4);
        writer.write("cd".getBytes(), 0, 2);
        writer.flush();
        // Offsets 2 and 3 were never written, so the file is expected to read them as zero bytes.
        assertArrayEquals(new byte[]{'a', 'b', 0, 0, 'c', 'd'}, read(file));
        writer.close();
    }

    @Test
    public void closeWritesBufferedBytes() throws Exception {
        File file = tmp.newFile();
        BufferedFileWriter writer = new BufferedFileWriter(file, 0);
        writer.write("hello".getBytes(), 0, 5);
        writer.close();
        assertArrayEquals("hello".getBytes(), read(file));
        // Opening /dev/full succeeds but writing to it fails, so the error is expected only when
        // close pushes out the buffered bytes.
        writer = new BufferedFileWriter(new File("/dev/full"), 0);
        writer.write("hello".getBytes(), 0, 5);
        try {
            writer.close();
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void decodeStringUndoesXorWithIndex() {
        char[] c = "hello".toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Each char is XORed with its own index; for example, 'e' at index 1 becomes 'd'.
            c[i] ^= (char) i;
        }
        assertEquals("hello", BufferedFileWriter.decodeString(new String(c)));
    }
}
