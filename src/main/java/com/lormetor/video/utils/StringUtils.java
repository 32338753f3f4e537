/*
 * Static string helpers for null-tolerant comparison and joining, number parsing that falls back
 * to a default, and mapping an index to a letter. joinEscaped, through appendEscaped, builds a
 * separator-delimited string that splitEscaped turns back into a set of values.
 */
package com.lormetor.video.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class StringUtils {

	/**
	 * 检测两个对象的字符串是否相等，null 和 null 相等。
	 */
	public static boolean stringEquals(Object left, Object right) {
		// A non-String argument makes the cast throw, so the result is false even when both
		// arguments are the same object.
		try {
			String s0 = (String)left;
			String s1 = (String)right;
			return null == s0 ? null == s1 : s0.equals(s1);
		} catch (Throwable ex) {
			return false;
		}
	}

	/**
	 * 使用指定的分割符拼接字符串数组
	 */
	public static String join(Object[] list, String separator) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// A null array throws; null elements become empty fields, so {"a", null, 3} joined with
		// "," gives "a,,3".
		for (Object ob : list) {
			if (!first) {
				sb.append(separator);
			}
			first = false;
			sb.append(null == ob ? "" : ob.toString());
		}
		return sb.toString();
	}

	/**
	 * 使用指定的分割符拼接集合，注意其中的每个字符串都要进行转义<br/>
	 * 转义使用于{#Uri.encode}转义处理
	 */
	public static String joinEscaped(Collection<? extends Object> list, char separator) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Object ob : list) {
			if (!first) {
				sb.append(separator);
			}
			first = false;
			appendEscaped(sb, ob, separator);
		}
		return sb.toString();
	}

	/**
	 * 指定分割符被转义时字符序列中的追加方法，转{@link #joinEscaped(Collection, char)}的辅助方法
	 */
	public static void appendEscaped(StringBuilder sb, Object raw, char separator) {
		// Each value is Uri-encoded first, then a backslash is put before any separator or
		// backslash left in the encoded text. With separator '.', "a.b" is unchanged by encoding
		// and is appended as "a\.b".
		String str = Uri.encode(null == raw ? "" : raw.toString());
		for (int i = 0; i < str.length(); ++i) {
			if (str.charAt(i) == separator) sb.append('\\');
			else if (str.charAt(i) == '\\') sb.append('\\');
			sb.append(str.charAt(i));
		}
	}

	/**
	 * 使用指定的分割符分割字符串，并对 {#Uri.decode} 转义后的字符进行去转义
	 */
	public static Set<String> splitEscaped(String str, char separator) {
		// Results go into a HashSet, so duplicates merge and order is lost: "x,y,x" split on ','
		// yields {"x","y"}, and "a," yields {"a",""}.
		if (str.length() == 0) return new HashSet<>(0);
		str += separator; // 尾部追加分割符，防止最后一个字段丢失
		Set<String> result = new HashSet<>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// 除最后一个字符外，如果是转义字符，则继续下一个字符
			if (str.charAt(i) == '\\' && i + 1 < str.length()) {
				// The character after a backslash is taken literally, so "a\.b" split on '.' stays
				// the single field "a.b" before Uri.decode.
				sb.append(str.charAt(++i));
				continue;
			}
			if (str.charAt(i) == separator) {
				result.add(Uri.decode(sb.toString()));
				sb.delete(0, sb.length());
			} else {
				sb.append(str.charAt(i));
			}
		}
		return result;
	}

	/** 格式化浮点数，错误时显示为默认值 */
	public static float parseFloatOrDefault(String str, float defaultValue) {
		if (!TextUtils.isEmpty(str)) {
			try {
				return Float.parseFloat(str);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		return defaultValue;
	}

	/** 格式化长整形，错误时显示为默认值 */
	public static long parseLongOrDefault(String str, long defaultValue) {
		// An empty or malformed string still returns the default, through the caught
		// NumberFormatException.
		if (null != str) {
			try {
				return Long.parseLong(str);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		return defaultValue;
	}

	/** 格式化整形数字，错误时显示为默认值 */
	public static int parseIntOrDefault(String str, int defaultValue) {
		if (null != str) {
			try {
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		return defaultValue;
	}

	/**
	 * 从数字转字母，常用于遍历下标对应的字母变更<br/>
	 * 如：0到a，1到b，25到z
	 * @param number 从{@code 0}向上累加【{@code 0}为字母a】
	 */
	public static char intToLetter(int number) {
		// There is no range check: 2 gives 'c', but 26 gives '{' and negative numbers give
		// characters before 'a'.
		return (char)('a' + number);
	}

	public static String nullToEmpty(String string) {
		return string == null ? "" : string;
	}
}
