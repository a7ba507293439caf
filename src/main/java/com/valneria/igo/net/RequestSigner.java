/*
 * Builds request signatures. encryptAes returns the Base64 AES/CBC ciphertext used in the JWT
 * handshake. buildSignParams returns the userId, sign and timestamp triple for signed ApiService
 * calls, where the sign is the lowercase hex MD5 of seconds, user token and user id joined
 * together.
 */
package com.valneria.igo.net;

import android.util.Base64;

import com.valneria.igo.util.UserPrefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密
 */
public class RequestSigner {

    /**
     * 对请求元参数进行aes加密
     *
     * @param encrypt 未加密的请求元参数
     * @param key     密钥，由服务器返回
     * @param iv      16字节的偏移量，同样由服务器返回
     * @return 加密后的参数
     */
    public static String encryptAes(byte[] encrypt, byte[] key, byte[] iv) {

        // Only the first 16 bytes of iv are used; a shorter iv makes arraycopy throw here, outside
        // the try, so the caller gets the exception instead of null.
        byte[] ivParams = new byte[16];
        System.arraycopy(iv, 0, ivParams, 0, 16);

        // Any failure inside, including a key length AES rejects, is printed and returned as null.
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/Pkcs5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(ivParams);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);// 初始化
            byte[] encryptedBytes = Base64.encode(cipher.doFinal(encrypt), Base64.NO_WRAP);
            return new String(encryptedBytes);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String md5Hex(String plainText) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(plainText.getBytes());
            // 加密后的字符串
            StringBuffer buf = new StringBuffer();
            for (byte b: messageDigest.digest()) {
                int i = b;
                // Maps signed bytes to 0..255 and pads single digits, e.g. byte -1 becomes "ff"
                // and 5 becomes "05", giving 32 hex characters.
                if (i < 0) i += 256;
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 生成请求签名参数
     *
     * @return 由签名规则生成的数组，依次为{"userId", "sign", "timestamp"}
     */
    public static String[] buildSignParams() {
        // Timestamp in seconds; the same value is hashed and returned next to the sign.
        long nowTime = UserPrefs.getCurrentTime() / 1000;
        long userId = UserPrefs.getUserId();
        String userToken = UserPrefs.getUserToken();
        // A zero user id becomes eight zeros, so at time 1000 with token "abc" the hashed text is
        // "1000abc00000000".
        String sign = md5Hex(nowTime + userToken + (userId == 0 ? "00000000" : userId));
        return new String[] { String.valueOf(userId), sign, String.valueOf(nowTime) };
    }

    public static String[] getSignParams() {
        return buildSignParams();
    }
}
