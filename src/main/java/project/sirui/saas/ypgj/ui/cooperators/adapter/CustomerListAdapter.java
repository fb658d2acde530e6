/*
 * Binds one partner row (customer, supplier, logistics or insurance company) in the cooperators
 * list: a collapsible card with a header showing logo, name and contact, and a detail panel with
 * code, roles, company phone, area, address and, for customers only, credit figures. The list type
 * is fixed at construction and decides which credit views show. The item's own expand flag decides
 * whether the detail panel is open. Taps on the header, detail toggle, both phone fields and the
 * edit button are registered here but handled by the hosting fragment through the child click
 * listener.
 */
package project.sirui.saas.ypgj.ui.cooperators.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

/**
 * Adapter whose rows are built from item_cooperators_list; it starts with no data and the owner
 * fills and clears getData() directly.
 */
public class CustomerListAdapter extends BaseAdapter<Cooperators> {

    // 客户 供应商 物流  保险
    private String mType;

    /**
     * The type should be one of the CooperatorsListFragment type constants, since convert compares
     * against them to set credit visibility.
     */
    public CustomerListAdapter(String type) {
        super(R.layout.item_cooperators_list, null);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Cooperators item) {
        LinearLayout ll_title = helper.findViewById(R.id.ll_title);
        ImageView iv_avatar = helper.findViewById(R.id.iv_avatar);
        TextView tv_company_name = helper.findViewById(R.id.tv_company_name);
        TextView tv_contact_name = helper.findViewById(R.id.tv_contact_name);
        TextView tv_contact_phone = helper.findViewById(R.id.tv_contact_phone);
        TextView tv_detail = helper.findViewById(R.id.tv_detail);
        LinearLayout ll_detail = helper.findViewById(R.id.ll_detail);
        TextView tv_unit_code = helper.findViewById(R.id.tv_unit_code);
        TextView tv_unit_property = helper.findViewById(R.id.tv_unit_property);
        TextView tv_contact_name_2 = helper.findViewById(R.id.tv_contact_name_2);
        TextView tv_contact_phone_2 = helper.findViewById(R.id.tv_contact_phone_2);
        TextView tv_company_name_2 = helper.findViewById(R.id.tv_company_name_2);
        TextView tv_credit_amount = helper.findViewById(R.id.tv_credit_amount);
        TextView tv_company_phone = helper.findViewById(R.id.tv_company_phone);
        TextView tv_used_credit_amount = helper.findViewById(R.id.tv_used_credit_amount);
        TextView tv_area = helper.findViewById(R.id.tv_area);
        TextView tv_address = helper.findViewById(R.id.tv_address);
        TextView tv_edit_info = helper.findViewById(R.id.tv_edit_info);

        // The expand state lives on the item rather than the view holder, so it survives
        // recycling; the fragment flips it on a tv_detail tap and rebinds just that position.
        if (item.isExpand()) {
            ll_detail.setVisibility(View.VISIBLE);
            tv_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_top_white, 0);
        } else {
            ll_detail.setVisibility(View.GONE);
            tv_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_bottom_white, 0);
        }

        // Loads the logo as a circle, with the default circle drawable shown while loading or when
        // there is no image.
        Glide.with(mContext).load(item.getLogoUrl())
                .placeholder(R.drawable.ic_default_circle)
                .circleCrop()
                .into(iv_avatar);

        tv_company_name.setText(item.getName());
        tv_contact_name.setText(item.getContactsName());
        // An empty contact name hides the header name view instead of leaving a blank gap.
        tv_contact_name.setVisibility(TextUtils.isEmpty(item.getContactsName()) ? View.GONE : View.VISIBLE);
        // The header phone falls back to the company phone when no contact phone exists, whereas
        // the detail panel below shows the contact phone as is.
        if (TextUtils.isEmpty(item.getContactsPhone())) {
            tv_contact_phone.setText(item.getPhone());
        } else {
            tv_contact_phone.setText(item.getContactsPhone());
        }

        tv_unit_code.setText(item.getNumber());
        // Roles are rendered as a slash-joined label list built by getProperty.
        tv_unit_property.setText(getProperty(item.getFlags()));
        tv_contact_name_2.setText(item.getContactsName());
        tv_contact_phone_2.setText(item.getContactsPhone());
        tv_company_name_2.setText(item.getName());


        // Both amounts go through formatPrice; the credit limit uses the normal text color and the
        // debt uses the price color.
        tv_credit_amount.setText(SpannableStringUtils.getBuilder("信用额度：")
                .append(UiHelper.formatPrice(item.getCreditAmount()))
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_company_phone.setText(item.getPhone());
        tv_used_credit_amount.setText(SpannableStringUtils.getBuilder("欠款：")
                .append(UiHelper.formatPrice(item.getUsedCreditAmount()))
                .setForegroundColorRes(R.color.colorPrice)
                .create());

        // A missing area clears the text explicitly, so a recycled view does not keep the previous
        // row's area.
        Cooperators.Area area = item.getArea();
        if (area == null) {
            tv_area.setText("");
        } else {
            tv_area.setText(UiHelper.setSpace(area.getNames()));
        }
        tv_address.setText(item.getAddress());

        // Each registered view reports to the fragment's OnItemChildClickListener, which tells
        // them apart by view id.
        helper.addOnClickListener(ll_title)
                .addOnClickListener(tv_detail)
                .addOnClickListener(tv_contact_phone_2)
                .addOnClickListener(tv_company_phone)
                .addOnClickListener(tv_edit_info);

        // Only the customer list shows credit limit and debt; the supplier, logistics and
        // insurance lists hide both.
        if (CooperatorsListFragment.CUSTOMER.equals(mType)) {
            tv_credit_amount.setVisibility(View.VISIBLE);
            tv_used_credit_amount.setVisibility(View.VISIBLE);
        } else if (CooperatorsListFragment.SUPPLIER.equals(mType)) {
            tv_credit_amount.setVisibility(View.GONE);
            tv_used_credit_amount.setVisibility(View.GONE);
        } else if (CooperatorsListFragment.LOGISTICS.equals(mType)) {
            tv_credit_amount.setVisibility(View.GONE);
            tv_used_credit_amount.setVisibility(View.GONE);
        } else if (CooperatorsListFragment.INSURANCE_COMPANY.equals(mType)) {
            tv_credit_amount.setVisibility(View.GONE);
            tv_used_credit_amount.setVisibility(View.GONE);
        }

        // The edit button appears only when the item's belongs data grants the
        // update-basic-and-contacts permission.
        tv_edit_info.setVisibility(PermsTreeUtils.isHasOr(item.getBelongs(), PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_UPDATEBASICANDCONTACTS) ? View.VISIBLE : View.GONE);
    }

    private void setEditInfoPermsTree(View tv_edit_info, int visible) {
    }

    //客户、供应商、物流、保险
    private String getProperty(Cooperators.Flags flags) {
        if (flags == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            if (flags.isCustomer()) {
                builder.append("/客户");
            }
            if (flags.isSupplier()) {
                builder.append("/供应商");
            }
            if (flags.isLogistics()) {
                builder.append("/物流公司");
            }
            if (flags.isInsuranceCompany()) {
                builder.append("/保险公司");
            }
            // The length guard avoids deleteCharAt(0) throwing on an empty builder when no flag is
            // set.
            if (builder.length() > 0) {
                builder.deleteCharAt(0);
            }
            return builder.toString();
        }
    }
}
