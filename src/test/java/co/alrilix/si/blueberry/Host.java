package co.alrilix.si.blueberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;
import co.alrilix.si.blueberry.model.Field;
import co.alrilix.si.blueberry.util.AppDelegate;
import co.alrilix.si.blueberry.util.Md5Encrypt;
import co.alrilix.si.blueberry.util.URLMethods;
import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start: the backend and keystore stand-ins, Activities started
 * as Android starts them, and the looper run until the app's background tasks have answered.
 */
public final class Host {
    private static BackendServer backend;

    private Host() {
    }

    /** Starts the backend stand-in where URLMethods points, and installs the device keystore. */
    public static BackendServer backend() {
        if (backend == null) {
            AndroidKeyStoreProvider.install();
            backend = BackendServer.start(URI.create(URLMethods.defaultServer).getPort());
        }
        return backend;
    }

    /** What a new app process starts with: no stored preferences, no signed-out flag, no open screens. */
    public static void newProcess() throws Exception {
        backend();
        // The requests of the test before end first, as they would end with its process.
        for (Executor executor : new Executor[]{AsyncTask.SERIAL_EXECUTOR, AsyncTask.THREAD_POOL_EXECUTOR}) {
            FutureTask<Void> done = new FutureTask<>(() -> null);
            executor.execute(done);
            done.get(30, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppDelegate.getInstance().setSharedPreferences(null);
        AppDelegate.getInstance().setLogout(false);
        AppDelegate.getInstance().setFields(new ArrayList<>());
        AppDelegate.getInstance().setNotifications(new ArrayList<>());
        AppDelegate.getInstance().setSectionNotifications(new ArrayList<>());
        AppDelegate.getInstance().setFieldSelectedForecast(null);
        AppDelegate.getInstance().setTempField(new Field());
        for (String screen : new String[]{"Fields", "Login", "Detail", "Forecast", "Profile", "EditProfile", "AddField", "EditField",
                "EditFieldLocation", "SelectFieldLocation", "Notifications", "Register"}) {
            try {
                Class.forName("co.alrilix.si.blueberry.view." + screen + "ViewController").getMethod("setActivityInstance",
                        Class.forName("co.alrilix.si.blueberry.view." + screen + "ViewController")).invoke(null, (Object) null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What a test does while no server answers where the app calls. */
    public interface Offline {
        void run() throws Exception;
    }

    /** Stops the backend stand-in, runs the action, and starts a new stand-in on the same port. */
    public static void withoutServer(Offline action) throws Exception {
        int port = URI.create(backend().url()).getPort();
        backend.stop();
        try {
            action.run();
        } finally {
            backend = BackendServer.start(port);
        }
    }

    /** Runs the action while, in the stand-in's place, a server answers every request with this body. */
    public static void answering(String body, Offline action) throws Exception {
        withoutServer(() -> {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(URLMethods.defaultServer).getPort()), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            try {
                action.run();
            } finally {
                server.stop(0);
            }
        });
    }

    public static <A extends Activity> A launch(Class<A> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Builds the next screen of the app that the app started, as Android would bring it up;
     * system screens without a component (such as a permission request) are passed by.
     */
    public static <A extends Activity> A next(Class<A> screen) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no screen started", intent);
        } while (intent.getComponent() == null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while background tasks answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The row views of a list, made by its adapter as the ListView makes them. */
    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    /** Taps the row at the position as the ListView reports it to its listener. */
    public static void tap(ListView list, int position) {
        AdapterView.OnItemClickListener l = list.getOnItemClickListener();
        l.onItemClick(list, rows(list).get(position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text of a view tree, one line per text view. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            for (View row : rows((ListView) view)) collect(row, out);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Registers a grower with the backend stand-in, as the register screen does; returns the e-mail. */
    public static String grower(String name, String password) throws Exception {
        String email = name.toLowerCase() + "." + System.nanoTime() + "@example.org";
        call("POST", "/global/api/v1/users", new JSONObject().put("name", name).put("lastname", "Grower")
                .put("username", email).put("password", new Md5Encrypt().md5(password)));
        return email;
    }

    /** The text of the dialog shown last. */
    public static String dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return text(dialog.getWindow().getDecorView());
    }

    /** Sends a request to the backend stand-in as another client would, and returns its data. */
    public static JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
