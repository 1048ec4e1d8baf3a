package co.alrilix.si.blueberry.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class NameTextWatcher implements TextWatcher {

    final AddFieldAdapter outer$1;
    final TextView textView;

    NameTextWatcher(AddFieldAdapter addfieldviewcontroller$1, TextView textview)
    {
        super();
        outer$1 = addfieldviewcontroller$1;
        textView = textview;
    }

    /**
     * Copies the edited text into the temp field on every change, so the field always holds the
     * current input.
     */
    public void afterTextChanged(Editable editable)
    {
        outer$1.listItemInputText.getTag().intValue();
        // The name is read from the watched TextView rather than from the Editable passed in.
        outer$1.viewController.appDelegate.getTempField().setName(textView.getText().toString());
        // The title is kept equal to the name, so it must be set after the name.
        outer$1.viewController.appDelegate.getTempField().setTitle(outer$1.viewController.appDelegate.getTempField().getName());
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
