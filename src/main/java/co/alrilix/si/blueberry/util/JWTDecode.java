/*
 * Extracts the payload of a JSON Web Token by decoding its second dot-separated segment from
 * URL-safe Base64 into UTF-8 text.
 */
package co.alrilix.si.blueberry.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class JWTDecode {

    public static String decoded(String JWTEncoded) throws Exception {

        String body = "";

        try {
            String[] split = JWTEncoded.split("\\.");

            Log.d("JWT_DECODED", "Body: ");
            // The token must contain a dot, or split[1] throws outside the catch.
            body = getJson(split[1]);
        } catch (UnsupportedEncodingException e) {
        }

        return body;
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException{
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
