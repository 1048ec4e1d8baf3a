/*
 * Carries an hourly forecast table as 57 label strings and 18 rain amount strings, each in its own
 * field with a getter and setter, so a caller fills it cell by cell and reads it back by number.
 * Label numbers run 1 to 57, while rain amounts run only 40 to 57, the same numbers as the last 18
 * labels, and nothing in the class links a rain amount to the label of the same number. Every
 * field starts null and setters store values without checks, so unset cells read back as null.
 * Type and layout are class-wide resource ids read without an instance.
 */
package co.alrilix.si.blueberry.list_setup;

import co.alrilix.si.blueberry.R;

/**
 * Row model for the hourly forecast table, held as numbered label and rain amount strings; type
 * and layout are shared static resource ids.
 */
public class ListItemHourlyForecast {
    /**
     * Fixed for the class and boxed once at class load. It is the generated id of the integer
     * resource, not that resource's value, so reading the number it names needs a Resources
     * lookup.
     */
    private static final Integer type = R.integer.list_item_hourly_forecast;
    /**
     * Layout resource id that goes with the type above; both are static, so every instance reports
     * the same pair.
     */
    private static final Integer layout = R.layout.list_item_hourly_forecast;
    /**
     * First of 57 label fields numbered 1 through 57 with no gaps. The numbering lives only in the
     * names, so there is no loop or index form and each cell has its own accessor pair. The class
     * does not override equals or hashCode, so two instances with identical cells compare unequal
     * by equals and only identity counts.
     */
    private String label1;
    /**
     * Fields are plain and unsynchronized, so an instance filled on one thread and read on another
     * relies on the caller for visibility.
     */
    private String label2;
    private String label3;
    private String label4;
    private String label5;
    private String label6;
    private String label7;
    private String label8;
    /**
     * Names carry no leading zero, so label9 is followed by label10; sorting the fields by name
     * would not give numeric order.
     */
    private String label9;
    private String label10;
    private String label11;
    private String label12;
    private String label13;
    private String label14;
    private String label15;
    private String label16;
    private String label17;
    private String label18;
    private String label19;
    private String label20;
    private String label21;
    private String label22;
    private String label23;
    private String label24;
    private String label25;
    private String label26;
    private String label27;
    private String label28;
    private String label29;
    private String label30;
    private String label31;
    private String label32;
    private String label33;
    private String label34;
    private String label35;
    private String label36;
    private String label37;
    private String label38;
    /**
     * Label 39 is the last label with no rain amount field of the same number; label 40 is where
     * the rain amount range begins.
     */
    private String label39;
    private String label40;
    private String label41;
    private String label42;
    private String label43;
    private String label44;
    private String label45;
    private String label46;
    private String label47;
    private String label48;
    private String label49;
    private String label50;
    private String label51;
    private String label52;
    private String label53;
    private String label54;
    private String label55;
    private String label56;
    /**
     * Highest label number; anything past 57 labels cannot be stored here without adding fields
     * and accessors.
     */
    private String label57;
    /**
     * First of 18 rain amount fields, numbered 40 through 57. Like the labels they are strings, so
     * any unit or formatting is already applied by whoever sets them.
     */
    private String rainAmount40;
    private String rainAmount41;
    private String rainAmount42;
    private String rainAmount43;
    private String rainAmount44;
    private String rainAmount45;
    private String rainAmount46;
    private String rainAmount47;
    private String rainAmount48;
    private String rainAmount49;
    private String rainAmount50;
    private String rainAmount51;
    private String rainAmount52;
    private String rainAmount53;
    private String rainAmount54;
    private String rainAmount55;
    private String rainAmount56;
    /**
     * Last rain amount field; with rainAmount40 it bounds the range, 57 minus 40 plus 1 giving 18
     * fields.
     */
    private String rainAmount57;

    /**
     * Returns the stored reference as is, or null if setLabel1 was never called; the same holds
     * for every getter below.
     */
    public String getLabel1() {
        return label1;
    }

    /**
     * Overwrites any earlier value with no check, so an empty string or null is kept as given. For
     * example, setLabel1("a") followed by setLabel1(null) leaves getLabel1 returning null.
     */
    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public String getLabel3() {
        return label3;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    public String getLabel4() {
        return label4;
    }

    public void setLabel4(String label4) {
        this.label4 = label4;
    }

    public String getLabel5() {
        return label5;
    }

    public void setLabel5(String label5) {
        this.label5 = label5;
    }

    public String getLabel6() {
        return label6;
    }

    public void setLabel6(String label6) {
        this.label6 = label6;
    }

    public String getLabel7() {
        return label7;
    }

    public void setLabel7(String label7) {
        this.label7 = label7;
    }

    public String getLabel8() {
        return label8;
    }

    public void setLabel8(String label8) {
        this.label8 = label8;
    }

    public String getLabel9() {
        return label9;
    }

    public void setLabel9(String label9) {
        this.label9 = label9;
    }

    public String getLabel10() {
        return label10;
    }

    public void setLabel10(String label10) {
        this.label10 = label10;
    }

    public String getLabel11() {
        return label11;
    }

    public void setLabel11(String label11) {
        this.label11 = label11;
    }

    public String getLabel12() {
        return label12;
    }

    public void setLabel12(String label12) {
        this.label12 = label12;
    }

    public String getLabel13() {
        return label13;
    }

    public void setLabel13(String label13) {
        this.label13 = label13;
    }

    public String getLabel14() {
        return label14;
    }

    public void setLabel14(String label14) {
        this.label14 = label14;
    }

    public String getLabel15() {
        return label15;
    }

    public void setLabel15(String label15) {
        this.label15 = label15;
    }

    public String getLabel16() {
        return label16;
    }

    public void setLabel16(String label16) {
        this.label16 = label16;
    }

    public String getLabel17() {
        return label17;
    }

    public void setLabel17(String label17) {
        this.label17 = label17;
    }

    public String getLabel18() {
        return label18;
    }

    public void setLabel18(String label18) {
        this.label18 = label18;
    }

    public String getLabel19() {
        return label19;
    }

    public void setLabel19(String label19) {
        this.label19 = label19;
    }

    public String getLabel20() {
        return label20;
    }

    public void setLabel20(String label20) {
        this.label20 = label20;
    }

    public String getLabel21() {
        return label21;
    }

    public void setLabel21(String label21) {
        this.label21 = label21;
    }

    public String getLabel22() {
        return label22;
    }

    public void setLabel22(String label22) {
        this.label22 = label22;
    }

    public String getLabel23() {
        return label23;
    }

    public void setLabel23(String label23) {
        this.label23 = label23;
    }

    public String getLabel24() {
        return label24;
    }

    public void setLabel24(String label24) {
        this.label24 = label24;
    }

    public String getLabel25() {
        return label25;
    }

    public void setLabel25(String label25) {
        this.label25 = label25;
    }

    public String getLabel26() {
        return label26;
    }

    public void setLabel26(String label26) {
        this.label26 = label26;
    }

    public String getLabel27() {
        return label27;
    }

    public void setLabel27(String label27) {
        this.label27 = label27;
    }

    public String getLabel28() {
        return label28;
    }

    public void setLabel28(String label28) {
        this.label28 = label28;
    }

    public String getLabel29() {
        return label29;
    }

    public void setLabel29(String label29) {
        this.label29 = label29;
    }

    public String getLabel30() {
        return label30;
    }

    public void setLabel30(String label30) {
        this.label30 = label30;
    }

    public String getLabel31() {
        return label31;
    }

    public void setLabel31(String label31) {
        this.label31 = label31;
    }

    public String getLabel32() {
        return label32;
    }

    public void setLabel32(String label32) {
        this.label32 = label32;
    }

    public String getLabel33() {
        return label33;
    }

    public void setLabel33(String label33) {
        this.label33 = label33;
    }

    public String getLabel34() {
        return label34;
    }

    public void setLabel34(String label34) {
        this.label34 = label34;
    }

    public String getLabel35() {
        return label35;
    }

    public void setLabel35(String label35) {
        this.label35 = label35;
    }

    public String getLabel36() {
        return label36;
    }

    public void setLabel36(String label36) {
        this.label36 = label36;
    }

    public String getLabel37() {
        return label37;
    }

    public void setLabel37(String label37) {
        this.label37 = label37;
    }

    public String getLabel38() {
        return label38;
    }

    public void setLabel38(String label38) {
        this.label38 = label38;
    }

    public String getLabel39() {
        return label39;
    }

    public void setLabel39(String label39) {
        this.label39 = label39;
    }

    /**
     * Label 40 and rain amount 40 are separate fields: setting one never changes what the other
     * returns.
     */
    public String getLabel40() {
        return label40;
    }

    /**
     * Setting label 40 neither creates nor clears rain amount 40; a caller that wants both set
     * must make two calls.
     */
    public void setLabel40(String label40) {
        this.label40 = label40;
    }

    public String getLabel41() {
        return label41;
    }

    public void setLabel41(String label41) {
        this.label41 = label41;
    }

    public String getLabel42() {
        return label42;
    }

    public void setLabel42(String label42) {
        this.label42 = label42;
    }

    public String getLabel43() {
        return label43;
    }

    public void setLabel43(String label43) {
        this.label43 = label43;
    }

    public String getLabel44() {
        return label44;
    }

    public void setLabel44(String label44) {
        this.label44 = label44;
    }

    public String getLabel45() {
        return label45;
    }

    public void setLabel45(String label45) {
        this.label45 = label45;
    }

    public String getLabel46() {
        return label46;
    }

    public void setLabel46(String label46) {
        this.label46 = label46;
    }

    public String getLabel47() {
        return label47;
    }

    public void setLabel47(String label47) {
        this.label47 = label47;
    }

    public String getLabel48() {
        return label48;
    }

    public void setLabel48(String label48) {
        this.label48 = label48;
    }

    public String getLabel49() {
        return label49;
    }

    public void setLabel49(String label49) {
        this.label49 = label49;
    }

    public String getLabel50() {
        return label50;
    }

    public void setLabel50(String label50) {
        this.label50 = label50;
    }

    public String getLabel51() {
        return label51;
    }

    public void setLabel51(String label51) {
        this.label51 = label51;
    }

    public String getLabel52() {
        return label52;
    }

    public void setLabel52(String label52) {
        this.label52 = label52;
    }

    public String getLabel53() {
        return label53;
    }

    public void setLabel53(String label53) {
        this.label53 = label53;
    }

    public String getLabel54() {
        return label54;
    }

    public void setLabel54(String label54) {
        this.label54 = label54;
    }

    public String getLabel55() {
        return label55;
    }

    public void setLabel55(String label55) {
        this.label55 = label55;
    }

    public String getLabel56() {
        return label56;
    }

    public void setLabel56(String label56) {
        this.label56 = label56;
    }

    /**
     * Ends the label accessors; the rain amount accessors that follow use the same get and set
     * shape for numbers 40 to 57 only.
     */
    public String getLabel57() {
        return label57;
    }

    /**
     * Last label setter. Filling every cell takes 75 setter calls, 57 for labels plus 18 for rain
     * amounts, since no method sets more than one field.
     */
    public void setLabel57(String label57) {
        this.label57 = label57;
    }

    /**
     * Returns null until setRainAmount40 is called, even if label 40 has been set, since no setter
     * fills more than its own field.
     */
    public String getRainAmount40() {
        return rainAmount40;
    }

    /**
     * Stores the string as given; because Java strings are immutable, keeping the caller's
     * reference cannot let later edits change this cell.
     */
    public void setRainAmount40(String rainAmount40) {
        this.rainAmount40 = rainAmount40;
    }

    /**
     * For a row where only labels 1 to 39 are set, every rain amount getter from getRainAmount40
     * to getRainAmount57 still returns null.
     */
    public String getRainAmount41() {
        return rainAmount41;
    }

    public void setRainAmount41(String rainAmount41) {
        this.rainAmount41 = rainAmount41;
    }

    public String getRainAmount42() {
        return rainAmount42;
    }

    public void setRainAmount42(String rainAmount42) {
        this.rainAmount42 = rainAmount42;
    }

    public String getRainAmount43() {
        return rainAmount43;
    }

    public void setRainAmount43(String rainAmount43) {
        this.rainAmount43 = rainAmount43;
    }

    public String getRainAmount44() {
        return rainAmount44;
    }

    public void setRainAmount44(String rainAmount44) {
        this.rainAmount44 = rainAmount44;
    }

    public String getRainAmount45() {
        return rainAmount45;
    }

    public void setRainAmount45(String rainAmount45) {
        this.rainAmount45 = rainAmount45;
    }

    public String getRainAmount46() {
        return rainAmount46;
    }

    public void setRainAmount46(String rainAmount46) {
        this.rainAmount46 = rainAmount46;
    }

    public String getRainAmount47() {
        return rainAmount47;
    }

    public void setRainAmount47(String rainAmount47) {
        this.rainAmount47 = rainAmount47;
    }

    public String getRainAmount48() {
        return rainAmount48;
    }

    public void setRainAmount48(String rainAmount48) {
        this.rainAmount48 = rainAmount48;
    }

    public String getRainAmount49() {
        return rainAmount49;
    }

    public void setRainAmount49(String rainAmount49) {
        this.rainAmount49 = rainAmount49;
    }

    public String getRainAmount50() {
        return rainAmount50;
    }

    public void setRainAmount50(String rainAmount50) {
        this.rainAmount50 = rainAmount50;
    }

    public String getRainAmount51() {
        return rainAmount51;
    }

    public void setRainAmount51(String rainAmount51) {
        this.rainAmount51 = rainAmount51;
    }

    public String getRainAmount52() {
        return rainAmount52;
    }

    public void setRainAmount52(String rainAmount52) {
        this.rainAmount52 = rainAmount52;
    }

    public String getRainAmount53() {
        return rainAmount53;
    }

    public void setRainAmount53(String rainAmount53) {
        this.rainAmount53 = rainAmount53;
    }

    public String getRainAmount54() {
        return rainAmount54;
    }

    public void setRainAmount54(String rainAmount54) {
        this.rainAmount54 = rainAmount54;
    }

    public String getRainAmount55() {
        return rainAmount55;
    }

    public void setRainAmount55(String rainAmount55) {
        this.rainAmount55 = rainAmount55;
    }

    public String getRainAmount56() {
        return rainAmount56;
    }

    public void setRainAmount56(String rainAmount56) {
        this.rainAmount56 = rainAmount56;
    }

    /**
     * Last getter of the rain amount range; there is no method for a rain amount below 40.
     */
    public String getRainAmount57() {
        return rainAmount57;
    }

    /**
     * Last setter of the class. Like the others it returns nothing, so calls cannot be chained and
     * each cell is set in its own statement.
     */
    public void setRainAmount57(String rainAmount57) {
        this.rainAmount57 = rainAmount57;
    }

    /**
     * Static, so an adapter can map a view type to this class without building an instance; it
     * returns the same boxed Integer on every call.
     */
    public static Integer getType() {
        return type;
    }

    /**
     * Static like getType and paired with it; the value is a layout resource id ready for
     * inflation, not a view.
     */
    public static Integer getLayout() {
        return layout;
    }
}
