/*
 * Stand-in for ZipManager of the leo618 zip library (com.leo618.zip); a small working
 * replacement on java.util.zip, not the library.
 */
package com.leo618.zip;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip archives on a background thread.
 */
public final class ZipManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ZipManager() {
    }

    /**
     * Extracts every entry of the archive at zipPath into destDir (created if missing,
     * existing files overwritten) on a new background thread. Progress is the share of
     * uncompressed bytes written (entries are counted instead when sizes are unknown). An entry
     * whose name would land outside destDir fails the whole job. callback may be null.
     */
    public static void unzip(final String zipPath, final String destDir, final IZipCallback callback) {
        Thread worker = new Thread(() -> {
            post(callback, () -> callback.onStart());
            boolean success;
            try {
                extract(zipPath, destDir, callback);
                success = true;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                success = false;
            }
            final boolean result = success;
            post(callback, () -> callback.onFinish(result));
        }, "ZipManager-unzip");
        worker.start();
    }

    private static void post(IZipCallback callback, Runnable action) {
        if (callback != null) {
            MAIN.post(action);
        }
    }

    private static void extract(String zipPath, String destDir, IZipCallback callback) throws IOException {
        if (zipPath == null || destDir == null) {
            throw new IOException("zip path or destination is null");
        }
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("cannot create " + dest);
        }
        String destPath = dest.getCanonicalPath();
        String destCanonical = destPath + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            List<ZipEntry> entries = new ArrayList<>();
            long totalBytes = 0;
            boolean sizesKnown = true;
            Enumeration<? extends ZipEntry> all = zip.entries();
            while (all.hasMoreElements()) {
                ZipEntry entry = all.nextElement();
                entries.add(entry);
                if (!entry.isDirectory()) {
                    if (entry.getSize() < 0) {
                        sizesKnown = false;
                    } else {
                        totalBytes += entry.getSize();
                    }
                }
            }
            sizesKnown = sizesKnown && totalBytes > 0;
            long doneBytes = 0;
            int doneEntries = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[16 * 1024];
            for (ZipEntry entry : entries) {
                File target = new File(dest, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destCanonical)) {
                    throw new IOException("entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("cannot create " + target);
                    }
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    try (InputStream in = new BufferedInputStream(zip.getInputStream(entry));
                         OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            if (sizesKnown) {
                                doneBytes += read;
                                lastPercent = report(callback, (int) Math.min(100, doneBytes * 100 / totalBytes), lastPercent);
                            }
                        }
                    }
                }
                doneEntries++;
                if (!sizesKnown) {
                    lastPercent = report(callback, doneEntries * 100 / entries.size(), lastPercent);
                }
            }
            report(callback, 100, lastPercent);
        }
    }

    /** Posts percent when it moved on from lastPercent; returns the latest reported value. */
    private static int report(IZipCallback callback, int percent, int lastPercent) {
        if (percent <= lastPercent) {
            return lastPercent;
        }
        post(callback, () -> callback.onProgress(percent));
        return percent;
    }
}
