/*
 * Describes one irrigation option as a mutable bean: an id, name, description, rate unit and list
 * index, plus a minimum, maximum and default for rate, ef and pressTime. Every setter stores its
 * argument as given, and the fields are package-private, so other classes in the package can also
 * assign them directly. A Field refers to one instance, and copies of that Field share it.
 */
package co.alrilix.si.blueberry.model;

public class IrrigationType {

    /**
     * Both start null, so unboxing either to int before it is set throws NullPointerException.
     */
    Integer irrTypeId,
            index;

    /**
     * Each min/max/def trio is set independently; nothing here keeps the default between the
     * bounds, so, for example, minRate 2.0, maxRate 1.0 and defRate 5.0 are all accepted.
     */
    Double minRate,
            maxRate,
            defRate,
            minEf,
            maxEf,
            defEf,
            minPressTime,
            maxPressTime,
            defPressTime;

    String  name,
            descr,
            rateUnit;

    public Integer getIrrTypeId() {
        return irrTypeId;
    }
    public void setIrrTypeId(Integer irrTypeId) {
        this.irrTypeId = irrTypeId;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }
    public void setDescr(String descr) {
        this.descr = descr;
    }

    public Double getMinRate() {
        return minRate;
    }
    public void setMinRate(Double minRate) {
        this.minRate = minRate;
    }

    public Double getMaxRate() {
        return maxRate;
    }
    public void setMaxRate(Double maxRate) {
        this.maxRate = maxRate;
    }

    public Double getDefRate() {
        return defRate;
    }
    public void setDefRate(Double defRate) {
        this.defRate = defRate;
    }

    public Double getMinEf() {
        return minEf;
    }
    public void setMinEf(Double minEf) {
        this.minEf = minEf;
    }

    public Double getMaxEf() {
        return maxEf;
    }
    public void setMaxEf(Double maxEf) {
        this.maxEf = maxEf;
    }

    public Double getDefEf() {
        return defEf;
    }
    public void setDefEf(Double defEf) {
        this.defEf = defEf;
    }

    public Double getMinPressTime() {
        return minPressTime;
    }
    public void setMinPressTime(Double minPressTime) {
        this.minPressTime = minPressTime;
    }

    public Double getMaxPressTime() {
        return maxPressTime;
    }
    public void setMaxPressTime(Double maxPressTime) {
        this.maxPressTime = maxPressTime;
    }

    public Double getDefPressTime() {
        return defPressTime;
    }
    public void setDefPressTime(Double defPressTime) {
        this.defPressTime = defPressTime;
    }

    public String getRateUnit() {
        return rateUnit;
    }
    public void setRateUnit(String rateUnit) {
        this.rateUnit = rateUnit;
    }

    public Integer getIndex() {
        return index;
    }
    public void setIndex(Integer index) {
        this.index = index;
    }

}
