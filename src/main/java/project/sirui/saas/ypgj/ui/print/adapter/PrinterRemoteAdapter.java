/*
 * Shows one remote printer per row with its name, nickname and a status label. The row and its
 * check mark are marked selected from the printer's checked flag; toggling that flag is left to
 * whoever owns the adapter.
 */
package project.sirui.saas.ypgj.ui.print.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.print.entity.Printer;

public class PrinterRemoteAdapter extends BaseAdapter<Printer> {

    public PrinterRemoteAdapter(){
        super(R.layout.item_printer_remote);
    }

    @Override
    protected void convert(BaseViewHolder helper, Printer item) {
        LinearLayout ll_item = helper.findViewById(R.id.ll_item);
        TextView tv_name = helper.findViewById(R.id.tv_name);
        TextView tv_nick_name = helper.findViewById(R.id.tv_nick_name);
        TextView tv_status = helper.findViewById(R.id.tv_status);
        TextView tv_check = helper.findViewById(R.id.tv_check);

        // Only the four known status codes get a label; any other value, including null, leaves
        // the text empty.
        tv_status.setText(
                "ready".equals(item.getStatus()) ? "就绪" :
                "offline".equals(item.getStatus()) ? "离线" :
                "outline".equals(item.getStatus()) ? "脱机" :
                "notfound".equals(item.getStatus()) ? "不存在" : ""
        );

        tv_name.setText(item.getName());
        tv_nick_name.setText(item.getNickName());

        tv_check.setSelected(item.isChecked());
        // The row and the check mark share one flag, so both always change together.
        ll_item.setSelected(item.isChecked());
    }
}
