/*
 * Shows a send icon in the input field's right-hand drawable slot while the field holds text, and
 * removes it when the text is empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldavik.mkenin.cardgames.R;

class InputTextWatcher implements TextWatcher {
    final NativeTextInput owner;

    InputTextWatcher(NativeTextInput owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Posted to the UI thread; NativeTextInput's touch handler reads the same slot, index 2,
        // to detect taps on the icon.
        owner.activity.runOnUiThread(() -> {
            if (editable.length() > 0) {
                owner.inputField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.send_icon, 0);
            } else {
                owner.inputField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
    }
}
