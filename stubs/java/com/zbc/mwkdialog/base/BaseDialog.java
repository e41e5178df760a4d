/* Stand-in for mwkdialog (com.zbc.mwkdialog), a private dialog library no registry serves: the members this app calls. */
package com.zbc.mwkdialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A title-less dialog; every mwkdialog builder shows one of these. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
