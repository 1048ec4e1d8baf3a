/*
 * Turns a string into the lowercase hexadecimal text of its MD5 digest, returning null if the MD5
 * algorithm is unavailable.
 */
package co.alrilix.si.blueberry.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptographyUtils {

    private static final String TAG = "CryptographyUtils";
    private Context mContext;

    public CryptographyUtils() {
    }

    public CryptographyUtils(Context mContext) {
        this.mContext = mContext;
    }



    public String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            md.update(text.getBytes());
            byte[] byteData = md.digest();

            StringBuilder sb = new StringBuilder(2 * byteData.length);
            // Each byte becomes two hex digits, high nibble first, so the 16-byte digest yields 32
            // characters.
            for(byte b : byteData) {
                sb.append(Character.forDigit((b & 0xf0) >> 4, 16));
                sb.append(Character.forDigit((b & 0x0f), 16));
            }


            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
