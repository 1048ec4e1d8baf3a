/*
 * Describes a blank spacer row by a single flag, with a static type and layout resource identifier
 * shared by all instances.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

public class ListItemSpacer {
    private static final Integer type = R.integer.list_item_spacer;
    private static final Integer layout = R.layout.list_item_spacer;
    private Boolean sectionBackground;

    /**
     * This is the only constructor, so every spacer must be created with the flag; null is
     * accepted and stored as is.
     */
    public ListItemSpacer(Boolean sectionBackground){
        this.sectionBackground = sectionBackground;
    }

    public Boolean getSectionBackground() {
        return sectionBackground;
    }

    public void setSectionBackground(Boolean sectionBackground) {
        this.sectionBackground = sectionBackground;
    }

    public static Integer getType() {
        return type;
    }

    public static Integer getLayout() {
        return layout;
    }
}
