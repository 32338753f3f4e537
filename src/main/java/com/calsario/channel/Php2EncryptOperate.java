package com.calsario.channel;

import android.util.Base64;

import java.nio.charset.Charset;

public class Php2EncryptOperate {

	// Encodes an event value for the upload record: the (PHP) server reads it back with
	// base64_decode, and the result holds none of the record separators ("\u0001", ";").
	public static String encrypt(String value) {
		if (value == null) {
			return "";
		}
		return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
