/*
 * Finds a path's extension, treating both '/' and '\\' as separators on any platform.
 */
package com.lormetor.video.utils;

import java.io.File;

public class FilenameUtils {
	private static final char separator = File.separatorChar;

	/**
	 * Returns what follows the last dot, or "" when there is no dot or it lies in a directory
	 * part: "dir/x.mp4" gives "mp4", "a.b/c" gives "".
	 */
	public static String getName(String filename) {
		if (filename == null) {
			return null;
		}
		int index = indexOfExtension(filename);
		if (index == -1) {
			return "";
		}
		return filename.substring(index+1);
	}

	public static int indexOfExtension(String filename) {
		if (filename == null) {
			return -1;
		}
		int extensionPos = filename.lastIndexOf('.');
		int lastSeparator = indexOfLastSeparator(filename);
		return (lastSeparator > extensionPos ? -1 : extensionPos);
	}

	public static int indexOfLastSeparator(String filename) {
		if (filename == null) {
			return -1;
		}
		int lastUnixPos = filename.lastIndexOf('/');
		int lastWindowsPos = filename.lastIndexOf('\\');
		return (int) (Math.max(lastUnixPos, lastWindowsPos));
	}
}
