// Stand-in for the MD5Generator of the maker's helper library, which no registry serves.
package com.parablu.helper.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class MD5Generator {

	public static String generateMD5OfString(String value)
			throws NoSuchAlgorithmException {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
				.digest(value.getBytes(StandardCharsets.UTF_8)));
	}
}
