/*
 * Holds a partner row's two text lines, website, logo bitmap and tag. Setters store each value as
 * given and getters return it, and every field is null until set.
 */
package co.alrilix.si.blueberry.list_setup;

import android.graphics.Bitmap;

import co.alrilix.si.blueberry.R;

/**
 * Row model for a partner organization row with its name, website and logo; type and layout are
 * shared static resource ids.
 */
public class ListItemOrganization {
    private static final Integer type = R.integer.list_item_organization;
    private static final Integer layout = R.layout.list_item_organization;
    private String firstText;
    private String secondText;
    private String website;
    /**
     * The setter keeps the caller's Bitmap itself, so recycling or changing that bitmap elsewhere
     * affects what this row returns.
     */
    private Bitmap image;
    /**
     * This is a boxed Integer, so it can be null; unboxing a null tag to int throws
     * NullPointerException.
     */
    private Integer tag;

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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public static Integer getType() {
        return type;
    }

    public static Integer getLayout() {
        return layout;
    }
}
