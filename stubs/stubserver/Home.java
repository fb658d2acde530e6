// Stand-in backend: what the main screen's pages read — company settings and account-set companies, staff
// options, the workbench statistics and performance (summed over stored bills), grab notices, the linked
// accounts of the My page and switching to one (part of stubs/stubserver).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Customers.bool;
import static stubserver.Customers.dec;
import static stubserver.Customers.has;
import static stubserver.Customers.inRange;
import static stubserver.Customers.money;
import static stubserver.Store.l;
import static stubserver.Store.now;
import static stubserver.Store.str;
import static stubserver.Store.today;

public class Home {
    /** How long a grabbed item waits for its technicians to be set, in seconds. */
    static final long GRAB_SECONDS = 300;
    /** The built-in roles of each statistics page, by its role_type: admin, finance, sale, purchase, stock. */
    private static final String[][] ROLE_TYPES = {{}, {"systemAdmin", "companyAdmin", "generalManager"},
            {"financialManager", "accountant", "cashier", "teller"}, {"salesManager", "salesMan"},
            {"purchaseManager", "purchaseMan"}, {"warehouseManager", "warehousePartManager", "warehouseLogistics"}};

    private final StubServer server;
    private final Store store;

    private Home(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer server) {
        Home h = new Home(server);
        h.company();
        h.statistics();
        h.grab();
        h.accounts();
    }

    // ---------------------------------------------------------------- settings, companies, staff

    private void company() {
        server.route("GET", "settings/params/base", req -> {
            JsonObject p = store.first("companySettings", "companyId", companyId(req));
            if (p == null) {
                throw new StubServer.Fail("not-exist", "公司参数未设置");
            }
            JsonObject o = p.deepCopy();
            o.remove("id");
            o.remove("companyId");
            return o;
        });
        // one setting of the company, e.g. module=repair&type=washingSet
        server.route("GET", "settings/params/detail/by-company", req -> value(req));
        server.route("GET", "account-sets/companies", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : accountSetCompanies(req)) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("name", c.get("name"));
                o.addProperty("checked", false);
                out.add(o);
            }
            return out;
        });
        server.route("GET", "account-sets/my", req -> {
            JsonObject staff = staff(req);
            JsonObject company = server.auth.company(req.session());
            JsonObject o = new JsonObject();
            JsonObject c = new JsonObject();
            c.add("name", company.get("name"));
            c.addProperty("isHead", bool(company.getAsJsonObject("base"), "isHeadCompany"));
            o.add("company", c);
            JsonObject st = new JsonObject();
            st.addProperty("status", staff.has("status") ? l(staff, "status") : 1);
            st.addProperty("joinedAt", tTime(str(staff, "joinedAt", str(company, "createdAt"))));
            o.add("staff", st);
            return o;
        });
        server.route("GET", "companies", req -> {
            JsonObject staff = server.auth.staffOf(store.get("users", req.session().userId));
            if (staff == null) {
                throw new StubServer.Fail("not-exist", "暂无公司信息");
            }
            JsonObject company = store.get("companies", l(staff, "companyId"));
            JsonObject o = new JsonObject();
            o.add("name", company.get("name"));
            o.addProperty("createdAt", tTime(str(company, "createdAt")));
            JsonObject erp = new JsonObject();
            erp.addProperty("status", company.has("status") ? l(company, "status") : 1);
            o.add("erp", erp);
            return o;
        });
        // staff options: name substring, company ("self" or an id), roles[] (any of)
        server.route("GET", "account-sets/staffs", req -> {
            String company = req.str("company");
            long companyId = !has(company) || "self".equals(company) ? companyId(req) : Long.parseLong(company);
            List<String> roles = req.list("roles");
            String name = req.str("name");
            JsonArray out = new JsonArray();
            for (JsonObject st : store.find("staffs", st -> l(st, "companyId") == companyId)) {
                boolean roleOk = roles.isEmpty();
                for (JsonElement r : builtinRoles(store, st)) {
                    roleOk |= roles.contains(r.getAsString());
                }
                if (roleOk && (!has(name) || str(st, "name").contains(name))) {
                    JsonObject o = new JsonObject();
                    o.add("id", st.get("id"));
                    o.add("name", st.get("name"));
                    out.add(o);
                }
            }
            return out;
        });
    }

    private JsonObject value(StubServer.Req req) {
        JsonObject module = Customers.setting(store, companyId(req), req.required("module", "module"));
        String type = req.required("type", "type");
        JsonObject o = new JsonObject();
        o.add("value", module == null || !module.has(type) ? JsonNull.INSTANCE : module.get(type));
        return o;
    }

    /**
     * A staff's built-in roles: its own "roles", else the staffRoles seed, else systemAdmin for a root user.
     * Base.builtinRoles should be these (Auth.base: base.add("builtinRoles", Home.builtinRoles(store, staff))).
     */
    static JsonArray builtinRoles(Store store, JsonObject staff) {
        JsonElement e = staff.get("roles");
        JsonObject seeded = store.first("staffRoles", "staffId", l(staff, "id"));
        if ((e == null || !e.isJsonArray()) && seeded != null) {
            e = seeded.get("roles");
        }
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray().deepCopy();
        }
        JsonArray out = new JsonArray();
        if (bool(staff, "hasRootPerm")) {
            out.add("systemAdmin");
        }
        return out;
    }

    private List<JsonObject> accountSetCompanies(StubServer.Req req) {
        long accountSet = l(server.auth.company(req.session()).getAsJsonObject("base"), "accountSetId");
        return store.find("companies", c -> c.has("base") && l(c.getAsJsonObject("base"), "accountSetId") == accountSet);
    }

    // ---------------------------------------------------------------- workbench

    private void statistics() {
        server.route("GET", "statistics/daily_statistics", req -> daily(req));
        // per company of the account set: today's receptions, departures, cars in the workshop, settled amounts
        server.route("GET", "repairs/boards/statistics", req -> {
            JsonObject out = new JsonObject();
            String today = today();
            for (JsonObject c : accountSetCompanies(req)) {
                List<JsonObject> bills = store.find(Repairs.BILLS, b -> l(b, "companyId") == l(c, "id"));
                BigDecimal settle = BigDecimal.ZERO;
                BigDecimal cost = BigDecimal.ZERO;
                int recepted = 0;
                int left = 0;
                int retain = 0;
                for (JsonObject b : bills) {
                    recepted += inRange(str(b, "receptionTime", str(b, "createdAt")), today, today) ? 1 : 0;
                    boolean done = "completed".equals(str(b, "status"));
                    retain += done ? 0 : 1;
                    if (done && inRange(str(b, "settledAt"), today, today)) {
                        left++;
                        settle = settle.add(dec(b, "dueAmount"));
                        cost = cost.add(partsCost(b));
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("settleAmount", money(settle));
                o.addProperty("grossProfitAmount", money(settle.subtract(cost)));
                o.addProperty("leaveCount", left);
                o.addProperty("receptedCount", recepted);
                o.addProperty("retainCount", retain);
                out.add(str(c, "id"), o);
            }
            return out;
        });
        server.route("GET", "statistics/achievements/receptions/summary/my", req -> {
            long me = l(staff(req), "id");
            String start = req.str("startDate");
            String end = req.str("endDate");
            Predicate<JsonObject> mine = b -> l(b, "receptionMan") == me
                    && inRange(str(b, "receptionTime", str(b, "createdAt")), start, end);
            BigDecimal rate = rate(req, "reception");
            List<JsonObject> bills = store.find(Repairs.BILLS, mine);
            List<JsonObject> plain = new ArrayList<>();
            List<JsonObject> insured = new ArrayList<>();
            for (JsonObject b : bills) {
                (l(b, "insuranceCompanyId") > 0 ? insured : plain).add(b);
            }
            JsonObject bill = reception(plain, rate, true);
            JsonObject insurance = reception(insured, rate, true);
            JsonObject washing = reception(store.find("washOrders", mine), rate, false);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"settleAmount", "taxedAmount", "taxedGrossProfit", "receptionTimes", "commissionAmount"}) {
                BigDecimal sum = dec(bill, k).add(dec(insurance, k)).add(dec(washing, k));
                o.addProperty(k, "receptionTimes".equals(k) ? sum.toPlainString() : money(sum));
            }
            o.addProperty("taxedGrossProfitRate", percent(dec(o, "taxedGrossProfit"), dec(o, "taxedAmount")));
            o.add("totalRepairBill", bill);
            o.add("totalRepairInsurance", insurance);
            o.add("totalRepairWashing", washing);
            return o;
        });
        server.route("GET", "statistics/achievements/technicians/summary/my", req -> {
            long me = l(staff(req), "id");
            String start = req.str("startDate");
            String end = req.str("endDate");
            BigDecimal rate = rate(req, "technician");
            BigDecimal partRate = rate(req, "technicianPart");
            int qty = 0;
            BigDecimal charge = BigDecimal.ZERO;
            BigDecimal check = BigDecimal.ZERO;
            BigDecimal chargeAmount = BigDecimal.ZERO;
            BigDecimal checkAmount = BigDecimal.ZERO;
            BigDecimal commission = BigDecimal.ZERO;
            BigDecimal rework = BigDecimal.ZERO;
            for (JsonObject item : store.find(Repairs.ITEMS, i -> "completed".equals(str(i, "status")) || "reworking".equals(str(i, "status")))) {
                JsonObject bill = store.get(Repairs.BILLS, l(item, "billId"));
                int techs = technicians(item).size();
                if (bill == null || !technicians(item).contains(me)
                        || !inRange(str(bill, "receptionTime", str(bill, "createdAt")), start, end)) {
                    continue;
                }
                qty++;
                BigDecimal hours = dec(item, "chargeManHour");
                BigDecimal checkHours = item.has("checkManHour") ? dec(item, "checkManHour") : hours;
                charge = charge.add(hours);
                check = check.add(checkHours);
                chargeAmount = chargeAmount.add(dec(item, "amount"));
                checkAmount = checkAmount.add(checkHours.multiply(dec(item, "manHourPrice")));
                BigDecimal share = dec(item, "amount").multiply(rate).divide(BigDecimal.valueOf(techs), 2, RoundingMode.HALF_UP);
                if ("reworking".equals(str(item, "status"))) {
                    rework = rework.add(share);
                } else {
                    commission = commission.add(share);
                }
            }
            BigDecimal partQty = BigDecimal.ZERO;
            BigDecimal partAmount = BigDecimal.ZERO;
            for (JsonObject part : store.find(Repairs.PARTS, p -> l(p, "chargeMan") == me)) {
                JsonObject bill = store.get(Repairs.BILLS, l(part, "billId"));
                if (bill != null && inRange(str(bill, "receptionTime", str(bill, "createdAt")), start, end)) {
                    partQty = partQty.add(dec(part, "qty"));
                    partAmount = partAmount.add(dec(part, "amount"));
                }
            }
            BigDecimal partCommission = partAmount.multiply(partRate);
            JsonObject items = new JsonObject();
            items.addProperty("commissionAmount", money(commission));
            items.addProperty("reworkCommissionAmount", money(rework));
            items.addProperty("itemQty", String.valueOf(qty));
            items.addProperty("itemChargeManHour", charge.toPlainString());
            items.addProperty("itemCheckManHour", check.toPlainString());
            items.addProperty("itemChargeAmount", money(chargeAmount));
            items.addProperty("itemCheckAmount", money(checkAmount));
            JsonObject parts = new JsonObject();
            parts.addProperty("commissionAmount", money(partCommission));
            parts.addProperty("reworkCommissionAmount", money(BigDecimal.ZERO));
            parts.addProperty("partQty", partQty.toPlainString());
            parts.addProperty("partAmount", money(partAmount));
            JsonObject o = new JsonObject();
            o.addProperty("commissionAmount", money(commission.add(partCommission)));
            o.addProperty("reworkCommissionAmount", money(rework));
            o.add("totalItem", items);
            o.add("totalPart", parts);
            return o;
        });
        // completed washes the session staff worked on, with its weighted share of the commission
        server.route("GET", "repairs/washings/achievements-my", req -> {
            long me = l(staff(req), "id");
            BigDecimal rate = rate(req, "washing");
            int times = 0;
            BigDecimal commission = BigDecimal.ZERO;
            for (JsonObject w : store.find("washOrders", w -> Customers.WASH_COMPLETED.equals(str(w, "status"))
                    && inRange(str(w, "receptionTime", str(w, "createdAt")), req.str("startDate"), req.str("endDate")))) {
                JsonObject mine = Customers.washerOf(w, me);
                if (mine == null) {
                    continue;
                }
                BigDecimal weights = BigDecimal.ZERO;
                for (JsonElement e : w.getAsJsonArray("washers")) {
                    weights = weights.add(weight(e.getAsJsonObject()));
                }
                times++;
                commission = commission.add(dec(w, "amount").multiply(rate).multiply(weight(mine))
                        .divide(weights, 2, RoundingMode.HALF_UP));
            }
            JsonObject o = new JsonObject();
            o.addProperty("commissionAmount", money(commission));
            o.addProperty("times", times);
            return o;
        });
    }

    private static BigDecimal weight(JsonObject washer) {
        BigDecimal w = dec(washer, "weight");
        return w.signum() > 0 ? w : BigDecimal.ONE;
    }

    private JsonObject reception(List<JsonObject> bills, BigDecimal rate, boolean withCosts) {
        BigDecimal settle = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal parts = BigDecimal.ZERO;
        for (JsonObject b : bills) {
            amount = amount.add(dec(b, "totalAmount", "amount"));
            if ("completed".equals(str(b, "status")) || Customers.WASH_COMPLETED.equals(str(b, "status"))) {
                settle = settle.add(dec(b, "dueAmount", "amount"));
            }
            parts = parts.add(partsCost(b));
        }
        JsonObject o = new JsonObject();
        o.addProperty("settleAmount", money(settle));
        o.addProperty("taxedAmount", money(amount));
        o.addProperty("taxedGrossProfit", money(amount.subtract(parts)));
        o.addProperty("receptionTimes", String.valueOf(bills.size()));
        o.addProperty("taxedGrossProfitRate", percent(amount.subtract(parts), amount));
        o.addProperty("commissionAmount", money(amount.multiply(rate)));
        if (withCosts) {
            o.addProperty("itemTaxedCostAmount", money(BigDecimal.ZERO));
            o.addProperty("partTaxedCostAmount", money(parts));
        }
        return o;
    }

    /** Cost of a repair bill's parts: qty x the stock row's purchase price. */
    private BigDecimal partsCost(JsonObject bill) {
        BigDecimal cost = BigDecimal.ZERO;
        if (!str(bill, "billNo").startsWith("WX")) {
            return cost;
        }
        for (JsonObject p : store.find(Repairs.PARTS, p -> l(p, "billId") == l(bill, "id"))) {
            cost = cost.add(dec(p, "qty").multiply(unitCost(l(p, "partId"))));
        }
        return cost;
    }

    private static Set<Long> technicians(JsonObject item) {
        Set<Long> ids = new HashSet<>();
        JsonObject t = item.has("technician") && item.get("technician").isJsonObject() ? item.getAsJsonObject("technician") : null;
        if (t != null && t.has("technicians")) {
            for (JsonElement e : t.getAsJsonArray("technicians")) {
                ids.add(l(e.getAsJsonObject(), "staffId"));
            }
            if (l(t, "majorTechnicianId") > 0) {
                ids.add(l(t, "majorTechnicianId"));
            }
        }
        return ids;
    }

    /** Commission rate of a kind from the company's settings (commission.<kind>), zero when unset. */
    private BigDecimal rate(StubServer.Req req, String kind) {
        return dec(Customers.setting(store, companyId(req), "commission"), kind);
    }

    private static String percent(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? "0.00" : money(part.multiply(BigDecimal.valueOf(100)).divide(whole, 4, RoundingMode.HALF_UP));
    }

    /** The dashboard of the chosen companies for today, from the stored bills, stock, settlements and accounts. */
    private JsonObject daily(StubServer.Req req) {
        JsonObject staff = staff(req);
        Set<Long> ids = new HashSet<>();
        for (String id : req.list("companyIds")) {
            ids.add((long) Double.parseDouble(id));
        }
        if (ids.isEmpty()) {
            ids.add(l(staff, "companyId"));
        }
        String today = today();
        Predicate<JsonObject> mine = o -> ids.contains(l(o, "companyId"));
        Predicate<JsonObject> todays = o -> inRange(str(o, "billDate", str(o, "createdAt")), today, today);

        JsonObject purchase = new JsonObject();
        JsonObject purchaseOrder = block(store.find("purchaseOrders", mine.and(todays)), "purchaseOrderDetails");
        JsonObject arrival = block(store.find("purchaseBills", mine.and(todays).and(b -> !isReturn(b))), "purchaseDetails");
        JsonObject purchaseReturn = block(store.find("purchaseBills", mine.and(todays).and(Home::isReturn)), "purchaseDetails");
        purchase.addProperty("performance", money(dec(arrival, "amount").subtract(dec(purchaseReturn, "amount"))));
        purchase.add("order", purchaseOrder);
        purchase.add("arrival", arrival);
        purchase.add("return", purchaseReturn);

        List<JsonObject> saleBills = store.find("saleBills", mine.and(todays).and(b -> !isReturn(b)));
        JsonObject sales = new JsonObject();
        JsonObject saleOrder = block(saleBills, "saleDetails");
        JsonObject stockOut = block(store.find("saleBills", mine.and(todays).and(b -> !isReturn(b) && stockMoved(b))), "saleDetails");
        JsonObject saleReturn = block(store.find("saleBills", mine.and(todays).and(Home::isReturn)), "saleDetails");
        sales.addProperty("performance", money(dec(saleOrder, "amount").subtract(dec(saleReturn, "amount"))));
        sales.add("order", saleOrder);
        sales.add("stock_out", stockOut);
        sales.add("return", saleReturn);

        JsonObject houses = new JsonObject();
        houses.add("stock_in", flow(store.find("purchaseBills", mine.and(todays).and(Home::stockMoved)), "purchaseDetails"));
        houses.add("stock_out", flow(store.find("saleBills", mine.and(todays).and(Home::stockMoved)), "saleDetails"));
        houses.add("stock_pick", flow(store.find("stockPicks", mine.and(todays)), "stockPickDetails"));
        houses.add("stock_receive", flow(store.find("stockReceives", mine.and(todays)), "stockReceiveDetails"));

        // money in and out: settlements of receivable (sale, repair, wash) and payable (purchase, urgent) bills
        BigDecimal todayIn = BigDecimal.ZERO;
        BigDecimal todayOut = BigDecimal.ZERO;
        List<JsonObject> settlements = store.find("settlements", mine);
        for (JsonObject st : store.find("settlements", mine.and(todays))) {
            if (payable(st)) {
                todayOut = todayOut.add(dec(st, "paidAmount"));
            } else {
                todayIn = todayIn.add(dec(st, "paidAmount"));
            }
        }
        BigDecimal receivable = BigDecimal.ZERO;
        BigDecimal payable = BigDecimal.ZERO;
        String[][] owed = {{"saleBills", "saleDetails"}, {Repairs.BILLS, ""}, {"washOrders", ""},
                {"purchaseBills", "purchaseDetails"}, {"urgentArrivalBills", "urgentArrivalDetails"}};
        for (String[] kind : owed) {
            String coll = kind[0];
            for (JsonObject b : store.find(coll, mine)) {
                BigDecimal open = b.has("unsettledAmount") ? dec(b, "unsettledAmount") : !finished(b) && !stockMoved(b)
                        ? BigDecimal.ZERO : b.has("dueAmount") ? dec(b, "dueAmount") : amount(b, kind[1]);
                if (coll.startsWith("purchase") || coll.startsWith("urgent")) {
                    payable = payable.add(open);
                } else {
                    receivable = receivable.add(open);
                }
            }
        }
        JsonObject totalRp = new JsonObject();
        totalRp.addProperty("receivable", money(receivable));
        totalRp.addProperty("payable", money(payable));
        JsonObject todayRp = new JsonObject();
        todayRp.addProperty("receivable", money(todayIn));
        todayRp.addProperty("payable", money(todayOut));
        JsonArray balances = new JsonArray();
        BigDecimal allAmount = BigDecimal.ZERO;
        BigDecimal allIn = BigDecimal.ZERO;
        BigDecimal allOut = BigDecimal.ZERO;
        for (JsonObject acc : store.find("fundAccounts", mine)) {
            BigDecimal in = BigDecimal.ZERO;
            BigDecimal out = BigDecimal.ZERO;
            BigDecimal amount = dec(acc, "balance", "initAmount");
            for (JsonObject st : settlements) {
                BigDecimal sum = BigDecimal.ZERO;
                if (st.has("details") && st.get("details").isJsonArray()) {
                    for (JsonElement d : st.getAsJsonArray("details")) {
                        if (l(d.getAsJsonObject(), "fundAccountId") == l(acc, "id")) {
                            sum = sum.add(dec(d.getAsJsonObject(), "amount"));
                        }
                    }
                }
                amount = payable(st) ? amount.subtract(sum) : amount.add(sum);
                if (todays.test(st)) {
                    in = payable(st) ? in : in.add(sum);
                    out = payable(st) ? out.add(sum) : out;
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("found_account_name", str(acc, "fundAccountName", str(acc, "name")));
            b.addProperty("amount", money(amount));
            b.addProperty("income", money(in));
            b.addProperty("expenditure", money(out));
            balances.add(b);
            allAmount = allAmount.add(amount);
            allIn = allIn.add(in);
            allOut = allOut.add(out);
        }
        JsonObject financial = new JsonObject();
        financial.add("total_receive_pay", totalRp);
        financial.add("today_receive_pay", todayRp);
        financial.add("account_balance", balances);

        JsonObject management = new JsonObject();
        JsonObject sumBalance = new JsonObject();
        sumBalance.addProperty("found_account_name", "合计");
        sumBalance.addProperty("amount", money(allAmount));
        sumBalance.addProperty("income", money(allIn));
        sumBalance.addProperty("expenditure", money(allOut));
        management.add("account_balance", sumBalance);
        BigDecimal storeAmount = BigDecimal.ZERO;
        for (JsonObject st : store.find("stocks", mine.or(st -> ids.contains(l(st, "ownerCompanyId"))))) {
            JsonElement prices = st.get("costPrices");
            storeAmount = storeAmount.add(dec(st, "qty").multiply(prices != null && prices.isJsonObject()
                    ? dec(prices.getAsJsonObject(), "taxed") : dec(st, "taxedCostPrice", "costPrice")));
        }
        management.addProperty("store_amount", money(storeAmount));
        management.addProperty("new_varieties", store.find("parts", todays).size());
        management.addProperty("stock_in", money(dec(houses.getAsJsonObject("stock_in"), "amount")));
        management.addProperty("stock_out", money(dec(houses.getAsJsonObject("stock_out"), "amount")));
        management.addProperty("purchase", money(dec(arrival, "amount")));
        management.addProperty("arrivals", arrival.get("bills").getAsInt());
        management.add("total_receive_pay", totalRp);
        management.add("today_receive_pay", todayRp);
        BigDecimal saleAmount = dec(saleOrder, "amount");
        BigDecimal saleCost = BigDecimal.ZERO;
        for (JsonObject b : saleBills) {
            for (JsonObject d : store.find("saleDetails", d -> l(d, "billId") == l(b, "id"))) {
                saleCost = saleCost.add(dec(d, "bookQty", "qty").multiply(unitCost(l(d, "partId"))));
            }
        }
        management.addProperty("today_sales", money(saleAmount));
        management.addProperty("gross_profit", money(saleAmount.subtract(saleCost)));
        management.addProperty("sale_receipts", saleBills.size());

        JsonObject o = new JsonObject();
        o.add("staff_id", staff.get("id"));
        o.addProperty("role_type", roleType(staff));
        o.add("management", management);
        o.add("purchase", purchase);
        o.add("sales", sales);
        o.add("store_houses", houses);
        o.add("financial", financial);
        return o;
    }

    /** The statistics page of a staff (AccountEnum): 1 root or manager, else that of its first role with a page, else 0. */
    private int roleType(JsonObject staff) {
        if (bool(staff, "hasRootPerm") || bool(staff, "isManager")) {
            return 1;
        }
        for (JsonElement r : builtinRoles(store, staff)) {
            for (int type = 1; type < ROLE_TYPES.length; type++) {
                if (Arrays.asList(ROLE_TYPES[type]).contains(r.getAsString())) {
                    return type;
                }
            }
        }
        return 0;
    }

    /** {bills, amount, unfinished} of the bills. */
    private JsonObject block(List<JsonObject> bills, String details) {
        BigDecimal amount = BigDecimal.ZERO;
        int open = 0;
        for (JsonObject b : bills) {
            amount = amount.add(amount(b, details));
            open += finished(b) ? 0 : 1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("bills", bills.size());
        o.addProperty("amount", money(amount));
        o.addProperty("unfinished", open);
        return o;
    }

    /** A bill's amount: its total, else the sum of its detail lines (taxedAmount, or qty x price). */
    private BigDecimal amount(JsonObject bill, String details) {
        if (bill.has("totalAmount") || bill.has("amount")) {
            return dec(bill, "totalAmount", "amount");
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject d : store.find(details, d -> l(d, "billId") == l(bill, "id"))) {
            sum = sum.add(d.has("taxedAmount") ? dec(d, "taxedAmount")
                    : dec(d, "bookQty", "qty").multiply(dec(d, "billPrice", "taxedPrice", "price")));
        }
        return sum;
    }

    /** Unit cost of a part: its stock row's taxed cost price. */
    private BigDecimal unitCost(long partId) {
        JsonObject stock = store.first("stocks", "partId", partId);
        JsonElement prices = stock == null ? null : stock.get("costPrices");
        return prices != null && prices.isJsonObject() ? dec(prices.getAsJsonObject(), "taxed")
                : dec(stock, "taxedCostPrice", "costPrice", "taxedPurchasePrice");
    }

    /** {variety, bills, parts} of stock movements: distinct parts and quantity over the bills' detail lines. */
    private JsonObject flow(List<JsonObject> bills, String details) {
        Set<Long> parts = new HashSet<>();
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject b : bills) {
            amount = amount.add(amount(b, details));
            for (JsonObject d : store.find(details, d -> l(d, "billId") == l(b, "id"))) {
                parts.add(l(d, "partId"));
                qty = qty.add(dec(d, "bookQty", "qty"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("variety", parts.size());
        o.addProperty("bills", bills.size());
        o.addProperty("parts", qty.stripTrailingZeros().toPlainString());
        o.addProperty("amount", money(amount));
        return o;
    }

    private static boolean isReturn(JsonObject bill) {
        return str(bill, "billType").toLowerCase().contains("return") || bool(bill, "isReturn");
    }

    /** Done: purchase status 4, sale status 99, and the text statuses that mean done. */
    private static boolean finished(JsonObject bill) {
        String st = str(bill, "status");
        return "4".equals(st) || "99".equals(st) || "completed".equals(st) || Customers.WASH_COMPLETED.equals(st);
    }

    /** The stock moved: a purchase submitted (status not 0) or a sale submitted (Trade.SUBMITTED). */
    private static boolean stockMoved(JsonObject bill) {
        return "CG".equals(str(bill, "billType")) ? l(bill, "status") != 0 : Trade.SUBMITTED.contains((int) l(bill, "status"));
    }

    private static boolean payable(JsonObject settlement) {
        String t = str(settlement, "billType");
        return "CG".equals(t) || "JJ".equals(t);
    }

    // ---------------------------------------------------------------- grab notices

    private void grab() {
        // items published for grabbing (status toGrab) and those grabbed already (robbed); an item the session staff
        // grabbed and has not dispatched yet stays toGrab for it (the app offers to finish the setting)
        server.route("POST", "repairs/bills/items/grab-notice-list", req -> {
            long me = l(staff(req), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : store.find(Repairs.ITEMS, i -> "toGrab".equals(str(i, "status")) || l(i, "grabManId") > 0)) {
                JsonObject bill = store.get(Repairs.BILLS, l(item, "billId"));
                if (bill == null || l(bill, "companyId") != companyId(req)) {
                    continue;
                }
                JsonObject n = new JsonObject();
                n.add("id", item.get("id"));
                boolean mine = "toDispatch".equals(str(item, "status")) && l(item, "grabManId") == me;
                n.addProperty("status", "toGrab".equals(str(item, "status")) || mine ? "toGrab" : "robbed");
                n.addProperty("grabManId", l(item, "grabManId"));
                n.add("itemName", item.get("itemName"));
                n.addProperty("updatedAt", tTime(str(item, "grabbedAt", str(item, "updatedAt", str(item, "createdAt")))));
                n.addProperty("qty", str(item, "chargeManHour"));
                n.addProperty("amount", money(dec(item, "amount")));
                rows.add(n);
            }
            rows.sort((a, b) -> str(b, "updatedAt").compareTo(str(a, "updatedAt")));
            return Store.page(rows, req.lng("page"), req.lng("pageSize"));
        });
        server.route("POST", "repairs/bills/items/grab", req -> {
            JsonObject staff = staff(req);
            long me = l(staff, "id");
            JsonObject item = store.get(Repairs.ITEMS, req.lng("billItemId"));
            JsonObject o = new JsonObject();
            o.addProperty("billItemId", req.lng("billItemId"));
            o.addProperty("billId", item == null ? 0 : l(item, "billId"));
            synchronized (store) {
                long grabMan = item == null ? 0 : l(item, "grabManId");
                if (item == null || (!"toGrab".equals(str(item, "status")) && grabMan == 0)) {
                    o.addProperty("result", 3);
                    return o;
                }
                if (grabMan != 0 && grabMan != me) {
                    JsonObject winner = store.get("staffs", grabMan);
                    JsonObject late = new JsonObject();
                    for (String k : new String[]{"itemName", "itemCode", "itemCategory"}) {
                        late.add(k, item.get(k));
                    }
                    late.addProperty("qty", str(item, "chargeManHour"));
                    late.addProperty("amount", money(dec(item, "amount")));
                    late.add("avatarUrl", winner == null ? JsonNull.INSTANCE : winner.get("avatarUrl"));
                    late.addProperty("staffName", winner == null ? "" : str(winner, "name"));
                    late.addProperty("levelName", levelName(grabMan));
                    o.addProperty("result", 2);
                    o.add("failLate", late);
                    return o;
                }
                JsonObject group = null;
                for (JsonObject g : store.find("technicianGroups", g -> l(g, "companyId") == l(staff, "companyId"))) {
                    for (JsonElement t : g.getAsJsonArray("technicians")) {
                        group = l(t.getAsJsonObject(), "staffId") == me ? g : group;
                    }
                }
                if (group == null) {
                    throw new StubServer.Fail("no-perm", "您不在任何技师组中，不能抢单");
                }
                if (grabMan == 0) {
                    // the item waits for dispatch by its grabber
                    item.addProperty("grabManId", me);
                    item.addProperty("grabbedAt", now());
                    item.addProperty("grabbedAtMillis", System.currentTimeMillis());
                    item.addProperty("status", "toDispatch");
                }
                JsonObject success = new JsonObject();
                success.add("id", group.get("id"));
                long waited = (System.currentTimeMillis() - l(item, "grabbedAtMillis")) / 1000;
                success.addProperty("leftSeconds", Math.max(0, GRAB_SECONDS - waited));
                success.addProperty("grabTechnicianId", me);
                success.add("grabTechnicianName", staff.get("name"));
                JsonArray techs = new JsonArray();
                for (JsonElement e : group.getAsJsonArray("technicians")) {
                    JsonObject t = e.getAsJsonObject();
                    long sid = l(t, "staffId");
                    JsonObject x = new JsonObject();
                    x.addProperty("staffId", sid);
                    x.add("staffName", t.get("staffName"));
                    x.add("levelName", t.get("levelName"));
                    x.addProperty("leader", bool(t, "leader"));
                    x.addProperty("itemCount", store.find(Repairs.ITEMS, i -> !"completed".equals(str(i, "status"))
                            && technicians(i).contains(sid)).size());
                    x.addProperty("chargeManHour", str(t, "chargeManHour", "0"));
                    x.addProperty("checked", sid == me);
                    techs.add(x);
                }
                success.add("technicians", techs);
                o.addProperty("result", 1);
                o.add("success", success);
                return o;
            }
        });
    }

    private String levelName(long staffId) {
        for (JsonObject g : store.all("technicianGroups")) {
            for (JsonElement t : g.getAsJsonArray("technicians")) {
                if (l(t.getAsJsonObject(), "staffId") == staffId) {
                    return str(t.getAsJsonObject(), "levelName");
                }
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- linked accounts (My page)

    private void accounts() {
        server.route("GET", "user-groups", req -> {
            JsonObject self = groupRow(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : store.find("userGroups", g -> l(g, "groupId") == l(self, "groupId"))) {
                JsonObject user = store.get("users", l(g, "userId"));
                if (user == null) {
                    continue;
                }
                JsonObject staff = server.auth.staffOf(user);
                JsonObject company = staff == null ? null : store.get("companies", l(staff, "companyId"));
                JsonObject o = new JsonObject();
                o.add("id", g.get("id"));
                o.add("userName", user.get("name"));
                o.addProperty("userAccount", str(user, "account", str(user, "phone")));
                o.addProperty("companyName", company == null ? "" : str(company, "name"));
                o.addProperty("accountSetName", company == null ? "" : str(company.getAsJsonObject("base"), "accountSetName"));
                o.addProperty("currentLogin", l(g, "userId") == req.session().userId);
                rows.add(o);
            }
            return Store.page(rows, 1, Math.max(1, rows.size()));
        });
        server.route("POST", "user-groups", req -> {
            String account = req.required("account", "请输入账号");
            String password = req.required("password", "请输入密码");
            List<JsonObject> found = store.find("users", u -> Store.is(u, "account", account));
            if (found.isEmpty()) {
                found = store.find("users", u -> Store.is(u, "phone", account));
            }
            if (found.size() != 1 || !Store.is(found.get(0), "password", password)) {
                throw new StubServer.Fail("password-err", "账号或密码错误");
            }
            JsonObject self = groupRow(req);
            long userId = l(found.get(0), "id");
            if (!store.find("userGroups", g -> l(g, "groupId") == l(self, "groupId") && l(g, "userId") == userId).isEmpty()) {
                throw new StubServer.Fail("param-err", "该账号已添加");
            }
            JsonObject g = new JsonObject();
            g.add("groupId", self.get("groupId"));
            g.addProperty("userId", userId);
            g.addProperty("password", password);
            store.create("userGroups", g);
            return null;
        });
        server.route("DELETE", "user-groups", req -> {
            JsonObject self = groupRow(req);
            JsonObject g = store.get("userGroups", req.lng("id"));
            if (g == null || l(g, "groupId") != l(self, "groupId")) {
                throw new StubServer.Fail("not-exist", "账号不存在");
            }
            if (l(g, "id") == l(self, "id")) {
                throw new StubServer.Fail("param-err", "不能删除当前登录的账号");
            }
            store.delete("userGroups", l(g, "id"));
            return null;
        });
        server.route("POST", "quickly-login", this::quicklyLogin);
        // the package a release names as its apkUrl (server.url() + "/api/app-versions/apk?versionCode=n"):
        // a small file standing in for the APK, the release it belongs to
        server.route("GET", "app-versions/apk", req -> {
            JsonObject release = store.first("releases", "versionCode", req.lng("versionCode"));
            if (release == null) {
                throw new StubServer.Fail("not-exist", "安装包不存在");
            }
            return release;
        });
    }

    /** The session user's row in its account group; a user who has none starts a group of its own. */
    private JsonObject groupRow(StubServer.Req req) {
        long userId = req.session().userId;
        JsonObject row = store.first("userGroups", "userId", userId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", userId);
            row.add("password", store.get("users", userId).get("password"));
            store.create("userGroups", row);
            row.add("groupId", row.get("id"));
        }
        return row;
    }

    /**
     * Switches to a linked account: logs in as it through password-login (so the new session, its cookie and the
     * UserBean are made as at a login); the current session is left to lapse, so a "pull" the app still has in flight
     * with the old cookie is not told to log out. passwordCheck is set when the account's password changed since it
     * was linked.
     */
    private JsonElement quicklyLogin(StubServer.Req req) throws Exception {
        JsonObject self = groupRow(req);
        JsonObject g = store.get("userGroups", req.lng("id"));
        if (g == null || l(g, "groupId") != l(self, "groupId")) {
            throw new StubServer.Fail("not-exist", "账号不存在");
        }
        JsonObject user = store.get("users", l(g, "userId"));
        String device = req.str("device") != null ? req.str("device") : req.header("device");
        String form = "phone=" + enc(str(user, "account", str(user, "phone"))) + "&password=" + enc(str(user, "password"))
                + "&device=" + enc(device == null ? "" : device) + "&type=2&system=android";
        String[] cookie = new String[1];
        JsonObject answer = call("password-login", form, null, cookie);
        if (!"ok".equals(str(answer, "code"))) {
            throw new StubServer.Fail(str(answer, "code"), str(answer, "message"), answer.get("data"));
        }
        req.setCookie = cookie[0];
        JsonObject bean = answer.getAsJsonObject("data");
        bean.addProperty("passwordCheck", bool(user, "passwordCheck") || !Store.is(user, "password", str(g, "password")));
        return bean;
    }

    private JsonObject call(String path, String form, String session, String[] cookieOut) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) {
            c.setRequestProperty("Cookie", "SESSION=" + session);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String text = new String(StubServer.readAll(c.getInputStream()), StandardCharsets.UTF_8);
        if (cookieOut != null) {
            String set = c.getHeaderField("Set-Cookie");
            cookieOut[0] = set;
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject staff(StubServer.Req req) {
        return server.auth.staff(req.session());
    }

    private long companyId(StubServer.Req req) {
        return l(staff(req), "companyId");
    }

    /** "yyyy-MM-dd HH:mm:ss" as the ISO form with offset that TimeUtils.formatT2Time reads. */
    static String tTime(String time) {
        if (!has(time) || time.contains("T")) {
            return time;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.length() == 10 ? time + " 00:00:00" : time);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(d);
        } catch (Exception e) {
            return time;
        }
    }
}
