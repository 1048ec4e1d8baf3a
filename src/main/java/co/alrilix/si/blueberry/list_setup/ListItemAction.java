/*
 * Mutable row model for an action row. It holds a type code that defaults to the list_item_action
 * resource integer, a tag, a text, an arbitrary payload object, and a tap-feedback flag that
 * starts false.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemAction
{
    Integer tag;
    /**
     * Type is a settable instance field, so a row built here can report a type code other than the
     * default.
     */
    Integer type = R.integer.list_item_action;
    Boolean hideTapEffect = false;
    String firstText;
    Object item;

    public ListItemAction()
    {
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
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

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }

}
