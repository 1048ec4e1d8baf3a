/*
 * Row model for an empty row whose type and layout resource ids are static constants and whose
 * tap-feedback flag starts true.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemBlank
{
    /**
     * Static, so callers read type and layout from the class without building an instance.
     */
    private static final Integer type = R.integer.list_item_blank;
    private static final Integer layout = R.layout.list_item_blank;
    Boolean hideTapEffect = true;

    public ListItemBlank()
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
