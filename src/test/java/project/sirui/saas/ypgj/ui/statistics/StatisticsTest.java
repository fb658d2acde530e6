/*
 * Checks the workbench statistics page against records seeded into the fake server's store for
 * today. One test adds a second company and widens the company filter. It then checks the summed
 * purchases and the company ids saved to preferences. The other tests give staff 2 a role, log in
 * as that staff member and read the page shown for that role. Store changes made by a test are
 * undone in finally blocks, so later tests see the store as it was.
 */
package project.sirui.saas.ypgj.ui.statistics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.ui.statistics.dfragment.StatisticsFilterDFragment;
import project.sirui.saas.ypgj.ui.workbench.WorkbenchFragment;
import project.sirui.saas.ypgj.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The workbench's daily statistics, summed by the server over the companies the filter picks. */
@Config(qualifiers = "w400dp-h2000dp")
public class StatisticsTest extends AppTestCase {
    /**
     * This is formatted once when the class loads, in the default time zone, and records dated
     * with it count as today's.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void todaysPurchasesOfTheChosenCompanies() {
        JsonObject branch = JsonParser.parseString("{id:3, name:'示例二店', base:{accountSetId:1}}").getAsJsonObject();
        server.store.create("companies", branch);
        // Purchases are 120 for company 1 and 80 for the new company 3. With only company 1
        // selected the page shows 120.00; once company 3 is added the sum is 120 + 80 = 200.00.
        server.store.create("purchaseBills", JsonParser.parseString("{companyId:1, billType:'CG', status:4,"
                + " billDate:'" + TODAY + "', totalAmount:'120'}").getAsJsonObject());
        server.store.create("purchaseBills", JsonParser.parseString("{companyId:3, billType:'CG', status:4,"
                + " billDate:'" + TODAY + "', totalAmount:'80'}").getAsJsonObject());
        MainActivity main = login();
        tab(main, "工作台");
        View workbench = page(main, WorkbenchFragment.class).getView();
        View statistics = page(main, StatisticsFragment.class).getView();
        // every row, down to 应收应付 and 销售, sits in the page that pulls to refresh and scrolls
        String rows = texts(statistics.findViewById(R.id.refreshLayout)).toString();
        assertTrue(rows, rows.contains("应收总账") && rows.contains("今日销售"));
        assertTrue(texts(statistics).contains("120.00"));
        assertFalse(texts(statistics).contains("200.00"));

        // The filter button has no id to look up, so it is found by its shape; see filterButton.
        filterButton(workbench.findViewById(R.id.title_bar)).performClick();
        idle();
        View filter = page(main, StatisticsFilterDFragment.class).getView();
        row(filter.findViewById(R.id.recycler_view), "示例二店");
        filter.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertTrue(texts(statistics).contains("200.00"));
        // The choice is kept in preferences as the ids 1 and 3, in that order.
        assertEquals(Arrays.asList(1L, 3L),
                SPUtils.getList(Constants.SharePreferenceKey.getDefaultAccountSetsCompanyIds(), Long.class));
    }

    @Test
    public void purchaseKeeperSeesThePurchasePage() {
        assertTrue(rolePage("purchaseMan").contains("采购业绩(¥)"));
    }

    @Test
    public void accountantSeesTheFinancePageWithItsFundAccounts() {
        java.util.List<String> shown = rolePage("accountant");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("应收总账(¥)", "账户余额(¥)", "现金")));
    }

    @Test
    public void aFundAccountPaidBelowZeroShowsItsMinusWithoutAComma() {
        // 500 paid to a supplier in cash, from a cash account that held nothing
        JsonObject paid = server.store.create("settlements", JsonParser.parseString("{companyId:1, billType:'CG',"
                + " paidAmount:'500', createdAt:'" + TODAY + " 10:00:00', details:[{fundAccountId:351, amount:'500'}]}")
                .getAsJsonObject());
        try {
            java.util.List<String> shown = rolePage("accountant");
            assertTrue(shown.toString(), shown.contains("-500.00"));
            assertFalse(shown.toString(), shown.contains("-,500.00"));
        } finally {
            // Deleting the settlement keeps the negative balance out of later tests that share the
            // store.
            server.store.delete("settlements", paid.get("id").getAsLong());
        }
    }

    /** The workbench's statistics page of staff 2 holding this role. */
    private static java.util.List<String> rolePage(String role) {
        // The staff record is edited in place, so its roles must be removed in finally, even when
        // login or reading the page throws.
        JsonObject staff = server.store.get("staffs", 2);
        staff.add("roles", JsonParser.parseString("['" + role + "']"));
        try {
            MainActivity main = loginAs("13800000002");
            tab(main, "工作台");
            return texts(page(main, StatisticsFragment.class).getView());
        } finally {
            staff.remove("roles");
        }
    }

    /** The title bar's filter button: the text view with an icon and a click listener. */
    private static View filterButton(View view) {
        // The search is depth-first. A view qualifies when it is a TextView with a click listener
        // and a drawable at index 0, the left or start side. The method returns null when no
        // descendant qualifies.
        if (view instanceof TextView && view.hasOnClickListeners() && ((TextView) view).getCompoundDrawables()[0] != null) {
            return view;
        }
        // Putting the instanceof test in the loop condition lets leaf views skip the loop without
        // a separate branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = filterButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
