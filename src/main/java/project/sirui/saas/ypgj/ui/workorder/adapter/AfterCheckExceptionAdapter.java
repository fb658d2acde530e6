/*
 * Renders a numbered list of work-order check results. Each CheckInfo type code maps to a fixed
 * message and to how the action label beside it looks and behaves. Some types can be ignored in
 * place: tapping sets the item's handle flag and redraws the list. "items-uncomplete" registers
 * its label as a child click target through holder.addOnClickListener, so the host handles it. The
 * three PC-only types show a grey label with no action, and unknown types hide the label and show
 * an empty message.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/************************************************************
 *      类名：AfterCheckExceptionAdapter
 *      
 *      功能：数据检查结果列表
 ***********************************************************/
public class AfterCheckExceptionAdapter extends BaseAdapter<AfterCheckExceptionAdapter.CheckInfo> {

    /**
     * Gap below each row, converted once from 8dp to pixels in the constructor and applied as a
     * bottom margin on every bind.
     */
    private int distance8;

    public AfterCheckExceptionAdapter() {
        super(R.layout.item_after_check_exception);
        this.distance8 = ScreenUtils.dp2px(8);
    }

    @Override
    protected void convert(BaseViewHolder holder, AfterCheckExceptionAdapter.CheckInfo item) {
        TextView tvContent = holder.findViewById(R.id.tv_content);
        TextView tvView = holder.findViewById(R.id.tv_exception_handle);

        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, distance8);

        // Rows are recycled, so visibility and any click listener left by a previous binding are
        // reset before the type decides them. Without this, a reused row could keep an old
        // listener that flips a different item's handle flag.
        tvView.setVisibility(View.VISIBLE);
        tvView.setOnClickListener(null);

        String content;
        // A switch on a String throws NullPointerException when the value is null, so every item
        // must carry a type.
        switch (item.getType()) {
            case "items-notSetChargeMan":
                setViewStatus(tvView, item);
                content = "存在费用性质为返修的服务项目未指定返修责任人";
                break;
            case "items-uncomplete":
                tvView.setText("去处理");
                tvView.setTextColor(ColorUtils.getColor(R.color.colorWhite));
                tvView.setBackgroundResource(R.drawable.shape_all_20_f5a623);
                // No local listener here. The click goes to whatever the host registered for child
                // clicks, unlike the ignorable types, which handle their own click.
                holder.addOnClickListener(tvView);
                content = "存在未完工的服务项目";
                break;
            case "parts-notSetChargeMan":
                setViewStatus(tvView, item);
                content = "存在费用性质为返修的配件材料未指定返修责任人";
                break;
            case "parts-none":
                setViewStatus(tvView, item);
                content = "工单没有配件材料";
                break;
            case "parts-noReceive":
                setViewStatus(tvView, item);
                content = "工单没有领料记录";
                break;
            case "parts-setNotAllReceive":
                // The PC-only types use grey text with background resource 0, so the label reads
                // as plain text, and they attach no listener.
                tvView.setText("需在PC端处理");
                tvView.setTextColor(ColorUtils.getColor(R.color.colorText2));
                tvView.setBackgroundResource(0);
                content = "存在未全部领料的套餐内配件材料";
                break;
            case "parts-receiveToConfirm":
                tvView.setText("需在PC端处理");
                tvView.setTextColor(ColorUtils.getColor(R.color.colorText2));
                tvView.setBackgroundResource(0);
                content = "存在未确认的领料单";
                break;
            case "parts-hasUrgent":
                tvView.setText("需在PC端处理");
                tvView.setTextColor(ColorUtils.getColor(R.color.colorText2));
                tvView.setBackgroundResource(0);
                content = "存在未确认的转急采配件";
                break;
            // Unrecognised codes get no action label, and the row shows only its number followed
            // by an empty message.
            default:
                tvView.setVisibility(View.GONE);
                content = "";
        }
        // The number is the holder's click position plus one, so the third row reads "3、" followed
        // by its message.
        tvContent.setText(String.format(Locale.getDefault(), "%d、%s", holder.getClickPosition() + 1, content));
    }

    /**
     * The ignored state lives on the CheckInfo item, not the view, so it survives recycling. After
     * the tap, notifyDataSetChanged rebinds the row into the grey "已忽略" branch, which has no
     * listener.
     */
    private void setViewStatus(TextView tvView, CheckInfo info) {
        if (info.isHandle()) {
            tvView.setText("已忽略");
            tvView.setTextColor(ColorUtils.getColor(R.color.colorText2));
            tvView.setBackgroundResource(0);
        } else {
            tvView.setText("忽略");
            tvView.setTextColor(ColorUtils.getColor(R.color.colorWhite));
            tvView.setBackgroundResource(R.drawable.shape_all_20_theme);
            tvView.setOnClickListener(v -> {
                info.setHandle(true);
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Data for one row: the type code listed below and whether the user has ignored it. handle
     * starts false.
     */
    public static class CheckInfo {
        /*
            items-notSetChargeMan：存在费用性质为返修的服务项目未指定返修责任人
            items-uncomplete：存在未完工的服务项目
            parts-notSetChargeMan：存在费用性质为返修的配件材料未指定返修责任人
            parts-none：工单没有配件材料
            parts-noReceive：工单没有领料记录
            parts-setNotAllReceive：存在未全部领料的套餐内配件材料
            parts-receiveToConfirm：存在未确认的领料单
            parts-hasUrgent：存在未确认的转急采配件
         */
        private String type;
        /**
         * Set to true only by the 忽略 button in setViewStatus; nothing in this adapter sets it back
         * to false.
         */
        private boolean handle;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isHandle() {
            return handle;
        }

        public void setHandle(boolean handle) {
            this.handle = handle;
        }
    }
}
