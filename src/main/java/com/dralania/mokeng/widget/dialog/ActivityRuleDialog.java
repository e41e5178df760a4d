package com.dralania.mokeng.widget.dialog;

import android.content.Context;

import com.dralania.mokeng.widget.ExplainDialog;

/**
 * Shows an activity's rules (text from the server, HTML allowed).
 */
public class ActivityRuleDialog extends ExplainDialog {

    public ActivityRuleDialog(Context context, String rule) {
        super(context, "活动规则", rule);
    }
}
