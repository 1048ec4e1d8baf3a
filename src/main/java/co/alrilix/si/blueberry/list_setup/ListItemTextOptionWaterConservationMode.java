/*
 * Carries one mode option row: two lines of text, the WaterConservationMode it stands for, and an
 * index set by the caller. The fields are package-private with plain accessors and no validation,
 * so the row shows whatever the caller stored. Every field except type and hideTapEffect stays
 * null until set.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.WaterConservationMode;

/**
 * Option row for choosing a water conservation mode; the type is per instance and can be changed.
 */
public class ListItemTextOptionWaterConservationMode {
    Integer type = R.integer.list_item_text_option_water_conservation_mode;
    String firstText;
    String secondText;
    /**
     * Only the reference is kept, so later changes to that mode object show through this row.
     */
    WaterConservationMode waterConservationMode;
    Integer index;
    /**
     * False by default, so these rows show a tap highlight when pressed unless a caller sets it
     * true.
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

    public WaterConservationMode getWaterConservationMode() {
        return waterConservationMode;
    }

    public void setWaterConservationMode(WaterConservationMode waterConservationMode) {
        this.waterConservationMode = waterConservationMode;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Boolean getHideTapEffect() {
        return hideTapEffect;
    }

    public void setHideTapEffect(Boolean hideTapEffect) {
        this.hideTapEffect = hideTapEffect;
    }
}
