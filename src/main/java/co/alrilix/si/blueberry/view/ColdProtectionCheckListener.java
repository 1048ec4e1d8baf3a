/*
 * Copies a compound button's checked state into the active flag of the temp field's cold
 * protection alert, then calls the controller's setupList.
 */
package co.alrilix.si.blueberry.view;

import android.widget.CompoundButton;

class ColdProtectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final EditFieldViewController controller;

    ColdProtectionCheckListener(EditFieldViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        controller.appDelegate.getTempField().getColdProtectionAlert().setActive(isChecked);
        // This runs after the flag is set, so setupList sees the new state.
        controller.setupList();
    }
}
