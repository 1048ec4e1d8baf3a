/*
 * Carries one option row: two lines of text, the Station it stands for, and two integers that
 * callers set and read back. Every field is package-private with a plain getter and setter and no
 * checks, so any of them can be null.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Station;

/**
 * Option row for choosing a weather station or the data grid; the type is per instance and can be
 * changed.
 */
public class ListItemTextOption {
    Integer type = R.integer.list_item_text_option;
    String firstText;
    String secondText;
    Station station;
    /**
     * Neither index nor tag is derived from the station; each holds only what its setter stored
     * and stays null until then.
     */
    Integer index;
    Integer tag;
    /**
     * Defaults to false, so option rows show a tap highlight unless a caller turns it off.
     */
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

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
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
