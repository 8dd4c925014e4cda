/*
 * Stand-in for the selection state of the martian file selector library; a small working
 * replacement, not the library.
 */
package lib.selector.core.state;

import com.martian.fileselector.bean.FileInfo;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The files picked in the selector, keyed by absolute path in the order they were picked,
 * and the most that may be picked (maxSize).
 */
public final class SelectedFiles {

    public static final Map<String, FileInfo> files = Collections.synchronizedMap(new LinkedHashMap<>());

    public static int maxSize = 1;

    private SelectedFiles() {
    }

    /**
     * Picks the file, or drops it if already picked. Returns false, changing nothing, when the
     * file is new and maxSize files are already picked.
     */
    public static boolean toggle(File file) {
        String key = file.getAbsolutePath();
        synchronized (files) {
            if (files.remove(key) != null) {
                return true;
            }
            if (files.size() >= maxSize) {
                return false;
            }
            files.put(key, new FileInfo(file));
            return true;
        }
    }
}
