/*
 * Binds each Address row of an address list. A check icon marks only the row whose id equals a
 * selected id held by the adapter. The row also shows a default badge, the province/city/area
 * joined by "/", the detail line, the receiver and the phone, and it forwards edit-icon clicks
 * through the view holder.
 */
package project.sirui.saas.ypgj.ui.address.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.address.entity.Address;
import project.sirui.saas.ypgj.utils.UiHelper;

/**
 * 地址管理适配器
 * <p></p>
 */
public class AddressManageAdapter extends BaseAdapter<Address> {

  /**
   * This holds 0 until setSelectId() is called. Setting it does not refresh any rows, so the new
   * value shows only when rows are bound again.
   */
  private long mSelectId;

  public AddressManageAdapter() {
    super(R.layout.item_address_manage);
  }

  public void setSelectId(long selectId) {
    mSelectId = selectId;
  }

  @Override
  protected void convert(BaseViewHolder helper, Address item) {
    ImageView iv_check = helper.findViewById(R.id.iv_check);
    TextView tv_default = helper.findViewById(R.id.tv_default);
    TextView tv_address = helper.findViewById(R.id.tv_address);
    TextView tv_detail = helper.findViewById(R.id.tv_detail);
    TextView tv_name = helper.findViewById(R.id.tv_name);
    TextView tv_phone = helper.findViewById(R.id.tv_phone);
    ImageView iv_edit = helper.findViewById(R.id.iv_edit);

    // A row shows the check only when its id equals the selected id.
    iv_check.setVisibility(mSelectId == item.getId() ? View.VISIBLE : View.GONE);
    tv_default.setVisibility(item.isDefault() ? View.VISIBLE : View.GONE);
    tv_address.setText(UiHelper.setSpace("/", new String[]{item.getProvinceName(),
        item.getCityName(), item.getAreaName()}));
    tv_detail.setText(item.getAddress());
    tv_name.setText(item.getReceiver());
    tv_phone.setText(item.getPhone());

    // Clicks on the edit icon are registered with the holder and handled outside this adapter.
    helper.addOnClickListener(iv_edit);
  }

}
