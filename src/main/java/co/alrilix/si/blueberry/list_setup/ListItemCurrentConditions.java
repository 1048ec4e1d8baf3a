/*
 * Row model for a current-conditions row holding a label text, a value string, a tag, and a
 * CurrentWeather object for the row to show. The type and layout resource ids are static and
 * fixed, and tap feedback starts hidden.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.CurrentWeather;

public class ListItemCurrentConditions
{
    /**
     * Static, so the type and layout ids can be read from the class alone and cannot differ
     * between instances.
     */
    private static final Integer type = R.integer.list_item_current_conditions;
    private static final Integer layout = R.layout.list_item_current_conditions;
    private String text;
    private String value;
    private Integer tag;
    private Boolean hideTapEffect = true;
    /**
     * Null until setCurrentWeather is called; the plain constructor assigns nothing.
     */
    private CurrentWeather currentWeather;

    public ListItemCurrentConditions()
    {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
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

    public static Integer getType() {
        return type;
    }
    public static Integer getLayout() {
        return layout;
    }

}
