/*
 * Holds the text lines and website for the about row, set through plain setters and read back
 * unchanged. Type and layout come from static getters, so an adapter can look them up from the
 * class without an instance.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for the about row with three text lines and a website; type and layout are shared
 * static resource ids.
 */
public class ListItemAbout {
    /**
     * This is the generated resource id of the integer resource, not the integer value it names,
     * and it is boxed once when the class loads.
     */
    private static final Integer type = R.integer.list_item_about;
    private static final Integer layout = R.layout.list_item_about;
    private String firstText;
    private String secondText;
    private String thirdText;
    private String website;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public static Integer getType() {
        return type;
    }

    public static Integer getLayout() {
        return layout;
    }
}
