/*
 * Three public entry points differ only in timeout and in whether a body can be sent, and all of
 * them call one private request method. That method reads the current user from AppDelegate on
 * every call, so requests made after sign-in carry its token with no extra setup. It blocks until
 * a response arrives or the timeout runs out.
 */
package co.alrilix.si.blueberry.util;

import co.alrilix.si.blueberry.model.User;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls for the AsyncTasks; each returns the response body, or null on failure.
 */
public class HTTPDataHandler {

    /**
     * Milliseconds, used for both the connect and read timeouts: 15 s by default, 60 s for the
     * long variant.
     */
    static final int defaultTimeout = 15000;
    static final int longTimeout = 60000;

    public String GetHTTPData(String url) {
        return request(url, null, "GET", defaultTimeout);
    }

    public String PostHTTPData(String url, JSONObject body, String method) {
        return request(url, body, method, defaultTimeout);
    }

    public String PostHTTPDataWith60SecondsTimeout(String url, JSONObject body, String method) {
        return request(url, body, method, longTimeout);
    }

    /**
     * Sends body as JSON (none for GET, nor for a DELETE with an empty body) with the signed-in
     * user's token, if any, as the Authorization header. An I/O error or a non-2xx status gives
     * null.
     */
    private String request(String url, JSONObject body, String method, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("Accept", "application/json");

            User user = AppDelegate.getInstance().getCurrentUser();
            if (user != null && user.getAuthToken() != null) {
                connection.setRequestProperty("Authorization", user.getAuthToken());
            }

            // Example: a DELETE with an empty JSONObject sends no body while one with a key does,
            // and a GET never sends one even when body is non-null.
            boolean sendBody = body != null && !method.equals("GET")
                    && !(method.equals("DELETE") && body.length() == 0);
            if (sendBody) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // Sends the exact UTF-8 byte count as the content length instead of chunking; it
                // has to be set before getOutputStream.
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(bytes);
                outputStream.close();
            }

            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets a newline back; a non-empty body
                // therefore always ends with a newline, and an empty one gives "".
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString();
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a timeout, is printed and turned into null,
            // the same result as a non-2xx status, so callers cannot tell them apart.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
