/*
 * Bottom sheet listing remote printers for multi-selection. setData loads the printers and
 * switches between the empty and content views. Tapping a row flips its checked flag, and the
 * confirm button closes the dialog and hands the adapter's list to the listener. Setters return
 * the dialog so calls can be chained before show.
 */
package project.sirui.saas.ypgj.ui.print.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.ui.print.adapter.PrinterRemoteAdapter;
import project.sirui.saas.ypgj.ui.print.entity.Printer;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

public class PrinterRemoteDialog extends BaseDialog {

    private RecyclerView recycler_view;
    private Button bt_confirm;
    private StateLayout state_layout;

    private PrinterRemoteAdapter mAdapter;

    public PrinterRemoteDialog(Context context){
        super(context, R.style.DialogBottomStyle);

        // Content must be set before initViews looks up the children, and those fields must be
        // filled before the listener and recycler setup use them.
        setContentView(R.layout.dialog_pinter_remote);
        initViews();
        initListeners();
        initRecyclerView();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.width = ScreenUtils.getScreenWidth();
            // Full screen width and 83% of screen height; for example, on a 2000 px tall screen
            // the dialog is 1660 px high.
            params.height = (int) (ScreenUtils.getScreenHeight() * 0.83);
            window.setAttributes(params);
        }
    }

    private void initViews(){
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initDatas(){

    }

    private void initListeners(){
        bt_confirm.setOnClickListener(v -> {
            dismiss();
            // The listener receives every printer in the adapter, checked or not, so it has to
            // filter by isChecked; the dialog is dismissed before the call.
            if (onConfirmClickListener != null) onConfirmClickListener.onConfirmClick(mAdapter.getData());
        });
    }

    private void initRecyclerView(){
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PrinterRemoteAdapter();
        recycler_view.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Printer printer = adapter.getData().get(position);
            // Flips only the tapped printer, then redraws the whole list so the row and check mark
            // states follow.
            printer.setChecked(!printer.isChecked());
            adapter.notifyDataSetChanged();
        });
    }

    public PrinterRemoteDialog setData(List<Printer> dataList){
        // The adapter holds the list returned by CloneUtils.deepClone, and flags toggled in the
        // dialog are set on those objects.
        mAdapter.setData(CloneUtils.deepClone(dataList, Printer.class));
        mAdapter.notifyDataSetChanged();

        // An empty list shows the empty view instead of the list.
        if (mAdapter.getData().size() == 0){
            state_layout.showEmptyView();
        } else{
            state_layout.showContentView();
        }

        return this;
    }

    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener{
        void onConfirmClick(List<Printer> checkedList);
    }

    public PrinterRemoteDialog setOnConfirmClickListener(OnConfirmClickListener listener){
        this.onConfirmClickListener = listener;
        return this;
    }
}
