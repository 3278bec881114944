/*
 * Writes UTF-8 text into a file at chosen offsets. args[0] is the path and args[1] the length to
 * set first, followed by pairs of an offset and a text. The data is flushed and synced before the
 * file is closed.
 */
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class Example {

    public static void main(String[] args) throws Exception {
        BufferedFileWriter writer = new BufferedFileWriter(new File(args[0]), 8192);
        writer.setLength(Long.parseLong(args[1]));
        // A trailing offset with no text after it is skipped, because the loop needs both i and i
        // + 1.
        for (int i = 2; i + 1 < args.length; i += 2) {
            byte[] bytes = args[i + 1].getBytes(StandardCharsets.UTF_8);
            writer.seek(Long.parseLong(args[i]));
            writer.write(bytes, 0, bytes.length);
        }
        writer.flushAndSync();
        writer.close();
    }
}
