package co.alrilix.si.blueberry.list_setup;

import android.graphics.Bitmap;

import co.alrilix.si.blueberry.R;

/**
 * Row model for a centered organization row with a name and a logo; type and layout are shared
 * static resource ids.
 */
public class ListItemOrganizationCentered {
    private static final Integer type = R.integer.list_item_organization_centered;
    private static final Integer layout = R.layout.list_item_organization_centered;
    private String firstText;
    private Bitmap image;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public static Integer getType() {
        return type;
    }

    public static Integer getLayout() {
        return layout;
    }
}
