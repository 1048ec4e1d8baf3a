package co.alrilix.si.blueberry.model;

/**
 * Crop variety of a field; active is false once the variety has been withdrawn.
 */
public class Variety {

    String name;

    Boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
