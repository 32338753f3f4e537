/*
 * Verifies a downloaded file against an expected MD5 string.
 */
package com.lormetor.video.utils.download;

import com.lormetor.video.utils.MD5Utils;

import java.io.File;

public class DownloadUtils {

	public static boolean verifyMd5(final File src, final String checkSum) {
		// A null checksum means there is nothing to verify, so the file is accepted without
		// hashing it.
		if(checkSum==null)
			return true;
		String md5=MD5Utils.getFileMD5(src);
		try{
			return checkSum.equals(md5);
		} catch (Throwable e) {
			return false;
		}

	}
}
