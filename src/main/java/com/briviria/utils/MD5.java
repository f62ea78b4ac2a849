/*
 * Computes MD5 digests as lowercase hex strings: one hashes a string's bytes in the platform
 * default charset, the other streams a file in 8192-byte chunks.
 */
package com.briviria.utils;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * <p>Purpose:MD5加密</p>
 */
public class MD5 {


	private MD5(){
	}

	/**
	 * 32位小写
	 */
	public static String getMessageDigest(String encryptStr) {
		// Null or empty input throws, while the file method returns an empty string on any
		// failure.
		if (null == encryptStr || encryptStr.length() < 1) {
			throw new RuntimeException("加密字符串为空");
		}
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
				'f'};
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(encryptStr.getBytes());
			byte[] byteArray = messageDigest.digest();
			int length = byteArray.length;
			char[] chars = new char[length * 2];
			int k = 0;
			for (byte aByteArray : byteArray) {
				// Each byte gives two hex characters: for 0xAB, >>> 4 & 0xf yields 0xa and & 0xf
				// yields 0xb. The mask drops the sign bits from widening, and 16 bytes make 32
				// characters.
				chars[k++] = hexDigits[aByteArray >>> 4 & 0xf];
				chars[k++] = hexDigits[aByteArray & 0xf];
			}
			return new String(chars);
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getFileMd5(String filePath) {
		byte[] buffer = new byte[8192];
		int len;
		//FileInputStream 分片读取  防止一次性读入  OOM
		try (FileInputStream fis = new FileInputStream(filePath)) {
			//拿到一个MD5转换器,如果想使用SHA1加密 传入"SHA1"
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			while ((len = fis.read(buffer)) != -1) {
				messageDigest.update(buffer, 0, len);
			}
			//16进制字符串
			return String.format("%032x", new BigInteger(1, messageDigest.digest()));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
