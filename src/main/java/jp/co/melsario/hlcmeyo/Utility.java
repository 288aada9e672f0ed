package jp.co.melsario.hlcmeyo;

import java.security.MessageDigest;

class Utility {
	// MD5 of the string as 32 lower-case hex digits
	static String md5(String str) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		// Masking turns each signed byte into 0..255, so 0x0f prints as "0f" and -1 as "ff".
		for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
