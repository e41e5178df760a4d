/*
 * ButterKnife view binding for PopupInput. The constructor finds the ed_input EditText in the
 * source view and assigns it to mEdInput. unbind clears that field and the stored target.
 */
package com.dralania.mokeng.widget.popup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralania.mokeng.R;

public class PopupInput_ViewBinding implements Unbinder {
    private PopupInput target;

    public PopupInput_ViewBinding(PopupInput target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or is not an EditText, and names
        // the field in its message.
        target.mEdInput = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'mEdInput'", EditText.class);
    }

    @Override

    public void unbind() {
        PopupInput target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mEdInput = null;
    }
}
