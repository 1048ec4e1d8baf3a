/*
 * Row model for an empty row variant with its own type and layout resource ids. Its tap-feedback
 * flag starts true.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemBlankGrey50
{
    /**
     * Both ids are static and fixed, unlike rows whose type is a settable instance field.
     */
    private static final Integer type = R.integer.list_item_blank_grey50;
    private static final Integer layout = R.layout.list_item_blank_grey50;
    private Boolean hideTapEffect = true;

    public ListItemBlankGrey50()
    {
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }

    public static Integer getType() {
        return type;
    }
    public static Integer getLayout() {
        return layout;
    }

}
