/*
 * Holds the display data for one profile-header row in a list: two text strings, optional colors,
 * a text icon, a bitmap icon and an attached object of any type, each read and replaced through a
 * getter and setter pair. The row type starts as an Android integer resource identifier and,
 * unlike in the classes with a static type, can be changed on each instance.
 */
package co.alrilix.si.blueberry.list_setup;

import android.graphics.Bitmap;

import co.alrilix.si.blueberry.R;

public class ListItemProfileHeader {
    private String firstText;
    private String sectionText;
    private Integer type = R.integer.list_item_profile_header;
    /**
     * Starts false, but the setter accepts null, so a caller that unboxes the getter's result must
     * allow for null.
     */
    private Boolean hideTapEffect = false;
    /**
     * Typed as Object, so whoever reads it back must know the concrete type that was stored and
     * cast to it.
     */
    private Object item;
    private Integer backgroundColor;
    private Integer textColor;
    private String textIcon;
    private Bitmap icon;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSectionText() {
        return sectionText;
    }

    public void setSectionText(String sectionText) {
        this.sectionText = sectionText;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public String getTextIcon() {
        return textIcon;
    }

    public void setTextIcon(String textIcon) {
        this.textIcon = textIcon;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
