/*
 * Static file helpers. deleteContents, deleteDirectory and deleteFile recurse into each other and
 * report failures as exceptions, while deleteQuietly and deletePath report only a boolean. Stream
 * copying creates the parent folder and closes both streams, and small helpers work on path
 * strings.
 */
package com.lormetor.video.sdk.video.recorder.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * A missing path or a non-directory throws IllegalArgumentException. Every entry is tried even
     * after a failure, and only the last IOException is rethrown; the directory itself is kept.
     */
    public static void deleteContents(File directory) throws IOException {
        if(!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        } else if(!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        } else {
            File[] files = directory.listFiles();
            if(files == null) {
                throw new IOException("Failed to list contents of " + directory);
            } else {
                IOException exception = null;

                for(File file : files) {
                    try {
                        deleteFile(file);
                    } catch (IOException e) {
                        exception = e;
                    }
                }

                if(null != exception) {
                    throw exception;
                }
            }
        }
    }

    /**
     * Does nothing when the directory is missing; otherwise it empties the directory and then
     * throws if the directory itself cannot be deleted.
     */
    public static void deleteDirectory(File directory) throws IOException {
        if(directory.exists()) {
            deleteContents(directory);
            if(!directory.delete()) {
                throw new IOException("Unable to delete directory " + directory + ".");
            }
        }

    }

    /**
     * Directories go through deleteDirectory. For files, existence is checked before the delete,
     * so a failure throws FileNotFoundException when the file was absent and IOException
     * otherwise.
     */
    public static void deleteFile(File file) throws IOException {
        if(file.isDirectory()) {
            deleteDirectory(file);
        } else {
            boolean filePresent = file.exists();
            if(!file.delete()) {
                if(!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }

                throw new IOException("Unable to delete file: " + file);
            }
        }

    }

    /**
     * Null gives false. Errors while emptying a directory are swallowed, so the result only says
     * whether the file or directory itself was deleted, which fails if any entry remained.
     */
    public static boolean deleteQuietly(File file) {
        if(file == null) {
            return false;
        } else {
            try {

                if(file.isDirectory()) {
                    deleteContents(file);
                }
            } catch (Exception ignored) {
            }

            try {
                return file.delete();
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    public static boolean writeToFile(String dstPath, InputStream inputStream) {
        return writeToFile(dstPath, inputStream, false);
    }

    /**
     * A null dstPath becomes a null File, which writeStreamToFile dereferences, throwing a
     * NullPointerException after the input stream is closed.
     */
    public static boolean writeToFile(String dstPath, InputStream inputStream, boolean append) {
        File dstFile = dstPath != null?new File(dstPath):null;
        return writeStreamToFile(dstFile, inputStream, append);
    }

    /**
     * Returns true or throws a RuntimeException wrapping the I/O error, never false. The copy goes
     * in 1024-byte chunks, and the finally block closes the output and then the input even on
     * failure, only printing close errors.
     */
    public static boolean writeStreamToFile(File dstFile, InputStream inputStream, boolean append) {
        FileOutputStream outputStream = null;

        try {
            try {
                ensureParentDir(dstFile.getAbsolutePath());
                outputStream = new FileOutputStream(dstFile, append);
                byte[] buffer = new byte[1024];

                int count;
                while((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }

                outputStream.flush();
                return true;
            } catch (FileNotFoundException e) {
                throw new RuntimeException("FileNotFoundException occurred. ", e);
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A missing source throws a RuntimeException; the opened stream is closed by
     * writeStreamToFile.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(srcPath);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }

        return writeToFile(dstPath, inputStream);
    }

    /**
     * Cuts at the last separator: "/a/b/c.mp4" gives "/a/b", while "c.mp4" and "/x" both give "".
     * Null or empty input is returned unchanged.
     */
    public static String getParentDir(String srcPath) {
        if(!TextUtils.isEmpty(srcPath)) {
            int index = srcPath.lastIndexOf(File.separator);
            srcPath = index == -1?"":srcPath.substring(0, index);
        }

        return srcPath;
    }

    /**
     * Returns false when the parent is empty, as for "c.mp4" or "/x", even though nothing needs
     * creating. Otherwise it returns true if the parent already is a directory or mkdirs creates
     * it.
     */
    public static boolean ensureParentDir(String srcPath) {
        String parentDir = getParentDir(srcPath);
        if(!TextUtils.isEmpty(parentDir)) {
            File file = new File(parentDir);
            if((file.exists() && file.isDirectory()) || file.mkdirs()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for an existing regular file; directories and empty paths give false.
     */
    public static boolean isExistingFile(String path) {
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file.exists() && file.isFile()) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty or missing path counts as success. For a directory, children are deleted without
     * checking the results, and the returned value comes from deleting the directory itself, which
     * fails if any child remains.
     */
    public static boolean deletePath(String path) {
        boolean deleteSuccess = true;
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file.exists()) {
                if(file.isFile()) {
                    deleteSuccess = file.delete();
                } else if(file.isDirectory()) {
                    File[] files = file.listFiles();

                    for(File subFile : files) {
                        if(subFile.isFile()) {
                            subFile.delete();
                        } else if(subFile.isDirectory()) {
                            deletePath(subFile.getAbsolutePath());
                        }
                    }

                    deleteSuccess = file.delete();
                } else {
                    deleteSuccess = false;
                }
            }
        }

        return deleteSuccess;
    }
}
