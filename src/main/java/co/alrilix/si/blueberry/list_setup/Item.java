/*
 * Pairs a list row's payload object with an Integer type code, so one list can hold rows of
 * different kinds.
 */
package co.alrilix.si.blueberry.list_setup;

public class Item   {
    private final Object item;
    private final Integer type;

    public Item(Object item, Integer type) {
        this.item = item;
        this.type = type;
    }

    /**
     * The argument must be a ListItemSpacer or the cast throws ClassCastException. The type comes
     * from ListItemSpacer.getType().
     */
    public Item(Object blankItem) {
        this.item = (ListItemSpacer) blankItem;
        this.type = ListItemSpacer.getType();
    }


    public Object getItem() {
        return item;
    }

    public Integer getType() {
        return type;
    }

}
