/*
 * Small string helpers: base64 decoding of data-URI-style strings, inserting UUID dashes,
 * null-or-empty checks, dash replacement and formatting of string resources.
 */
package com.welviro.android.util;

import android.content.Context;
import android.util.Base64;

public class StringUtils {
	public static byte[] decodeBase64(String from) {
		// Drops everything through the first comma, so "data:image/png;base64,AAAA" leaves "AAAA";
		// with no comma, indexOf gives -1, the start becomes 0 and the whole string is decoded.
		String replaced = from.substring(from.indexOf(",") + 1);
		return Base64.decode(replaced.getBytes(), Base64.DEFAULT);
	}

	public static String formatUuid(String uuid) {
		if (uuid == null) return null;

		// Each offset counts the dashes already inserted, so a 32-char hex string becomes
		// 8-4-4-4-12 groups of 36 chars; input shorter than 20 chars makes an insert throw
		// StringIndexOutOfBoundsException.
		StringBuffer firstDash = new StringBuffer(uuid);
		firstDash.insert(8, "-");

		StringBuffer secondDash = new StringBuffer(firstDash.toString());
		secondDash.insert(13, "-");

		StringBuffer thirdDash = new StringBuffer(secondDash.toString());
		thirdDash.insert(18, "-");

		StringBuffer fourthDash = new StringBuffer(thirdDash.toString());
		fourthDash.insert(23, "-");

		return fourthDash.toString();
	}
	
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
	
	public static String replaceDashes(String input) {
		// Each '-' is swapped one for one with char 0x2001, so the length stays the same.
		return input.replace('-', (char)0x2001);
	}
	
	public static String formatResource(Context context, int resource, Object... args) {
		// The resource text is the format pattern, filled with args using the default locale.
		return String.format(context.getString(resource), args);
	}
}
