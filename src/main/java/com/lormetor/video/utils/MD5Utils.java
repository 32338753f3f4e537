package com.lormetor.video.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class MD5Utils {

    /**
     * Lower-case hex MD5 of the string; null for null input.
     */
    public static String md5(String source) {
        return source == null ? null : Utils.hashString(source, "MD5");
    }

    /**
     * Lower-case hex MD5 of the file's content; null when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return Utils.bytesToHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
