/*
 * Builds a fixed set of contact records from string resources and publishes them through the
 * shared AppDelegate singleton. A caller constructs the class, which looks up the singleton, and
 * then calls get with a Context used to resolve every string. The contact list is replaced before
 * it is filled, so each call starts from an empty list instead of adding to earlier results.
 */
package co.alrilix.si.blueberry.get;

import android.content.Context;

import co.alrilix.si.blueberry.R;
import co.alrilix.si.blueberry.model.Contact;
import co.alrilix.si.blueberry.util.AppDelegate;

import java.util.ArrayList;

public class GetContacts {
    AppDelegate appDelegate;

    Context mContext;

    /**
     * Looks up the singleton once here, so get can replace and fill its contact list without
     * looking it up again.
     */
    public GetContacts() {
        this.appDelegate = AppDelegate.getInstance();
    }

    public void get(Context mContext) {
        this.mContext = mContext;

        // A new list is installed rather than the old one cleared, so repeated calls never pile up
        // duplicate entries.
        appDelegate.setContacts(new ArrayList<>());

        Integer id = 1;

        Contact contact1 = new Contact();
        contact1.setContactId(id);
        contact1.setName(this.mContext.getString(R.string.Kati_Migliaccio));
        contact1.setPosition(this.mContext.getString(R.string.Migliaccio_Position));
        contact1.setOrganization(this.mContext.getString(R.string.UFL));
        contact1.setDepartment(this.mContext.getString(R.string.ABE));
        contact1.setEmail(this.mContext.getString(R.string.Migliaccio_Email));

        Contact contact2 = new Contact();
        contact2.setContactId(id);
        contact2.setName(this.mContext.getString(R.string.George_Vellidis));
        contact2.setPosition(this.mContext.getString(R.string.Vellidis_Position));
        contact2.setOrganization(this.mContext.getString(R.string.UGA));
        contact2.setDepartment(this.mContext.getString(R.string.CSSD));
        contact2.setEmail(this.mContext.getString(R.string.Vellidis_Email));

        Contact contact3 = new Contact();
        contact3.setContactId(id);
        contact3.setName(this.mContext.getString(R.string.Zilfina_Rubio_Ames));
        contact3.setPosition(this.mContext.getString(R.string.Zilfina_Position));
        contact3.setOrganization(this.mContext.getString(R.string.UGA));
        contact3.setDepartment(this.mContext.getString(R.string.HDP));
        contact3.setEmail(this.mContext.getString(R.string.Zilfina_email));

        // Entries are added in this order, so the published list holds contact3 first and contact2
        // second, and anything reading by index sees that order.
        appDelegate.getContacts().add(contact3);
        appDelegate.getContacts().add(contact2);
    }
}
