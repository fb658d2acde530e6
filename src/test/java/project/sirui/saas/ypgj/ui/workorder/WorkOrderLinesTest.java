/*
 * Adds, edits and deletes each kind of bill line through the add screen and the detail screen's
 * tabs, then checks the store's lines and the bill's totals. Each test starts from a bill made by
 * RepairCase and opens WorkOrderAddActivity from the detail screen's floating button. It moves
 * between tabs by scrolling the tab strip and reads lines back from the store by billId. Lines and
 * paid goods created straight in the store bypass item(), so those tests set totalAmount
 * themselves, and each asserted total follows from the sum of the line amounts.
 */
package project.sirui.saas.ypgj.ui.workorder;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.servicebill.activity.ServiceHistoryActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.AddEditPartActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.AddEditProjectActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.AddSetMealActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.EditOtherCostActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.ProjectListManageActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderAddActivity;
import project.sirui.saas.ypgj.ui.workorder.dfragment.FastAddProjectDFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.AddOtherCostFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.MachinePartFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.OtherCostFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.PartFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.ProjectFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.ProjectOrSetMealFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.PurchasedPartFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.PurchasedProjectSetMealFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.RegularMaintainFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.SetMealFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.SuggestProjectFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A bill's lines: add items, packages, parts, other costs and suggestions; edit and delete them; totals follow. */
public class WorkOrderLinesTest extends RepairCase {

    private static List<JsonObject> lines(String coll, JsonObject bill) {
        // equals on JsonElements compares values, so a line matches when its billId holds the same
        // number as the bill's id. Callers that use get(0) or get(1) expect the lines in the order
        // they were added.
        return server.store.find(coll, l -> l.get("billId").equals(bill.get("id")));
    }

    private static WorkOrderAddActivity add(WorkOrderDetailActivity detail) {
        // Each call opens a new add screen from the detail screen.
        detail.findViewById(R.id.tv_float_add).performClick();
        idle();
        return next(detail, WorkOrderAddActivity.class);
    }

    private static void tab(WorkOrderAddActivity add, String title, int position) {
        RecyclerView tabs = add.findViewById(R.id.recycler_view_tab);
        // The tab strip is a RecyclerView, so a tab far along the strip is scrolled to by position
        // before its title is looked up. The positions used here follow the strip's order, for
        // example 1 for packages and 9 for other costs.
        tabs.scrollToPosition(position);
        idle();
        row(tabs, title);
    }

    private static RecyclerView list(androidx.fragment.app.Fragment f, int id) {
        // getView() is null until the fragment's view is created, so callers must pass a fragment
        // that is already shown.
        return f.getView().findViewById(id);
    }

    @Test
    public void addItemAndWarnOnDuplicate() {
        JsonObject bill = bill("苏E30001", "recepting");
        WorkOrderDetailActivity detail = detail(bill);
        WorkOrderAddActivity add = add(detail);
        ProjectFragment items = page(add, ProjectFragment.class);
        // Clicking the row's sub item view opens the item editor, where the hour price can be
        // changed before the item joins the bill.
        row(list(items, R.id.recycler_view_content), "更换机油机滤", R.id.ll_sub_item);
        AddEditProjectActivity project = next(add, AddEditProjectActivity.class);
        ((EditText) project.findViewById(R.id.et_hour_price)).setText("");
        // Joining with the hour price emptied must be refused with a prompt.
        project.findViewById(R.id.bt_join_bill).performClick();
        idle();
        assertEquals("请输入工时单价", ShadowToast.getTextOfLatestToast());
        ((EditText) project.findViewById(R.id.et_hour_price)).setText("90");
        project.findViewById(R.id.bt_join_bill).performClick();
        idle();
        assertEquals("加入工单成功", ShadowToast.getTextOfLatestToast());
        // One hour at 90 gives a total of 90.00, and the new line on a recepting bill waits for
        // dispatch.
        assertEquals("90.00", bill.get("totalAmount").getAsString());
        assertEquals("toDispatch", lines("repairBillItems", bill).get(0).get("status").getAsString());

        ((EditText) items.getView().findViewById(R.id.et_search_content)).setText("GHJYJL");
        // The same item is then found through the search box and its result list, so it can be
        // joined a second time.
        items.getView().findViewById(R.id.bt_search).performClick();
        idle();
        row(list(items, R.id.recycler_view_search), "更换机油机滤");
        project = next(add, AddEditProjectActivity.class);
        project.findViewById(R.id.bt_join_bill).performClick();
        idle();
        // Adding an item that is already on the bill asks first; cancelling leaves the single line
        // in place.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("即将添加的项目已经存在于列表中，是否继续？"));
        click(dialog().getWindow().getDecorView(), "取消");
        assertEquals(1, lines("repairBillItems", bill).size());
    }

    /** An item the bill takes in construction has no technician group yet: its rows show nothing in its place. */
    @Test
    public void undispatchedItemShowsNoTechnician() {
        // Unlike the other tests here, the bill is already repairing, so the added line has no
        // technician group yet.
        JsonObject bill = bill("苏E30006", "repairing");
        WorkOrderDetailActivity detail = detail(bill);
        WorkOrderAddActivity add = add(detail);
        ProjectFragment items = page(add, ProjectFragment.class);
        ((EditText) items.getView().findViewById(R.id.et_search_content)).setText("GHJYJL");
        items.getView().findViewById(R.id.bt_search).performClick();
        idle();
        row(list(items, R.id.recycler_view_search), "更换机油机滤");
        next(add, AddEditProjectActivity.class).findViewById(R.id.bt_join_bill).performClick();
        idle();
        assertEquals("加入工单成功", ShadowToast.getTextOfLatestToast());

        // The detail screen is reopened so that its item list includes the line just added.
        detail = reopen(detail);
        row(list(page(detail, ProjectOrSetMealFragment.class), R.id.recycler_view), "更换机油机滤");
        String shown = texts(next(detail, AddEditProjectActivity.class).getWindow().getDecorView()).toString();
        // The shown texts are passed as the failure message, so a failing run prints what the
        // screen held.
        assertFalse(shown, shown.contains("null"));

        detail.findViewById(R.id.bt_project_manage).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "派工");
        // The dispatch list is read before any technician is chosen, so its rows must show the
        // item without a technician value.
        shown = texts(next(detail, ProjectListManageActivity.class).findViewById(R.id.recycler_view)).toString();
        assertTrue(shown, shown.contains("更换机油机滤") && !shown.contains("null"));

        android.view.ViewGroup bar = detail.findViewById(R.id.title_bar);
        // The title bar's last child opens a menu, and the 服务履历 entry in that menu opens the
        // service history.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "服务履历");
        ServiceHistoryActivity history = next(detail, ServiceHistoryActivity.class);
        ((com.google.android.material.tabs.TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        idle();
        // The item page behind the history's tab 1 must still show the technician label, even
        // though no technician is set.
        assertTrue(texts(page(history, project.sirui.saas.ypgj.ui.servicebill.fragment.ProjectFragment.class).getView()).contains("技师："));
    }

    @Test
    public void addPackagePartFeeAndSuggestion() {
        JsonObject bill = bill("苏E30002", "recepting");
        WorkOrderAddActivity add = add(detail(bill));
        tab(add, "套餐", 1);
        row(list(page(add, SetMealFragment.class), R.id.recycler_view), "小保养套餐");
        AddSetMealActivity set = next(add, AddSetMealActivity.class);
        // Joining the package adds its item and its part as separate lines, one in each
        // collection, and makes the total 300.00.
        set.findViewById(R.id.bt_join_bill).performClick();
        idle();
        assertEquals("加入工单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lines("repairBillItems", bill).size());
        assertEquals(1, lines("repairBillParts", bill).size());
        assertEquals("300.00", bill.get("totalAmount").getAsString());

        // Parts are searched with tv_search, not with the bt_search used on the item page.
        tab(add, "配件", 4);
        PartFragment parts = page(add, PartFragment.class);
        ((EditText) parts.getView().findViewById(R.id.et_search_content)).setText("机油滤清器");
        parts.getView().findViewById(R.id.tv_search).performClick();
        idle();
        row(list(parts, R.id.recycler_view), "机油滤清器");
        AddEditPartActivity part = next(add, AddEditPartActivity.class);
        part.findViewById(R.id.bt_join_bill).performClick();
        idle();
        assertEquals("加入工单成功", ShadowToast.getTextOfLatestToast());
        // The package's part was the first part line, so this one makes two.
        assertEquals(2, lines("repairBillParts", bill).size());

        tab(add, "其它费用", 9);
        AddOtherCostFragment fee = page(add, AddOtherCostFragment.class);
        // Joining with an empty name must give a prompt. The name and price are then filled in,
        // and a price of 50 is stored as 50.00.
        fee.getView().findViewById(R.id.bt_join_bill).performClick();
        idle();
        assertEquals("请输入费用名称", ShadowToast.getTextOfLatestToast());
        ((EditText) fee.getView().findViewById(R.id.et_name)).setText("拖车费");
        ((EditText) fee.getView().findViewById(R.id.et_price)).setText("50");
        fee.getView().findViewById(R.id.bt_join_bill).performClick();
        idle();
        assertEquals("加入工单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", lines("repairBillExtraFees", bill).get(0).get("amount").getAsString());

        tab(add, "建议项目", 6);
        ProjectFragment suggest = null;
        // The suggestion tab reuses ProjectFragment, and the instances are told apart by their
        // type argument. The last matching fragment is kept; if none matches, suggest stays null
        // and the next line throws.
        for (androidx.fragment.app.Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProjectFragment && f.getArguments().getInt("type") == WorkOrderAddActivity.TYPE_SUGGEST_PROJECT) {
                suggest = (ProjectFragment) f;
            }
        }
        row(list(suggest, R.id.recycler_view_content), "四轮定位", R.id.ll_sub_item);
        // Clicking the suggestion's sub item opens a dialog fragment as the page's first child
        // fragment. Its dialog window holds the remark field and the join button.
        android.view.View sheet = ((androidx.fragment.app.DialogFragment) suggest.getChildFragmentManager().getFragments()
                .get(0)).getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.et_remark)).setText("下次做");
        sheet.findViewById(R.id.bt_join_bill).performClick();
        idle();
        // The suggestion is stored in its own collection together with its remark, and the totals
        // are not asserted for it.
        JsonObject s = lines("repairBillSuggestions", bill).get(0);
        assertEquals("四轮定位", s.get("itemName").getAsString());
        assertEquals("下次做", s.get("remark").getAsString());
    }

    @Test
    public void fastNewItemAndPurchasedItem() {
        JsonObject bill = bill("苏E30004", "recepting");
        // The vehicle has a paid item with two uses left, and it is tied to the bill through the
        // vehicle id.
        server.store.create("paidGoods", json("{vehicleId:" + bill.get("vehicleId") + ",type:1,sourceType:1,"
                + "sourceName:'年卡',remainQty:'2',price:'0',platformGoodsId:9001,platformKey:'K1',platformBatch:'B1',"
                + "item:{name:'精洗内饰',code:'XM9001',categoryName:'美容',remark:'',prices:[{vehicleLevel:0,"
                + "chargeManHour:'1',manHourPrice:'60'}],flags:{discount:false,commonUse:false,status:'enable'}}}"));
        WorkOrderAddActivity add = add(detail(bill));
        // Quick add opens a sheet as a dialog fragment on the add screen, so its views are read
        // from the dialog's window.
        page(add, ProjectFragment.class).getView().findViewById(R.id.tv_fast_add).performClick();
        idle();
        android.view.View sheet = page(add, FastAddProjectDFragment.class).getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.et_project_name)).setText("空调清洗");
        // A name alone is not enough: adding without a category must give a prompt.
        sheet.findViewById(R.id.bt_add_and_use).performClick();
        idle();
        assertEquals("请选择项目类型", ShadowToast.getTextOfLatestToast());
        pick(sheet.findViewById(R.id.acl_project_category), "机修");
        ((EditText) sheet.findViewById(R.id.et_hour_price)).setText("120");
        sheet.findViewById(R.id.bt_add_and_use).performClick();
        idle();
        // The new item is added and used at once: one hour at 120 makes it the first line and
        // makes the total 120.00.
        assertEquals("空调清洗", lines("repairBillItems", bill).get(0).get("itemName").getAsString());
        assertEquals("120.00", bill.get("totalAmount").getAsString());

        tab(add, "已购/项目套餐", 3);
        row(list(page(add, PurchasedProjectSetMealFragment.class), R.id.recycler_view), "精洗内饰");
        AddEditProjectActivity paid = next(add, AddEditProjectActivity.class);
        paid.findViewById(R.id.bt_join_bill).performClick();
        idle();
        // The paid item becomes the second line with feeProperty paid. It uses one of the two uses
        // left and leaves dueAmount at 120.00, because the paid line adds nothing due.
        JsonObject line = lines("repairBillItems", bill).get(1);
        assertEquals("paid", line.get("feeProperty").getAsString());
        assertEquals("1", server.store.first("paidGoods", "platformGoodsId", 9001).get("remainQty").getAsString());
        assertEquals("120.00", bill.get("dueAmount").getAsString());
    }

    @Test
    public void regularMaintenanceAndPurchasedPart() {
        JsonObject bill = bill("苏E30005", "recepting");
        // The paid record holds a part with four uses left, for this bill's vehicle.
        server.store.create("paidGoods", json("{vehicleId:" + bill.get("vehicleId") + ",type:0,sourceType:1,"
                + "sourceName:'保养卡',remainQty:'4',price:'0',platformGoodsId:9002,platformKey:'K2',platformBatch:'B2',"
                + "part:{partId:404,code:'FR7DC+',name:'火花塞',brand:'博世',productionPlace:'德国',unit:'个'}}"));
        WorkOrderAddActivity add = add(detail(bill));
        tab(add, "定保套餐", 2);
        row(list(page(add, RegularMaintainFragment.class), R.id.recycler_view), "常规保养(全车型)");
        AddSetMealActivity set = next(add, AddSetMealActivity.class);
        set.findViewById(R.id.bt_join_bill).performClick();
        idle();
        // The regular package adds two item lines and makes the total 120.00.
        assertEquals(2, lines("repairBillItems", bill).size());
        assertEquals("120.00", bill.get("totalAmount").getAsString());

        tab(add, "已购配件", 5);
        row(list(page(add, PurchasedPartFragment.class), R.id.recycler_view), "火花塞");
        AddEditPartActivity part = next(add, AddEditPartActivity.class);
        part.findViewById(R.id.bt_join_bill).performClick();
        idle();
        assertEquals("加入工单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("paid", lines("repairBillParts", bill).get(0).get("feeProperty").getAsString());
        // Joining the paid part stores it as paid and uses one of the four uses, leaving 3.
        assertEquals("3", server.store.first("paidGoods", "platformGoodsId", 9002).get("remainQty").getAsString());
    }

    /** The fee tab is built after the bill has arrived: its rows still offer delete on a bill that may be changed. */
    @Test
    public void feeTabRowsOfferDelete() {
        JsonObject bill = bill("苏E30007", "recepting");
        // The fee is created straight in the store, so the total is set by hand to match it.
        server.store.create("repairBillExtraFees", json("{billId:" + bill.get("id") + ",companyId:1,"
                + "name:'拖车费',unit:'次',price:'50',qty:'1',feeProperty:'self',discountRate:'1',amount:'50.00',"
                + "dueAmount:'50.00',chargeMan:0,remark:'',flags:{}}"));
        bill.addProperty("totalAmount", "50.00");
        WorkOrderDetailActivity detail = detail(bill);
        // The tab title carries the line count, here 其它费用(1) for one fee.
        click(detail.findViewById(R.id.tab_layout), "其它费用(1)");
        RecyclerView fees = list(page(detail, OtherCostFragment.class), R.id.recycler_view);
        // The delete icon must be visible on the fee's row, because the bill is recepting and may
        // still be changed.
        assertTrue(rowWith(fees, "拖车费").findViewById(R.id.iv_delete).isShown());
    }

    @Test
    public void editAndDeleteLines() {
        JsonObject bill = bill("苏E30003", "recepting");
        JsonObject line = item(bill, "更换刹车片", "100", "toDispatch");
        JsonObject fee = server.store.create("repairBillExtraFees", json("{billId:" + bill.get("id") + ",companyId:1,"
                + "name:'拖车费',unit:'次',price:'50',qty:'1',feeProperty:'self',discountRate:'1',amount:'50.00',"
                + "dueAmount:'50.00',chargeMan:0,remark:'',flags:{}}"));
        JsonObject part = server.store.create("repairBillParts", json("{billId:" + bill.get("id") + ",companyId:1,partId:401,"
                + "partName:'机油滤清器',partCode:'15208-65F0E',part:{partId:401,name:'机油滤清器',code:'15208-65F0E'},setId:0,"
                + "qty:'1',price:'40',feeProperty:'self',discountRate:'1',amount:'40.00',dueAmount:'40.00',pickedQty:'0',"
                + "chargeMan:0,remark:'',type:'part',flags:{}}"));
        server.store.create("repairBillSuggestions", json("{billId:" + bill.get("id") + ",companyId:1,type:'item',itemId:103,"
                + "itemName:'四轮定位',itemCode:'XM0003',setId:0,remark:''}"));
        // item() has already made the total 100.00. This line overwrites it with the sum of all
        // three charged lines, 100 + 50 + 40 = 190.00, because the fee and the part bypass item().
        bill.addProperty("totalAmount", "190.00");
        WorkOrderDetailActivity detail = detail(bill);
        ProjectOrSetMealFragment items = page(detail, ProjectOrSetMealFragment.class);
        row(list(items, R.id.recycler_view), "更换刹车片");
        AddEditProjectActivity project = next(detail, AddEditProjectActivity.class);
        ((EditText) project.findViewById(R.id.et_hour_price)).setText("120");
        project.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("120.00", line.get("amount").getAsString());
        // Raising the item from 100 to 120 moves the total from 190.00 to 210.00.
        assertEquals("210.00", bill.get("totalAmount").getAsString());

        // The row's delete icon asks for confirmation. After 确定 the line is gone and its 120 comes
        // off the total: 210 - 120 = 90.00.
        row(list(items, R.id.recycler_view), "更换刹车片", R.id.iv_delete);
        click(dialog().getWindow().getDecorView(), "确定");
        assertTrue(lines("repairBillItems", bill).isEmpty());
        assertEquals("90.00", bill.get("totalAmount").getAsString());

        click(detail.findViewById(R.id.tab_layout), "其它费用(1)");
        OtherCostFragment fees = page(detail, OtherCostFragment.class);
        row(list(fees, R.id.recycler_view), "拖车费");
        EditOtherCostActivity edit = next(detail, EditOtherCostActivity.class);
        ((EditText) edit.findViewById(R.id.et_price)).setText("60");
        edit.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("60.00", fee.get("amount").getAsString());
        // The fee goes from 50 to 60, so the total becomes 90 - 50 + 60 = 100.00.
        assertEquals("100.00", bill.get("totalAmount").getAsString());

        click(detail.findViewById(R.id.tab_layout), "零配件(1)");
        row(list(page(detail, MachinePartFragment.class), R.id.recycler_view), "机油滤清器");
        AddEditPartActivity edit2 = next(detail, AddEditPartActivity.class);
        // The quantity control's plus button raises the part from 1 to 2, so its amount is 2 × 40
        // = 80.00 and the total becomes 100 - 40 + 80 = 140.00.
        edit2.findViewById(R.id.nml_qty).findViewById(R.id.ib_plus).performClick();
        edit2.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("80.00", part.get("amount").getAsString());
        assertEquals("140.00", bill.get("totalAmount").getAsString());

        click(detail.findViewById(R.id.tab_layout), "建议项目(1)");
        SuggestProjectFragment suggestions = page(detail, SuggestProjectFragment.class);
        row(list(suggestions, R.id.recycler_view), "四轮定位");
        android.view.View sheet = ((androidx.fragment.app.DialogFragment) suggestions.getChildFragmentManager().getFragments()
                .get(0)).getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.et_remark)).setText("尽快");
        sheet.findViewById(R.id.bt_save).performClick();
        idle();
        // Editing a suggestion shows its own toast text and stores the new remark.
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("尽快", lines("repairBillSuggestions", bill).get(0).get("remark").getAsString());
        row(list(suggestions, R.id.recycler_view), "四轮定位", R.id.iv_delete);
        // Deleting the suggestion uses the same confirm dialog as deleting the item; the totals
        // are not asserted here.
        click(dialog().getWindow().getDecorView(), "确定");
        assertTrue(lines("repairBillSuggestions", bill).isEmpty());
    }
}
