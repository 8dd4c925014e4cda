/*
 * Stand-in for IZipCallback of the leo618 zip library (com.leo618.zip); a small working
 * replacement, not the library.
 */
package com.leo618.zip;

/**
 * Progress of a ZipManager job, reported on the main thread: onStart once, onProgress with
 * 0..100 as the work advances, then onFinish once.
 */
public interface IZipCallback {
    void onStart();

    void onProgress(int percentDone);

    void onFinish(boolean success);
}
