/*
 * Checks two parts of the app's networking against real HTTP servers. LogData.prepareLog sends in
 * the background, and the test polls the backend Host started until the record arrives.
 * HTTPDataHandler's post and get methods run against a local server built inside the test, which
 * also records what it received.
 */
package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import co.alrilix.si.blueberry.model.LogData;
import co.alrilix.si.blueberry.model.User;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.HTTPDataHandler;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LogAndHttpTest {
    @Before
    public void start() throws Exception {
        Host.newProcess();
    }

    /**
     * Scans every log the backend holds and returns the first with a matching type. It stays null
     * until the app's background send has arrived, and the waitFor poll relies on that.
     */
    private static JSONObject log(String type) {
        for (JSONObject log : Host.backend().logs()) if (log.optString("type").equals(type)) return log;
        return null;
    }

    @Test
    public void prepareLogSendsWhatAppDelegateHolds() throws Exception {
        User user = new User();
        user.setUserId(77);
        AppDelegate.getInstance().setUser(user);
        // A nanoTime suffix makes the type unique, so a log left from an earlier test cannot
        // match.
        String type = "T_" + System.nanoTime();
        LogData.prepareLog(type, 5);

        Host.waitFor(() -> log(type) != null);
        JSONObject log = log(type);
        assertEquals(5, log.getInt("itemId"));
        assertEquals(77, log.getInt("userId"));
        // Device, os and language are read from Build and the default locale, as the app reads
        // them, instead of being fixed; platform must be 2.
        assertEquals(Build.MODEL, log.getString("device"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), log.getString("os"));
        assertEquals(Locale.getDefault().getLanguage(), log.getString("languageUser"));
        assertEquals(2, log.getInt("platform"));
    }

    @Test
    public void answersTheBodyOrNullWhenTheRequestFails() throws Exception {
        String host = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
        AtomicReference<String> seen = new AtomicReference<>();
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", ex -> {
            // Method, Authorization header and body go into one string, so a single assertion
            // checks all three.
            seen.set(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"data\":{\"ok\":true}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        try {
            User user = new User();
            user.setAuthToken("BEARER abc.def.ghi");
            AppDelegate.getInstance().setUser(user);
            String url = host + server.getAddress().getPort();

            // The third argument picks the HTTP method, PUT here; the answer is the raw response
            // text, parsed below.
            String body = new HTTPDataHandler().PostHTTPData(url + "/echo", new JSONObject().put("name", "Ann"), "PUT");
            assertEquals(true, new JSONObject(body).getJSONObject("data").getBoolean("ok"));
            // The token set on the AppDelegate user must reach the server unchanged in the
            // Authorization header.
            assertEquals("PUT BEARER abc.def.ghi {\"name\":\"Ann\"}", seen.get());
            // A 404 with no body must make GetHTTPData return null.
            assertNull(new HTTPDataHandler().GetHTTPData(url + "/missing"));
        } finally {
            server.stop(0);
        }

        int closed;
        // Binding and then closing a socket yields a port that was free a moment ago, so the
        // connection is refused and GetHTTPData must again return null.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        assertNull(new HTTPDataHandler().GetHTTPData(host + closed + "/refused"));
    }
}
