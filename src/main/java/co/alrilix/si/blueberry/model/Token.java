/*
 * Plain data holder for the values sent to register a push token. Every field is nullable and
 * unchecked. platform is a bare Integer, so callers set what each number means.
 */
package co.alrilix.si.blueberry.model;

/**
 * Push token registration: the token, the app and device languages and the platform number.
 */
public class Token {

    Integer platform;

    /**
     * language and languageUser are separate strings; nothing here fills one from the other.
     */
    String  token,
            language,
            languageUser;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageUser() {
        return languageUser;
    }

    public void setLanguageUser(String languageUser) {
        this.languageUser = languageUser;
    }
}
