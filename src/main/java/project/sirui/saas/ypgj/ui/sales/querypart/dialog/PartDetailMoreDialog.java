/*
 * Shows a bottom-anchored dialog of twenty title/value rows describing one part. The constructor
 * inflates the layout, binds every row and the close icon, then sizes the window to the full
 * screen width and 82% of the content height. setData fills each row from a PartDetail, then hides
 * each of the ten price rows whose value fails the price-permission check. setData relies on the
 * views bound in the constructor, so it can be called any time after construction; a null detail
 * leaves every row as it was.
 */
package project.sirui.saas.ypgj.ui.sales.querypart.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetail;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.commonui.LeftRightLinearLayout;

public class PartDetailMoreDialog extends BaseDialog {

    private ImageView iv_cancel;
    /**
     * Each numbered row is bound in initViews to the view id with the same number and gets its
     * title and content in setData. Rows 1 to 10 carry descriptive fields and rows 11 to 20 carry
     * prices.
     */
    private LeftRightLinearLayout linearLayout1;
    private LeftRightLinearLayout linearLayout2;
    private LeftRightLinearLayout linearLayout3;
    private LeftRightLinearLayout linearLayout4;
    private LeftRightLinearLayout linearLayout5;
    private LeftRightLinearLayout linearLayout6;
    private LeftRightLinearLayout linearLayout7;
    private LeftRightLinearLayout linearLayout8;
    private LeftRightLinearLayout linearLayout9;
    private LeftRightLinearLayout linearLayout10;
    private LeftRightLinearLayout linearLayout11;
    private LeftRightLinearLayout linearLayout12;
    private LeftRightLinearLayout linearLayout13;
    private LeftRightLinearLayout linearLayout14;
    private LeftRightLinearLayout linearLayout15;
    private LeftRightLinearLayout linearLayout16;
    private LeftRightLinearLayout linearLayout17;
    private LeftRightLinearLayout linearLayout18;
    private LeftRightLinearLayout linearLayout19;
    private LeftRightLinearLayout linearLayout20;

    public PartDetailMoreDialog(Context context) {
        super(context, R.style.DialogBottomStyle);
        setContentView(R.layout.old_dialog_part_detail_more);

        // Views must be bound before the close listener is attached below, or iv_cancel would
        // still be null.
        initViews();

        iv_cancel.setOnClickListener(v -> {
            dismiss();
        });

        // getWindow can return null; in that case the window keeps its existing size and gravity.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.width = ScreenUtils.getScreenWidth();
            // The height is 82% of the content height, truncated by the int cast, so a content
            // height of 1,000 px gives 820 px.
            params.height = (int) (ScreenUtils.getContentHeight() * 0.82);
            window.setAttributes(params);
        }
    }

    /**
     * Looks up the close icon and the twenty rows by id. A missing id leaves that field null, and
     * setData would then throw on it.
     */
    private void initViews() {
        iv_cancel = findViewById(R.id.iv_cancel);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        linearLayout3 = findViewById(R.id.linearLayout3);
        linearLayout4 = findViewById(R.id.linearLayout4);
        linearLayout5 = findViewById(R.id.linearLayout5);
        linearLayout6 = findViewById(R.id.linearLayout6);
        linearLayout7 = findViewById(R.id.linearLayout7);
        linearLayout8 = findViewById(R.id.linearLayout8);
        linearLayout9 = findViewById(R.id.linearLayout9);
        linearLayout10 = findViewById(R.id.linearLayout10);
        linearLayout11 = findViewById(R.id.linearLayout11);
        linearLayout12 = findViewById(R.id.linearLayout12);
        linearLayout13 = findViewById(R.id.linearLayout13);
        linearLayout14 = findViewById(R.id.linearLayout14);
        linearLayout15 = findViewById(R.id.linearLayout15);
        linearLayout16 = findViewById(R.id.linearLayout16);
        linearLayout17 = findViewById(R.id.linearLayout17);
        linearLayout18 = findViewById(R.id.linearLayout18);
        linearLayout19 = findViewById(R.id.linearLayout19);
        linearLayout20 = findViewById(R.id.linearLayout20);
    }

    /**
     * Returns at once on null, leaving earlier values in place. Otherwise every title and content
     * is rewritten on each call, so calling it again with another part replaces all twenty values.
     */
    public void setData(PartDetail detail) {
        if (detail == null) {
            return;
        }

        linearLayout1.setTitleText("适用车型");
        linearLayout1.setContentText(detail.getAvaVehModel());
        linearLayout2.setTitleText("英文名称");
        linearLayout2.setContentText(detail.getEnName());
        linearLayout3.setTitleText("配件分类");
        linearLayout3.setContentText(detail.getCategoryName());
        linearLayout4.setTitleText("规格");
        linearLayout4.setContentText(detail.getModel());
        linearLayout5.setTitleText("生产码");
        linearLayout5.setContentText(detail.getProductionCode());
        linearLayout6.setTitleText("部位码");
        linearLayout6.setContentText(detail.getPosCode());
        linearLayout7.setTitleText("条形码");
        linearLayout7.setContentText(detail.getBarCode());
        linearLayout8.setTitleText("发动机号");
        linearLayout8.setContentText(detail.getEngineNo());
        linearLayout9.setTitleText("计量单位");
        linearLayout9.setContentText(detail.getUnit());
        linearLayout10.setTitleText("保险认证分类");
        linearLayout10.setContentText(detail.getInsurCertType());
        // Rows 11 to 20 are prices. Their titles and contents are set here like the others, and
        // only their visibility is decided afterwards.
        linearLayout11.setTitleText("零售价");
        linearLayout11.setContentText(detail.getRetailPrice());
        linearLayout12.setTitleText("调拨价");
        linearLayout12.setContentText(detail.getTransferPrice());
        linearLayout13.setTitleText("平台价");
        linearLayout13.setContentText(detail.getPlatformPrice());
        linearLayout14.setTitleText("批发价");
        linearLayout14.setContentText(detail.getWholeSalePrice());
        linearLayout15.setTitleText("批发价一");
        linearLayout15.setContentText(detail.getWholeSalePrice1());
        linearLayout16.setTitleText("批发价二");
        linearLayout16.setContentText(detail.getWholeSalePrice2());
        linearLayout17.setTitleText("批发价三");
        linearLayout17.setContentText(detail.getWholeSalePrice3());
        linearLayout18.setTitleText("批发价四");
        linearLayout18.setContentText(detail.getWholeSalePrice4());
        linearLayout19.setTitleText("含税进价");
        linearLayout19.setContentText(detail.getTaxedPurchasePrice());
        linearLayout20.setTitleText("未税进货价");
        linearLayout20.setContentText(detail.getUntaxedPurchasePrice());

        // 根据权限显示对应的价格
        linearLayout11.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getRetailPrice()) ? View.VISIBLE : View.GONE);
        linearLayout12.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getTransferPrice()) ? View.VISIBLE : View.GONE);
        linearLayout13.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getPlatformPrice()) ? View.VISIBLE : View.GONE);
        linearLayout14.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getWholeSalePrice()) ? View.VISIBLE : View.GONE);
        linearLayout15.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getWholeSalePrice1()) ? View.VISIBLE : View.GONE);
        linearLayout16.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getWholeSalePrice2()) ? View.VISIBLE : View.GONE);
        linearLayout17.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getWholeSalePrice3()) ? View.VISIBLE : View.GONE);
        linearLayout18.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getWholeSalePrice4()) ? View.VISIBLE : View.GONE);
        linearLayout19.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getTaxedPurchasePrice()) ? View.VISIBLE : View.GONE);
        // Each price row's visibility comes from isHasCheckPrice given that row's own price
        // string, so one row can be hidden while another stays. Rows 1 to 10 never have their
        // visibility changed here.
        linearLayout20.setVisibility(PermsTreeUtils.isHasCheckPrice(detail.getUntaxedPurchasePrice()) ? View.VISIBLE : View.GONE);
    }

}
