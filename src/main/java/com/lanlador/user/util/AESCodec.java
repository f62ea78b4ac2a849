/*
 * Encrypts and decrypts strings with AES in CBC mode. encrypt(content, password) pads the text to
 * a 16-byte multiple with a repeated hex digit that records the pad length, encrypts it under the
 * password key and the VIPARA IV, and returns uppercase hex; decrypt reverses this through
 * hexToBytes and restoreData. aesEncrypt is a general form whose result is Base64, and
 * encrypt(data) calls it with VIPARA as key and IV. The consult array serves as both the hex
 * alphabet and the pad marker.
 */
package com.lanlador.user.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCodec {
    public static final String CODE_TYPE = "utf-8";
    /** AES */
    public static final String AES_TYPE = "AES/CBC/PKCS5Padding";
    /** 密钥算法 */
    private static final String KEY_ALGORITHM = "AES";
    //向量
    public static final String VIPARA = "1234567887654321";

    /**
     * Hex digits in value order; index i is the digit for i and, in padding, the marker for i+1
     * added characters.
     */
    private static final String[] consult={"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};

    /**
     * 转换密钥
     * @param key 二进制密钥
     * @return Key 密钥
     * @throws Exception
     */
    public static Key toKey(byte[] key) throws Exception {
        // 生成密钥
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    public static String encrypt(String content, String password) throws Exception {
        /* 偏移量 */
        IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
        // Shorter passwords are padded to 16 bytes, e.g. abc becomes abc followed by 13 C's;
        // longer ones are used as given, and AES accepts only 16, 24 or 32 byte keys.
        if(password.length()<16){
            password = completionCodeFor16Bytes(password);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(password.getBytes(), KEY_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TYPE);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // Content is always padded, even at an exact multiple of 16, so restoreData finds a
        // marker; PKCS5 padding then adds a block, so abc ends as 32 cipher bytes and 64 hex
        // characters.
        String dd = completionCodeFor16Bytes(content);
        byte[] d = dd.getBytes(CODE_TYPE);
        byte[] encrypt = cipher.doFinal(d);
        return toHex(encrypt);
    }

    /**
     * AES加密
     *
     * @param content 加密的内容
     * @param encryptKey 密钥
     * @return
     * @throws Exception
     */
    public static String aesEncrypt(String content, String charset, String type, String encryptKey, String para) throws Exception {
        Cipher cipher = Cipher.getInstance(type);
        byte[] raw = encryptKey.getBytes(charset);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
        IvParameterSpec iv = new IvParameterSpec(para.getBytes(charset));
        // Only CBC modes take the IV; others are initialized with the key alone.
        if (type.contains("CBC")) {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        }
        byte[] encrypted = cipher.doFinal(content.getBytes(charset));
        return android.util.Base64.encodeToString(encrypted, encrypted.length);
    }

    /**
     * Output is Base64 rather than the hex that decrypt(content, password) reads.
     */
    public static String encrypt(String data) throws Exception {
        return aesEncrypt(data, CODE_TYPE, AES_TYPE, VIPARA, VIPARA);
    }


    public static String decrypt(String content,String password) throws Exception {
        byte[] encrypted1 = hexToBytes(content);
        /* 偏移量 */
        IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
        if(password.length()<16){
            password = completionCodeFor16Bytes(password);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(password.getBytes(), KEY_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TYPE);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] original = cipher.doFinal(encrypted1);
        return restoreData(new String(original, CODE_TYPE));
    }

    public static String restoreData(String data){
        // The last character gives the pad length as its index plus one: C is index 12, so 13
        // characters are cut; a non-hex last character leaves d at 0 and the text whole.
        String s = data.substring(data.length()-1, data.length());

        int d = 0;
        for (int i = 0;i<consult.length;i++){
            if(consult[i].equals(s)){
                d = i+1;
                break;
            }
        }
        String aa = data.substring(0, data.length() - d);
        return aa;

    }


    /**
     * 解码
     * @param content
     * @return
     */
    public static byte[] hexToBytes(String content) {

        if (content == null) {
            return null;
        }

        char[] bytes = content.toCharArray();

        // An odd-length input drops its last character.
        int bytesLength = bytes.length / 2;

        byte[] newBytes = new byte[bytesLength];

        for (int i = 0; i < bytesLength; i++) {
            int hexHigh = Character.digit(bytes[i * 2], 16) << 4;
            int hexLow = Character.digit(bytes[i * 2 + 1], 16);
            int b = hexHigh | hexLow;

            // Maps 128..255 onto Java's signed byte range, e.g. FF gives 255, stored as -1.
            if (b > 127) {
                b = b - 256;
            }

            newBytes[i] = (byte) b;
        }

        return newBytes;
    }

    public static String toHex(byte b[]) {
        if (b == null || b.length == 0) {
            return "";
        }
        StringBuilder shex = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking after the shift undoes sign extension: byte -1 shifts to -1, and & 15 gives
            // 15, so F.
            shex.append(consult[b[i] >> 4 & 15]);
            shex.append(consult[b[i] & 15]);
        }
        return shex.toString();
    }

    public static String completionCodeFor16Bytes(String str) throws UnsupportedEncodingException {

        int len = str.getBytes(CODE_TYPE).length % 16;
        // addLen runs from 1 to 16, so consult[addLen-1] stays in range; a 16-byte input gets 16
        // F's.
        int addLen = 16 - len;
        String s = consult[addLen-1];
        StringBuffer sb = new StringBuffer(str);
        for (int i = 0; i < addLen; i++) {

            sb.append(s);
        }
        return sb.toString();
    }

    private static SecretKeySpec getKey(String strKey) throws Exception {
        // 根据utf-8获取字节
        byte[] arrBTmp = strKey.getBytes();
        // 创建一个空的16位字节数组（默认值为0）
        byte[] arrB = new byte[16];
        // 遍历原始字节数组
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            // 将原始字节数组转换为16位
            arrB[i] = arrBTmp[i];
        }
        // 生成密钥类
        return new SecretKeySpec(arrB, KEY_ALGORITHM);
    }


}
