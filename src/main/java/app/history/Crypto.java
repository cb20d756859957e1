/*
 * Static helpers that hash a string to lowercase hex MD5 and decrypt Base64 AES-CBC text; both
 * print a caught exception and return null.
 */
package app.history;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and decryption helpers.
 */
public class Crypto {

    public static String md5(final String str) {
        try {
            byte[] byteData = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // OR-ing 0x100 forces three hex digits and substring(1, 3) keeps the low two, so
                // byte 0x0a gives "10a", then "0a".
                sb.append(Integer.toHexString(byteData[i] & 0xff | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decryptAes(String key, String iv, String encryptedData) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
            // The key must be 16, 24 or 32 UTF-8 bytes and the IV 16, or init throws and null is
            // returned; the plaintext is built with the platform default charset.
            byte[] results = cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT));
            return new String(results);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
