/*
 * Stand-in for MimeType of the Matisse image picker (com.zhihu.matisse); a small working
 * replacement, not the library. Only the image types are present.
 */
package com.zhihu.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The media types a picker can be limited to, each with its MIME name and file extensions.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mimeTypeName;
    private final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = Collections.unmodifiableSet(new HashSet<>(java.util.Arrays.asList(extensions)));
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /**
     * True when a file with this MIME type (may be null) or, failing that, this file name's
     * extension is of this type.
     */
    public boolean matches(String mimeType, String fileName) {
        if (mimeType != null && !mimeType.isEmpty()) {
            String lower = mimeType.toLowerCase(Locale.ROOT);
            if (lower.equals(mimeTypeName) || (this == BMP && lower.equals("image/bmp"))) {
                return true;
            }
        }
        if (fileName == null) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && extensions.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
