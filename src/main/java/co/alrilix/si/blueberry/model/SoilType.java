/*
 * Describes one soil option as a mutable bean: id, list index, name, fieldCapacity, wiltingPoint,
 * a min/max/default root depth and swhc. Setters store values unchanged, and the fields are
 * package-private. A Field holds a reference to one SoilType, shared with its copies, so a setter
 * call here shows through each of them.
 */
package co.alrilix.si.blueberry.model;

public class SoilType {

    Integer soilId,
            index;

    /**
     * swhc is stored, not computed from fieldCapacity and wiltingPoint, and nothing keeps
     * defRootDepth between minRootDepth and maxRootDepth.
     */
    Double  fieldCapacity,
            wiltingPoint,
            minRootDepth,
            maxRootDepth,
            defRootDepth,
            swhc;

    String name;

    public Integer getSoilId() {
        return soilId;
    }

    public void setSoilId(Integer soilId) {
        this.soilId = soilId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getFieldCapacity() {
        return fieldCapacity;
    }

    public void setFieldCapacity(Double fieldCapacity) {
        this.fieldCapacity = fieldCapacity;
    }

    public Double getWiltingPoint() {
        return wiltingPoint;
    }

    public void setWiltingPoint(Double wiltingPoint) {
        this.wiltingPoint = wiltingPoint;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Double getMinRootDepth() {
        return minRootDepth;
    }

    public void setMinRootDepth(Double minRootDepth) {
        this.minRootDepth = minRootDepth;
    }

    public Double getMaxRootDepth() {
        return maxRootDepth;
    }

    public void setMaxRootDepth(Double maxRootDepth) {
        this.maxRootDepth = maxRootDepth;
    }

    public Double getDefRootDepth() {
        return defRootDepth;
    }

    public void setDefRootDepth(Double defRootDepth) {
        this.defRootDepth = defRootDepth;
    }

    public Double getSwhc() {
        return swhc;
    }

    public void setSwhc(Double swhc) {
        this.swhc = swhc;
    }
}
