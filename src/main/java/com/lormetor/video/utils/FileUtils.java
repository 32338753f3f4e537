/*
 * Static helpers for file names, readable sizes, recursive deletion, copying and writing text.
 * forceDelete, deleteDirectory and cleanDirectory call one another for each nested directory, and
 * cleanDirectory rethrows its IOException unchecked through sneakyThrow. Single-file copies and
 * unlocked writes call hidden android.os.FileUtils methods by reflection, and any failure there is
 * reported as false.
 */
package com.lormetor.video.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {//fileOpt tool

	public static final File[] EMPTY_FILES = new File[0];

	public static String getFileName(File f) {
		return getFileName(f.getAbsolutePath());
	}

	/**
	 * Returns the part after the last platform separator; a separator at index 0, or none, leaves
	 * the path unchanged, so "/sdcard/a.mp4" gives "a.mp4" but "/a" stays "/a".
	 */
	public static String getFileName(String filePath) {
		int i = filePath.lastIndexOf(File.separatorChar);
		return i > 0 ? filePath.substring(i + 1) : filePath;
	}

	/**
	 * Takes the text after the last character with code 46; a match at index 0 or no match gives
	 * null.
	 */
	public static String getExtension(String fn) {
		int i = fn.lastIndexOf(46);
		return (i > 0) ? fn.substring(i + 1, fn.length()) : null;
	}

	public static String formatSize(long size) {
		return formatSize(size, " ");
	}

	/**
	 * Picks the largest unit whose integer quotient is above zero and prints at most two decimals
	 * with US symbols, so the decimal mark is always a dot: 1536 gives "1.5 KB", 1048576 gives "1
	 * MB", 500 gives "500 bytes".
	 */
	public static String formatSize(long size, String split) {
		DecimalFormat decimalfFormat = new DecimalFormat("#.##",
				new DecimalFormatSymbols(Locale.US));
		if (size / 1073741824 > 0)
			return decimalfFormat.format((float) size * 1.0F / 1.07374182E+009F)
					+ split + "GB";
		if (size / 1048576 > 0)
			return decimalfFormat.format((float) size * 1.0F / 1048576)
					+ split + "MB";
		if (size / 1024 > 0)
			return decimalfFormat.format((float) size * 1.0F / 1024) + split
					+ "KB";
		return String.valueOf(size) + split + "bytes";
	}

	public static void deleteDirectory(File directory) throws IOException {
		if (!(directory.exists()))
			return;
		cleanDirectory(directory);
		if (!(directory.delete()))
			throw new IOException("Unable to delete directory " + directory
					+ ".");
	}

	public static boolean deleteFile(String path) {
		return (TextUtils.isEmpty(path)) ? false : deleteFile(new File(path));
	}

	/**
	 * The entry is first renamed to its absolute path with the value of Utils.now() appended, and
	 * the later steps act only on that new name. Errors while emptying a directory are swallowed,
	 * so the result comes from the final delete alone.
	 */
	public static boolean deleteFile(File directory) {
		boolean result = false;
		if (directory != null) {
			File to = new File(directory.getAbsolutePath() + Utils.now());
			directory.renameTo(to);

			try {
				if (to.isDirectory())
					cleanDirectory(to);
			} catch (Exception e) {
			}
			try {
				result = to.delete();
			} catch (Exception e) {
				Log.w("Meshing.FileUtils", "Delete file failed: " + to, e);
			}
		}
		return result;
	}

	public static void cleanDirectory(File directory) {
		cleanDirectory(directory, null);
	}

	/**
	 * Tries every listed entry even after a failure, keeps only the last IOException and throws it
	 * at the end; a missing path or a non-directory throws IllegalArgumentException before
	 * anything is deleted.
	 */
	public static void cleanDirectory(File directory, FilenameFilter filter) {
		try {
			if (!(directory.exists()))
				throw new IllegalArgumentException(directory + " does not exist");
			if (!(directory.isDirectory()))
				throw new IllegalArgumentException(directory
						+ " is not a directory");
			File[] files;
			if (filter == null)
				files = directory.listFiles();
			else
				files = directory.listFiles(filter);

			if (files == null) {
				throw new IOException("Failed to list contents of " + directory);
			}
			IOException exception = null;
			for (File file : files)
				try {
					forceDelete(file);
				} catch (IOException ioe) {
					exception = ioe;
				}

			if (null != exception)
				throw exception;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	public static void forceDelete(File file) throws IOException {
		if (file.isDirectory())
			deleteDirectory(file);
		else {
			if (!(file.exists()))
				throw new FileNotFoundException("File does not exist: " + file);
			if (!(file.delete()))
				throw new IOException("Unable to delete file: " + file);
		}
	}

	public static boolean copyFile(File srcFile, File destFile) {
		return copyFile(srcFile, destFile, false);
	}

	/**
	 * A regular source is copied to destFile, or into it under the same name when destFile is a
	 * directory. Anything else takes the directory branch: children are copied recursively, and
	 * the first failure returns false at once.
	 */
	public static boolean copyFile(File srcFile, File destFile, boolean deleteSource) {
		boolean re = true;
		File realFile;

		if (srcFile.isFile()) {
			// 如果是目录的话，讲文件拷贝到目录下
			realFile = destFile.isDirectory() ? new File(destFile, getFileName(srcFile)) : destFile;

			try {
				Class clazz = Class.forName("android.os.FileUtils");
                Method method = clazz.getDeclaredMethod("copyFile", File.class, File.class);
				method.setAccessible(true);
				re = ((Boolean) method.invoke(null, srcFile, realFile)).booleanValue();

				if (re && deleteSource) {
					srcFile.delete();
				}
			} catch (Throwable localThrowable) {
				re = false;
			}
		} else {
			// 如果目标不存在，新建
			if(!destFile.exists()) {
				destFile.mkdirs();
			} else if(destFile.isFile()) {
				throw new IllegalArgumentException("destFile must be a directory!");
			}

			File[] srcFiles = srcFile.listFiles();
			if(srcFiles != null && srcFiles.length > 0) {
				for(File f : srcFiles) {
					re = copyFile(f, new File(destFile, getFileName(f)), deleteSource);
					if(!re) {
						return false;
					}
				}

				// File.delete removes a directory only when it is empty, so this succeeds only
				// once deleteSource has removed every child.
				srcFile.delete();
			}
		}
		return re;
	}

	public static boolean writeStringToFile(File file, String cnt) {
		return writeStringToFile(file.getAbsolutePath(), cnt);
	}

	public static boolean writeStringToFile(String file, String cnt) {
		return writeStringToFile(file, cnt, false);
	}

	/**
	 * With needLock the file is truncated, locked exclusively through its channel and written in
	 * the default charset; otherwise the hidden stringToFile is invoked, and true means only that
	 * the call did not throw.
	 */
	public static boolean writeStringToFile(String filepath, String cnt, boolean needLock) {
		boolean re = false;
		if (needLock) {
			FileOutputStream outputStream = null;
			FileLock lock = null;
			re = true;
			try {
				outputStream = new FileOutputStream(filepath);
				lock = outputStream.getChannel().lock();
				outputStream.write(cnt.getBytes());
			} catch (Throwable e) {
				re = false;
				Log.w("Meshing.FileUtils", "Couldn't save string to file", e);
			} finally {
				// Closing the stream closes its channel and so drops the lock, which is why
				// release below runs only while the lock is still valid.
				IOUtils.closeQuietly(outputStream);
				try {
					if (lock != null && lock.isValid()) {
						lock.release();
					}
				} catch (Throwable e) {
				}
			}

		} else {
			try {
				Class clazz = Class.forName("android.os.FileUtils");
                Method method = clazz.getDeclaredMethod("stringToFile", String.class, String.class);
				method.setAccessible(true);
				method.invoke(null, filepath, cnt);
				re = true;
			} catch (Throwable localThrowable) {
			}
		}

		return re;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original exception propagates unchanged; the
		// RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
