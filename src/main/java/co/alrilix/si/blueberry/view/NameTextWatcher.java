/*
 * Keeps the temp field's name and title in step with a text view: after every edit it copies the
 * view's current text into both.
 */
package co.alrilix.si.blueberry.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class NameTextWatcher implements TextWatcher {

    final AddFieldAdapter adapter;
    final TextView textView;

    NameTextWatcher(AddFieldAdapter adapter, TextView textView)
    {
        this.adapter = adapter;
        this.textView = textView;
    }

    public void afterTextChanged(Editable editable)
    {
        adapter.listItemInputText.getTag().intValue();
        // The text is read from textView, not from the Editable passed in.
        adapter.viewController.appDelegate.getTempField().setName(textView.getText().toString());
        // The title is read back from the name just stored, so both hold the same string.
        adapter.viewController.appDelegate.getTempField().setTitle(adapter.viewController.appDelegate.getTempField().getName());
    }

    /**
     * Only the finished text is used, so the before and during callbacks do nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
