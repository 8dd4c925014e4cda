/*
 * Accepts only paths that exist as regular files, so directories are rejected.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 只显示所有的文件不加任何判断
 */
public final class FileOnlyFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		return pathname.isFile();
	}
}
