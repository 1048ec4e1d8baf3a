package co.alrilix.si.blueberry.model;

/**
 * Crop growth stage, ending at the accumulated growing degree days in gddTo.
 */
public class GrowthStage {

    Integer gddTo;

    public Integer getGddTo() {
        return gddTo;
    }
}
