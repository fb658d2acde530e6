/*
 * Drives one item line of a bill through the workshop screens and checks the toast each step shows
 * and the status the store keeps on the line. Every status change goes through manage(), which
 * starts again from the same detail screen, so that screen must stay open across the steps. The
 * assertions read the JsonObject that item() returned, so they rely on the store changing that
 * same object when the screens act.
 */
package project.sirui.saas.ypgj.ui.workorder;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.features.config.entity.ConfigBean;
import project.sirui.saas.ypgj.ui.workorder.activity.DispatchListActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.DispatchSettingActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.ProjectListManageActivity;
import project.sirui.saas.ypgj.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The workshop side of a bill: dispatch its items to a technician, start, complete and rework them, publish them to grab. */
public class ConstructionTest extends RepairCase {

    /** 施工管理 → the action → tick the item → the action's button. */
    private static ProjectListManageActivity manage(WorkOrderDetailActivity detail, String action, String item) {
        detail.findViewById(R.id.bt_project_manage).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), action);
        ProjectListManageActivity list = next(detail, ProjectListManageActivity.class);
        row(list.findViewById(R.id.recycler_view), item, R.id.cb_check);
        // The action's button is pressed only after the item's checkbox is ticked, so the action
        // applies to that one line. The list is returned so a caller can go on from it, as
        // dispatching does.
        list.findViewById(R.id.bt_status).performClick();
        idle();
        return list;
    }

    @Test
    public void dispatchStartCompleteRework() {
        JsonObject bill = bill("粤B50001", "repairing");
        JsonObject line = item(bill, "更换刹车片", "100", "toDispatch");
        WorkOrderDetailActivity detail = detail(bill);
        ProjectListManageActivity list = manage(detail, "派工", "更换刹车片");
        DispatchListActivity techs = next(list, DispatchListActivity.class);
        // Pressing next before any group is ticked must stop with a prompt and not open the
        // setting screen.
        techs.findViewById(R.id.bt_next).performClick();
        idle();
        assertEquals("请选择维修技师", ShadowToast.getTextOfLatestToast());
        // The group's own checkbox is ticked, not a person's, and this selects the group. The
        // dispatch then stores a major technician on the line.
        row(techs.findViewById(R.id.recycler_view), "机修一组（1人）", R.id.cb_group_check);
        techs.findViewById(R.id.bt_next).performClick();
        idle();
        DispatchSettingActivity setting = next(techs, DispatchSettingActivity.class);
        setting.findViewById(R.id.bt_dispatch).performClick();
        idle();
        assertEquals("派工成功", ShadowToast.getTextOfLatestToast());
        assertEquals("toStart", line.get("status").getAsString());
        assertEquals(2, line.getAsJsonObject("technician").get("majorTechnicianId").getAsLong());
        back(setting, techs);
        back(techs, list);
        // After a successful dispatch the manage list closes itself, so the next manage() call
        // opens a fresh one from the detail screen.
        assertTrue(list.isFinishing());

        // Each later step acts on the same line: toStart becomes repairing on start, completed on
        // completion and reworking on rework, so the order of these calls matters.
        manage(detail, "开工", "更换刹车片");
        assertEquals("开工成功", ShadowToast.getTextOfLatestToast());
        assertEquals("repairing", line.get("status").getAsString());
        manage(detail, "完工", "更换刹车片");
        assertEquals("完工成功", ShadowToast.getTextOfLatestToast());
        assertEquals("completed", line.get("status").getAsString());
        manage(detail, "返工", "更换刹车片");
        assertEquals("返工成功", ShadowToast.getTextOfLatestToast());
        assertEquals("reworking", line.get("status").getAsString());
    }

    @Test
    public void publishAndCancelGrab() {
        JsonObject bill = bill("粤B50002", "repairing");
        JsonObject line = item(bill, "四轮定位", "150", "toDispatch");
        project.sirui.saas.ypgj.MainActivity main = login();
        // the shop's config turns grabbing on
        ConfigBean config = SPUtils.getObject("configBean", ConfigBean.class);
        config.getConf().getYxBill().setGrabBill(true);
        FlutterManager.putConfig(config);
        WorkOrderDetailActivity detail = detail(main, bill);
        manage(detail, "发布抢单", "四轮定位");
        assertEquals("发布抢单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("toGrab", line.get("status").getAsString());
        // Cancelling returns the line to toDispatch, the status it was created with.
        manage(detail, "取消抢单", "四轮定位");
        assertEquals("已取消抢单", ShadowToast.getTextOfLatestToast());
        assertEquals("toDispatch", line.get("status").getAsString());
    }
}
