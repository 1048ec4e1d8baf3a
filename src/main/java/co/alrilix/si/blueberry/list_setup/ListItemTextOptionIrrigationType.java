/*
 * Describes one selectable text option for an irrigation type: a label, the IrrigationType object
 * it stands for, an index, a tag and a replaceable row type, each with a getter and setter.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.IrrigationType;

public class ListItemTextOptionIrrigationType {
    String firstText;
    /**
     * Both start null, and nothing here ties index to the option's position in any list, so the
     * caller must keep the two consistent.
     */
    Integer tag, index;
    /**
     * The setter keeps the reference it is given and does not copy the object.
     */
    IrrigationType irrigationType;
    Integer type = R.integer.list_item_text_option_irrigation_type;
    Boolean hideTapEffect = false;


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

    public IrrigationType getIrrigationType() {
        return irrigationType;
    }

    public void setIrrigationType(IrrigationType irrigationType) {
        this.irrigationType = irrigationType;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

}
