/*
 * Stand-in for CaptureStrategy of the Matisse image picker
 * (com.zhihu.matisse.internal.entity); a small working replacement, not the library.
 */
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker goes: the public Pictures folder (isPublic) or the
 * app's own external Pictures folder, optionally in a sub-directory, shared with the camera
 * app through the FileProvider of the given authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
