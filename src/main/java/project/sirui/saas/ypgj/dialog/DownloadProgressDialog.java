/*
 * A centred dialog at 85% of the screen width with a progress bar and a percentage label.
 * setProgress updates both and returns the dialog for chaining.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class DownloadProgressDialog extends BaseDialog {
    private final ProgressBar progress_bar;
    private final TextView tv_progress;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_dwonload_progress);
        progress_bar = findViewById(R.id.progress_bar);
        tv_progress = findViewById(R.id.tv_progress);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Sets the width to 85% of the screen, cast down to whole pixels.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
            window.setAttributes(params);
        }
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     * @return DownloadProgressDialog
     */
    public DownloadProgressDialog setProgress(int progress) {
        if (progress_bar != null) {
            progress_bar.setProgress(progress);
        }
        if (tv_progress != null) {
            // The label shows the raw value with a percent sign. For example, 42 becomes "42 %".
            // No range check is made here.
            tv_progress.setText(progress + " %");
        }
        return this;
    }
}
