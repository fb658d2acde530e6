/*
 * Shared business helpers for the sales screens. The credit helpers show warning dialogs and then
 * report back through an OnCreditListener. Other helpers map numeric order and stock-take status
 * codes to labels and colors, check login from stored cookies and a flag, offer a camera or album
 * chooser that asks for permission before building an intent, and search categories recursively.
 * The class keeps no state of its own: the alarm check reads the current customer from
 * PageByValueUtils and the login check reads SPUtils, so the caller must have stored those values
 * first.
 */
package project.sirui.saas.ypgj.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.MultipleDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.dialog.SingleDialog;
import project.sirui.saas.ypgj.ui.checkpart.entity.Category;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Credit;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;

public class BusinessUtils {

    /**
     * 信用预警处理
     */
    public static void creditAlarmHandle(Context context, Credit credit, boolean ignoreCheckout, OnCreditListener listener) {
        // 引用为空 或忽略检测 直接跳过 不判断
        if (ignoreCheckout || credit == null) {
            listener.onCredit();
            return;
        }
        // Without a page value there is no customer to check, so the flow goes on as if no warning
        // applied.
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        if(null == pageByValue){
            listener.onCredit();
            return;
        }
        // 只有销售挂账时才判断 信用额度警报
        if ("挂账".equals(pageByValue.getCustomer().getEnhancedSettlementType())
                && credit.isOverCreditAlarm()) {
            // onCredit runs only from the continue button's handler, after the dialog is
            // dismissed. The return below keeps it from also running at once. In the title, the
            // doubled %% prints a literal percent sign, e.g. an alarm percent of 80 shows as
            // 「80%」.
            new MultipleDialog(context)
                    .setTitleText(String.format(Locale.getDefault(), "当前客户未结款已经达到信用额度「%s%%」预警。", credit.getCreditAlarmPercent()))
                    .setContentText(String.format(Locale.getDefault(),
                            "\n信用额度：%s元\n未结款金额：%s元\n当前单据金额：%s元\n"
                            , credit.getCreditLine(), credit.getUnsettledAmount(), credit.getCurrentAmount()))
                    .addSolidBtn("继续", dialog -> {
                        dialog.dismiss();
                        listener.onCredit();
                    })
                    .show();
            return;
        }
        // Reached when the customer is not on on-account settlement or the alarm is not raised; on
        // every path this method calls onCredit at most once.
        listener.onCredit();
    }

    /**
     * 信用错误处理
     */
    public static void creditErrorHandle(Context context, Credit credit, OnCreditListener listener) {
        // credit must be non-null here, unlike in creditAlarmHandle. When the line is exceeded and
        // continuing is not allowed, only an information dialog is shown and no listener method
        // runs, so the caller's flow stops there.
        if (credit.isOverCreditLine()) {
            if (!credit.isCreditCanContinue()) {
                new SingleDialog(context)
                        .setTitleText("当前客户未结款已超过信用额度, 不能挂账！")
                        .setContentText(String.format(Locale.getDefault(),
                                "\n信用额度：%s元\n未结款金额：%s元\n当前单据金额：%s元\n" +
                                        "若要继续开单，请修改客户信用额度或在财务参数中修改【超过信用额度能否继续挂账交易】为可交易",
                                credit.getCreditLine(), credit.getUnsettledAmount(), credit.getCurrentAmount()))
                        .setConfirmBtn("确定")
                        .show();
            } else {
                // When the line is exceeded but continuing is allowed, the user chooses. Cancel
                // calls onCancel, which does nothing unless overridden, and continue calls
                // onCredit; each is called after the dialog is dismissed.
                new MultiDialog(context).setTitleText("当前客户未结款超过信用额度，是否继续？")
                        .setContentText(String.format(Locale.getDefault(),
                                "\n信用额度：%s元\n未结款金额：%s元\n当前单据金额：%s元\n",
                                credit.getCreditLine(), credit.getUnsettledAmount(), credit.getCurrentAmount()))
                        .setLeftBtn("取消", dialog -> {
                            dialog.dismiss();
                            listener.onCancel();
                        })
                        .setRightBtn("继续", dialog -> {
                            dialog.dismiss();
                            listener.onCredit();
                        })
                        .show();
            }
        } else {
            // When the credit line is not exceeded, neither listener method is called.
            ToastUtils.show("");
        }
    }

    /**
     * 获取订单状态颜色
     */
    public static int getSalesOrderStatusColor(int status) {
        // Cases 4, 5, 6 and 93 fall through to one color. Any code not listed gets the warning
        // color, including 0, 90, 91 and 94, which getSalesOrderStatus does name.
        switch (status) {
            case 1:
                return ColorUtils.getColor(R.color.colorTheme);

            case 4:

            case 5:

            case 6:

            case 93:
                return ColorUtils.getColor(R.color.colorStatus2);

            case 99:
                return ColorUtils.getColor(R.color.colorStatus1);

            default:
                return ColorUtils.getColor(R.color.colorWarning);
        }
    }

    /**
     * Codes outside the listed set give the generic "other" label.
     */
    public static String getSalesOrderStatus(int status) {
        if (status == 0) {
            return "不存在或已删除";
        } else if (1 == status) {
            return "待提交";
        } else if (4 == status) {
            return "待仓库处理";
        } else if (5 == status) {
            return "待财务处理";
        } else if (6 == status) {
            return "待仓库/财务处理";
        } else if (90 == status) {
            return "审批退回";
        } else if (91 == status) {
            return "已撤回";
        } else if (93 == status) {
            return "待外采确认";
        } else if (94 == status) {
            return "外采驳回";
        } else if (99 == status) {
            return "已完成";
        } else {
            return "其它";
        }
    }

    /**
     * Counts as logged in only when at least one cookie is stored under "cookies" and the
     * isLoginV2 flag is true; either one alone is not enough.
     */
    public static boolean isLogin() {
        List<Cookie> cookies = SPUtils.getList("cookies", Cookie.class);
        boolean loginV2 = SPUtils.getBoolean("isLoginV2");
        return cookies.size() > 0 && loginV2;
    }

    /**
     * These labels carry a leading dot, unlike getSalesOrderStatus. Customer orders use their own
     * numbering, e.g. 4 means awaiting sales outbound rather than awaiting warehouse handling.
     */
    public static String getCustomerOrderStatus(int status) {
        if (0 == status) {
            return "· 不存在或已删除";
        } else if (1 == status) {
            return "· 待提交";
        } else if (2 == status) {
            return "· 待审核";
        } else if (3 == status) {
            return "· 待买家二次确认";
        } else if (4 == status) {
            return "· 待销售出库";
        } else if (5 == status) {
            return "· 部分出库";
        } else if (6 == status) {
            return "· 全部出库";
        } else if (7 == status) {
            return "· 待买家收货";
        } else if (11 == status) {
            return "· 待转销售单";
        } else if (90 == status) {
            return "· 审批退回";
        } else if (91 == status) {
            return "· 买家取消";
        } else if (92 == status) {
            return "· 卖家取消";
        } else if (93 == status) {
            return "· 系统取消";
        } else if (99 == status) {
            return "· 完成";
        } else {
            return "· 其它";
        }
    }

    /**
     * Stock-take codes run from 0 (awaiting submission) to 4 (complete); any other code gives the
     * "other" label.
     */
    public static String getStockTakeStatus(int status) {
        if (status == 0) {
            return "· 待提交";
        } else if (1 == status) {
            return "· 待财务审核";
        } else if (2 == status) {
            return "· 待仓库审核";
        } else if (3 == status) {
            return "· 待仓库/财务审核";
        } else if (4 == status) {
            return "· 完成";
        } else {
            return "· 其它";
        }
    }

    public static void showPictureDialog(Context context, OnPictureListener listener) {
        String[] items = new String[]{"拍照", "从相册选择"};
        RecyclerDialog<String> dialog = new RecyclerDialog<>(context);
        dialog.setList(items);
        // Position 0 is the camera item and 1 the album item, matching the order of items; the
        // dialog is dismissed before the permission request.
        dialog.setOnItemClickListener((itemDialog, adapter, view, position) -> {
            dialog.dismiss();
            if (position == 0) {
                // The callback runs only once permission is granted. Each capture gets a new file
                // named by the current millisecond time, and its absolute path goes to the
                // listener so the caller can load the photo after the camera returns.
                PermissionUtils.request(context, () -> {
                    File pictureFile = FileUtils.getPictureFile(String.valueOf(System.currentTimeMillis()));
                    Intent intent = IntentUtils.getCaptureIntent(FileUtils.getUriForFile(pictureFile));
                    listener.onCameraClick(intent, pictureFile.getAbsolutePath());
                }, new String[]{"CAMERA"});
            } else if (position == 1) {
                PermissionUtils.request(context, () -> {
                    Intent intent = IntentUtils.getImagePickerIntent();
                    listener.onPhotoClick(intent);
                }, new String[]{"STORAGE"});
            }
        });
        dialog.show();
    }

    /**
     * Returns a flat list. A category is added when its name, code or mnemonic contains the query,
     * and then matches among its second-level children are appended after it, recursing to any
     * depth. A child can match even when its parent does not. An empty query matches every
     * category, since contains("") is true.
     */
    public static List<Category> filterCategories(String query, List<Category> categories) {
        List<Category> returnList = new ArrayList<>();
        if (categories == null) {
            return returnList;
        }
        for (Category category : categories) {
            // 一级分类
            if (category.getName().contains(query)
                    || category.getCode().contains(query)
                    || category.getMnemonic().contains(query)) {
                returnList.add(category);
            }
            if (category.getSecondCategories() == null) {
                continue;
            }
            List<Category> childList = filterCategories(query, category.getSecondCategories());
            if (childList.size() > 0) {
                returnList.addAll(childList);
            }
        }
        return returnList;
    }

    /**
     * The camera callback gets the capture intent and the path the photo will be written to. The
     * album callback gets only the picker intent, since the chosen image comes back in the
     * activity result.
     */
    public interface OnPictureListener {
        void onCameraClick(Intent intent, String imagePath);

        void onPhotoClick(Intent intent);
    }

    /**
     * An abstract class, so callers need only implement onCredit; onCancel does nothing by
     * default.
     */
    public static abstract class OnCreditListener {
        public abstract void onCredit();

        public void onCancel() {
        }
    }
}
