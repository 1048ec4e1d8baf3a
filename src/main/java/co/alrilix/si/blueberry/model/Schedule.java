/*
 * Carries one schedule record as plain stored values: dates, integer counts and Double figures
 * such as eto, kc, awc, rain, irrigation and deficit, plus a flag for whether water conservation
 * mode was applied. No method computes anything; each getter returns exactly what its setter last
 * stored, or null, so every derived figure must be filled in by the caller. A Field keeps a list
 * of these and, separately, a latest one.
 */
package co.alrilix.si.blueberry.model;

import java.util.Date;

public class Schedule {

    /**
     * duration and amount are Integer even though the water figures beside them are Double, so a
     * fractional value cannot be stored in them; all five start null.
     */
    Integer scheduleId,
            gdd,
            duration,
            amount,
            addEventsNeeded;

    /**
     * These are independent slots: effectiveIrrigation is not derived from irrigationApplied,
     * effectiveRain not from the rain readings, and waterDeficitPer not from waterDeficit, so
     * setting one leaves its partners unchanged.
     */
    Double  eto,
            kc,
            awc,
            rootingDepth,
            irrigationApplied,
            effectiveIrrigation,
            rainObserved,
            rainObservedYesterday,
            rainObservedUser,
            effectiveRain,
            waterDeficit,
            waterDeficitPer,
            newBalance,
            newRootZoneDeficit,
            accumulatedEtc,
            accumulatedRain;

    /**
     * Private, unlike the other fields, so package code reaches them only through their accessors.
     */
    private Double  rainP5d,
                    inches,
                    durationEffRainP5d;

    /**
     * Date is mutable and the getters hand out the stored instance, so changing the returned
     * object changes this Schedule too; nothing checks that endDate follows startDate.
     */
    Date    startDate,
            endDate;

    /**
     * Boxed, so it has three states: null until set, then true or false; unboxing it while null
     * throws NullPointerException.
     */
    Boolean waterConservationModeApplied;

    /**
     * scheduleId is not checked for uniqueness; two Schedules in one list may share it.
     */
    public Integer getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Integer scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Integer getGdd() {
        return gdd;
    }

    public void setGdd(Integer gdd) {
        this.gdd = gdd;
    }

    public Double getRainP5d() {
        return rainP5d;
    }

    public void setRainP5d(Double rainP5d) {
        this.rainP5d = rainP5d;
    }

    public Double getEto() {
        return eto;
    }

    public void setEto(Double eto) {
        this.eto = eto;
    }

    public Double getInches() {
        return inches;
    }

    public void setInches(Double inches) {
        this.inches = inches;
    }

    public Double getDurationEffRainP5d() {
        return durationEffRainP5d;
    }

    public void setDurationEffRainP5d(Double durationEffRainP5d) {
        this.durationEffRainP5d = durationEffRainP5d;
    }

    public Double getKc() {
        return kc;
    }

    public void setKc(Double kc) {
        this.kc = kc;
    }

    public Double getAwc() {
        return awc;
    }

    public void setAwc(Double awc) {
        this.awc = awc;
    }

    public Double getRootingDepth() {
        return rootingDepth;
    }

    public void setRootingDepth(Double rootingDepth) {
        this.rootingDepth = rootingDepth;
    }

    public Double getIrrigationApplied() {
        return irrigationApplied;
    }

    public void setIrrigationApplied(Double irrigationApplied) {
        this.irrigationApplied = irrigationApplied;
    }

    public Double getEffectiveIrrigation() {
        return effectiveIrrigation;
    }

    public void setEffectiveIrrigation(Double effectiveIrrigation) {
        this.effectiveIrrigation = effectiveIrrigation;
    }

    public Double getRainObserved() {
        return rainObserved;
    }

    public void setRainObserved(Double rainObserved) {
        this.rainObserved = rainObserved;
    }

    public Double getRainObservedYesterday() {
        return rainObservedYesterday;
    }

    public void setRainObservedYesterday(Double rainObservedYesterday) {
        this.rainObservedYesterday = rainObservedYesterday;
    }

    public Double getRainObservedUser() {
        return rainObservedUser;
    }

    public void setRainObservedUser(Double rainObservedUser) {
        this.rainObservedUser = rainObservedUser;
    }

    public Double getEffectiveRain() {
        return effectiveRain;
    }

    public void setEffectiveRain(Double effectiveRain) {
        this.effectiveRain = effectiveRain;
    }

    public Double getWaterDeficit() {
        return waterDeficit;
    }

    public void setWaterDeficit(Double waterDeficit) {
        this.waterDeficit = waterDeficit;
    }

    public Double getWaterDeficitPer() {
        return waterDeficitPer;
    }

    public void setWaterDeficitPer(Double waterDeficitPer) {
        this.waterDeficitPer = waterDeficitPer;
    }

    public Double getNewBalance() {
        return newBalance;
    }

    public void setNewBalance(Double newBalance) {
        this.newBalance = newBalance;
    }

    public Double getNewRootZoneDeficit() {
        return newRootZoneDeficit;
    }

    /**
     * Stores into newRootZoneDeficit despite the parameter name; there is no separate
     * rootZoneDeficit field.
     */
    public void setNewRootZoneDeficit(Double rootZoneDeficit) {
        this.newRootZoneDeficit = rootZoneDeficit;
    }

    public Double getAccumulatedEtc() {
        return accumulatedEtc;
    }

    public void setAccumulatedEtc(Double accumulatedEtc) {
        this.accumulatedEtc = accumulatedEtc;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Boolean getWaterConservationModeApplied() {
        return waterConservationModeApplied;
    }

    public void setWaterConservationModeApplied(Boolean waterConservationModeApplied) {
        this.waterConservationModeApplied = waterConservationModeApplied;
    }

    public Integer getAddEventsNeeded() {
        return addEventsNeeded;
    }

    public void setAddEventsNeeded(Integer addEventsNeeded) {
        this.addEventsNeeded = addEventsNeeded;
    }

    /**
     * Like accumulatedEtc, this is stored as given; nothing here sums it from other schedules.
     */
    public Double getAccumulatedRain() {
        return accumulatedRain;
    }

    public void setAccumulatedRain(Double accumulatedRain) {
        this.accumulatedRain = accumulatedRain;
    }
}
