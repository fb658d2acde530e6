/*
 * Shows a progress layout in a dialog styled by R.style.ProgressDialog that a tap outside does not
 * close.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;

public class ProgressDialog extends BaseDialog {

    public ProgressDialog(Context context) {
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
    }
}
