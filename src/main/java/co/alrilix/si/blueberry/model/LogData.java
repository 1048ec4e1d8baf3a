package co.alrilix.si.blueberry.model;

import co.alrilix.si.blueberry.set.SetLog;
import co.alrilix.si.blueberry.util.AppDelegate;

/**
 * One usage event sent to the log endpoint; user holds the user id, not a User.
 */
public class LogData {

    Integer contentId,
            platform,
            user;

    String  device,
            languageUser,
            os,
            type;

    /**
     * Same as the screens' own prepareLog: fills the event from AppDelegate's device, language,
     * OS version and user id, with platform 2, and sends it through SetLog.
     */
    public static void prepareLog(String type, Integer contentId) {
        AppDelegate appDelegate = AppDelegate.getInstance();

        LogData log = new LogData();
        log.setContentId(contentId);
        log.setDevice(appDelegate.getDevice());
        log.setLanguageUser(appDelegate.getLanguageUser());
        log.setOs(appDelegate.getOsVersion().toString());
        log.setType(type);
        log.setPlatform(2);
        log.setUser(appDelegate.getCurrentUser().getUserId());

        new SetLog().set(log);
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getLanguageUser() {
        return languageUser;
    }

    public void setLanguageUser(String languageUser) {
        this.languageUser = languageUser;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public Integer getUser() {
        return user;
    }

    public void setUser(Integer user) {
        this.user = user;
    }
}
