/*
 * Describes one selectable text option for a soil type with two labels, the SoilType object it
 * stands for, an index, a tag and a replaceable row type, each read and replaced through a getter
 * and setter. It mirrors ListItemTextOptionIrrigationType with an added second text.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.SoilType;

public class ListItemTextOptionSoilType {
    String firstText, secondText;
    Integer tag, index;
    SoilType soilType;
    /**
     * Android integer resource identifier, held per instance so a caller may change it with
     * setType.
     */
    Integer type = R.integer.list_item_text_option_soil_type;
    Boolean hideTapEffect = false;

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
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
    public SoilType getSoilType() {
        return soilType;
    }

    public void setSoilType(SoilType soilType) {
        this.soilType = soilType;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
