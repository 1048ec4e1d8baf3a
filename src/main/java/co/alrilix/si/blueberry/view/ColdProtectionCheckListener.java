package co.alrilix.si.blueberry.view;

import android.widget.CompoundButton;

class ColdProtectionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final AddFieldViewController$1 outer$1;

    ColdProtectionCheckListener(AddFieldViewController$1 addfieldviewcontroller$1)
    {
        super();
        outer$1 = addfieldviewcontroller$1;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Stores the switch state first, because setupList rebuilds the rows from the temp field
        // and must see the new active flag.
        outer$1.this$0.appDelegate.getTempField().getColdProtectionAlert().setActive(flag);
        outer$1.this$0.setupList();
    }
}
