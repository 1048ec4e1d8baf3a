/*
 * Pairs water figures (effective rain and irrigation, observed rain, and the deficit as
 * waterDeficitIn and waterDeficitPer) with three view heights. It only stores and returns values;
 * nothing converts a figure into its view height, so whoever fills it must set both sides
 * consistently.
 */
package co.alrilix.si.blueberry.model;

public class WaterDeficitGraph {

    /**
     * Each view height is its own field; for example, setting rainObserved to 2.0 leaves
     * rainViewHeight unchanged. All eight start null, and nothing here reads from a Schedule
     * despite the like-named fields.
     */
    Double effectiveRain,
            effectiveIrrigation,
            rainObserved,
            waterDeficitIn,
            waterDeficitPer,
            rainViewHeight,
            irrigationViewHeight,
            waterDeficitViewHeight;

    public Double getWaterDeficitViewHeight() {
        return waterDeficitViewHeight;
    }

    public void setWaterDeficitViewHeight(Double waterDeficitViewHeight) {
        this.waterDeficitViewHeight = waterDeficitViewHeight;
    }

    public Double getIrrigationViewHeight() {
        return irrigationViewHeight;
    }

    public void setIrrigationViewHeight(Double irrigationViewHeight) {
        this.irrigationViewHeight = irrigationViewHeight;
    }

    public Double getRainViewHeight() {
        return rainViewHeight;
    }

    public void setRainViewHeight(Double rainViewHeight) {
        this.rainViewHeight = rainViewHeight;
    }

    public Double getWaterDeficitPer() {
        return waterDeficitPer;
    }

    public void setWaterDeficitPer(Double waterDeficitPer) {
        this.waterDeficitPer = waterDeficitPer;
    }

    public Double getWaterDeficitIn() {
        return waterDeficitIn;
    }

    public void setWaterDeficitIn(Double waterDeficitIn) {
        this.waterDeficitIn = waterDeficitIn;
    }

    public Double getRainObserved() {
        return rainObserved;
    }

    public void setRainObserved(Double rainObserved) {
        this.rainObserved = rainObserved;
    }

    public Double getEffectiveIrrigation() {
        return effectiveIrrigation;
    }

    public void setEffectiveIrrigation(Double effectiveIrrigation) {
        this.effectiveIrrigation = effectiveIrrigation;
    }

    public Double getEffectiveRain() {
        return effectiveRain;
    }

    public void setEffectiveRain(Double effectiveRain) {
        this.effectiveRain = effectiveRain;
    }
}
