/*
 * Shows payment methods grouped under headers in a RecyclerTitleDialog with a fixed title. setData
 * turns a map of header to options into parallel header and item lists, in the map's iteration
 * order, leaving out the "内部挂账" group.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.entity.DictsOptions;

public class PaymentDialog extends RecyclerTitleDialog<String, DictsOptions> {

    public PaymentDialog(@NonNull Context context) {
        super(context);
        setTitleText("付款方式");
    }

    public RecyclerTitleDialog<String, DictsOptions> setData(Map<String, List<DictsOptions>> map) {
        List<String> headerList = new ArrayList<>();
        List<List<DictsOptions>> itemList = new ArrayList<>();
        for (Map.Entry<String, List<DictsOptions>> entry : map.entrySet()) {
            // This group's header and its items are both skipped, so the two lists stay aligned by
            // index.
            if ("内部挂账".equals(entry.getKey())) continue;
            headerList.add(entry.getKey());
            itemList.add(entry.getValue());
        }
        return super.setData(headerList, itemList);
    }
}
