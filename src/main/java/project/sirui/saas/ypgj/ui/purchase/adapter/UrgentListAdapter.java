/*
 * Shows urgent purchase requests as checkable rows and answers selection queries for the screen
 * that hosts it. The checked flag lives on each PurchaseUrgent, so setCheckedAll changes the items
 * themselves, and convert draws the check mark from that flag when a row is bound. The query
 * methods walk getData() in order. The collectors return the ids, source detail ids or items of
 * checked rows. The predicate checks (permissions, status or a caller Function) require every
 * checked row to pass, and they return false when nothing is checked.
 */
package project.sirui.saas.ypgj.ui.purchase.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgent;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class UrgentListAdapter extends BaseAdapter<PurchaseUrgent> {

    public UrgentListAdapter() {
        super(R.layout.item_urgent_list);
    }

    /**
     * Only the item flags change here. Rows show the new state once they are rebound, since
     * convert reads isChecked.
     */
    public void setCheckedAll(boolean checked) {
        for (PurchaseUrgent data : getData()) {
            data.setChecked(checked);
        }
    }

    /**
     * Returns false at the first unchecked item. After the loop, the size test makes an empty list
     * count as not all checked: zero items give false, and three checked items give true.
     */
    public boolean isCheckedAll() {
        for (PurchaseUrgent data : getData()) {
            if (!data.isChecked()) {
                return false;
            }
        }
        return getData().size() != 0;
    }

    /**
     * Ids are collected in adapter order, and the list is empty when nothing is checked.
     */
    public List<Long> getCheckedIds() {
        List<Long> result = new ArrayList<>();
        for (PurchaseUrgent data : getData()) {
            if (data.isChecked()) {
                result.add(data.getId());
            }
        }
        return result;
    }

    /**
     * Same walk as getCheckedIds but collects each checked row's source detail id, so the two
     * lists line up index by index.
     */
    public List<Long> getCheckedSourceDetailIds() {
        List<Long> result = new ArrayList<>();
        for (PurchaseUrgent data : getData()) {
            if (data.isChecked()) {
                result.add(data.getSourceDetailId());
            }
        }
        return result;
    }

    /**
     * Returns the item objects themselves, so changes made through this list show up in the
     * adapter's data.
     */
    public List<PurchaseUrgent> getCheckedList() {
        List<PurchaseUrgent> result = new ArrayList<>();
        for (PurchaseUrgent data : getData()) {
            if (data.isChecked()) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Every checked item must pass PermsTreeUtils.isHasOr with its own belongs and the given
     * perms, and the loop stops at the first failure. Unchecked items are skipped. With checked
     * rows A passing and B failing the result is false, and with no checked rows it also stays
     * false.
     */
    public boolean isHasOr(String... perms) {
        boolean result = false;
        for (PurchaseUrgent data : getData()) {
            if (!data.isChecked()) {
                continue;
            }
            result = PermsTreeUtils.isHasOr(data.getBelongs(), perms);
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * True only if at least one item is checked and each checked item has the given status. With
     * checked statuses 1 and 1 and status 1 it returns true. With 1 and 0 it stops at the second
     * item and returns false.
     */
    public boolean isCheckedSameStatusAll(int status) {
        boolean result = false;
        for (PurchaseUrgent data : getData()) {
            if (!data.isChecked()) {
                continue;
            }
            result = data.getStatus() == status;
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * General form of the two checks above: the caller's Function decides for each checked item,
     * the first false ends the walk, and no checked item yields false. Unlike isCheckedAll(), this
     * overload ignores unchecked rows.
     */
    public boolean isCheckedAll(Function<PurchaseUrgent, Boolean> function) {
        boolean result = false;
        for (PurchaseUrgent data : getData()) {
            if (!data.isChecked()) {
                continue;
            }
            result = function.apply(data);
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    protected void convert(BaseViewHolder holder, PurchaseUrgent item) {
        LinearLayout ll_brand = holder.findViewById(R.id.ll_brand);
        TextView tv_check = holder.findViewById(R.id.tv_check);
        ImageView iv_ishas_picture = holder.findViewById(R.id.iv_ishas_picture);
        TextView tv_part_code = holder.findViewById(R.id.tv_part_code);
        TextView tv_apply_qty = holder.findViewById(R.id.tv_apply_qty);
        TextView tv_stock_qty = holder.findViewById(R.id.tv_stock_qty);
        TextView tv_part_name = holder.findViewById(R.id.tv_part_name);
        TextView tv_purchased_qty = holder.findViewById(R.id.tv_purchased_qty);
        TextView tv_brand = holder.findViewById(R.id.tv_brand);
        TextView tv_production_place = holder.findViewById(R.id.tv_production_place);
        TextView tv_model = holder.findViewById(R.id.tv_model);
        TextView tv_status = holder.findViewById(R.id.tv_status);
        TextView tv_qty = holder.findViewById(R.id.tv_qty);
        TextView tv_veh_model = holder.findViewById(R.id.tv_veh_model);
        TextView tv_cooperator_name = holder.findViewById(R.id.tv_cooperator_name);
        TextView tv_taxed_sale_price = holder.findViewById(R.id.tv_taxed_sale_price);
        TextView tv_bill_no = holder.findViewById(R.id.tv_bill_no);
        TextView tv_time = holder.findViewById(R.id.tv_time);
        TextView tv_sale_veh_model = holder.findViewById(R.id.tv_sale_veh_model);
        TextView tv_company_name = holder.findViewById(R.id.tv_company_name);
        // The check mark is the selected state of tv_check, taken from the item's flag.
        tv_check.setSelected(item.isChecked());
        tv_part_code.setText(item.getCode());
        tv_apply_qty.setText(item.getApplyQty());
        tv_stock_qty.setText(item.getStockQty());
        tv_part_name.setText(item.getName());
        tv_purchased_qty.setText(item.getPurchasedQty());
        String status;
        // Only status 0 and 1 get labels. Any other value leaves just the colon after an empty
        // label.
        if (item.getStatus() == 0) {
            status = "待确认";
        } else if (item.getStatus() == 1) {
            status = "待处理";
        } else {
            status = "";
        }
        tv_status.setText(status + "：");
        tv_qty.setText(item.getQty());
        tv_veh_model.setText(item.getVehModel());
        tv_cooperator_name.setText(item.getCustomerName());
        tv_taxed_sale_price.setText(UiHelper.formatPrice(item.getTaxedSalePrice()));
        tv_bill_no.setText(item.getSourceBillNo());
        tv_time.setText(TimeUtils.formatT2Time(item.getCreatedAt()));
        tv_sale_veh_model.setText(UiHelper.setSpace(item.getSaleVehModel()));
        tv_company_name.setText(item.getCompanyName());

        // The picture icon appears only when the item has at least one image url; a null list
        // counts as none.
        if (item.getImageUrls() == null || item.getImageUrls().size() == 0) {
            iv_ishas_picture.setVisibility(View.GONE);
        } else {
            iv_ishas_picture.setVisibility(View.VISIBLE);
        }
        // Each optional tag is hidden when empty and gets its text only when shown. Visibility is
        // written in both branches so that recycled rows don't keep a previous item's tag visible.
        if (TextUtils.isEmpty(item.getBrand())) {
            tv_brand.setVisibility(View.GONE);
        } else {
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(item.getBrand());
        }
        if (TextUtils.isEmpty(item.getProductionPlace())) {
            tv_production_place.setVisibility(View.GONE);
        } else {
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(item.getProductionPlace());
        }
        if (TextUtils.isEmpty(item.getModel())) {
            tv_model.setVisibility(View.GONE);
        } else {
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(item.getModel());
        }
        // Width is only known after layout, so limit the tag widths once measured
        ll_brand.post(() -> UiHelper.setMaxWidth(ll_brand.getWidth(), 4, tv_brand, tv_production_place, tv_model));
    }

    /**
     * Single-method callback type used by isCheckedAll(Function), so callers can pass a lambda
     * that returns a Boolean for each item.
     */
    public interface Function<T, R> {
        R apply(T t);
    }
}
