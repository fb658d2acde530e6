/*
 * Walks 配件管理 through a whole part lifecycle against the test server in one test. The add form
 * refuses a part without a name; the part is then saved, found by search, renamed through the same
 * form and deleted from its row. An advanced search then replaces this list with its first page,
 * and deleting a seeded part that has stock is refused by the server. search and save are the
 * repeated steps; save is public and takes any PartAddEditActivity.
 */
package project.sirui.saas.ypgj.ui.partmanager;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.checkpart.fragment.PreciseCheckFragment;
import project.sirui.saas.ypgj.ui.partmanager.activity.PartAddEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 配件管理: create a part, find and edit it, delete it; a part that still has stock stays. */
@Config(qualifiers = "w400dp-h2000dp")
public class PartManagerTest extends AppTestCase {

    /**
     * Typing into the field does not search by itself; the tap on the search button and the idle
     * send the query and redraw the list.
     */
    private static void search(PartManagerActivity manager, String keyword) {
        ((EditText) manager.findViewById(R.id.et_search_content)).setText(keyword);
        manager.findViewById(R.id.tv_search).performClick();
        idle();
    }

    /** Taps 保存 in the form's title bar, then 保存 in the confirmation. */
    public static void save(PartAddEditActivity form) {
        // The first 保存 is in the title bar and only opens a confirmation; the dialog's own 保存
        // sends the save.
        click(form.getWindow().getDecorView(), "保存");
        click(dialog().getWindow().getDecorView(), "保存");
    }

    @Test
    public void createEditAndDelete() {
        MainActivity main = login();
        module(main, "配件管理");
        PartManagerActivity manager = next(main, PartManagerActivity.class);
        RecyclerView rows = manager.findViewById(R.id.recycler_view);

        manager.findViewById(R.id.bt_add_part).performClick();
        idle();
        PartAddEditActivity form = next(manager, PartAddEditActivity.class);
        ((EditText) form.findViewById(R.id.et_part_code)).setText("WB-600");
        click(form.getWindow().getDecorView(), "保存");
        // With only the code filled in, saving shows the required-field dialog, which is closed
        // before the name is typed.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("配件编码/配件名称为必填项，请填写后保存"));
        click(dialog().getWindow().getDecorView(), "确定");
        ((EditText) form.findViewById(R.id.et_part_name)).setText("雨刮片");
        save(form);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        // Looks the part up in the server store by the code typed into the form.
        JsonObject part = server.store.first("parts", "code", "WB-600");
        assertEquals("雨刮片", part.get("name").getAsString());
        // A successful save closes the form.
        assertTrue(form.isFinishing());

        search(manager, "WB-600");
        row(rows, "雨刮片");
        form = next(manager, PartAddEditActivity.class);
        ((EditText) form.findViewById(R.id.et_part_name)).setText("雨刮片(后)");
        save(form);
        assertEquals("雨刮片(后)", server.store.first("parts", "code", "WB-600").get("name").getAsString());
        // Back on the manager, its rows show the new name.
        back(form, manager);
        assertTrue(texts(rows).toString(), texts(rows).contains("雨刮片(后)"));

        // Taps the delete icon inside that row, not the row itself.
        row(rows, "雨刮片(后)", R.id.iv_delete);
        click(dialog().getWindow().getDecorView(), "删除");
        assertNull(server.store.first("parts", "code", "WB-600"));
        assertFalse(texts(rows).contains("雨刮片(后)"));

        // the advanced search hands its first page to this list
        manager.findViewById(R.id.ll_high_level_search).performClick();
        idle();
        android.view.View precise = page(manager, PreciseCheckFragment.class).getView();
        ((EditText) precise.findViewById(R.id.et_part_code)).setText("15208-65F0E");
        precise.findViewById(R.id.bt_query).performClick();
        idle();
        // Only the part matching the code is listed; the other seeded filter is not.
        assertTrue(texts(rows).toString(), texts(rows).contains("机油滤清器") && !texts(rows).contains("空气滤清器"));
        row(rows, "机油滤清器", R.id.iv_delete);
        click(dialog().getWindow().getDecorView(), "删除");
        // The server refuses the delete, and the part stays both in the store and in the list.
        assertEquals("该配件还有库存，不能删除", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store.first("parts", "code", "15208-65F0E"));
        assertTrue(texts(rows).contains("机油滤清器"));
    }
}
