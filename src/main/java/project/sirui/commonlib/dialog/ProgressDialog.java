/*
 * Shows a loading dialog with its own style and layout that cannot be cancelled by touching
 * outside it.
 */
package project.sirui.commonlib.dialog;

import android.content.Context;

import project.sirui.commonlib.R;
import project.sirui.commonlib.base.BaseDialog;

/**
 * 菊花加载 Dialog
 */
public class ProgressDialog extends BaseDialog {

    public ProgressDialog(Context context) {
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.common_dialog_progress);
        setCanceledOnTouchOutside(false);
    }

}
