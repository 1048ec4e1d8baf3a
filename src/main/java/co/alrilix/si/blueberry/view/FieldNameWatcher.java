/*
 * Copies the text of a name box into the controller's temporary field after each edit, making that
 * text the field's name and its title; the two empty callbacks only fill out the TextWatcher
 * interface.
 */
package co.alrilix.si.blueberry.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import co.alrilix.si.blueberry.list_setup.ListItemInputCentered;

class FieldNameWatcher implements TextWatcher {
    private final EditFieldViewController controller;
    private final ListItemInputCentered listItemInputText;
    private final TextView nameText;

    FieldNameWatcher(EditFieldViewController controller, ListItemInputCentered listItemInputText, TextView nameText) {
        this.controller = controller;
        this.listItemInputText = listItemInputText;
        this.nameText = nameText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        listItemInputText.getTag().intValue();
        // The name is read from nameText, not from the Editable passed in.
        controller.appDelegate.getTempField().setName(nameText.getText().toString());
        // The title is read back from the name just stored, so after each edit both hold the same
        // text.
        controller.appDelegate.getTempField().setTitle(controller.appDelegate.getTempField().getName());
    }
}
