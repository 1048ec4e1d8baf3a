/*
 * Holds the sign out row's text, tag and tap effect flag. Unlike the rows with shared static ids,
 * its type lives in each instance and it carries no layout id.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for the sign out row; the type is per instance and can be changed.
 */
public class ListItemLogout {
    /**
     * Per-instance default, and setType changes only this object, so other sign out rows keep this
     * resource id.
     */
    Integer type = R.integer.list_item_logout;
    String firstText;
    Integer tag;
    Boolean hideTapEffect = false;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
