/*
 * Alert dialog whose content is a single inflated EditText layout, added through setView, which
 * also hides the message line.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import lanraria.hear.R;

public class CustomEditeDialog extends CustomAlertDialog {

    private EditText mEditText;

    public CustomEditeDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.l_edite, null, false);
        mEditText = (EditText) view.findViewById(R.id.et);
        setView(view);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        // Returns "" when the layout has no view with that id, so callers never get null.
        return mEditText != null ? mEditText.getText().toString() : "";
    }


}
