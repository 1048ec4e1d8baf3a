/*
 * Holds HTTP method names and base URLs as constants. The app, global and weather bases, and the
 * forecast endpoint, are built by adding fixed paths to defaultServer. weatherUrl is a separate
 * fixed address.
 */
package co.alrilix.si.blueberry.util;

public class URLMethods {
    public static final String appCurrentVersion = "v";
    public static final String apiKey = "YOUR_API_KEY";
    public static final String postMethod = "POST";
    public static final String weatherUrl = "https://apps.agroclimate.org/api/cds/v1";

    /**
     * Production is selected, so the production host is the fallback whenever the system property
     * is absent.
     */
    static final URLTag tag = URLTag._production;

    /**
     * The server is chosen from tag unless the system property blueberry.server names another;
     * every URL derived below follows that choice.
     */
    public static final String defaultServer = System.getProperty("blueberry.server", tag == URLTag._production ? "https://api.orchard.example" : "http://192.168.18.13:4003");
    public static final String defaultGlobalUrl = defaultServer + "/global/api/v1";
    public static final String defaultWeatherUrl = defaultServer + "/weather/api/v1";
    public static final String defaultAppUrl = defaultServer + "/si/blueberry/api/v1";

    /**
     * Equals defaultWeatherUrl followed by /forecast.
     */
    public static final String forecastUrl = defaultServer + "/weather/api/v1/forecast";
    public static final String putMethod = "PUT";
    public static final String deleteMethod = "DELETE";

}
