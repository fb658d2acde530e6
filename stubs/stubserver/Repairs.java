// Stand-in backend: repair work orders (repairs/bills and their item/part/suggestion/extra-fee lines,
// resumes, offers and settles, inspection), bookings, repair items and sets, dispatch, stations,
// check templates/reports, devices and health checks, and the settle side of financials (fund accounts,
// member cards, prepaid balances, bill-settle-calculate, bill_settle) (part of stubs/stubserver).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Customers.money;
import static stubserver.Store.now;
import static stubserver.Store.str;

/**
 * Serves repair-order routes from an in-memory store, along with the booking, catalogue,
 * check-report, device and settling routes. A bill's status moves from recepting to repairing when
 * the offer is committed, then to toFinancialConfirm when an inspection is saved. Committing the
 * settle moves it on to toFinancial, and billSettle sets it to completed. Most routes look the
 * bill up by id, failing with not-found, and check its status through editable or requireStatus
 * before changing the stored JSON objects in place. Line changes made through saveLine, updateLine
 * or deleteLine run amounts on the line and then total on the bill, which recomputes the bill's
 * totals and line counts. A prepaid line takes quantity from the customer's paid goods when it is
 * created, and giveBack returns that quantity when the line or its bill is deleted.
 */
public class Repairs {
    static final String BILLS = "repairBills", ITEMS = "repairBillItems", PARTS = "repairBillParts",
            SUGGESTIONS = "repairBillSuggestions", FEES = "repairBillExtraFees";
    /** Collections other helpers keep the bills of other types in (settled through bill_settle). */
    static final Map<String, String> OTHER_BILLS = new LinkedHashMap<>();

    static {
        OTHER_BILLS.put("XS", "saleBills");
        OTHER_BILLS.put("CG", "purchaseBills");
        OTHER_BILLS.put("JJ", "urgentArrivalBills");
        OTHER_BILLS.put("XC", "washOrders");
    }

    private final StubServer server;
    private final Store store;

    private Repairs(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer server) {
        new Repairs(server).routes();
    }

    private void routes() {
        StubServer s = server;
        // bills
        s.route("POST", "repairs/bills", req -> createBill(req, req.obj()));
        s.route("PUT", "repairs/bills", this::editBill);
        s.route("DELETE", "repairs/bills", req -> {
            JsonObject bill = bill(req.lng("id"));
            if (!isAny(bill, "recepting", "repairing")) {
                throw new StubServer.Fail("status-err", "当前工单状态不能删除");
            }
            for (String coll : Arrays.asList(ITEMS, PARTS, SUGGESTIONS, FEES)) {
                for (JsonObject line : lines(coll, bill)) {
                    giveBack(coll, line, bill);
                    store.delete(coll, id(line));
                }
            }
            store.delete(BILLS, id(bill));
            return null;
        });
        s.route("GET", "repairs/bills/{id}", req -> view(req, bill(req.lng("id"))));
        s.route("GET", "repairs/bills/{id}/info", req -> counts(bill(req.lng("id")), new JsonObject()));
        s.route("GET", "repairs/bills/repairs", req -> {
            List<String> statuses = req.list("statuses");
            String kw = req.str("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : companyBills(req)) {
                if ((statuses.isEmpty() || statuses.contains(str(b, "status")))
                        && matches(b, kw, "billNo", "plateNumber", "contactsName", "contactsPhone", "cooperatorName")) {
                    rows.add(view(req, b));
                }
            }
            return Store.page(rows, req.lng("page"), req.lng("pageSize"));
        });
        s.route("GET", "repairs/bills/status-count", req -> {
            JsonObject o = new JsonObject();
            for (String st : Arrays.asList("recepting", "repairing", "toFinancialConfirm", "toFinancial", "completed")) {
                o.addProperty(st + "Count", 0);
            }
            for (JsonObject b : companyBills(req)) {
                String key = str(b, "status") + "Count";
                if (o.has(key)) {
                    o.addProperty(key, o.get(key).getAsInt() + 1);
                }
            }
            return o;
        });
        s.route("GET", "repairs/bills/contain-detail", req -> {
            JsonObject bill = bill(req.lng("billId"));
            String type = String.valueOf(req.str("type"));
            String id = req.str("id");
            String coll = type.startsWith("suggestion") ? SUGGESTIONS : "part".equals(type) ? PARTS : ITEMS;
            String field = "part".equals(type) ? "partId" : type.endsWith("et") ? "setId" : "itemId";
            for (JsonObject line : lines(coll, bill)) {
                if (Store.is(line, field, id) && ("setId".equals(field) || num(line, "setId").signum() == 0)) {
                    return StubServer.json(true);
                }
            }
            return StubServer.json(false);
        });
        s.route("PUT", "repairs/bills/vehicle-snapshot", req -> {
            JsonObject bill = bill(req.lng("id"));
            snapshotVehicle(bill, store.get("vehicles", num(bill, "vehicleId").longValue()));
            return null;
        });
        // lines
        s.route("GET", "repairs/bills/items", req -> StubServer.array(lines(ITEMS, bill(req.lng("billId")))));
        s.route("POST", "repairs/bills/items", this::createItem);
        s.route("PUT", "repairs/bills/items", req -> updateLine(req, ITEMS, "id",
                "feeProperty", "chargeManHour", "manHourPrice", "discountRate", "qty", "remark", "chargeMan"));
        s.route("DELETE", "repairs/bills/items", req -> deleteLine(req, ITEMS, "billItemId"));
        s.route("GET", "repairs/bills/parts", req -> StubServer.array(lines(PARTS, bill(req.lng("billId")))));
        s.route("POST", "repairs/bills/parts", this::createPart);
        s.route("PUT", "repairs/bills/parts", req -> updateLine(req, PARTS, "id",
                "feeProperty", "price", "qty", "discountRate", "remark", "chargeMan"));
        s.route("DELETE", "repairs/bills/parts", req -> deleteLine(req, PARTS, "billPartId"));
        s.route("POST", "repairs/bills/parts/query-qty-price", req ->
                qtyPrice(req.lng("partId"), req.lng("cooperatorId"), req.str("property")));
        s.route("GET", "repairs/bills/extra-fees", req -> StubServer.array(lines(FEES, bill(req.lng("billId")))));
        s.route("POST", "repairs/bills/extra-fees", req -> {
            JsonObject bill = editable(bill(req.lng("billId")), false);
            JsonObject fee = line(bill);
            fee.addProperty("name", req.required("extraFeeName", "请输入费用名称"));
            fee.addProperty("unit", req.str("extraFeeUnit"));
            fee.addProperty("price", money(dec(req.required("price", "请输入单价"))));
            fee.addProperty("qty", qty(req));
            fee.addProperty("feeProperty", or(req.str("feeProperty"), "self"));
            fee.addProperty("discountRate", "1");
            fee.addProperty("chargeMan", 0);
            fee.add("flags", new JsonObject());
            return saveLine(FEES, fee, bill);
        });
        s.route("PUT", "repairs/bills/extra-fees", req -> updateLine(req, FEES, "id",
                "name", "unit", "price", "qty", "discountRate", "remark", "chargeMan", "feeProperty"));
        s.route("DELETE", "repairs/bills/extra-fees", req -> deleteLine(req, FEES, "billExtraFeeId"));
        s.route("GET", "repairs/bills/suggestions", req ->
                Store.page(lines(SUGGESTIONS, bill(req.lng("billId"))), req.lng("page"), req.lng("pageSize")));
        s.route("POST", "repairs/bills/suggestions", req -> {
            JsonObject bill = editable(bill(req.lng("billId")), false);
            JsonObject sug = line(bill);
            sug.addProperty("type", req.str("type"));
            if ("set".equals(req.str("type"))) {
                JsonObject set = ref("repairSets", req.lng("setId"), "套餐不存在");
                sug.add("setId", set.get("id"));
                sug.add("setName", set.get("name"));
                sug.add("setCode", set.get("code"));
                sug.add("setType", set.get("type"));
            } else {
                JsonObject item = ref("repairItems", req.lng("itemId"), "项目不存在");
                sug.add("itemId", item.get("id"));
                sug.add("itemName", item.get("name"));
                sug.add("itemCode", item.get("code"));
                sug.add("itemDiscount", item.getAsJsonObject("flags").get("discount"));
                sug.addProperty("setId", 0);
            }
            sug.addProperty("remark", req.str("remark"));
            return saveLine(SUGGESTIONS, sug, bill);
        });
        s.route("PUT", "repairs/bills/suggestions", req -> updateLine(req, SUGGESTIONS, "id", "remark"));
        s.route("DELETE", "repairs/bills/suggestions", req -> deleteLine(req, SUGGESTIONS, "id"));
        // service history of a vehicle
        s.route("GET", "repairs/bills/resumes/bills", req -> resumes(req, null));
        s.route("GET", "repairs/bills/resumes/items", req -> resumes(req, ITEMS));
        s.route("GET", "repairs/bills/resumes/parts", req -> resumes(req, PARTS));
        s.route("GET", "repairs/bills/resumes/suggestions", req -> resumes(req, SUGGESTIONS));
        // construction
        s.route("PUT", "repairs/bills/items/dispatch", req -> {
            JsonObject group = store.get("technicianGroups", req.lng("technicianGroupId"));
            JsonObject station = store.get("repairStations", req.lng("stationId"));
            List<String> techIds = req.list("technicianIds");
            return move(req, "billItemIds", Arrays.asList("toDispatch", "toStart"), "toStart", item -> {
                JsonObject tech = new JsonObject();
                JsonArray techs = new JsonArray();
                for (String sid : techIds) {
                    JsonObject t = new JsonObject();
                    t.addProperty("staffId", Long.parseLong(sid));
                    t.addProperty("technicianName", staffName(Long.parseLong(sid)));
                    techs.add(t);
                }
                tech.addProperty("majorTechnicianId", req.lng("majorTechnicianId"));
                tech.addProperty("majorTechnicianName", staffName(req.lng("majorTechnicianId")));
                tech.add("technicians", techs);
                item.add("technician", tech);
                item.addProperty("technicianGroupId", req.lng("technicianGroupId"));
                item.addProperty("technicianGroupName", str(group, "name"));
                item.addProperty("stationId", req.lng("stationId"));
                item.addProperty("stationName", str(station, "name"));
            });
        });
        s.route("PUT", "repairs/bills/items/start", req ->
                move(req, "billItemIds", Arrays.asList("toStart"), "repairing", null));
        s.route("PUT", "repairs/bills/items/complete", req ->
                move(req, "billItemIds", Arrays.asList("repairing", "repairingNoOperate", "reworking"), "completed", null));
        s.route("PUT", "repairs/bills/items/rework", req ->
                move(req, "billItemIds", Arrays.asList("completed"), "reworking", null));
        s.route("POST", "repairs/bills/items/grab-transform", req -> req.bool("grabMode")
                ? move(req, "billItemIds", Arrays.asList("toDispatch"), "toGrab", null)
                : move(req, "billItemIds", Arrays.asList("toGrab"), "toDispatch", null));
        s.route("GET", "repairs/bills/items/technicians", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : store.all("technicianGroups")) {
                JsonObject group = g.deepCopy();
                for (JsonElement e : group.getAsJsonArray("technicians")) {
                    JsonObject t = e.getAsJsonObject();
                    int count = 0;
                    for (JsonObject item : store.find(ITEMS, i -> !isAny(i, "completed") && i.has("technician"))) {
                        for (JsonElement x : array(item.getAsJsonObject("technician"), "technicians")) {
                            count += Store.is(x.getAsJsonObject(), "staffId", t.get("staffId").getAsLong()) ? 1 : 0;
                        }
                    }
                    t.addProperty("itemCount", count);
                }
                group.addProperty("technicianCount", String.valueOf(group.getAsJsonArray("technicians").size()));
                out.add(group);
            }
            return out;
        });
        s.route("GET", "repairs/station/list", req -> Store.page(
                store.find("repairStations", o -> Store.is(o, "companyId", req.lng("companyId"))), 1, 1000));
        // completion check, offers and settles
        s.route("PUT", "repairs/bills/inspect", this::inspect);
        s.route("PUT", "repairs/bills/reinspect", req -> {
            JsonObject bill = bill(req.lng("id"));
            requireStatus(bill, "toFinancialConfirm");
            bill.addProperty("status", "repairing");
            bill.getAsJsonObject("flags").addProperty("customerSettleConfirmed", false);
            return null;
        });
        s.route("POST", "repairs/bills/{type}/view", req -> billView(req, bill(req.lng("id"))));
        s.route("POST", "repairs/bills/{type}/save", req -> {
            JsonObject bill = bill(req.lng("id"));
            if (!isAny(bill, "recepting", "repairing", "toFinancialConfirm")) {
                throw new StubServer.Fail("status-err", "当前工单状态不允许修改");
            }
            applyDiscounts(req, bill);
            return null;
        });
        s.route("PUT", "repairs/bills/{type}/commit", req -> {
            JsonObject bill = bill(req.lng("id"));
            boolean offer = "offers".equals(req.str("type"));
            requireStatus(bill, offer ? "recepting" : "toFinancialConfirm");
            bill.addProperty(offer ? "offerSignPic" : "settleSignPic", req.str("customerSignPic"));
            bill.getAsJsonObject("flags").addProperty(offer ? "customerOfferConfirmed" : "customerSettleConfirmed", true);
            bill.addProperty("status", offer ? "repairing" : "toFinancial");
            return null;
        });
        s.route("PUT", "repairs/bills/{type}/push", req -> {
            JsonObject bill = bill(req.lng("id"));
            bill.addProperty(req.str("type").contains("offer") ? "offerPushedAt" : "settlePushedAt", now());
            return null;
        });
        s.route("GET", "repairs/bills/{type}/print", req -> {
            JsonObject bill = bill(req.lng("id"));
            JsonObject o = view(req, bill);
            o.add("view", billView(req, bill));
            return o;
        });
        // bookings
        s.route("GET", "repairs/bookings/list", req -> {
            List<String> statuses = req.list("status");
            return Store.page(store.find("bookings", b -> (req.str("vehicleId") == null || Store.is(b, "vehicleId", req.lng("vehicleId")))
                    && (statuses.isEmpty() || statuses.contains(str(b, "status")))), req.lng("page"), req.lng("pageSize"));
        });
        s.route("POST", "repairs/bookings/trans-reception", req -> {
            ref("bookings", req.lng("bookingId"), "预约不存在");
            return createBill(req, req.obj());
        });
        // repair items and sets
        s.route("GET", "repairs/items/by-category-group", req -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject item : store.all("repairItems")) {
                JsonObject flags = item.getAsJsonObject("flags");
                if ((req.str("status") == null || Store.is(flags, "status", req.str("status")))
                        && (!req.bool("commonUse") || flags.get("commonUse").getAsBoolean())) {
                    groups.computeIfAbsent(str(item, "categoryName"), k -> new JsonArray()).add(item);
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("categoryName", e.getKey());
                g.add("rows", e.getValue());
                out.add(g);
            }
            return out;
        });
        s.route("POST", "repairs/items", req -> {
            String name = req.required("name", "请输入项目名称");
            if (store.first("repairItems", "name", name) != null) {
                throw new StubServer.Fail("param-err", "项目名称已存在");
            }
            JsonObject item = req.obj().deepCopy();
            item.addProperty("code", "XM" + (store.all("repairItems").size() + 1001));
            item.addProperty("companyId", companyId(req));
            return store.create("repairItems", item).get("id");
        });
        s.route("GET", "repairs/sets/normal", req -> Store.page(store.find("repairSets", o -> Store.is(o, "type", "normal")
                && matches(o, req.str("keyword"), "name", "code")), req.lng("page"), req.lng("pageSize")));
        s.route("GET", "repairs/sets/tree", req -> StubServer.array(store.find("repairSets", o -> Store.is(o, "type", "tree")
                && (empty(req.str("facBrand")) || empty(str(o, "facBrand")) || Store.is(o, "facBrand", req.str("facBrand"))))));
        // vehicle check reports
        s.route("GET", "repairs/check_templates/list", req -> {
            JsonObject o = new JsonObject();
            o.add("rows", StubServer.array(store.all("checkTemplates")));
            return o;
        });
        s.route("GET", "repairs/check-reports/template-to-report", req -> {
            JsonObject tpl = ref("checkTemplates", req.lng("tplId"), "模板不存在");
            JsonObject o = new JsonObject();
            o.addProperty("id", 0);
            o.addProperty("status", "UnStart");
            o.add("images", new JsonArray());
            o.add("healthInfo", healthInfo(0, ""));
            o.add("contents", tpl.get("tpl").deepCopy());
            return o;
        });
        s.route("POST", "repairs/check-reports/create", req -> {
            JsonObject bill = bill(req.lng("sourceId"));
            JsonObject report = req.obj().deepCopy();
            report.addProperty("status", "UnStart");
            report.add("images", new JsonArray());
            report.add("contents", new JsonArray());
            report.add("healthInfo", healthInfo(0, ""));
            report.addProperty("createdAt", now());
            store.create("checkReports", report);
            bill.addProperty("checkReportId", id(report));
            bill.addProperty("checkReportStatus", "UnStart");
            return idOf(report);
        });
        s.route("GET", "repairs/check-reports/detail", req -> {
            JsonObject report = store.first("checkReports", "sourceId", req.lng("orderId"));
            return report == null ? idOf(null) : report;
        });
        s.route("POST", "repairs/check-reports/update", req -> {
            JsonObject report = ref("checkReports", req.lng("id"), "检测报告不存在");
            if ("Complete".equals(str(report, "status"))) {
                throw new StubServer.Fail("status-err", "检测报告已完成，不能修改");
            }
            for (String k : Arrays.asList("status", "images", "contents", "healthInfo")) {
                if (req.obj().has(k)) {
                    report.add(k, req.obj().get(k));
                }
            }
            JsonObject bill = store.get(BILLS, num(report, "sourceId").longValue());
            if (bill != null) {
                bill.add("checkReportStatus", report.get("status"));
            }
            return null;
        });
        s.route("GET", "repairs/check-reports/import-health", req -> {
            JsonObject report = ref("checkReports", req.lng("id"), "检测报告不存在");
            JsonObject health = ref("healthChecks", req.lng("checkHealthId"), "健康诊断数据不存在");
            report.add("healthInfo", healthInfo(id(health), str(health, "billNo")));
            JsonObject bill = store.get(BILLS, num(report, "sourceId").longValue());
            if (bill != null) {
                bill.getAsJsonObject("flags").addProperty("uploadedHealth", true);
            }
            return null;
        });
        s.route("GET", "repairs/devices/list", req -> {
            List<String> companies = req.list("companyIds");
            return Store.page(store.find("repairDevices", d -> companies.isEmpty()
                    || companies.contains(str(d, "companyId"))), 1, 1000);
        });
        s.route("GET", "repairs/check-healths/list", req -> {
            JsonObject device = store.get("repairDevices", req.lng("deviceId"));
            List<JsonObject> rows = store.find("healthChecks", h -> (device == null || Store.is(h, "snNumber", str(device, "snNumber")))
                    && (empty(req.str("type")) || Store.is(h, "type", req.str("type")))
                    && matches(h, req.str("plateNumber"), "plateNumber") && matches(h, req.str("vinCode"), "vin")
                    && (empty(req.str("start")) || str(h, "checkTime").compareTo(req.str("start")) >= 0)
                    && (empty(req.str("end")) || str(h, "checkTime").substring(0, 10).compareTo(req.str("end")) <= 0));
            rows.sort(Comparator.comparing((JsonObject h) -> str(h, "checkTime")).reversed());
            return Store.page(rows, req.lng("page"), req.lng("pageSize"));
        });
        // settling
        s.route("POST", "financials/settles/config", req -> {
            JsonObject o = new JsonObject();
            for (JsonObject c : store.all("settleConfigs")) {
                o.add(str(c, "billType"), c);
            }
            return o;
        });
        s.route("POST", "financials/company_fund_accounts/list-for-settle", req -> {
            long company = req.str("companyId") == null ? companyId(req) : req.lng("companyId");
            JsonObject o = new JsonObject();
            o.add("accounts", StubServer.array(store.find("fundAccounts", a -> Store.is(a, "companyId", company))));
            return o;
        });
        s.route("GET", "financials/member-cards", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : store.find("memberCards", c -> Store.is(c, "cooperatorId", req.lng("cooperatorId")))) {
                JsonObject o = new JsonObject();
                o.add("cardId", c.get("id"));
                o.addProperty("cardName", Customers.cardName(c));
                o.addProperty("totalAmount", money(cardBalance(c)));
                out.add(o);
            }
            return out;
        });
        s.route("GET", "financials/prev-funds/balance", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("commonBalance", money(prevFundBalance(req.lng("cooperatorId"), req.str("billType"))));
            o.addProperty("specialBalance", "0.00");
            return o;
        });
        s.route("POST", "financials/settles/bill-settle-calculate", this::settleCalculate);
        s.route("POST", "financials/settles/bill_settle", this::billSettle);
    }

    // ---- bills -------------------------------------------------------------------------------

    private JsonObject createBill(StubServer.Req req, JsonObject params) {
        if (num(params, "vehicleId").signum() == 0) {
            throw new StubServer.Fail("param-err", "请选择车辆");
        }
        JsonObject booking = store.get("bookings", num(params, "bookingId").longValue());
        if (booking != null && !Arrays.asList("未到店", "超时未到").contains(str(booking, "status"))) {
            throw new StubServer.Fail("status-err", "该预约已处理");
        }
        JsonObject vehicle = store.get("vehicles", num(params, "vehicleId").longValue());
        JsonObject staff = server.auth.staff(req.session());
        JsonObject bill = params.deepCopy();
        bill.remove("id");
        bill.remove("belongs");
        bill.addProperty("billNo", Trade.billNo(store, "WX"));
        bill.addProperty("billType", "WX");
        bill.addProperty("status", "recepting");
        bill.add("companyId", staff.get("companyId"));
        bill.add("accountSetId", server.auth.company(req.session()).getAsJsonObject("base").get("accountSetId"));
        bill.add("createdBy", staff.get("id"));
        bill.addProperty("createdAt", now());
        bill.addProperty("settlementType", "现付");
        bill.addProperty("discountAmount", "0.00");
        JsonObject flags = new JsonObject();
        flags.addProperty("needDispatch", true);
        flags.addProperty("needStartAndComplete", true);
        for (String k : Arrays.asList("customerOfferConfirmed", "customerSettleConfirmed", "customerPaied", "uploadedHealth")) {
            flags.addProperty(k, false);
        }
        JsonObject sent = params.has("flags") ? params.getAsJsonObject("flags") : new JsonObject();
        flags.addProperty("wash", sent.has("wash") && sent.get("wash").getAsBoolean());
        flags.addProperty("recovery", sent.has("recovery") && sent.get("recovery").getAsBoolean());
        bill.add("flags", flags);
        snapshotVehicle(bill, vehicle);
        long cooperator = num(bill, "cooperatorId").longValue();
        JsonObject customer = store.get("cooperators", cooperator);
        JsonObject defaults = customer == null ? null : customer.getAsJsonObject("customerDefault");
        bill.addProperty("invoiceType", str(defaults, "invoiceType", "不开票"));
        bill.addProperty("taxRate", str(defaults, "taxRate", "0"));
        for (JsonObject card : store.find("memberCards", c -> cooperator != 0 && Store.is(c, "cooperatorId", cooperator))) {
            bill.addProperty("memberDiscountType", "card");
            bill.addProperty("memberDiscountName", Customers.cardName(card));
            bill.add("memberDiscountCardId", card.get("id"));
            memberDiscount(bill, card);
            break;
        }
        store.create(BILLS, bill);
        total(bill);
        if (booking != null) {
            booking.addProperty("status", "已到店");
            booking.add("billId", bill.get("id"));
        }
        return idOf(bill);
    }

    private JsonElement editBill(StubServer.Req req) {
        JsonObject bill = editable(bill(req.lng("id")), true);
        JsonObject params = req.obj();
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (!Arrays.asList("id", "companyId", "belongs", "vehicleId", "bookingId", "flags").contains(e.getKey())) {
                bill.add(e.getKey(), e.getValue());
            }
        }
        if (params.has("flags")) {
            for (String k : Arrays.asList("wash", "recovery")) {
                if (params.getAsJsonObject("flags").has(k)) {
                    bill.getAsJsonObject("flags").add(k, params.getAsJsonObject("flags").get(k));
                }
            }
        }
        return null;
    }

    private void snapshotVehicle(JsonObject bill, JsonObject vehicle) {
        JsonObject v = new JsonObject();
        if (vehicle != null) {
            for (String k : Arrays.asList("plateNumber", "vin", "vehBrand", "facBrand", "vehicleGroup", "vehBrandPhotoLink",
                    "cooperatorName", "cooperatorPhone", "vehicleLevelId", "vehicleLevelName", "vehicleTypeName")) {
                if (vehicle.has(k)) {
                    v.add(k, vehicle.get(k));
                }
            }
            bill.add("cooperatorId", vehicle.has("cooperatorId") ? vehicle.get("cooperatorId") : StubServer.json(0));
            bill.add("cooperatorName", vehicle.get("cooperatorName"));
            bill.add("plateNumber", vehicle.get("plateNumber"));
        }
        bill.add("vehicle", v);
    }

    /** What the app reads of a bill: the stored bill, its counts and "belongs" seen from the session's staff. */
    private JsonObject view(StubServer.Req req, JsonObject bill) {
        JsonObject o = counts(bill, bill.deepCopy());
        JsonArray belongs = new JsonArray();
        JsonObject staff = server.auth.staff(req.session());
        long me = id(staff);
        belongs.add(num(bill, "createdBy").longValue() == me || num(bill, "receptionMan").longValue() == me ? "self" : "others");
        o.add("belongs", belongs);
        o.add("cooperatorPhone", bill.getAsJsonObject("vehicle").get("cooperatorPhone"));
        return o;
    }

    private JsonObject counts(JsonObject bill, JsonObject into) {
        into.addProperty("itemCount", lines(ITEMS, bill).size());
        into.addProperty("partCount", lines(PARTS, bill).size());
        into.addProperty("extraFeeCount", lines(FEES, bill).size());
        into.addProperty("suggestionCount", lines(SUGGESTIONS, bill).size());
        return into;
    }

    private List<JsonObject> companyBills(StubServer.Req req) {
        long company = companyId(req);
        List<JsonObject> bills = store.find(BILLS, b -> Store.is(b, "companyId", company));
        bills.sort(Comparator.comparingLong(b -> -id(b)));
        return bills;
    }

    private JsonObject bill(long id) {
        JsonObject bill = store.get(BILLS, id);
        if (bill == null) {
            throw new StubServer.Fail("not-found", "工单不存在");
        }
        return bill;
    }

    /** Lines may be added or removed while recepting/repairing, changed also while awaiting settle confirmation. */
    private JsonObject editable(JsonObject bill, boolean update) {
        if (!isAny(bill, "recepting", "repairing") && !(update && isAny(bill, "toFinancialConfirm"))) {
            throw new StubServer.Fail("status-err", "当前工单状态不允许修改");
        }
        return bill;
    }

    private void requireStatus(JsonObject bill, String status) {
        if (!isAny(bill, status)) {
            throw new StubServer.Fail("status-err", "当前工单状态不允许此操作");
        }
    }

    // ---- lines -------------------------------------------------------------------------------

    private List<JsonObject> lines(String coll, JsonObject bill) {
        return store.find(coll, l -> Store.is(l, "billId", id(bill)));
    }

    private JsonObject line(JsonObject bill) {
        JsonObject o = new JsonObject();
        o.add("billId", bill.get("id"));
        o.add("companyId", bill.get("companyId"));
        o.addProperty("createdAt", now());
        o.addProperty("remark", "");
        return o;
    }

    private JsonElement saveLine(String coll, JsonObject line, JsonObject bill) {
        amounts(coll, line);
        store.create(coll, line);
        total(bill);
        return null;
    }

    private JsonElement createItem(StubServer.Req req) {
        JsonObject bill = editable(bill(req.lng("billId")), false);
        String type = or(req.str("type"), "item");
        String fee = or(req.str("feeProperty"), "self");
        String discount = or(req.str("discountRate"), "1");
        if (type.endsWith("Set")) {
            boolean paid = "paidSet".equals(type);
            JsonObject goods = paid ? paidGoods(req.lng("paidSetPlatformGoodsId"), BigDecimal.ONE) : null;
            JsonObject set = paid ? goods.getAsJsonObject("set")
                    : ref("repairSets", req.lng("normalSet".equals(type) ? "normalSetId" : "treeSetId"), "套餐不存在");
            long setId = paid ? req.lng("paidSetPlatformGoodsId") : id(set);
            for (JsonElement e : array(set, paid ? "items" : "setItemDetails")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject item = itemLine(bill, d.getAsJsonObject("item"), setId, str(set, "name"));
                BigDecimal hours = num(d, "chargeManHour").signum() == 0 ? BigDecimal.ONE : num(d, "chargeManHour");
                item.addProperty("chargeManHour", hours.toPlainString());
                item.addProperty("manHourPrice", money(num(d, "amount").divide(hours, 2, RoundingMode.HALF_UP)));
                item.addProperty("feeProperty", fee);
                item.addProperty("discountRate", discount);
                item.addProperty("type", type);
                item.addProperty("paidGoodsId", paid ? setId : 0);
                saveLine(ITEMS, item, bill);
            }
            for (JsonElement e : array(set, paid ? "parts" : "setPartDetails")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject part = partLine(bill, num(d, "partId").longValue(), d.getAsJsonObject("part"));
                BigDecimal qty = num(d, "qty").signum() == 0 ? BigDecimal.ONE : num(d, "qty");
                part.addProperty("setId", setId);
                part.add("setName", set.get("name"));
                part.addProperty("qty", qty.toPlainString());
                part.addProperty("price", money(num(d, "amount").divide(qty, 2, RoundingMode.HALF_UP)));
                part.addProperty("feeProperty", fee);
                part.addProperty("discountRate", discount);
                part.addProperty("type", type);
                part.addProperty("paidGoodsId", paid ? setId : 0);
                saveLine(PARTS, part, bill);
            }
            return null;
        }
        JsonObject src = "paidItem".equals(type) ? paidGoods(req.lng("paidItemPlatformGoodsId"), BigDecimal.ONE)
                : ref("repairItems", req.lng("itemId"), "项目不存在");
        JsonObject catalogue = src.has("item") ? src.getAsJsonObject("item") : src;
        JsonObject item = itemLine(bill, catalogue, 0, null);
        item.addProperty("itemId", "paidItem".equals(type) ? req.lng("paidItemPlatformGoodsId") : id(src));
        JsonObject price = price(bill, catalogue);
        item.addProperty("chargeManHour", or(req.str("itemChargeManHour"), str(price, "chargeManHour", "1")));
        item.addProperty("manHourPrice", money(dec(or(req.str("price"), str(price, "manHourPrice", "0")))));
        item.addProperty("feeProperty", "paidItem".equals(type) ? "paid" : fee);
        item.addProperty("discountRate", discount);
        item.addProperty("qty", or(req.str("qty"), "1"));
        item.addProperty("chargeMan", req.lng("chargeMan"));
        item.addProperty("chargeManName", staffName(req.lng("chargeMan")));
        item.addProperty("remark", or(req.str("remark"), ""));
        item.addProperty("type", type);
        item.addProperty("paidGoodsId", req.lng("paidItemPlatformGoodsId"));
        for (String k : Arrays.asList("platformKey", "platformBatch")) {
            item.addProperty(k, req.str(k));
        }
        return saveLine(ITEMS, item, bill);
    }

    private JsonObject itemLine(JsonObject bill, JsonObject catalogue, long setId, String setName) {
        JsonObject item = line(bill);
        item.addProperty("setId", setId);
        item.addProperty("setName", setName);
        item.add("itemName", catalogue.get("name"));
        item.add("itemCode", catalogue.get("code"));
        item.add("itemCategory", catalogue.get("categoryName"));
        item.add("itemId", catalogue.has("id") ? catalogue.get("id") : StubServer.json(0));
        item.addProperty("qty", "1");
        item.addProperty("chargeMan", 0);
        item.addProperty("technicianGroupName", "");
        JsonObject bf = bill.getAsJsonObject("flags");
        item.addProperty("status", bf.get("needDispatch").getAsBoolean() ? "toDispatch"
                : bf.get("needStartAndComplete").getAsBoolean() ? "toStart" : "repairingNoOperate");
        JsonObject itemFlags = new JsonObject();
        JsonObject catFlags = catalogue.has("flags") ? catalogue.getAsJsonObject("flags") : new JsonObject();
        itemFlags.addProperty("commonUse", catFlags.has("commonUse") && catFlags.get("commonUse").getAsBoolean());
        itemFlags.addProperty("status", or(str(catFlags, "status", null), "enable"));
        JsonObject itemInfo = new JsonObject();
        itemInfo.add("remark", catalogue.get("remark"));
        itemInfo.add("flags", itemFlags);
        item.add("item", itemInfo);
        JsonObject flags = new JsonObject();
        flags.addProperty("notDiscount", catFlags.has("discount") && !catFlags.get("discount").getAsBoolean());
        flags.addProperty("lockPrice", setId > 0);
        flags.addProperty("lockFeeProperty", setId > 0);
        item.add("flags", flags);
        return item;
    }

    /** The catalogue price for the bill's vehicle level, else the one for all levels (vehicleLevel 0). */
    private JsonObject price(JsonObject bill, JsonObject catalogue) {
        JsonObject found = new JsonObject();
        long level = num(bill.getAsJsonObject("vehicle"), "vehicleLevelId").longValue();
        for (JsonElement e : array(catalogue, "prices")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "vehicleLevel").longValue() == level) {
                return p;
            }
            if (num(p, "vehicleLevel").signum() == 0) {
                found = p;
            }
        }
        return found;
    }

    private JsonElement createPart(StubServer.Req req) {
        JsonObject bill = editable(bill(req.lng("billId")), false);
        String type = or(req.str("type"), "part");
        BigDecimal qty = dec(req.required("qty", "请输入数量"));
        if (qty.signum() <= 0) {
            throw new StubServer.Fail("param-err", "数量必须大于0");
        }
        JsonObject part;
        if ("paidPart".equals(type)) {
            JsonObject goods = paidGoods(req.lng("paidPartPlatformGoodsId"), qty);
            JsonObject p = goods.has("part") ? goods.getAsJsonObject("part") : goods;
            part = partLine(bill, num(p, "partId").longValue(), p);
            part.addProperty("paidGoodsId", req.lng("paidPartPlatformGoodsId"));
            part.addProperty("feeProperty", "paid");
            part.addProperty("platformKey", req.str("platformKey"));
            part.addProperty("platformBatch", req.str("platformBatch"));
        } else {
            if (req.lng("partId") == 0) {
                throw new StubServer.Fail("param-err", "请选择配件");
            }
            part = partLine(bill, req.lng("partId"), store.get("parts", req.lng("partId")));
            part.addProperty("feeProperty", or(req.str("feeProperty"), "self"));
        }
        part.addProperty("setId", 0);
        part.addProperty("qty", qty.toPlainString());
        part.addProperty("price", money(dec(or(req.str("price"), "paidPart".equals(type) ? "0"
                : str(qtyPrice(req.lng("partId"), num(bill, "cooperatorId").longValue(), null), "defaultTaxedPrice")))));
        part.addProperty("discountRate", or(req.str("discountRate"), "1"));
        part.addProperty("chargeMan", req.lng("chargeMan"));
        part.addProperty("chargeManName", staffName(req.lng("chargeMan")));
        part.addProperty("remark", or(req.str("remark"), ""));
        part.addProperty("type", type);
        part.getAsJsonObject("flags").addProperty("lockPrice", req.bool("lockPrice"));
        return saveLine(PARTS, part, bill);
    }

    private JsonObject partLine(JsonObject bill, long partId, JsonObject src) {
        JsonObject part = line(bill);
        JsonObject p = new JsonObject();
        p.addProperty("partId", partId);
        if (src != null) {
            for (String k : Arrays.asList("code", "name", "brand", "productionPlace", "unit", "partType", "avaVehModel", "model", "remark", "mnemonic")) {
                if (src.has(k)) {
                    p.add(k, src.get(k));
                }
            }
        }
        part.addProperty("partId", partId);
        part.add("partName", p.get("name"));
        part.add("partCode", p.get("code"));
        part.add("partMnemonic", p.get("mnemonic"));
        part.add("part", p);
        part.add("accountSetId", bill.get("accountSetId"));
        for (String k : Arrays.asList("pickedQty", "toConfirmQty", "urgentQty")) {
            part.addProperty(k, "0");
        }
        part.addProperty("chargeMan", 0);
        part.add("flags", new JsonObject());
        return part;
    }

    /** The customer's prepaid goods, its remaining quantity taken by the line (given back when the line goes). */
    private JsonObject paidGoods(long platformGoodsId, BigDecimal take) {
        JsonObject goods = store.first("paidGoods", "platformGoodsId", platformGoodsId);
        if (goods == null) {
            throw new StubServer.Fail("not-found", "已购商品不存在");
        }
        if (num(goods, "remainQty").compareTo(take) < 0) {
            throw new StubServer.Fail("param-err", "已购商品剩余数量不足");
        }
        goods.addProperty("remainQty", num(goods, "remainQty").subtract(take).toPlainString());
        return goods;
    }

    private JsonElement updateLine(StubServer.Req req, String coll, String idKey, String... keys) {
        JsonObject line = store.get(coll, req.lng(idKey));
        if (line == null) {
            throw new StubServer.Fail("not-found", "明细不存在");
        }
        JsonObject bill = editable(bill(num(line, "billId").longValue()), true);
        for (String k : keys) {
            if (req.obj().has(k)) {
                line.add(k, req.obj().get(k));
            }
        }
        if (req.obj().has("chargeMan")) {
            line.addProperty("chargeManName", staffName(req.lng("chargeMan")));
        }
        amounts(coll, line);
        total(bill);
        return null;
    }

    private JsonElement deleteLine(StubServer.Req req, String coll, String idKey) {
        JsonObject line = store.get(coll, req.lng(idKey));
        if (line == null) {
            throw new StubServer.Fail("not-found", "明细不存在");
        }
        JsonObject bill = editable(bill(num(line, "billId").longValue()), false);
        if (ITEMS.equals(coll) && !isAny(line, "toDispatch", "toStart", "toGrab", "repairingNoOperate")) {
            throw new StubServer.Fail("status-err", "项目已开工，不能删除");
        }
        if (PARTS.equals(coll) && num(line, "pickedQty").signum() > 0) {
            throw new StubServer.Fail("status-err", "配件已领料，不能删除");
        }
        giveBack(coll, line, bill);
        store.delete(coll, id(line));
        total(bill);
        return null;
    }

    /** A prepaid line gives its quantity back to the customer's goods (a prepaid set with its last line). */
    private void giveBack(String coll, JsonObject line, JsonObject bill) {
        long goodsId = num(line, "paidGoodsId").longValue();
        JsonObject goods = goodsId == 0 ? null : store.first("paidGoods", "platformGoodsId", goodsId);
        boolean set = "paidSet".equals(str(line, "type"));
        if (goods != null && (!set || Arrays.asList(ITEMS, PARTS).stream().mapToLong(c -> lines(c, bill).stream()
                .filter(l -> num(l, "paidGoodsId").longValue() == goodsId).count()).sum() == 1)) {
            goods.addProperty("remainQty", num(goods, "remainQty").add(PARTS.equals(coll) && !set ? num(line, "qty") : BigDecimal.ONE).toPlainString());
        }
    }

    /** amount = hours x hour price (items) or qty x price, times the discount rate; only "self" lines are due. */
    private void amounts(String coll, JsonObject line) {
        if (SUGGESTIONS.equals(coll)) {
            return;
        }
        BigDecimal base = ITEMS.equals(coll) ? num(line, "chargeManHour").multiply(num(line, "manHourPrice"))
                : num(line, "qty").multiply(num(line, "price"));
        String rate = str(line, "discountRate", "");
        BigDecimal amount = base.multiply(rate.isEmpty() ? BigDecimal.ONE : dec(rate));
        line.addProperty("amount", money(amount));
        line.addProperty("dueAmount", money("self".equals(str(line, "feeProperty")) ? amount : BigDecimal.ZERO));
        if (PARTS.equals(coll)) {
            line.addProperty("taxedAmount", money(amount));
            line.addProperty("discountPrice", money(num(line, "qty").signum() == 0 ? BigDecimal.ZERO
                    : amount.divide(num(line, "qty"), 2, RoundingMode.HALF_UP)));
        }
    }

    /** The bill's totals from its lines: totalAmount all lines, dueAmount what the customer pays less the discount. */
    private void total(JsonObject bill) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal due = BigDecimal.ZERO;
        for (String coll : Arrays.asList(ITEMS, PARTS, FEES)) {
            for (JsonObject l : lines(coll, bill)) {
                total = total.add(num(l, "amount"));
                due = due.add(num(l, "dueAmount"));
            }
        }
        bill.addProperty("totalAmount", money(total));
        bill.addProperty("dueAmount", money(due.subtract(num(bill, "discountAmount")).max(BigDecimal.ZERO)));
        counts(bill, bill);
    }

    /** Stock of the part (all warehouses) and its price: the customer's last price, else the retail sale price. */
    private JsonObject qtyPrice(long partId, long cooperatorId, String property) {
        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal locked = BigDecimal.ZERO;
        String price = null;
        for (JsonObject stock : store.find("stocks", st -> Store.is(st, "partId", partId)
                && (empty(property) || !st.has("property") || Store.is(st, "property", property)))) {
            qty = qty.add(num(stock, "qty"));
            locked = locked.add(num(stock, "lockedQty"));
            if (price == null && stock.has("salePrices") && stock.getAsJsonObject("salePrices").has("retail")) {
                price = str(stock.getAsJsonObject("salePrices"), "retail");
            }
        }
        JsonObject part = store.get("parts", partId);
        if (price == null && part != null) {
            price = part.has("salePrices") && part.get("salePrices").isJsonObject()
                    ? str(part.getAsJsonObject("salePrices"), "retail", null) : str(part, "retail", null);
        }
        String last = null;
        for (JsonObject l : store.find(PARTS, l -> Store.is(l, "partId", partId))) {
            JsonObject b = store.get(BILLS, num(l, "billId").longValue());
            if (b != null && Store.is(b, "cooperatorId", cooperatorId)) {
                last = str(l, "price");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("qty", qty.toPlainString());
        o.addProperty("lockedQty", locked.toPlainString());
        o.addProperty("dynaQty", qty.subtract(locked).toPlainString());
        o.addProperty("lastTaxedPrice", last);
        o.addProperty("lastBillPrice", last);
        o.addProperty("defaultTaxedPrice", money(dec(or(last, or(price, "0")))));
        o.addProperty("hideCostPrice", false);
        o.add("costPrices", new JsonObject());
        o.add("salePrices", new JsonObject());
        return o;
    }

    private JsonElement resumes(StubServer.Req req, String coll) {
        long vehicle = req.lng("vehicleId");
        List<JsonObject> bills = store.find(BILLS, b -> Store.is(b, "vehicleId", vehicle));
        bills.sort(Comparator.comparingLong(b -> -id(b)));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : bills) {
            if (coll == null) {
                JsonObject o = counts(b, b.deepCopy());
                JsonObject company = store.get("companies", num(b, "companyId").longValue());
                o.add("companyName", company == null ? JsonNull.INSTANCE : company.get("name"));
                if (matches(o, req.str("keyword"), "billNo")) {
                    rows.add(o);
                }
                continue;
            }
            for (JsonObject l : lines(coll, b)) {
                JsonObject o = l.deepCopy();
                for (String k : Arrays.asList("billNo", "receptionTime", "businessCategoryName")) {
                    o.add(k, b.get(k));
                }
                if (l.has("technician")) {
                    o.add("technicians", l.getAsJsonObject("technician").get("technicians"));
                }
                o.add("discount", StubServer.json(!l.has("flags") || !l.getAsJsonObject("flags").has("notDiscount")
                        || !l.getAsJsonObject("flags").get("notDiscount").getAsBoolean()));
                if (matches(o, req.str("keyword"), "itemName", "itemCode", "setName", "partName", "partCode")) {
                    rows.add(o);
                }
            }
        }
        return Store.page(rows, req.lng("page"), req.lng("pageSize"));
    }

    /** Moves the listed items from one of the allowed statuses to the next; any other status refuses all. */
    private JsonElement move(StubServer.Req req, String idsKey, List<String> from, String to,
                             java.util.function.Consumer<JsonObject> also) {
        List<JsonObject> items = new ArrayList<>();
        for (String id : req.list(idsKey)) {
            JsonObject item = store.get(ITEMS, Long.parseLong(id));
            if (item == null) {
                throw new StubServer.Fail("not-found", "项目不存在");
            }
            editable(bill(num(item, "billId").longValue()), false);
            if (!from.contains(str(item, "status"))) {
                throw new StubServer.Fail("status-err", "项目" + str(item, "itemName") + "当前状态不允许此操作");
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            throw new StubServer.Fail("param-err", "请选择项目");
        }
        for (JsonObject item : items) {
            item.addProperty("status", to);
            if (also != null) {
                also.accept(item);
            }
        }
        return null;
    }

    private JsonElement inspect(StubServer.Req req) {
        JsonObject bill = bill(req.lng("id"));
        requireStatus(bill, "repairing");
        JsonArray items = new JsonArray();
        JsonArray parts = new JsonArray();
        JsonArray bills = new JsonArray();
        List<JsonObject> itemLines = lines(ITEMS, bill);
        if (itemLines.stream().anyMatch(i -> !isAny(i, "completed"))) {
            items.add("uncomplete");
        }
        if (itemLines.stream().anyMatch(i -> "rework".equals(str(i, "feeProperty")) && num(i, "chargeMan").signum() == 0)) {
            items.add("notSetChargeMan");
        }
        if (lines(PARTS, bill).stream().anyMatch(p -> "rework".equals(str(p, "feeProperty")) && num(p, "chargeMan").signum() == 0)) {
            parts.add("notSetChargeMan");
        }
        if (empty(str(bill, "nextMaintenanceDate")) && empty(str(bill, "nextMaintenanceMileage"))) {
            bills.add("noNextMaintenance");
        }
        if ("save".equals(req.str("action"))) {
            if (req.lng("inspectMan") == 0) {
                throw new StubServer.Fail("param-err", "请选择检验员");
            }
            for (String k : Arrays.asList("nextMaintenanceDate", "nextMaintenanceMileage")) {
                if (!empty(req.str(k))) {
                    bill.addProperty(k, req.str(k));
                }
            }
            bill.addProperty("inspectMan", req.lng("inspectMan"));
            bill.addProperty("inspectManName", staffName(req.lng("inspectMan")));
            bill.addProperty("inspectRemark", req.str("remark"));
            bill.addProperty("inspectedAt", now());
            bill.addProperty("status", "toFinancialConfirm");
        }
        JsonObject o = new JsonObject();
        o.addProperty("has", items.size() + parts.size() + bills.size() > 0);
        o.add("items", items);
        o.add("parts", parts);
        o.add("bills", bills);
        return o;
    }

    // ---- offer / settle view -----------------------------------------------------------------

    /** Stores the edited discount rates on the lines and the settle fields on the bill. */
    private void applyDiscounts(StubServer.Req req, JsonObject bill) {
        JsonObject params = req.obj();
        for (String[] m : new String[][]{{"itemDiscountRateMap", ITEMS}, {"partDiscountRateMap", PARTS}}) {
            if (params.has(m[0]) && params.get(m[0]).isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : params.getAsJsonObject(m[0]).entrySet()) {
                    JsonObject line = store.get(m[1], Long.parseLong(e.getKey()));
                    if (line != null && Store.is(line, "billId", id(bill))) {
                        line.add("discountRate", e.getValue());
                        amounts(m[1], line);
                    }
                }
            }
        }
        for (String k : Arrays.asList("discountAmount", "settlementType", "paymentTypes", "invoiceType", "taxRate",
                "invoiceNumber", "remark", "memberDiscountType", "memberDiscountCardId", "memberDiscountName",
                "memberDiscountPart", "memberDiscountItem", "memberDiscountSet")) {
            if (params.has(k)) {
                bill.add(k, params.get(k));
            }
        }
        bill.addProperty("discountAmount", money(num(bill, "discountAmount")));
        total(bill);
    }

    private JsonObject billView(StubServer.Req req, JsonObject bill) {
        boolean fromBill = req.str("useBillToParam") == null || req.bool("useBillToParam");
        JsonObject params = fromBill ? bill : req.obj();
        Map<String, JsonObject> byFee = new LinkedHashMap<>();
        JsonObject o = new JsonObject();
        o.addProperty("type", req.str("type"));
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal due = BigDecimal.ZERO;
        String[][] kinds = {{ITEMS, "item", "itemDiscountRateMap"}, {PARTS, "part", "partDiscountRateMap"}, {FEES, "extraFee", null}};
        JsonObject totals = new JsonObject();
        for (String[] k : kinds) {
            JsonArray rows = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal sumDue = BigDecimal.ZERO;
            JsonObject rates = k[2] != null && !fromBill && params.has(k[2]) ? params.getAsJsonObject(k[2]) : new JsonObject();
            for (JsonObject l : lines(k[0], bill)) {
                JsonObject row = l.deepCopy();
                if (rates.has(String.valueOf(id(l)))) {
                    row.add("discountRate", rates.get(String.valueOf(id(l))));
                    amounts(k[0], row);
                }
                row.addProperty("notDiscount", l.has("flags") && l.getAsJsonObject("flags").has("notDiscount")
                        && l.getAsJsonObject("flags").get("notDiscount").getAsBoolean());
                row.add("dueQty", row.get("qty"));
                rows.add(row);
                sum = sum.add(num(row, "amount"));
                sumDue = sumDue.add(num(row, "dueAmount"));
                JsonObject fee = byFee.computeIfAbsent(str(row, "feeProperty", "self"), f -> {
                    JsonObject t = new JsonObject();
                    t.addProperty("feeProperty", f);
                    return t;
                });
                fee.addProperty(k[1] + "Amount", money(num(fee, k[1] + "Amount").add(num(row, "amount"))));
                fee.addProperty(k[1] + "DueAmount", money(num(fee, k[1] + "DueAmount").add(num(row, "dueAmount"))));
                fee.addProperty("totalAmount", money(num(fee, "totalAmount").add(num(row, "amount"))));
                fee.addProperty("totalDueAmount", money(num(fee, "totalDueAmount").add(num(row, "dueAmount"))));
            }
            JsonObject block = new JsonObject();
            block.add("rows", rows);
            block.addProperty("totalAmount", money(sum));
            block.addProperty("totalDueAmount", money(sumDue));
            o.add(k[1], block);
            String prefix = "item".equals(k[1]) ? "item" : k[1] + "Total";
            totals.addProperty("item".equals(k[1]) ? "itemAmount" : prefix + "Amount", money(sum));
            totals.addProperty(prefix + "DueAmount", money(sumDue));
            total = total.add(sum);
            due = due.add(sumDue);
        }
        totals.addProperty("itemTotalDueAmount", totals.get("itemDueAmount").getAsString());
        totals.remove("itemDueAmount");
        totals.add("rows", StubServer.array(new ArrayList<>(byFee.values())));
        totals.addProperty("totalAmount", money(total));
        totals.addProperty("totalDueAmount", money(due));
        o.add("total", totals);
        BigDecimal discount = num(params, "discountAmount").min(due).max(BigDecimal.ZERO);
        o.addProperty("totalAmount", money(total));
        o.addProperty("discountAmount", money(discount));
        o.addProperty("amount", money(due.subtract(discount)));
        for (String k : Arrays.asList("settlementType", "paymentTypes", "invoiceType", "taxRate", "invoiceNumber", "remark",
                "memberDiscountType", "memberDiscountName", "memberDiscountItem", "memberDiscountPart", "memberDiscountSet",
                "memberDiscountCardId")) {
            o.add(k, params.has(k) ? params.get(k) : JsonNull.INSTANCE);
        }
        o.add("customerSignPic", bill.get("offers".equals(req.str("type")) ? "offerSignPic" : "settleSignPic"));
        o.addProperty("customerCreditAmount", "0.00");
        o.addProperty("customerUsedCreditAmount", "0.00");
        JsonArray options = new JsonArray();
        for (JsonObject card : store.find("memberCards", c -> Store.is(c, "cooperatorId", num(bill, "cooperatorId").longValue()))) {
            JsonObject opt = new JsonObject();
            opt.addProperty("memberDiscountType", "card");
            opt.addProperty("memberDiscountName", Customers.cardName(card));
            opt.add("memberDiscountCardId", card.get("id"));
            memberDiscount(opt, card);
            options.add(opt);
        }
        o.add("memberDiscountOptions", options);
        return o;
    }

    // ---- settling ----------------------------------------------------------------------------

    /**
     * paid = accounts + prepaid (if ticked, within the balance) + card (within its balance) + discount;
     * noSettleAmount = what is still owed, exAmount = what is paid beyond the amount. Until the user
     * edits an account amount by hand (fundAccountHandled), the rest falls on the first account.
     */
    private JsonElement settleCalculate(StubServer.Req req) {
        JsonObject in = req.obj();
        int operate = (int) req.lng("operate");
        BigDecimal amount = num(in, "amount");
        BigDecimal discount = num(in, "discountAmount").min(amount).max(BigDecimal.ZERO);
        BigDecimal left = amount.subtract(discount);
        JsonObject prevIn = in.has("prevFund") ? in.getAsJsonObject("prevFund") : new JsonObject();
        JsonObject prev = new JsonObject();
        boolean checked = operate == 5 || (operate != 6 && prevIn.has("checked") && prevIn.get("checked").getAsBoolean());
        BigDecimal balance = num(prevIn, "balanceAmount");
        BigDecimal prepaid = !checked ? BigDecimal.ZERO : operate == 7 ? num(prevIn, "amount").min(balance).max(BigDecimal.ZERO)
                : operate == 5 ? balance.min(left).max(BigDecimal.ZERO) : num(prevIn, "amount").min(balance);
        prev.addProperty("checked", checked);
        prev.addProperty("amount", money(prepaid));
        prev.addProperty("balanceAmount", money(balance));
        left = left.subtract(prepaid);
        JsonObject out = new JsonObject();
        BigDecimal card = BigDecimal.ZERO;
        if (in.has("card") && in.get("card").isJsonObject()) {
            JsonObject c = in.getAsJsonObject("card");
            JsonObject stored = store.get("memberCards", num(c, "id").longValue());
            BigDecimal cardBalance = stored != null ? cardBalance(stored) : num(c, "balanceAmount");
            card = (operate == 8 ? left : num(c, "amount")).min(cardBalance).max(BigDecimal.ZERO);
            JsonObject co = new JsonObject();
            co.add("id", c.get("id"));
            co.add("name", c.get("name"));
            co.addProperty("amount", money(card));
            co.addProperty("balanceAmount", money(cardBalance));
            out.add("card", co);
            left = left.subtract(card);
        } else {
            // no card chosen: an empty card (the app clears its card choice, and recalculates, on an answer without one)
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            for (String k : Arrays.asList("name", "amount", "balanceAmount")) {
                none.addProperty(k, "");
            }
            out.add("card", none);
        }
        boolean handled = operate == 2 || (in.has("fundAccountHandled") && in.get("fundAccountHandled").getAsBoolean());
        JsonArray accounts = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray sent = in.has("fundAccounts") ? in.getAsJsonArray("fundAccounts") : new JsonArray();
        if (sent.size() == 0 && operate == 0) {
            List<JsonObject> company = store.find("fundAccounts", a -> Store.is(a, "companyId", companyId(req)));
            if (!company.isEmpty()) {
                JsonObject a = new JsonObject();
                a.add("id", company.get(0).get("id"));
                a.add("name", company.get(0).get("fundAccountName"));
                sent.add(a);
            }
        }
        for (int i = 0; i < sent.size(); i++) {
            JsonObject a = sent.get(i).getAsJsonObject().deepCopy();
            BigDecimal value = handled ? num(a, "amount").max(BigDecimal.ZERO) : i == 0 ? left.max(BigDecimal.ZERO) : BigDecimal.ZERO;
            a.addProperty("amount", money(value));
            sum = sum.add(value);
            accounts.add(a);
        }
        BigDecimal paid = sum.add(prepaid).add(card).add(discount);
        out.addProperty("noSettleAmount", money(amount.subtract(paid).max(BigDecimal.ZERO)));
        out.addProperty("exAmount", money(paid.subtract(amount).max(BigDecimal.ZERO)));
        out.addProperty("totalAmount", money(sum));
        out.addProperty("discountAmount", money(discount));
        out.addProperty("fundAccountHandled", handled);
        out.add("fundAccounts", accounts);
        out.add("prevFund", prev);
        return out;
    }

    private JsonElement billSettle(StubServer.Req req) {
        JsonArray settles = req.obj().has("billSettles") ? req.obj().getAsJsonArray("billSettles") : new JsonArray();
        if (settles.size() == 0) {
            throw new StubServer.Fail("param-err", "请选择结算单据");
        }
        for (JsonElement e : settles) {
            JsonObject in = e.getAsJsonObject();
            String type = str(in, "billType");
            long billId = num(in, "billId").longValue();
            JsonObject bill = "WX".equals(type) ? bill(billId)
                    : OTHER_BILLS.containsKey(type) ? store.get(OTHER_BILLS.get(type), billId) : null;
            if ("WX".equals(type)) {
                requireStatus(bill, "toFinancial");
            }
            if (empty(str(in, "confirmDate"))) {
                throw new StubServer.Fail("param-err", "请选择结算日期");
            }
            if (empty(str(in, "enhancedSettlementType"))) {
                throw new StubServer.Fail("param-err", "请选择支付方式");
            }
            BigDecimal paid = BigDecimal.ZERO;
            for (JsonElement d : array(in, "details")) {
                JsonObject detail = d.getAsJsonObject();
                if (store.get("fundAccounts", num(detail, "fundAccountId").longValue()) == null) {
                    throw new StubServer.Fail("param-err", "请选择结算账户");
                }
                paid = paid.add(num(detail, "amount"));
            }
            long cooperator = bill == null ? 0 : num(bill, "cooperatorId").longValue();
            String prevType = "CG".equals(type) || "JJ".equals(type) ? "YF" : "YS";
            BigDecimal prepaid = num(in, "prepayedAmount");
            if (prepaid.compareTo(prevFundBalance(cooperator, prevType)) > 0) {
                throw new StubServer.Fail("balance-err", "预收余额不足");
            }
            JsonObject card = store.get("memberCards", num(in, "cardId").longValue());
            BigDecimal cardAmount = num(in, "cardAmount");
            if (cardAmount.signum() > 0 && (card == null || cardAmount.compareTo(cardBalance(card)) > 0)) {
                throw new StubServer.Fail("balance-err", "卡余额不足");
            }
            BigDecimal settled = paid.add(prepaid).add(cardAmount).add(num(in, "discountAmount"))
                    .subtract(num(in, "transPrepayedAmount"));
            JsonObject record = in.deepCopy();
            record.addProperty("paidAmount", money(paid));
            record.addProperty("companyId", companyId(req));
            record.add("createdBy", server.auth.staff(req.session()).get("id"));
            record.addProperty("createdAt", now());
            store.create("settlements", record);
            if (prepaid.signum() > 0) {
                prevFund(cooperator, prevType, prepaid.negate(), record);
            }
            if (num(in, "transPrepayedAmount").signum() > 0) {
                prevFund(cooperator, prevType, num(in, "transPrepayedAmount"), record);
            }
            if (card != null && cardAmount.signum() > 0) {
                card.addProperty(card.has("totalAmount") ? "totalAmount" : "balance", money(cardBalance(card).subtract(cardAmount)));
            }
            if (bill != null) {
                BigDecimal paidBefore = num(bill, "paidAmount");
                bill.addProperty("paidAmount", money(paidBefore.add(settled)));
                bill.addProperty("settledAt", now());
                if (bill.has("dueAmount")) {
                    BigDecimal unsettled = num(bill, "dueAmount").subtract(paidBefore).subtract(settled).max(BigDecimal.ZERO);
                    bill.addProperty("unsettledAmount", money(unsettled));
                    bill.addProperty("unpaidAmount", money(unsettled));
                    if ("WX".equals(type)) {
                        bill.getAsJsonObject("flags").addProperty("customerPaied", unsettled.signum() == 0);
                    }
                }
                if ("WX".equals(type)) {
                    bill.addProperty("status", "completed");
                } else if ("XC".equals(type) && Store.is(bill, "status", Customers.WASH_TO_SETTLE)) {
                    bill.addProperty("status", Customers.WASH_COMPLETED);
                }
            }
        }
        return null;
    }

    private BigDecimal prevFundBalance(long cooperatorId, String billType) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject f : store.find("prevFunds", f -> Store.is(f, "cooperatorId", cooperatorId)
                && (billType == null || Store.is(f, "billType", billType)))) {
            sum = sum.add(num(f, "amount"));
        }
        return sum;
    }

    private void prevFund(long cooperatorId, String billType, BigDecimal amount, JsonObject settlement) {
        JsonObject f = new JsonObject();
        f.addProperty("cooperatorId", cooperatorId);
        f.addProperty("billType", billType);
        f.addProperty("amount", money(amount));
        f.add("settlementId", settlement.get("id"));
        f.add("sourceBillNo", settlement.get("billNo"));
        f.addProperty("createdAt", now());
        store.create("prevFunds", f);
    }

    // ---- small helpers -----------------------------------------------------------------------

    private long companyId(StubServer.Req req) {
        return server.auth.staff(req.session()).get("companyId").getAsLong();
    }

    private String staffName(long staffId) {
        JsonObject staff = store.get("staffs", staffId);
        return staff == null ? null : str(staff, "name");
    }

    private JsonObject ref(String coll, long id, String missing) {
        JsonObject o = store.get(coll, id);
        if (o == null) {
            throw new StubServer.Fail("not-found", missing);
        }
        return o;
    }

    private static void memberDiscount(JsonObject into, JsonObject card) {
        into.add("memberDiscountItem", card.get("itemDiscount"));
        into.add("memberDiscountPart", card.get("partDiscount"));
        into.add("memberDiscountSet", card.get("setDiscount"));
    }

    private static BigDecimal cardBalance(JsonObject card) {
        return num(card, card.has("totalAmount") ? "totalAmount" : "balance");
    }

    private static JsonObject healthInfo(long id, String code) {
        JsonObject h = new JsonObject();
        h.addProperty("id", id);
        h.addProperty("report_code", code);
        return h;
    }

    private static JsonObject idOf(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("id", o == null ? 0 : id(o));
        return r;
    }

    static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    static boolean isAny(JsonObject o, String... statuses) {
        return Arrays.asList(statuses).contains(str(o, "status"));
    }

    static boolean matches(JsonObject o, String keyword, String... fields) {
        if (empty(keyword)) {
            return true;
        }
        for (String f : fields) {
            if (str(o, f).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static BigDecimal num(JsonObject o, String key) {
        return dec(str(o, key, ""));
    }

    static BigDecimal dec(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("param-err", "数值格式错误：" + s);
        }
    }

    static String qty(StubServer.Req req) {
        BigDecimal q = dec(or(req.str("qty"), "1"));
        if (q.signum() <= 0) {
            throw new StubServer.Fail("param-err", "数量必须大于0");
        }
        return q.toPlainString();
    }

    static String or(String s, String def) {
        return s == null || s.isEmpty() ? def : s;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
