/*
 * Mutable row model for a read-only profile detail row. It holds a value text, a hint text, a tag,
 * a settable type that defaults to the list_item_profile_detail_item resource integer, and a
 * tap-feedback flag that starts true.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemProfileDetailItem {
    private Integer type = R.integer.list_item_profile_detail_item;
    private String firstText;
    /**
     * Kept apart from firstText, so the row can show its hint while the value is still null.
     */
    private String hintText;
    private Integer tag;
    private Boolean hideTapEffect = true;

    public ListItemProfileDetailItem() {
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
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

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

}
