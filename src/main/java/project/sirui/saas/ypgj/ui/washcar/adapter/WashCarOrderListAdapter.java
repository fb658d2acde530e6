/*
 * Renders one wash-car order row from a WashCar item. It fills bill number, status, plate, type,
 * customer, reception and amount fields, formatting plate and price through UiHelper. After layout
 * it caps the customer name width so the name shares the row with the phone number.
 */
package project.sirui.saas.ypgj.ui.washcar.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.RoundTextView;

public class WashCarOrderListAdapter extends BaseAdapter<WashCar> {

    public WashCarOrderListAdapter() {
        super(R.layout.item_wash_car_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, WashCar item) {
        TextView tv_bill_no = helper.findViewById(R.id.tv_bill_no);
        RoundTextView tv_status = helper.findViewById(R.id.tv_status);
        TextView tv_plate = helper.findViewById(R.id.tv_plate);
        TextView tv_type = helper.findViewById(R.id.tv_type);
        LinearLayout ll_customer = helper.findViewById(R.id.ll_customer);
        TextView tv_customer_name = helper.findViewById(R.id.tv_customer_name);
        TextView tv_customer_phone = helper.findViewById(R.id.tv_customer_phone);
        TextView tv_reception_time = helper.findViewById(R.id.tv_reception_time);
        TextView tv_reception_man = helper.findViewById(R.id.tv_reception_man);
        TextView tv_amount = helper.findViewById(R.id.tv_amount);

        tv_bill_no.setText(item.getBillNo());
        tv_status.setText(item.getStatus());
        // Status colour is looked up from the status text itself, so the same status string always
        // gets the same colour.
        tv_status.setTextColor(StatusUtils.getWashCarStatusColor(item.getStatus()));
        tv_plate.setText(UiHelper.formatPlate(item.getPlateNumber()));
        tv_type.setText(item.getType());
        // Only the exact literal type string gets the theme background; any other type, including
        // null, gets the orange-toned shape.
        if ("工单洗车".equals(item.getType())) {
            tv_type.setBackgroundResource(R.drawable.shape_all_4_theme);
        } else {
            tv_type.setBackgroundResource(R.drawable.shape_all_4_f5a623);
        }
        tv_customer_name.setText(item.getCustomerName());
        tv_customer_phone.setText(item.getCustomerPhone());
        tv_reception_time.setText(item.getReceptionTime());
        tv_reception_man.setText(item.getReceptionManName());
        tv_amount.setText(UiHelper.formatPrice(item.getAmount()));

        // Posted to the container so the widths are read after layout; read during binding, they
        // could still be zero.
        ll_customer.post(() -> {
            // The name may use whatever the container leaves after the phone and a 12dp gap, e.g.
            // 300px container, 100px phone and 12dp at density 3 (36px) gives a 164px cap.
            int width = ll_customer.getWidth() - tv_customer_phone.getWidth() - ScreenUtils.dp2px(12);
            tv_customer_name.setMaxWidth(width);
        });
    }
}
