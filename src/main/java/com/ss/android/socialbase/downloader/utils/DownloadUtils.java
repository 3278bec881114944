/*
 * Closes any number of resources, skipping nulls and swallowing each IOException so that later
 * resources are still closed.
 */
package com.ss.android.socialbase.downloader.utils;

import java.io.Closeable;
import java.io.IOException;

public class DownloadUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
