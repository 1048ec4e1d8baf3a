// Stand-in for the app's backend API, which cannot be had here: a small working HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver + org.json) that keeps users, fields, push tokens, logs,
// notifications and an outbox of the mails the real server would send, serves reference data from
// the files in data/, and computes schedules and forecasts (see Weather). Every answer is HTTP 200
// with {"data": …}, as the app's parsers read it; an unknown path is a 404.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {
    private static final String G = "/global/api/v1", W = "/weather/api/v1", A = "/si/blueberry/api/v1";
    private static final String[] NUMBERS = {"lat", "lng", "area", "irrigationRate", "irrigationEf", "swhc", "pressMin",
            "distanceBtwRows", "widthRows", "freezeTAlert", "deficitThreshold"};
    private static final String[] INTS = {"soilTypeId", "irrigationTypeId", "waterConservModeId", "userId", "stationId"};
    private static final String[] BOOLS = {"gridData", "active", "redwnld"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final byte[] secret = new byte[32];
    private final Weather weather;
    private final JSONArray stations, soilTypes, irrigationTypes, modes;
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>(), fields = new LinkedHashMap<>();
    private final Map<String, JSONObject> notifications = new LinkedHashMap<>();
    private final List<JSONObject> outbox = new ArrayList<>(), logs = new ArrayList<>(), tokens = new ArrayList<>();
    private int nextUserId = 1, nextFieldId = 1, nextNotificationId = 1;
    private LocalDate fixedToday;
    private String method, path;
    private String[] vars;

    private BackendServer(int port) throws IOException, JSONException {
        new SecureRandom().nextBytes(secret);
        weather = new Weather(new String(load("weather.csv"), StandardCharsets.UTF_8).lines().toList());
        stations = items("stations.json");
        soilTypes = items("soiltypes.json");
        irrigationTypes = items("irrigationtypes.json");
        modes = items("waterconservmodes.json");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad data file", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Mails the real server would send: each has "to", "subject", "body". Copies. */
    public synchronized List<JSONObject> outbox() {
        return copy(outbox);
    }

    /** Bodies received at /logs. Copies. */
    public synchronized List<JSONObject> logs() {
        return copy(logs);
    }

    /** Bodies received at /tokens, one per push token. Copies. */
    public synchronized List<JSONObject> tokens() {
        return copy(tokens);
    }

    /** Pins the day the server takes for today (null: the machine's date), e.g. to ask for a given season. */
    public synchronized void setToday(LocalDate day) {
        fixedToday = day;
    }

    private LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    // ---------------------------------------------------------------- plumbing

    private static List<JSONObject> copy(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            try {
                out.add(new JSONObject(o.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static byte[] load(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        return Files.readAllBytes(Path.of("stubs/host/backend/data", name));
    }

    private static JSONArray items(String name) throws IOException, JSONException {
        return new JSONObject(new String(load(name), StandardCharsets.UTF_8)).getJSONArray("items");
    }

    private void handle(HttpExchange ex) {
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject body;
            try {
                body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                body = new JSONObject();
            }
            Object data;
            synchronized (this) {
                method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
                path = ex.getRequestURI().getPath();
                data = route(body);
            }
            if (data == null) send(ex, 404, "{\"error\":\"not found\"}");
            else send(ex, 200, new JSONObject().put("data", data).toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"error\":\"server error\"}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String text) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** True when the request has this method and its path fits the pattern ("*" = one segment, kept in vars). */
    private boolean on(String m, String pattern) {
        if (!method.equals(m)) return false;
        String[] p = path.split("/"), q = pattern.split("/");
        if (p.length != q.length) return false;
        List<String> v = new ArrayList<>();
        for (int i = 0; i < q.length; i++) {
            if (q[i].equals("*")) v.add(p[i]);
            else if (!q[i].equals(p[i])) return false;
        }
        vars = v.toArray(new String[0]);
        return true;
    }

    private Object route(JSONObject b) throws Exception {
        if (on("POST", G + "/users")) return register(b);
        if (on("POST", G + "/authorization")) return login(b);
        if (on("PUT", G + "/users/recover/password")) return recover(b);
        if (on("PUT", G + "/users/*/update")) return updateUser(id(vars[0]), b);
        if (on("GET", G + "/users/*/delete/request")) return deleteRequest(id(vars[0]));
        if (on("POST", G + "/logs")) return keep(logs, b);
        if (on("GET", W + "/stations")) return stations;
        if (on("GET", W + "/forecast/*/*/*")) return forecast(vars[0], vars[1]);
        if (on("GET", A + "/soiltypes")) return soilTypes;
        if (on("GET", A + "/irrigationtypesAll")) return irrigationTypes;
        if (on("GET", A + "/waterConservModes")) return modes;
        if (on("POST", A + "/fields")) return addField(b);
        if (on("PUT", A + "/fields/*")) return editField(id(vars[0]), b);
        if (on("DELETE", A + "/fields/*")) return deleteField(id(vars[0]));
        if (on("GET", A + "/fields/user/*")) return fieldsOf(id(vars[0]));
        if (on("GET", A + "/notifications/user/*")) return notificationsOf(id(vars[0]));
        if (on("GET", A + "/reports/field/*")) return report(id(vars[0]));
        if (on("POST", A + "/tokens")) return token(b);
        return null;
    }

    // ---------------------------------------------------------------- lenient reading

    private static Integer id(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Double num(JSONObject o, String k) {
        Object x = o.opt(k);
        if (x instanceof Number n) return Double.isFinite(n.doubleValue()) ? n.doubleValue() : null;
        if (x instanceof String s) {
            try {
                double d = Double.parseDouble(s.trim());
                return Double.isFinite(d) ? d : null;
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    private static Integer integer(JSONObject o, String k) {
        Double d = num(o, k);
        return d == null ? null : (int) Math.round(d);
    }

    private static Boolean bool(JSONObject o, String k) {
        Object x = o.opt(k);
        if (x instanceof Boolean v) return v;
        if (x instanceof Number n) return n.doubleValue() != 0;
        if (x instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))) return Boolean.valueOf(s);
        return null;
    }

    private static String str(JSONObject o, String k) {
        return o.isNull(k) ? null : o.optString(k).trim();
    }

    private static double or(Double v, double fallback) {
        return v == null ? fallback : v;
    }

    private static LocalDate date(String s) {
        if (s == null) return null;
        for (String pattern : new String[]{"MM-dd-yyyy", "yyyy-MM-dd", "MM/dd/yyyy"}) {
            try {
                return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s, DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    private JSONObject userByEmail(String email) {
        for (JSONObject u : users.values()) if (u.optString("email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private JSONObject register(JSONObject b) throws JSONException {
        String email = str(b, "username"), password = str(b, "password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty() || userByEmail(email) != null)
            return new JSONObject();
        int id = nextUserId++;
        users.put(id, new JSONObject().put("id", id).put("name", or(str(b, "name"), "")).put("lastname", or(str(b, "lastname"), ""))
                .put("email", email).put("password", password.toLowerCase(Locale.ROOT)));
        return new JSONObject().put("id", id);
    }

    private static String or(String v, String fallback) {
        return v == null ? fallback : v;
    }

    private JSONObject login(JSONObject b) throws Exception {
        JSONObject u = userByEmail(or(str(b, "username"), ""));
        String password = or(str(b, "password"), "").toLowerCase(Locale.ROOT);
        if (u == null || password.isEmpty()
                || !(password.equals(u.getString("password")) || password.equals(u.optString("temporaryPassword"))))
            return new JSONObject();
        return new JSONObject().put("token", jwt(u)).put("name", u.getString("name"))
                .put("lastname", u.getString("lastname")).put("username", u.getString("email"));
    }

    /** header.payload.signature, base64url without padding, HMAC-SHA256 with this server's secret. */
    private String jwt(JSONObject u) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(new JSONObject().put("id", u.getInt("id")).put("username", u.getString("email"))
                .put("iat", now).put("exp", now + 30L * 24 * 3600).toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        return head + "." + payload + "." + b64.encodeToString(mac.doFinal((head + "." + payload).getBytes(StandardCharsets.UTF_8)));
    }

    private void mail(String to, String subject, String body) throws JSONException {
        outbox.add(new JSONObject().put("to", to).put("subject", subject).put("body", body));
    }

    /** Mails a temporary password; it works beside the old one until the profile is saved. */
    private JSONObject recover(JSONObject b) throws Exception {
        JSONObject u = userByEmail(or(str(b, "username"), ""));
        if (u == null) return new JSONObject().put("sent", false);
        byte[] r = new byte[5];
        new SecureRandom().nextBytes(r);
        String temporary = HexFormat.of().formatHex(r);
        u.put("temporaryPassword", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(temporary.getBytes(StandardCharsets.UTF_8))));
        mail(u.getString("email"), "Password recovery",
                "Hello " + u.getString("name") + ",\n\nA password recovery was requested for your account.\n"
                        + "Temporary password: " + temporary + "\nSign in with it and choose a new password in your profile.\n");
        return new JSONObject().put("sent", true);
    }

    private JSONObject updateUser(int id, JSONObject b) throws JSONException {
        JSONObject u = users.get(id);
        String email = str(b, "email");
        if (u == null) return new JSONObject();
        if (email != null && !email.isEmpty()) {
            JSONObject other = userByEmail(email);
            if (other != null && other != u) return new JSONObject();
            u.put("email", email);
        }
        if (str(b, "name") != null) u.put("name", str(b, "name"));
        if (str(b, "lastname") != null) u.put("lastname", str(b, "lastname"));
        String password = str(b, "password");
        if (password != null && !password.isEmpty()) {
            u.put("password", password.toLowerCase(Locale.ROOT));
            u.remove("temporaryPassword");
        }
        return new JSONObject().put("id", id).put("name", u.getString("name")).put("lastname", u.getString("lastname"))
                .put("email", u.getString("email"));
    }

    private JSONObject deleteRequest(int id) throws JSONException {
        JSONObject u = users.get(id);
        if (u == null) return new JSONObject().put("success", false);
        LocalDate when = today().plusDays(7);
        u.put("deletionDate", when.toString());
        mail(u.getString("email"), "Account deletion request",
                "Hello " + u.getString("name") + ",\n\nWe received a request to delete your account (user " + id + ").\n"
                        + "The account and its fields will be deleted on " + when + ". Sign in before then to keep it.\n");
        return new JSONObject().put("success", true);
    }

    private JSONObject keep(List<JSONObject> list, JSONObject b) {
        list.add(b);
        return new JSONObject();
    }

    private JSONObject token(JSONObject b) {
        String t = str(b, "token");
        tokens.removeIf(o -> t != null && t.equals(str(o, "token")));
        return keep(tokens, b);
    }

    // ---------------------------------------------------------------- reference data

    /** A copy of the item with this id (or the first item), with "index" = its position. */
    private static JSONObject ref(JSONArray list, Integer id) throws JSONException {
        int at = 0;
        for (int i = 0; i < list.length(); i++) if (id != null && list.getJSONObject(i).optInt("id", -1) == id) at = i;
        return new JSONObject(list.getJSONObject(at).toString()).put("index", at);
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private int nearestStation(double lat, double lng) throws JSONException {
        int best = stations.getJSONObject(0).getInt("id");
        double bestMiles = Double.MAX_VALUE;
        for (int i = 0; i < stations.length(); i++) {
            JSONObject s = stations.getJSONObject(i);
            double m = miles(lat, lng, s.getDouble("lat"), s.getDouble("lng"));
            if (m < bestMiles) {
                bestMiles = m;
                best = s.getInt("id");
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- fields

    /** Copies the keys the app sends into the stored record; an explicit null clears a key. */
    private static void apply(JSONObject rec, JSONObject b) throws JSONException {
        for (String k : NUMBERS) if (b.has(k)) rec.put(k, num(b, k));
        for (String k : INTS) if (b.has(k)) rec.put(k, integer(b, k));
        for (String k : BOOLS) if (b.has(k)) rec.put(k, bool(b, k));
        if (b.has("name")) rec.put("name", str(b, "name"));
        if (b.has("weekEvents")) rec.put("weekEvents", str(b, "weekEvents") == null ? null : str(b, "weekEvents").replaceAll("[^0-6]", ""));
        if (b.has("plantingDate")) {
            LocalDate d = date(str(b, "plantingDate"));
            rec.put("plantingDate", d == null ? null : d.toString());
        }
    }

    /** Grid fields, and fields without a known station, use the station nearest to them. */
    private void placeStation(JSONObject rec) throws JSONException {
        Integer station = integer(rec, "stationId");
        boolean known = false;
        for (int i = 0; i < stations.length(); i++) known |= station != null && stations.getJSONObject(i).getInt("id") == station;
        if ((!known || Boolean.TRUE.equals(bool(rec, "gridData"))) && num(rec, "lat") != null && num(rec, "lng") != null)
            rec.put("stationId", nearestStation(num(rec, "lat"), num(rec, "lng")));
    }

    private JSONObject addField(JSONObject b) throws JSONException {
        Integer user = integer(b, "userId");
        if (user == null || !users.containsKey(user)) return new JSONObject();
        JSONObject rec = new JSONObject();
        apply(rec, b);
        int id = nextFieldId++;
        rec.put("id", id);
        placeStation(rec);
        fields.put(id, rec);
        return new JSONObject().put("id", id);
    }

    private JSONObject editField(int id, JSONObject b) throws JSONException {
        JSONObject rec = fields.get(id);
        if (rec == null) return new JSONObject();
        b.remove("userId"); // a field keeps its owner
        apply(rec, b);
        placeStation(rec);
        return fieldApi(rec);
    }

    private JSONObject deleteField(int id) {
        if (fields.remove(id) != null) notifications.values().removeIf(n -> n.optInt("fieldId") == id);
        return new JSONObject();
    }

    private JSONArray fieldsOf(int user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject rec : fields.values()) if (rec.optInt("userId") == user) out.put(fieldApi(rec));
        return out;
    }

    private JSONObject stationOf(JSONObject rec) throws JSONException {
        JSONObject s = ref(stations, integer(rec, "stationId"));
        JSONObject out = new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name"))
                .put("latitude", s.getDouble("lat")).put("longitude", s.getDouble("lng"))
                .put("elevation", s.getDouble("elevation")).put("source_id", s.getJSONObject("source").getInt("id"))
                .put("city", s.getJSONObject("city").optString("name"));
        if (num(rec, "lat") != null && num(rec, "lng") != null)
            out.put("distance", Weather.round(miles(num(rec, "lat"), num(rec, "lng"), s.getDouble("lat"), s.getDouble("lng")), 1));
        return out;
    }

    /** The stored field's values and what the water balance makes of them. */
    private Weather.Plan plan(JSONObject rec) throws JSONException {
        JSONObject soil = ref(soilTypes, integer(rec, "soilTypeId")), irr = ref(irrigationTypes, integer(rec, "irrigationTypeId"));
        double spacing = or(num(rec, "distanceBtwRows"), 5), width = or(num(rec, "widthRows"), 3);
        if (spacing <= 0) spacing = 5;
        double rate = or(num(rec, "irrigationRate"), 0), ef = or(num(rec, "irrigationEf"), 0);
        if (rate <= 0) rate = or(num(irr, "defRate"), 1);
        if (ef <= 0 || ef > 100) ef = or(num(irr, "defEf"), 90);
        String unit = irr.optString("rateUnit");
        // gallons/hour for 100 ft of row → inches/hour over the row spacing: 100 ft × spacing × 1/12 ft × 7.48 gal/ft³
        double inchesPerHour = unit.startsWith("in") ? rate
                : rate * (unit.contains("sprinkler") ? 10 : irr.getInt("id") == 2 ? 2 : 1) / (62.34 * spacing);
        double swhc = or(num(rec, "swhc"), soil.getDouble("fieldCapacity") - soil.getDouble("wiltingPoint"));
        return new Weather.Plan(date(str(rec, "plantingDate")), swhc, or(num(soil, "defRootDepth"), 12),
                or(num(rec, "deficitThreshold"), 25), or(str(rec, "weekEvents"), ""),
                ref(modes, integer(rec, "waterConservModeId")).getInt("irrigationPer"), inchesPerHour, ef,
                Math.max(0, or(num(rec, "pressMin"), 0)), Math.max(0.3, Math.min(1, width / spacing)),
                Math.max(0, or(num(rec, "area"), 0)), rec.getInt("id") * 100000);
    }

    private List<JSONObject> schedules(JSONObject rec) throws JSONException {
        return weather.schedules(plan(rec), today());
    }

    private JSONObject fieldApi(JSONObject rec) throws JSONException {
        JSONObject f = new JSONObject(rec.toString());
        f.remove("redwnld");
        LocalDate planting = date(str(rec, "plantingDate"));
        f.put("plantingDate", planting == null ? null : Weather.iso(planting.atStartOfDay()));
        f.put("soilType", ref(soilTypes, integer(rec, "soilTypeId")));
        f.put("irrigationType", ref(irrigationTypes, integer(rec, "irrigationTypeId")));
        f.put("waterConservMode", ref(modes, integer(rec, "waterConservModeId")));
        f.put("station", stationOf(rec));
        List<JSONObject> list = schedules(rec);
        f.put("schedules", new JSONArray(list));
        if (!list.isEmpty()) f.put("latestSchedule", list.get(0));
        return f;
    }

    // ---------------------------------------------------------------- notifications and reports

    private static String minutes(double m) {
        long t = Math.round(m);
        return t >= 60 ? (t / 60) + " h " + (t % 60) + " min" : t + " min";
    }

    private static String days(String events) {
        String[] names = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) if (events != null && events.indexOf((char) ('0' + i)) >= 0) out.add(names[i]);
        return String.join(", ", out);
    }

    private static String f2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /**
     * Wording carries the phrases the notifications screen bolds between, as it finds them (case
     * counts): the amount between "rain event of" and "was observed"; "Irrigate" … "per event";
     * "Area" … "observed"; "by" … "due" (no earlier "by"); "might" … "needed".
     */
    private String describe(JSONObject rec, JSONObject s, String type) throws JSONException {
        LocalDate day = LocalDate.parse(s.getString("startDate").substring(0, 10));
        String on = day.format(DateTimeFormatter.ofPattern("MMM d", Locale.US));
        if (type.equals("R"))
            return "A rain event of " + f2(s.getDouble("rainObserved")) + " in was observed at " + stationOf(rec).getString("name")
                    + " on " + on + ". The irrigation schedule was updated.";
        String area = "Area: " + or(num(rec, "area"), 0) + " ac, observed rain in the past 7 days: "
                + f2(s.getDouble("rainPastSevenDays")) + " in.";
        if (s.getDouble("duration") <= 0)
            return "No irrigation is needed this week; the soil still holds " + Math.round(s.getDouble("awc") * 100)
                    + "% of its available water. " + area;
        LocalDate next = LocalDate.parse(s.getString("nextEvent").substring(0, 10));
        int n = s.getInt("eventsPerWeek"), more = s.getInt("addEventsNeeded");
        if (n == 0)
            return "No irrigation days are set for this field; one event of " + minutes(s.getDouble("duration"))
                    + " would cover the coming week. " + area;
        return "Irrigate " + minutes(s.getDouble("duration")) + " (" + f2(s.getDouble("grossIrrigation")) + " in, "
                + s.getInt("amount") + " gal) per event, " + n + (n == 1 ? " event" : " events") + " this week. " + area
                + " Start the next event by " + next.format(DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US))
                + ", due on the field's event days (" + days(str(rec, "weekEvents")) + ")."
                + (more > 0 ? " " + more + " more " + (more == 1 ? "event" : "events") + " might be needed." : "");
    }

    private void note(JSONObject rec, JSONObject s, String type) throws JSONException {
        String day = s.getString("startDate").substring(0, 10);
        String key = rec.getInt("id") + "|" + day + "|" + type;
        JSONObject n = notifications.get(key);
        if (n == null) notifications.put(key, n = new JSONObject().put("id", nextNotificationId++).put("fieldId", rec.getInt("id"))
                .put("date", Weather.iso(LocalDate.parse(day).atTime(7, 0))).put("type", type));
        n.put("description", describe(rec, s, type));
    }

    /** An irrigation notice ("W") per field for today and yesterday, a rain notice ("R") for days with rain. */
    private JSONArray notificationsOf(int user) throws JSONException {
        LocalDate yesterday = today().minusDays(1);
        for (JSONObject rec : fields.values()) {
            if (rec.optInt("userId") != user) continue;
            for (JSONObject s : schedules(rec)) {
                if (LocalDate.parse(s.getString("startDate").substring(0, 10)).isBefore(yesterday)) break;
                if (s.getDouble("rainObserved") >= 0.01) note(rec, s, "R");
                note(rec, s, "W");
            }
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : notifications.values()) {
            JSONObject rec = fields.get(n.getInt("fieldId"));
            if (rec != null && rec.optInt("userId") == user) {
                JSONObject out = new JSONObject(n.toString());
                out.remove("fieldId");
                mine.add(out.put("field", new JSONObject().put("id", rec.getInt("id")).put("name", or(str(rec, "name"), ""))));
            }
        }
        mine.sort(Comparator.comparing((JSONObject n) -> n.optString("date")).reversed()
                .thenComparing(n -> n.optJSONObject("field").optInt("id")).thenComparing(n -> n.optString("type")));
        return new JSONArray(mine);
    }

    private JSONObject report(int fieldId) throws JSONException {
        JSONObject rec = fields.get(fieldId);
        JSONObject owner = rec == null ? null : users.get(rec.optInt("userId"));
        if (owner == null) return new JSONObject().put("sent", false);
        StringBuilder body = new StringBuilder("Irrigation schedule for " + or(str(rec, "name"), "field " + fieldId) + " ("
                + or(num(rec, "area"), 0) + " ac, weather station " + stationOf(rec).getString("name") + ")\n\n"
                + "Date        Duration      Amount (gal/event)  Irrigation (in)  Rain (in)\n");
        for (JSONObject s : schedules(rec))
            body.append(String.format(Locale.US, "%-12s%-14s%-20d%-17s%s%n", s.getString("startDate").substring(0, 10),
                    minutes(s.getDouble("duration")), s.getInt("amount"), f2(s.getDouble("irrigationApplied")), f2(s.getDouble("rainObserved"))));
        mail(owner.getString("email"), "Irrigation schedule report: " + or(str(rec, "name"), "field " + fieldId), body.toString());
        return new JSONObject().put("sent", true);
    }

    private JSONObject forecast(String lat, String lng) throws JSONException {
        Double la = num(new JSONObject().put("v", lat), "v"), lo = num(new JSONObject().put("v", lng), "v");
        if (la == null || lo == null || Math.abs(la) > 90 || Math.abs(lo) > 180) return new JSONObject();
        ZonedDateTime now = ZonedDateTime.now();
        return weather.forecast(la, fixedToday == null ? now : now.with(fixedToday));
    }
}
