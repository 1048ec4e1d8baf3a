/*
 * Plain data holder for a contact: a numeric id plus five text fields. contactId has only a
 * setter, so it can be stored but not read back through this class.
 */
package co.alrilix.si.blueberry.model;

/**
 * A person listed on the contact screen; organization is the organization's name as text.
 */
public class Contact {

    Integer contactId;

    /**
     * All five strings stay null until set, and none is checked, so no format check is done on
     * email.
     */
    String  name,
            position,
            organization,
            department,
            email;

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
