/*
 * Binds one row per online user, showing name, phone and login time. A permission check on the
 * Base passed to setBase decides whether the delete icon is shown. Rows bound before setBase pass
 * null to that check.
 */
package project.sirui.saas.ypgj.ui.login.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;

public class BeyondMaxLoginNumberAdapter extends BaseAdapter<Base.OnlineUser> {
    private Base mBase;

    public BeyondMaxLoginNumberAdapter() {
        super(R.layout.item_beyond_max_login_number);
    }

    public void setBase(Base base) {
        mBase = base;
    }

    @Override
    protected void convert(BaseViewHolder helper, Base.OnlineUser item) {
        TextView tv_name = (TextView) helper.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) helper.findViewById(R.id.tv_phone);
        TextView tv_login_time = (TextView) helper.findViewById(R.id.tv_login_time);
        ImageView iv_delete = (ImageView) helper.findViewById(R.id.iv_delete);
        tv_name.setText(item.getStaffName());
        tv_phone.setText(item.getPhone());
        tv_login_time.setText(item.getLoginTime());

        //权限控制
        if (PermsTreeUtils.isHasOr(mBase, item.getBelongs(),
                PermsTreeUtils.PermissionGroup.SYSTEM_ONLINESTAFF_FORCELOGOUT)) {
            // The icon gets a click listener only when it is visible. Hidden icons cannot trigger
            // a force logout.
            iv_delete.setVisibility(View.VISIBLE);
            helper.addOnClickListener(iv_delete);
        } else {
            iv_delete.setVisibility(View.GONE);
        }

        // The phone field is clickable on every row, whatever the permission result.
        helper.addOnClickListener(tv_phone);
    }
}
