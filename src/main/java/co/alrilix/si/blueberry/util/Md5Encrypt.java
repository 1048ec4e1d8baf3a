/*
 * Hashes a string with MD5 and returns the 16-byte digest as a 32-character lowercase hex string,
 * or null when the platform offers no MD5.
 */
package co.alrilix.si.blueberry.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encrypt {
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes uses the platform default charset, so the same non-ASCII text hashes
            // differently under a different charset.
            digest.update(s.getBytes());
            byte[] hash = digest.digest();
            int len = hash.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xf0 before
                // the shift stops sign extension, so byte 0xAB yields 'a' then 'b'.
                sb.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(hash[i] & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
