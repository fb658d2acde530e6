/*
 * Edits a list of sort slots for a print order, where each row holds at most one chosen template
 * field and an ascending/descending flag. Tapping a row's field box opens a picker over the fields
 * last given to setBodyContents. Fields already used by any row are greyed there and cannot be
 * picked again, so a key appears in at most one row. Every field change sends a readable summary
 * to the text-change listener, and getSortParams turns the rows into request entries.
 */
package project.sirui.saas.ypgj.ui.print.adapter;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.ui.print.entity.LocalPrint;
import project.sirui.saas.ypgj.ui.print.entity.PrintTemplate;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;

public class PrintOrderSortAdapter extends BaseAdapter<LocalPrint.TemplateBody> {

    /**
     * Candidate fields shown in the picker; rows hold references to these objects as their
     * content.
     */
    private List<PrintTemplate.TemplateContent.TemplateBody.Content> bodyContents;

    public PrintOrderSortAdapter(){
        super(R.layout.item_print_order_sort);
    }

    public void setBodyContents(List<PrintTemplate.TemplateContent.TemplateBody.Content> bodyContents) {
        this.bodyContents = bodyContents;
    }

    /**
     * Empties the chosen field of every row but keeps each direction flag, then sends the
     * resulting summary to the listener.
     */
    public void clear(){
        for (LocalPrint.TemplateBody item : getData()) {
            item.setContent(null);
        }

        if (onTextChangeListener != null)
            onTextChangeListener.onTextChange(getSelectedNames());
    }

    /**
     * Matches by key rather than by identity, so a field counts as used if any row holds a content
     * with the same key, including the row currently being edited.
     */
    private boolean isSelectedBodyContent(PrintTemplate.TemplateContent.TemplateBody.Content bodyContent){
        for (LocalPrint.TemplateBody item : getData()) {
            if (item.getContent() != null && item.getContent().getKey().equals(bodyContent.getKey())){
                return true;
            }
        }

        return false;
    }

    /**
     * Rows without a field are skipped and the rest keep row order. Example: rows (key "a",
     * ascending) and (key "b", descending) give entries "a-asc" and "b-desc", passed with "," to
     * UiHelper.setSpace.
     */
    public String getSortParams(){
        List<String> list = new ArrayList<>();
        for (LocalPrint.TemplateBody item : getData()) {
            PrintTemplate.TemplateContent.TemplateBody.Content content = item.getContent();
            if (content != null){
                list.add(content.getKey() + "-" + (item.isSort() ? "asc" : "desc"));
            }
        }

        return UiHelper.setSpace(",", list);
    }

    /**
     * Same row walk as getSortParams, but with display names plus the ascending or descending
     * suffix, passed with the "、" separator.
     */
    public String getSelectedNames(){
        List<String> list = new ArrayList<>();
        for (LocalPrint.TemplateBody item : getData()) {
            if (item.getContent() != null){
                String sort = (item.isSort() ? "升序" : "降序");
                list.add(item.getContent().getName() + sort);
            }
        }
        return UiHelper.setSpace("、", list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalPrint.TemplateBody item) {
        ClearLinearLayout cll_sort_type = helper.findViewById(R.id.cll_sort_type);
        TextView tv_sort_asc = helper.findViewById(R.id.tv_sort_asc);
        TextView tv_sort_desc = helper.findViewById(R.id.tv_sort_desc);

        PrintTemplate.TemplateContent.TemplateBody.Content content = item.getContent();

        if (content == null){
            cll_sort_type.setText("");
        } else{
            cll_sort_type.setText(content.getName());
        }

        // Exactly one of the two direction buttons is selected, driven by the row's flag.
        tv_sort_asc.setSelected(item.isSort());
        tv_sort_desc.setSelected(!item.isSort());

        cll_sort_type.setOnClickListener((view, sequence) -> {
            showSortDialog(item);
        }).setOnClearClickListener(text -> {
            // Clearing keeps this row's direction flag and reports the new summary.
            item.setContent(null);
            if (onTextChangeListener != null)
                onTextChangeListener.onTextChange(getSelectedNames());
        });

        tv_sort_asc.setOnClickListener(view -> {
            // A direction change redraws all rows but is not reported to the listener here.
            item.setSort(true);
            notifyDataSetChanged();
        });

        tv_sort_desc.setOnClickListener(view -> {
            item.setSort(false);
            notifyDataSetChanged();
        });
    }

    private void showSortDialog(LocalPrint.TemplateBody item){
        new RecyclerDialog<PrintTemplate.TemplateContent.TemplateBody.Content>(mContext)
                .setList(bodyContents)
                .setOnItemViewListener((adapter, view, position) -> {
                    PrintTemplate.TemplateContent.TemplateBody.Content body = adapter.getData().get(position);
                    // Used fields are drawn in colorText2 and free ones in colorText1; the check
                    // runs each time a picker row is bound.
                    view.setTextColor(ColorUtils.getColor(isSelectedBodyContent(body) ? R.color.colorText2 : R.color.colorText1));
                    view.setText(body.getName());
                })
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    PrintTemplate.TemplateContent.TemplateBody.Content body = adapter.getData().get(position);
                    // Tapping a used field does nothing and leaves the dialog open. A free field
                    // is stored in this row, the list is redrawn and the summary is sent.
                    if (!isSelectedBodyContent(body)){
                        dialog.dismiss();
                        item.setContent(body);
                        notifyDataSetChanged();
                        if (onTextChangeListener != null)
                            onTextChangeListener.onTextChange(getSelectedNames());
                    }
                })
                .show();
    }

    /**
     * Receives the summary built by getSelectedNames.
     */
    public interface OnTextChangeListener{
        void onTextChange(String text);
    }

    private OnTextChangeListener onTextChangeListener;

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener){
        this.onTextChangeListener = onTextChangeListener;
    }
}
