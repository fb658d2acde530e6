// Stand-in backend: sale bills, purchase bills, urgent parts and urgent-arrival bills, prices and histories,
// print templates/printers/tasks and bill shares (part of stubs/stubserver; stock and parts are in Stock.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.Stock.arr;
import static stubserver.Stock.between;
import static stubserver.Stock.d;
import static stubserver.Stock.ids;
import static stubserver.Stock.in;
import static stubserver.Stock.like;
import static stubserver.Stock.merge;
import static stubserver.Stock.num;
import static stubserver.Stock.pick;
import static stubserver.Store.l;
import static stubserver.Store.now;
import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.Store.today;

public class Trade {
    /** Sale bill statuses: 1 draft, 91 recalled, 94 urgent rejected (editable); 6 submitted, 93 awaiting urgent
     *  confirmation; 99 done (settled elsewhere). */
    static final List<Integer> EDITABLE = Arrays.asList(1, 91, 94);
    static final List<Integer> SUBMITTED = Arrays.asList(4, 5, 6, 93, 99);
    private static final String[] SALE_HEADER = {"cooperatorId", "mode", "billDate", "enhancedSettlementType", "invoiceType",
            "taxRate", "businessManId", "commissionId", "commissionName", "pickMethod", "packMethod", "transportMethod",
            "logisticsCompanyId", "freight", "freightPayer", "receiverName", "receiverPhone", "receiverAreaId",
            "receiverAreaIds", "receiverAreaNames", "receiverAddress", "remark", "businessManName", "settlementType",
            "paymentTypes"};
    private static final String[] PURCHASE_HEADER = {"billDate", "cooperatorId", "invoiceType", "taxRate",
            "enhancedSettlementType", "businessManId", "remark", "receiverAddressId", "freightPayer", "transportMethod",
            "logisticsCompanyId", "logisticsCompanyName", "packMethod", "pickMethod", "arrivalDate", "receiverName",
            "receiverPhone", "receiverAreaId", "receiverAreaNames", "receiverAddress", "freight", "settlementType",
            "paymentTypes", "businessManName"};
    private static final String[] PURCHASE_LINE = {"partId", "property", "qty", "taxedAmount", "untaxedAmount", "taxAmount",
            "taxedPrice", "untaxedPrice", "remark", "warehouseId", "positionId", "salePrices", "arrivalDate", "priorityCode"};
    private static final String[] URGENT_LINE = {"qty", "taxedPrice", "property", "warehouseId", "positionId", "remark",
            "retailPrice", "transferPrice", "platformPrice", "wholesalePrice", "wholesale1Price", "wholesale2Price",
            "wholesale3Price", "wholesale4Price", "untaxedPrice", "taxedAmount", "untaxedAmount", "taxAmount", "priorityCode"};

    private final Store store;
    private final Stock stock;

    Trade(Stock stock) {
        this.stock = stock;
        this.store = stock.store;
    }

    public static void register(StubServer server) {
        Stock.register(server);
        Trade t = new Trade(new Stock(server));
        // sales
        server.route("POST", "sales/sales", req -> t.saleLine(req, true, false));
        server.route("POST", "sales/sale-details", req -> t.saleLine(req, false, false));
        server.route("PATCH", "sales/sale-details", req -> t.saleLine(req, false, true));
        server.route("DELETE", "sales/sale-details", req -> {
            JsonObject bill = t.editableSale(req.lng("billId"));
            for (long id : ids(req, "detailIds")) {
                t.store.find("saleDetails", o -> Store.is(o, "id", id) && Store.is(o, "billId", l(bill, "id")))
                        .forEach(o -> t.store.delete("saleDetails", id));
            }
            return null;
        });
        server.route("PUT", "sales/sales", t::saleHeader);
        server.route("POST", "sales/sales/list", req -> Stock.page(Stock.where(t.list("saleBills"), b ->
                in(req, "statuses", b, "status") && like(b, req.str("billNo"), "billNo")
                        && like(b, req.str("customer"), "cooperatorName", "contactName", "contactPhone")
                        && Stock.idIn(req, "businessManId", b, "businessManId")
                        && Stock.idIn(req, "createdBy", b, "createdBy")
                        && between(str(b, "billDate"), req.str("dateStart"), req.str("dateEnd")))
                .stream().map(t::saleView).collect(java.util.stream.Collectors.toList()), req));
        server.route("GET", "sales/sales/detail", t::saleDetail);
        server.route("POST", "sales/sales/submit", t::saleSubmit);
        server.route("POST", "sales/sales/{billId}/cancel-submit", t::saleRecall);
        server.route("DELETE", "sales/sales/{billId}", req -> {
            JsonObject bill = t.editableSale(req.lng("billId"));
            t.store.find("saleDetails", o -> Store.is(o, "billId", l(bill, "id"))).forEach(o -> t.store.delete("saleDetails", l(o, "id")));
            t.store.delete("saleBills", l(bill, "id"));
            return null;
        });
        server.route("GET", "sales/sales/history", req -> t.history(req, "saleBills", "saleDetails", "cooperatorName",
                b -> SUBMITTED.contains((int) l(b, "status"))));
        server.route("GET", "purchases/histories/purchase_history", req -> t.history(req, "purchaseBills", "purchaseDetails",
                "supplierName", b -> l(b, "status") > 0));
        server.route("GET", "bills/history", t::billHistory);
        server.route("POST", "sales/sale-details/query-qty-price", t::qtyPrice);
        server.route("POST", "sales/sale-details/sale-veh-models", req -> {
            Set<String> models = new LinkedHashSet<>();
            t.store.all("saleDetails").forEach(o -> arr(o, "saleVehModel").forEach(m -> models.add(m.getAsString())));
            t.store.all("parts").forEach(p -> models.addAll(Arrays.asList(str(p, "vehModel").split(","))));
            models.removeIf(m -> m.trim().isEmpty() || !like(obj("m", m), req.str("keyword"), "m"));
            return StubServer.GSON.toJsonTree(models);
        });
        server.route("PATCH", "sales/sale-details/stock-write-down", t::writeDown);
        server.route("GET", "shares/{token}", req -> {
            JsonObject share = t.found(t.store.first("shares", "token", req.str("token")), "分享");
            JsonObject bill = t.store.get("saleBills", l(share, "billId"));
            return obj("share", share, "bill", "XS".equals(str(share, "billType")) && bill != null ? t.saleView(bill) : null);
        });
        server.route("POST", "shares", req -> {
            JsonObject value = req.obj().has("value") ? req.obj().getAsJsonObject("value") : new JsonObject();
            JsonObject share = t.store.create("shares", obj("type", req.str("type"), "billType", str(value, "billType"),
                    "billId", l(value, "billId"), "token", UUID.randomUUID().toString(), "createdAt", now()));
            return obj("url", "http://" + req.header("Host") + "/api/shares/" + str(share, "token"));
        });
        for (String who : new String[]{"business_mans", "created_mans"}) {
            server.route("POST", "account-sets/staffs/" + who, req -> obj("staffs", arr(t.store.find("staffs",
                    st -> like(st, req.str("name"), "name") && Stock.idIn(req, "companyId", st, "companyId")), st -> pick(st, "id", "name"))));
        }
        // purchases
        server.route("POST", "purchases/arrival/direct-create", t::purchaseCreate);
        server.route("POST", "purchases/arrival-detail/direct-create", t::purchaseAddLines);
        server.route("GET", "purchases/arrival/{id}", req -> t.purchaseDetail(t.purchase(req.lng("id")), req.lng("detailId")));
        server.route("PUT", "purchases/arrival/{id}", req -> {
            JsonObject bill = t.draftPurchase(req.lng("id"));
            merge(bill, req.obj(), PURCHASE_HEADER);
            t.names(bill);
            return null;
        });
        server.route("PUT", "purchases/arrival-detail", req -> {
            JsonObject line = t.found(t.store.get("purchaseDetails", req.lng("id")), "明细");
            t.draftPurchase(l(line, "billId"));
            merge(line, req.obj(), PURCHASE_LINE);
            line.addProperty("taxedAmount", num(d(line, "taxedAmount")));
            return null;
        });
        server.route("DELETE", "purchases/arrival-detail", req -> {
            JsonObject bill = t.draftPurchase(req.lng("billId"));
            for (long id : ids(req, "ids")) {
                t.store.find("purchaseDetails", o -> Store.is(o, "id", id) && Store.is(o, "billId", l(bill, "id")))
                        .forEach(o -> t.store.delete("purchaseDetails", id));
            }
            // a bill whose last line goes is deleted with it
            if (t.store.find("purchaseDetails", o -> Store.is(o, "billId", l(bill, "id"))).isEmpty()) {
                t.store.delete("purchaseBills", l(bill, "id"));
            }
            return null;
        });
        server.route("DELETE", "purchases/arrival", req -> {
            for (long id : ids(req, "ids")) {
                t.draftPurchase(id);
                t.store.find("purchaseDetails", o -> Store.is(o, "billId", id)).forEach(o -> t.store.delete("purchaseDetails", l(o, "id")));
                t.store.delete("purchaseBills", id);
            }
            return null;
        });
        server.route("POST", "purchases/arrival/list", req -> Stock.page(Stock.where(t.list("purchaseBills"), b ->
                in(req, "status", b, "status") && like(b, req.str("billNo"), "billNo")
                        && like(b, req.str("supplier"), "cooperatorName")
                        && Stock.idIn(req, "businessManId", b, "businessManId")
                        && Stock.idIn(req, "createdBy", b, "createdBy")
                        && between(str(b, "billDate"), req.str("billDateStart"), req.str("billDateEnd")))
                .stream().map(b -> t.purchaseDetail(b, -1).getAsJsonObject("header")).collect(java.util.stream.Collectors.toList()), req));
        server.route("POST", "purchases/arrival/share_freight", t::shareFreight);
        server.route("POST", "purchases/arrival/workflow/{id}/submit", t::purchaseSubmit);
        server.route("POST", "purchases/arrival/workflow/{id}/recall", t::purchaseRecall);
        server.route("POST", "bills/purchase/single-query", t::singleQuery);
        server.route("POST", "purchases/price_settings/calculate", t::priceCalculate);
        // urgent parts and urgent-arrival bills
        server.route("POST", "purchases/urgent/list/to-purchase", t::urgentList);
        server.route("POST", "purchases/urgent/workflow/confirm", req -> t.urgentState(req, 1));
        server.route("POST", "purchases/urgent/workflow/reject", req -> t.urgentState(req, 2));
        server.route("POST", "purchases/urgent-arrival/create", t::urgentArrivalCreate);
        server.route("POST", "purchases/urgent-arrival/create/batch", t::urgentArrivalBatch);
        server.route("POST", "purchases/urgent-arrival/list", t::urgentArrivalList);
        server.route("GET", "purchases/urgent-arrival/{id}/with_details", req -> t.urgentArrivalDetail(req.lng("id")));
        server.route("PUT", "purchases/urgent-arrival", req -> {
            JsonObject bill = t.draftUrgentArrival(req.lng("billId"));
            merge(bill, req.obj(), "billDate", "cooperatorId", "enhancedSettlementType", "invoiceType", "taxRate",
                    "businessManId", "businessManName", "peerOrderNo", "remark");
            t.names(bill);
            return null;
        });
        server.route("PUT", "purchases/urgent-arrival-detail", req -> {
            JsonObject line = t.found(t.store.get("urgentArrivalDetails", req.lng("id")), "明细");
            t.draftUrgentArrival(l(line, "billId"));
            JsonObject need = t.store.get("urgentNeeds", l(line, "urgentId"));
            double more = req.obj().has("qty") ? d(req.obj(), "qty") - d(line, "qty") : 0;
            if (need != null && more > d(need, "qty") - d(need, "purchasedQty") + 1e-9 || d(req.obj(), "qty") < 0) {
                throw new StubServer.Fail("param-err", "采购数量超出急件待采购数量");
            }
            if (need != null) {
                need.addProperty("purchasedQty", num(d(need, "purchasedQty") + more));
            }
            urgentPrices(line, req.obj());
            line.addProperty("taxedAmount", num(d(line, "qty") * d(line, "taxedPrice")));
            return null;
        });
        server.route("DELETE", "purchases/urgent-arrival-detail/delete", req -> {
            t.draftUrgentArrival(req.lng("billId"));
            t.dropUrgentLine(t.found(t.store.get("urgentArrivalDetails", req.lng("id")), "明细"));
            // a bill whose last line goes is deleted with it
            if (t.store.find("urgentArrivalDetails", o -> Store.is(o, "billId", req.lng("billId"))).isEmpty()) {
                t.store.delete("urgentArrivalBills", req.lng("billId"));
            }
            return null;
        });
        server.route("DELETE", "purchases/urgent-arrival", req -> {
            for (long id : ids(req, "ids")) {
                t.draftUrgentArrival(id);
                t.store.find("urgentArrivalDetails", o -> Store.is(o, "billId", id)).forEach(t::dropUrgentLine);
                t.store.delete("urgentArrivalBills", id);
            }
            return null;
        });
        server.route("PUT", "purchases/urgent-arrival-detail/status", t::urgentLineStatus);
        server.route("POST", "purchases/urgent-arrival/split", t::urgentSplit);
        // printing
        server.route("GET", "basic/print_templates", req -> arr(t.store.find("printTemplates",
                o -> Store.is(o, "type", req.str("type"))), o -> pick(o, "id", "name", "isDefault")));
        server.route("GET", "basic/print_templates/sort", req -> {
            JsonObject tpl = t.store.get("printTemplates", req.lng("templateId"));
            return obj("rows", tpl == null ? new JsonArray() : arr(tpl, "sorts"));
        });
        server.route("GET", "basic/print/printer/usable-list", req -> arr(t.store.find("printers",
                o -> !Store.is(o, "status", "offline")), o -> pick(o, "id", "name", "nickName", "status")));
        server.route("POST", "basic/user-tmp/create", req -> {
            JsonObject tmp = t.store.create("userTemplates", obj("key", UUID.randomUUID().toString(),
                    "staffId", t.stock.staffId(req), "data", req.obj().get("data"), "createdAt", now()));
            return pick(tmp, "key");
        });
        server.route("POST", "basic/print/task/create", t::printTask);
    }

    // ---------------------------------------------------------------- shared

    /** A bill number: prefix + date + 4-digit sequence of the day. */
    static synchronized String billNo(Store store, String prefix) {
        String day = today().replace("-", "");
        JsonObject seq = store.first("billSeqs", "key", prefix + day);
        if (seq == null) {
            seq = store.create("billSeqs", obj("key", prefix + day, "n", 0));
        }
        seq.addProperty("n", l(seq, "n") + 1);
        return prefix + day + String.format("%04d", l(seq, "n"));
    }

    private List<JsonObject> list(String coll) {
        List<JsonObject> all = store.all(coll);
        if (coll.endsWith("Bills")) {
            all.forEach(this::sync);
        }
        Collections.reverse(all);
        return all;
    }

    private JsonObject found(JsonObject o, String what) {
        if (o == null) {
            throw new StubServer.Fail("not-found", what + "不存在或已删除");
        }
        return o;
    }

    /** Fills the names a bill header shows from the cooperator, the business man and the logistics company. */
    private void names(JsonObject bill) {
        JsonObject c = store.get("cooperators", l(bill, "cooperatorId"));
        bill.addProperty("cooperatorName", c == null ? "" : str(c, "name"));
        bill.addProperty("contactName", c == null ? "" : str(c, "contactsName"));
        bill.addProperty("contactPhone", c == null ? "" : str(c, "contactsPhone"));
        if (l(bill, "businessManId") > 0) {
            bill.addProperty("businessManName", Stock.name(store, "staffs", l(bill, "businessManId")));
        }
        if (l(bill, "logisticsCompanyId") > 0) {
            bill.addProperty("logisticsCompanyName", Stock.name(store, "cooperators", l(bill, "logisticsCompanyId")));
        }
    }

    private JsonObject newBill(StubServer.Req req, String prefix, int status, String... headerKeys) {
        JsonObject staff = stock.staff(req);
        JsonObject company = store.get("companies", l(staff, "companyId"));
        JsonObject bill = new JsonObject();
        for (String k : headerKeys) {
            if (k.endsWith("Ids") || k.endsWith("Names") || k.equals("paymentTypes")) {
                bill.add(k, new JsonArray());
            } else if (k.endsWith("Id") || k.equals("mode")) {
                bill.addProperty(k, 0);
            } else {
                bill.addProperty(k, k.equals("taxRate") ? "0" : "");
            }
        }
        bill.addProperty("platformKey", "");
        bill.addProperty("rejectedReason", "");
        return merge(bill, obj("billNo", billNo(store, prefix), "billType", prefix, "status", status, "flow", 0,
                "accountSetId", company == null ? 0 : l(company.getAsJsonObject("base"), "accountSetId"),
                "companyId", l(staff, "companyId"), "billDate", today(), "createdBy", l(staff, "id"),
                "createdByName", str(staff, "name"), "createdName", str(staff, "name"), "createdAt", now(),
                "paidAmount", "0", "printCount", 0, "belongs", StubServer.GSON.toJsonTree(Stock.BELONGS)));
    }

    private void checkCooperator(long id) {
        JsonObject c = store.get("cooperators", id);
        if (c != null && c.has("flags") && c.getAsJsonObject("flags").has("isDisabled")
                && c.getAsJsonObject("flags").get("isDisabled").getAsBoolean()) {
            throw new StubServer.Fail("cooperator-disabled", "往来单位已停用");
        }
    }

    private JsonObject part(long id) {
        return found(store.get("parts", id), "配件");
    }

    /** Part fields a bill line shows. */
    private JsonObject partFields(JsonObject line) {
        JsonObject p = store.get("parts", l(line, "partId"));
        JsonObject o = p == null ? new JsonObject() : pick(p, "code", "name", "brand", "model", "vehModel",
                "productionPlace", "imageUrls", "replacementCodes", "labels");
        o.addProperty("partRemark", p == null ? "" : str(p, "remark"));
        return o;
    }

    /** The rate of the invoice type as the settings dictionary the app picked it from holds it (0 when not listed). */
    private String taxRate(String invoiceType) {
        JsonObject dict = store.find("dicts", o -> Store.is(o, "type", "invoiceType") && Store.is(o, "name", invoiceType))
                .stream().findFirst().orElse(null);
        return dict == null ? "0" : str(dict, "specialValue");
    }

    private JsonObject setting(String module, String type) {
        return store.find("settingParams", o -> Store.is(o, "module", module) && Store.is(o, "type", type))
                .stream().findFirst().orElse(new JsonObject());
    }

    // ---------------------------------------------------------------- sale bills

    private JsonObject sale(long id) {
        return sync(found(store.get("saleBills", id), "销售单"));
    }

    private JsonObject editableSale(long id) {
        JsonObject bill = sale(id);
        if (!EDITABLE.contains((int) l(bill, "status"))) {
            throw new StubServer.Fail("status-err", "单据状态为「" + statusName(bill) + "」，不能修改");
        }
        return bill;
    }

    private static String statusName(JsonObject saleBill) {
        int s = (int) l(saleBill, "status");
        return s == 6 ? "待仓库/财务处理" : s == 93 ? "待外采确认" : s == 99 ? "已完成" : String.valueOf(s);
    }

    private double saleAmount(long billId) {
        double sum = 0;
        for (JsonObject line : store.find("saleDetails", o -> Store.is(o, "billId", billId))) {
            sum += d(line, "bookQty") * d(line, "billPrice");
        }
        return sum;
    }

    /** The credit of the bill's customer with this bill's amount; credit-err unless skipped. */
    private JsonObject credit(JsonObject bill, double amount, boolean skip) {
        JsonObject c = store.get("cooperators", l(bill, "cooperatorId"));
        double line = c == null ? 0 : d(c, "creditAmount");
        double unsettled = 0;
        for (JsonObject b : store.find("saleBills", b -> Store.is(b, "cooperatorId", l(bill, "cooperatorId")))) {
            if (l(b, "id") != l(bill, "id") && SUBMITTED.contains((int) l(b, "status"))) {
                unsettled += saleAmount(l(b, "id")) - d(b, "paidAmount");
            }
        }
        JsonObject settings = setting("financial", "credit");
        double percent = settings.has("alarmPercent") ? d(settings, "alarmPercent") : 80;
        boolean onAccount = str(bill, "enhancedSettlementType").contains("挂账") && line > 0;
        JsonObject o = obj("creditLine", num(line), "creditAlarmPercent", num(percent), "unsettledAmount", num(unsettled),
                "currentAmount", num(amount), "overCreditAlarm", onAccount && unsettled + amount >= line * percent / 100,
                "overCreditLine", onAccount && unsettled + amount > line,
                "creditCanContinue", !settings.has("canContinue") || settings.get("canContinue").getAsBoolean(), "done", true);
        if (o.get("overCreditLine").getAsBoolean() && !skip) {
            o.addProperty("done", false);
            throw new StubServer.Fail("credit-err", "当前客户未结款已超过信用额度", o);
        }
        return o;
    }

    /** Stock rows the line may take from: by stock id, else by part at the warehouse/position/property. */
    private List<JsonObject> stocksFor(long partId, JsonObject at, long companyId) {
        if (l(at, "stockId") > 0) {
            JsonObject s = store.get("stocks", l(at, "stockId"));
            return s == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(s));
        }
        return store.find("stocks", s -> Store.is(s, "partId", partId)
                && (l(at, "warehouseId") <= 0 || l(s, "warehouseId") == l(at, "warehouseId"))
                && (l(at, "positionId") <= 0 || l(s, "positionId") == l(at, "positionId"))
                && (str(at, "property").isEmpty() || str(s, "property").equals(str(at, "property")))
                && (l(at, "ownerCompanyId") <= 0 || l(s, "ownerCompanyId") == l(at, "ownerCompanyId") || l(at, "stockId") > 0)
                && (companyId <= 0 || l(s, "ownerCompanyId") == companyId));
    }

    private static double available(List<JsonObject> stocks) {
        double sum = 0;
        for (JsonObject s : stocks) {
            sum += Math.max(0, d(s, "qty"));
        }
        return sum;
    }

    /**
     * POST sales/sales (create=true: header + first line), POST sales/sale-details (add a line), PATCH
     * sales/sale-details (replace detailId). A line takes what stock holds; what the shortage handling sends
     * (others, urgent, negative, demand) covers the rest, otherwise the answer reports lackingQty and the other
     * stock rows and nothing is stored.
     */
    private JsonElement saleLine(StubServer.Req req, boolean create, boolean update) {
        JsonObject p = req.obj();
        JsonObject det = p.has("details") && p.get("details").isJsonObject() ? p.getAsJsonObject("details") : new JsonObject();
        JsonObject header = p.has("header") && p.get("header").isJsonObject() ? p.getAsJsonObject("header") : new JsonObject();
        JsonObject bill = create ? null : editableSale(l(p, "billId"));
        long billId = create ? 0 : l(bill, "id");
        long companyId = stock.companyId(req);
        checkCooperator(create ? l(header, "cooperatorId") : l(bill, "cooperatorId"));
        long partId = l(det, "partId");
        part(partId);
        double bookQty = d(det, "bookQty");
        if (bookQty <= 0) {
            throw new StubServer.Fail("param-err", "请输入销售数量");
        }
        JsonObject existing = update ? found(store.get("saleDetails", l(p, "detailId")), "明细") : null;
        if (!create && !update && p.has("verifyDuplicate") && p.get("verifyDuplicate").getAsBoolean()) {
            for (JsonObject line : store.find("saleDetails", o -> Store.is(o, "billId", billId) && Store.is(o, "partId", partId))) {
                if (l(det, "stockId") <= 0 || l(line, "stockId") == l(det, "stockId")) {
                    throw new StubServer.Fail("duplicate-detail-err", "该配件已在单据中",
                            obj("billId", billId, "detailId", l(line, "id")));
                }
            }
        }
        int mode = (int) (create ? l(header, "mode") : l(bill, "mode"));
        List<JsonObject> mains = stocksFor(partId, det, companyId);
        double urgent = d(Stock.sub(det, "urgent"), "qty");
        double negative = d(Stock.sub(det, "negative"), "qty");
        double demand = d(Stock.sub(p, "demand"), "qty");
        double handled = urgent + negative + demand;
        boolean othersShort = false;
        List<Object[]> others = new ArrayList<>();
        for (JsonElement e : arr(det, "others")) {
            JsonObject other = e.getAsJsonObject();
            List<JsonObject> from = stocksFor(partId, other, companyId);
            from.removeAll(mains);
            handled += d(other, "bookQty");
            othersShort |= d(other, "bookQty") > available(from) + 1e-9;
            others.add(new Object[]{other, from});
        }
        double mainQty = Math.max(0, bookQty - handled);
        double have = available(mains);
        JsonObject answer = obj("companyId", companyId, "qty", num(sum(mains)), "dynaQty", num(have),
                "warehouseId", mains.isEmpty() ? l(det, "warehouseId") : l(mains.get(0), "warehouseId"),
                "warehouseName", Stock.name(store, "warehouses", mains.isEmpty() ? l(det, "warehouseId") : l(mains.get(0), "warehouseId")),
                "urgentQty", num(urgent), "negativeQty", num(negative), "demandQty", num(demand),
                "hasOthersError", othersShort, "hasOthersPriceError", false, "hasOthersStockError", othersShort,
                "hasLackNoPickedError", false, "others", new JsonArray());
        if (mainQty > have + 1e-9 || othersShort) {
            double lacking = Math.max(mainQty - have, 0);
            for (Object[] o : others) {
                @SuppressWarnings("unchecked") List<JsonObject> from = (List<JsonObject>) o[1];
                lacking += Math.max(0, d((JsonObject) o[0], "bookQty") - available(from));
            }
            answer.addProperty("lackingQty", num(lacking));
            answer.add("others", otherStocks(partId, mains, companyId, mode, det));
            return answer;
        }
        double amount = (mainQty + urgent + negative + demand) * d(det, "billPrice");
        for (Object[] o : others) {
            amount += d((JsonObject) o[0], "bookQty") * d((JsonObject) o[0], "billPrice");
        }
        JsonObject forCredit = create ? merge(obj("id", 0), header, "cooperatorId", "enhancedSettlementType") : bill;
        amount += create ? 0 : saleAmount(billId) - (existing == null ? 0 : d(existing, "bookQty") * d(existing, "billPrice"));
        JsonObject credit = credit(forCredit, amount, p.has("skipCreditLine") && p.get("skipCreditLine").getAsBoolean());
        if (create) {
            bill = store.create("saleBills", merge(newBill(req, "XS", 1, SALE_HEADER), header, SALE_HEADER));
            bill.addProperty("taxRate", taxRate(str(bill, "invoiceType")));
            names(bill);
        } else if (existing != null) {
            store.delete("saleDetails", l(existing, "id"));
        }
        JsonObject main = null;
        if (mainQty + urgent + negative + demand > 0) {
            main = saleRow(bill, det, mains, mainQty + urgent + negative + demand, d(det, "preDiscountTaxedPrice"), d(det, "billPrice"));
            main.addProperty("urgentQty", num(urgent));
            main.addProperty("negativeQty", num(negative));
            main.addProperty("demandQty", num(demand));
            main.add("urgent", det.get("urgent"));
            main.add("negative", det.get("negative"));
            if (existing != null) {
                main.add("id", existing.get("id"));
            }
            store.create("saleDetails", main);
        }
        for (Object[] o : others) {
            JsonObject other = (JsonObject) o[0];
            @SuppressWarnings("unchecked") List<JsonObject> from = (List<JsonObject>) o[1];
            if (d(other, "bookQty") > 0) {
                JsonObject row = store.create("saleDetails", saleRow(bill, det, from, d(other, "bookQty"),
                        d(other, "preDiscountTaxedPrice"), d(other, "billPrice")));
                main = main == null ? row : main;
            }
        }
        answer.add("billId", bill.get("id"));
        answer.addProperty("detailId", main == null ? 0 : l(main, "id"));
        answer.addProperty("lackingQty", "0");
        merge(answer, credit);
        return answer;
    }

    private static double sum(List<JsonObject> stocks) {
        double s = 0;
        for (JsonObject x : stocks) {
            s += d(x, "qty");
        }
        return s;
    }

    private JsonObject saleRow(JsonObject bill, JsonObject det, List<JsonObject> from, double qty, double taxedPrice, double billPrice) {
        JsonObject s = from.isEmpty() ? new JsonObject() : from.get(0);
        JsonArray stockIds = new JsonArray();
        from.forEach(x -> stockIds.add(l(x, "id")));
        return obj("billId", l(bill, "id"), "partId", l(det, "partId"), "stockId", l(s, "id"), "stockIds", stockIds,
                "warehouseId", s.has("id") ? l(s, "warehouseId") : l(det, "warehouseId"), "positionId", l(s, "positionId"),
                "ownerCompanyId", s.has("id") ? l(s, "ownerCompanyId") : l(bill, "companyId"), "property", str(s, "property"),
                "batchNo", str(s, "batchNo"), "bookQty", num(qty), "taxedPrice", num(taxedPrice), "billPrice", num(billPrice),
                "remark", str(det, "remark"), "arrivalDate", str(det, "arrivalDate"), "saleVehModel", arr(det, "saleVehModel"),
                "type", 0, "urgentQty", "0", "negativeQty", "0", "demandQty", "0");
    }

    /** Other stock rows of the part with stock, grouped as the bill's mode picks them (0 row, 1 position, 2 warehouse). */
    private JsonArray otherStocks(long partId, List<JsonObject> mains, long companyId, int mode, JsonObject det) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject s : store.find("stocks", s -> Store.is(s, "partId", partId) && d(s, "qty") > 0
                && (companyId <= 0 || l(s, "ownerCompanyId") == companyId))) {
            if (!mains.contains(s)) {
                String key = mode == 1 ? "p" + l(s, "positionId") : mode == 2 ? "w" + l(s, "warehouseId") : "s" + l(s, "id");
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(s);
            }
        }
        JsonArray out = new JsonArray();
        for (List<JsonObject> g : groups.values()) {
            JsonObject o = stock.stockView(g.get(0));
            o.addProperty("qty", num(sum(g)));
            o.addProperty("dynaQty", num(available(g)));
            o.addProperty("billPrice", str(det, "billPrice"));
            o.addProperty("preDiscountTaxedPrice", str(det, "preDiscountTaxedPrice"));
            o.addProperty("srcCompanyId", l(g.get(0), "ownerCompanyId"));
            o.addProperty("stockAge", 0);
            o.addProperty("bookQty", "0");
            for (String k : new String[]{"stockIds", "positionIds", "warehouseIds"}) {
                JsonArray a = new JsonArray();
                g.forEach(x -> a.add(l(x, "stockIds".equals(k) ? "id" : k.replace("Ids", "Id"))));
                o.add(k, a);
            }
            out.add(o);
        }
        return out;
    }

    /**
     * A settlement (financials, in Repairs.java) adds to a bill's paidAmount; a submitted bill paid in full is
     * done: sale 6 → 99, purchase 3 → 4, urgent arrival 2 → 3 with its lines put into stock.
     */
    private void settled(JsonObject bill, int from, int to, double amount) {
        if (l(bill, "status") != from || amount <= 0 || d(bill, "paidAmount") + 1e-9 < amount) {
            return;
        }
        bill.addProperty("status", to);
        if ("JJ".equals(str(bill, "billType"))) {
            for (JsonObject x : store.find("urgentArrivalDetails", o -> Store.is(o, "billId", l(bill, "id")))) {
                JsonObject pos = l(x, "positionId") > 0 ? store.get("positions", l(x, "positionId"))
                        : store.first("positions", "warehouseId", l(x, "warehouseId"));
                JsonObject s = stock.stockAt(l(x, "partId"), l(bill, "companyId"), l(x, "warehouseId"),
                        pos == null ? 0 : l(pos, "id"), str(x, "property"), l(bill, "cooperatorId"));
                Stock.addQty(s, d(x, "qty"));
                s.getAsJsonObject("costPrices").addProperty("taxed", str(x, "taxedPrice"));
            }
        }
    }

    /** Applies a settlement made since the bill was last read (see settled). */
    private JsonObject sync(JsonObject bill) {
        String type = str(bill, "billType");
        if ("XS".equals(type)) {
            settled(bill, 6, 99, saleAmount(l(bill, "id")));
        } else if ("CG".equals(type) || "JJ".equals(type)) {
            double amount = 0;
            for (JsonObject x : store.find("CG".equals(type) ? "purchaseDetails" : "urgentArrivalDetails",
                    o -> Store.is(o, "billId", l(bill, "id")))) {
                amount += d(x, "taxedAmount");
            }
            settled(bill, "CG".equals(type) ? 3 : 2, "CG".equals(type) ? 4 : 3, amount);
        }
        return bill;
    }

    private JsonObject saleView(JsonObject bill) {
        sync(bill);
        JsonObject o = bill.deepCopy();
        double qty = 0;
        double amount = 0;
        double preAmount = 0;
        List<JsonObject> lines = store.find("saleDetails", x -> Store.is(x, "billId", l(bill, "id")));
        for (JsonObject x : lines) {
            qty += d(x, "bookQty");
            amount += d(x, "bookQty") * d(x, "billPrice");
            preAmount += d(x, "bookQty") * d(x, "taxedPrice");
        }
        double rate = d(bill, "taxRate");
        o.addProperty("recordNum", lines.size());
        o.addProperty("bookQty", num(qty));
        o.addProperty("billAmount", num(amount));
        o.addProperty("taxedAmount", num(amount));
        o.addProperty("untaxedAmount", num(amount / (1 + rate)));
        o.addProperty("taxAmount", num(amount - amount / (1 + rate)));
        o.addProperty("preDiscountTaxedAmount", num(preAmount));
        o.addProperty("discountAmount", num(preAmount - amount));
        o.addProperty("dueAmount", num(amount));
        o.addProperty("unsettledAmount", num(amount - d(bill, "paidAmount")));
        o.addProperty("canPrint", true);
        o.addProperty("needCommission", true);
        JsonObject c = store.get("cooperators", l(bill, "cooperatorId"));
        o.addProperty("creditAmount", c == null ? "0" : str(c, "creditAmount"));
        o.addProperty("usedCreditAmount", num(credit(bill, 0, true).get("unsettledAmount").getAsDouble()));
        return o;
    }

    private JsonElement saleDetail(StubServer.Req req) {
        JsonObject bill = sale(req.lng("id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : store.find("saleDetails", x -> Store.is(x, "billId", l(bill, "id"))
                && (req.lng("detailId") <= 0 || l(x, "id") == req.lng("detailId")))) {
            JsonObject r = merge(partFields(x), x, "billId", "partId", "ownerCompanyId", "stockId", "warehouseId",
                    "positionId", "batchNo", "property", "bookQty", "taxedPrice", "billPrice", "saleVehModel", "arrivalDate",
                    "remark", "type");
            r.add("detailId", x.get("id"));
            r.addProperty("billAmount", num(d(x, "bookQty") * d(x, "billPrice")));
            r.addProperty("negative", d(x, "negativeQty") > 0);
            r.addProperty("ownerCompanyName", Stock.name(store, "companies", l(x, "ownerCompanyId")));
            r.addProperty("warehouseName", Stock.name(store, "warehouses", l(x, "warehouseId")));
            r.addProperty("positionName", Stock.name(store, "positions", l(x, "positionId")));
            r.add("belongs", StubServer.GSON.toJsonTree(Stock.BELONGS));
            rows.add(r);
        }
        JsonObject page = Stock.page(rows, req);
        page.add("header", saleView(bill));
        return page;
    }

    private JsonElement saleHeader(StubServer.Req req) {
        JsonObject bill = sale(req.lng("id") > 0 ? req.lng("id") : req.lng("billId"));
        boolean commissionOnly = EDITABLE.contains((int) l(bill, "status")) ? false : req.obj().has("commissionId");
        if (!commissionOnly) {
            editableSale(l(bill, "id"));
        }
        checkCooperator(req.obj().has("cooperatorId") ? req.lng("cooperatorId") : l(bill, "cooperatorId"));
        JsonObject before = bill.deepCopy();
        merge(bill, req.obj(), commissionOnly ? new String[]{"commissionId", "commissionName"} : SALE_HEADER);
        names(bill);
        try {
            return credit(bill, saleAmount(l(bill, "id")), req.bool("skipCreditLine"));
        } catch (StubServer.Fail f) {
            merge(bill, before);
            throw f;
        }
    }

    private JsonElement saleSubmit(StubServer.Req req) {
        JsonObject bill = editableSale(req.lng("billId"));
        List<JsonObject> lines = store.find("saleDetails", x -> Store.is(x, "billId", l(bill, "id")));
        if (lines.isEmpty()) {
            throw new StubServer.Fail("param-err", "请先添加配件");
        }
        JsonObject credit = credit(bill, saleAmount(l(bill, "id")), req.bool("skipCreditLine"));
        // only the sale flows whose urgent list offers 确认 (UrgentListFragment) wait for the urgent needs' confirmation
        boolean confirm = Arrays.asList(1L, 5L, 6L, 7L).contains(l(Customers.setting(store, l(bill, "companyId"), "flow"), "sale"));
        boolean urgent = false;
        for (JsonObject x : lines) {
            double fromStock = d(x, "bookQty") - d(x, "urgentQty") - d(x, "demandQty") - d(x, "negativeQty");
            JsonArray outs = new JsonArray();
            for (JsonElement id : arr(x, "stockIds")) {
                JsonObject s = store.get("stocks", id.getAsLong());
                double take = s == null ? 0 : Math.min(fromStock, Math.max(0, d(s, "qty")));
                if (take > 0) {
                    Stock.addQty(s, -take);
                    outs.add(obj("stockId", l(s, "id"), "qty", num(take)));
                    fromStock -= take;
                }
            }
            double neg = d(x, "negativeQty") + fromStock;
            if (neg > 0) {
                JsonObject n = Stock.sub(x, "negative");
                long wh = n != null && l(n, "warehouseId") > 0 ? l(n, "warehouseId") : l(x, "warehouseId");
                JsonObject pos = store.first("positions", "warehouseId", wh);
                JsonObject s = l(x, "stockId") > 0 && l(store.get("stocks", l(x, "stockId")), "warehouseId") == wh
                        ? store.get("stocks", l(x, "stockId"))
                        : stock.stockAt(l(x, "partId"), l(bill, "companyId"), wh, pos == null ? 0 : l(pos, "id"), str(x, "property"), 0);
                Stock.addQty(s, -neg);
                outs.add(obj("stockId", l(s, "id"), "qty", num(neg)));
            }
            x.add("outs", outs);
            if (d(x, "urgentQty") > 0) {
                urgent = true;
                JsonObject u = Stock.sub(x, "urgent");
                JsonObject staff = stock.staff(req);
                store.create("urgentNeeds", obj("partId", l(x, "partId"), "sourceDetailId", l(x, "id"),
                        "sourceBillId", l(bill, "id"), "sourceBillNo", str(bill, "billNo"), "sourceType", "销售单", "status", confirm ? 0 : 1,
                        "property", str(x, "property"), "warehouseId", u != null && l(u, "warehouseId") > 0 ? l(u, "warehouseId") : l(x, "warehouseId"),
                        "applyQty", str(x, "urgentQty"), "qty", str(x, "urgentQty"), "purchasedQty", "0",
                        "companyId", l(bill, "companyId"), "companyName", Stock.name(store, "companies", l(bill, "companyId")),
                        "customerName", str(bill, "cooperatorName"), "supplierId", l(u, "supplierId"),
                        "supplierName", Stock.name(store, "cooperators", l(u, "supplierId")),
                        "taxedPurchasePrice", str(u, "taxedPurchasePrice"), "taxedSalePrice", str(x, "billPrice"),
                        "saleVehModel", arr(x, "saleVehModel"), "remark", str(x, "remark"), "createdBy", l(staff, "id"),
                        "businessManId", l(bill, "businessManId"), "createdAt", now()));
            }
        }
        JsonObject staff = stock.staff(req);
        bill.addProperty("status", urgent && confirm ? 93 : 6);
        bill.addProperty("submitBy", l(staff, "id"));
        bill.addProperty("submitByName", str(staff, "name"));
        bill.addProperty("submitName", str(staff, "name"));
        bill.addProperty("submitAt", now());
        return credit;
    }

    private JsonElement saleRecall(StubServer.Req req) {
        JsonObject bill = sale(req.lng("billId"));
        if (!Arrays.asList(4, 5, 6, 93).contains((int) l(bill, "status"))) {
            throw new StubServer.Fail("status-err", "单据状态不能撤回");
        }
        for (JsonObject need : store.find("urgentNeeds", u -> Store.is(u, "sourceBillId", l(bill, "id")))) {
            if (d(need, "purchasedQty") > 0) {
                throw new StubServer.Fail("status-err", "急件已采购，不能撤回");
            }
        }
        unpost(bill, 91);
        return null;
    }

    /** Back to an editable status: the stock taken at submit returns, open urgent needs are withdrawn. */
    private void unpost(JsonObject bill, int status) {
        store.find("urgentNeeds", u -> Store.is(u, "sourceBillId", l(bill, "id")) && l(u, "status") <= 1
                && d(u, "purchasedQty") == 0).forEach(u -> store.delete("urgentNeeds", l(u, "id")));
        for (JsonObject x : store.find("saleDetails", o -> Store.is(o, "billId", l(bill, "id")))) {
            for (JsonElement out : arr(x, "outs")) {
                JsonObject s = store.get("stocks", l(out.getAsJsonObject(), "stockId"));
                if (s != null) {
                    Stock.addQty(s, d(out.getAsJsonObject(), "qty"));
                }
            }
            x.add("outs", new JsonArray());
        }
        bill.addProperty("status", status);
    }

    /** Sale or purchase lines of a part, newest first, as SaleHistory / PurchaseHistory rows. */
    private JsonElement history(StubServer.Req req, String bills, String lines, String nameKey,
                                java.util.function.Predicate<JsonObject> counted) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : list(lines)) {
            JsonObject b = store.get(bills, l(x, "billId"));
            if (b != null && counted.test(b) && l(x, "partId") == req.lng("partId") && like(b, req.str("billNo"), "billNo")
                    && like(b, req.str("cooperatorName"), "cooperatorName")
                    && (req.lng("cooperatorId") <= 0 || l(b, "cooperatorId") == req.lng("cooperatorId"))
                    && between(str(b, "billDate"), req.str("fromDate"), req.str("toDate"))) {
                rows.add(obj(nameKey, str(b, "cooperatorName"), "qty", num(d(x, "bookQty") + d(x, "qty")),
                        "taxedPrice", str(x, "taxedPrice"), "billPrice", x.has("billPrice") ? str(x, "billPrice") : str(x, "taxedPrice"),
                        "billNo", str(b, "billNo"), "billDate", str(b, "billDate")));
            }
        }
        return Stock.page(rows, req);
    }

    private JsonElement billHistory(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        String[][] kinds = {{"saleBills", "saleDetails", "XS", "bookQty", "billPrice"},
                {"purchaseBills", "purchaseDetails", "CG", "qty", "taxedPrice"}};
        for (String[] k : kinds) {
            for (JsonObject x : list(k[1])) {
                JsonObject b = store.get(k[0], l(x, "billId"));
                JsonObject row = obj("relatedCompanyName", b == null ? "" : str(b, "cooperatorName"), "type", k[2],
                        "qty", str(x, k[3]), "price", str(x, k[4]), "billNo", b == null ? "" : str(b, "billNo"),
                        "billDate", b == null ? "" : str(b, "billDate"));
                if (b != null && l(x, "partId") == req.lng("partId") && in(req, "types", row, "type")
                        && like(row, req.str("billNo"), "billNo") && like(row, req.str("companyName"), "relatedCompanyName")) {
                    rows.add(row);
                }
            }
        }
        return Stock.page(rows, req);
    }

    private JsonElement qtyPrice(StubServer.Req req) {
        long partId = req.lng("partId");
        List<JsonObject> stocks = stocksFor(partId, req.obj().size() > 0 ? req.obj() : obj("stockId", req.lng("stockId"),
                "warehouseId", req.lng("warehouseId"), "positionId", req.lng("positionId")), 0);
        JsonObject first = stocks.isEmpty() ? null : stocks.get(0);
        JsonObject last = null;
        for (JsonObject x : store.find("saleDetails", o -> Store.is(o, "partId", partId))) {
            JsonObject b = store.get("saleBills", l(x, "billId"));
            if (b != null && l(b, "cooperatorId") == req.lng("cooperatorId") && SUBMITTED.contains((int) l(b, "status"))) {
                last = x;
            }
        }
        JsonObject bill = store.get("saleBills", last == null ? 0 : l(last, "billId"));
        double rate = bill == null ? 0 : d(bill, "taxRate");
        return obj("qty", num(sum(stocks)), "lockedQty", "0", "dynaQty", num(available(stocks)),
                "lastTaxedPrice", last == null ? "" : str(last, "billPrice"),
                "lastUntaxedPrice", last == null ? "" : num(d(last, "billPrice") / (1 + rate)),
                "lastBillPrice", last == null ? "" : str(last, "billPrice"),
                "defaultTaxedPrice", first == null ? "" : str(first.getAsJsonObject("salePrices"), "retail"),
                "hideCostPrice", false, "costPrices", first == null ? new JsonObject() : first.get("costPrices"),
                "salePrices", first == null ? new JsonObject() : first.get("salePrices"));
    }

    /** Urgent needs of the sale lines are covered from stock instead: the need is closed, the line takes stock. */
    private JsonElement writeDown(StubServer.Req req) {
        List<Long> lineIds = ids(req, "saleDetailIds");
        if (lineIds.isEmpty()) {
            throw new StubServer.Fail("param-err", "请选择待处理急件");
        }
        for (long lineId : lineIds) {
            for (JsonObject need : store.find("urgentNeeds", u -> Store.is(u, "sourceDetailId", lineId) && l(u, "status") < 2)) {
                JsonObject line = store.get("saleDetails", lineId);
                double qty = d(need, "qty") - d(need, "purchasedQty");
                List<JsonObject> stocks = store.find("stocks", s -> Store.is(s, "partId", l(need, "partId")) && d(s, "qty") > 0);
                if (available(stocks) < qty) {
                    throw new StubServer.Fail("stock-err", "库存不足，不能冲减");
                }
                for (JsonObject s : stocks) {
                    double take = Math.min(qty, d(s, "qty"));
                    Stock.addQty(s, -take);
                    qty -= take;
                    if (line != null && line.has("outs")) {
                        line.getAsJsonArray("outs").add(obj("stockId", l(s, "id"), "qty", num(take)));
                    }
                }
                if (line != null) {
                    line.addProperty("urgentQty", num(d(line, "urgentQty") - (d(need, "qty") - d(need, "purchasedQty"))));
                }
                need.addProperty("status", 3);
                urgentSettled(l(need, "sourceBillId"));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- purchase bills

    private JsonObject purchase(long id) {
        return sync(found(store.get("purchaseBills", id), "采购单"));
    }

    private JsonObject draftPurchase(long id) {
        JsonObject bill = purchase(id);
        if (l(bill, "status") != 0) {
            throw new StubServer.Fail("status-err", "单据已提交，不能修改");
        }
        return bill;
    }

    private JsonObject purchaseLine(JsonObject bill, JsonObject in) {
        part(l(in, "partId"));
        if (d(in, "qty") <= 0) {
            throw new StubServer.Fail("param-err", "请输入采购数量");
        }
        JsonObject line = merge(obj("billId", l(bill, "id"), "freight", "0", "property", "", "warehouseId", 0,
                "positionId", 0, "salePrices", new JsonObject()), in, PURCHASE_LINE);
        // amounts are numbers to the server: "2E+2" is kept as 200
        line.addProperty("taxedAmount", num(str(line, "taxedAmount").isEmpty() ? d(line, "qty") * d(line, "taxedPrice") : d(line, "taxedAmount")));
        return store.create("purchaseDetails", line);
    }

    private JsonElement purchaseCreate(StubServer.Req req) {
        JsonObject header = req.obj().has("header") ? req.obj().getAsJsonObject("header") : req.obj();
        if (l(header, "cooperatorId") <= 0) {
            throw new StubServer.Fail("param-err", "请选择供应商");
        }
        checkCooperator(l(header, "cooperatorId"));
        JsonArray details = arr(req.obj(), "details");
        if (details.size() == 0) {
            throw new StubServer.Fail("param-err", "请添加配件");
        }
        for (JsonElement e : details) {
            part(l(e.getAsJsonObject(), "partId"));
        }
        JsonObject bill = store.create("purchaseBills", merge(newBill(req, "CG", 0, PURCHASE_HEADER), header, PURCHASE_HEADER));
        names(bill);
        details.forEach(e -> purchaseLine(bill, e.getAsJsonObject()));
        return obj("header", obj("id", l(bill, "id")));
    }

    private JsonElement purchaseAddLines(StubServer.Req req) {
        JsonObject bill = draftPurchase(req.lng("billId"));
        JsonArray details = arr(req.obj(), "details");
        if (req.bool("verifyDuplicate")) {
            for (JsonElement e : details) {
                JsonObject in = e.getAsJsonObject();
                for (JsonObject line : store.find("purchaseDetails", o -> Store.is(o, "billId", l(bill, "id")))) {
                    if (l(line, "partId") == l(in, "partId") && l(line, "warehouseId") == l(in, "warehouseId")
                            && l(line, "positionId") == l(in, "positionId") && str(line, "property").equals(str(in, "property"))) {
                        throw new StubServer.Fail("duplicate-detail-err", "该配件已在单据中",
                                obj("billId", l(bill, "id"), "detailId", l(line, "id")));
                    }
                }
            }
        }
        JsonObject last = null;
        for (JsonElement e : details) {
            last = purchaseLine(bill, e.getAsJsonObject());
        }
        return obj("billId", l(bill, "id"), "detailId", last == null ? 0 : l(last, "id"));
    }

    private JsonObject purchaseDetail(JsonObject bill, long detailId) {
        JsonArray details = new JsonArray();
        double qty = 0;
        double amount = 0;
        List<JsonObject> lines = store.find("purchaseDetails", x -> Store.is(x, "billId", l(bill, "id")));
        JsonObject h = sync(bill).deepCopy();
        for (JsonObject x : lines) {
            qty += d(x, "qty");
            amount += d(x, "taxedAmount");
            if (detailId >= 0 && (detailId == 0 || l(x, "id") == detailId)) {
                JsonObject r = merge(partFields(x), x, "id", "partId", "warehouseId", "positionId", "property", "qty",
                        "taxedPrice", "taxedAmount", "freight", "arrivalDate", "remark", "priorityCode", "salePrices");
                r.addProperty("warehouseName", Stock.name(store, "warehouses", l(x, "warehouseId")));
                r.addProperty("positionName", Stock.name(store, "positions", l(x, "positionId")));
                r.add("belongs", StubServer.GSON.toJsonTree(Stock.BELONGS));
                details.add(r);
            }
        }
        h.addProperty("recordNum", lines.size());
        h.addProperty("qty", num(qty));
        h.addProperty("taxedAmount", num(amount));
        h.addProperty("canShareFreight", l(bill, "status") == 0 && d(bill, "freight") > 0);
        h.addProperty("directCreate", true);
        return obj("header", h, "details", details);
    }

    private JsonElement shareFreight(StubServer.Req req) {
        JsonObject bill = draftPurchase(req.lng("arrivalId"));
        double freight = d(req.obj(), "freight");
        bill.addProperty("freight", num(freight));
        List<JsonObject> lines = store.find("purchaseDetails", x -> Store.is(x, "billId", l(bill, "id")));
        double total = 0;
        for (JsonObject x : lines) {
            total += d(x, "taxedAmount");
        }
        double left = freight;
        for (int i = 0; i < lines.size(); i++) {
            double share = i == lines.size() - 1 ? left
                    : Math.round(freight * (total > 0 ? d(lines.get(i), "taxedAmount") / total : 1.0 / lines.size()) * 100) / 100.0;
            lines.get(i).addProperty("freight", num(share));
            left -= share;
        }
        return null;
    }

    /** Submit: the lines go into stock at their warehouse/position, with their sale prices and cost. */
    private JsonElement purchaseSubmit(StubServer.Req req) {
        JsonObject bill = draftPurchase(req.lng("id"));
        List<JsonObject> lines = store.find("purchaseDetails", x -> Store.is(x, "billId", l(bill, "id")));
        if (lines.isEmpty()) {
            throw new StubServer.Fail("param-err", "请先添加配件");
        }
        for (JsonElement e : arr(req.obj(), "warehouseInfos")) {
            JsonObject info = e.getAsJsonObject();
            JsonObject line = store.get("purchaseDetails", l(info, "detailId"));
            if (line != null && l(line, "billId") == l(bill, "id")) {
                merge(line, info, "warehouseId", "positionId");
            }
        }
        for (JsonObject x : lines) {
            if (store.get("warehouses", l(x, "warehouseId")) == null || store.get("positions", l(x, "positionId")) == null) {
                throw new StubServer.Fail("param-err", "请为每个配件选择入库仓库和货位");
            }
        }
        for (JsonObject x : lines) {
            JsonObject s = stock.stockAt(l(x, "partId"), l(bill, "companyId"), l(x, "warehouseId"), l(x, "positionId"),
                    str(x, "property"), l(bill, "cooperatorId"));
            Stock.addQty(s, d(x, "qty"));
            x.addProperty("stockId", l(s, "id"));
            JsonObject prices = x.getAsJsonObject("salePrices");
            for (String k : Stock.PRICE_KEYS) {
                if (prices != null && !str(prices, k).isEmpty()) {
                    s.getAsJsonObject("salePrices").addProperty(k, str(prices, k));
                }
            }
            s.getAsJsonObject("costPrices").addProperty("taxed", str(x, "taxedPrice"));
            s.getAsJsonObject("costPrices").addProperty("untaxed", str(x, "untaxedPrice"));
        }
        JsonObject staff = stock.staff(req);
        bill.addProperty("status", 3);
        bill.addProperty("submitBy", l(staff, "id"));
        bill.addProperty("submitAt", now());
        return obj("header", obj("id", l(bill, "id")));
    }

    private JsonElement purchaseRecall(StubServer.Req req) {
        JsonObject bill = purchase(req.lng("id"));
        if (l(bill, "status") < 1 || l(bill, "status") > 3) {
            throw new StubServer.Fail("status-err", "单据状态不能撤回");
        }
        for (JsonObject x : store.find("purchaseDetails", o -> Store.is(o, "billId", l(bill, "id")))) {
            JsonObject s = store.get("stocks", l(x, "stockId"));
            if (s != null) {
                Stock.addQty(s, -d(x, "qty"));
            }
        }
        bill.addProperty("status", 0);
        return obj("header", obj("id", l(bill, "id")));
    }

    private JsonElement singleQuery(StubServer.Req req) {
        long partId = req.lng("partId");
        part(partId);
        List<JsonObject> stocks = stocksFor(partId, obj("stockId", req.lng("stockId"), "warehouseId", req.lng("warehouseId"),
                "positionId", req.lng("positionId"), "property", req.str("property") == null ? "" : req.str("property"),
                "ownerCompanyId", req.lng("ownerCompanyId")), 0);
        JsonObject s = stocks.isEmpty() ? store.first("stocks", "partId", partId) : stocks.get(0);
        JsonObject lastLine = null;
        double inTransit = 0;
        for (JsonObject x : store.find("purchaseDetails", o -> Store.is(o, "partId", partId))) {
            JsonObject b = store.get("purchaseBills", l(x, "billId"));
            if (b != null && l(b, "status") == 0) {
                inTransit += d(x, "qty");
            } else if (b != null && (req.lng("cooperatorId") <= 0 || l(b, "cooperatorId") == req.lng("cooperatorId"))) {
                lastLine = x;
            }
        }
        JsonObject w = s != null ? store.get("warehouses", l(s, "warehouseId")) : store.all("warehouses").stream().findFirst().orElse(null);
        JsonObject pos = s != null ? store.get("positions", l(s, "positionId"))
                : w == null ? null : store.first("positions", "warehouseId", l(w, "id"));
        String taxed = lastLine != null ? str(lastLine, "taxedPrice") : s == null ? "" : str(s.getAsJsonObject("costPrices"), "taxed");
        return obj("qty", num(sum(stocks)), "dynaQty", num(available(stocks)), "lockedQty", "0",
                "purchaseQtyInTransit", num(inTransit), "purchaseQtyInOrdering", "0", "defaultPrice", taxed,
                "lastTaxedPrice", lastLine == null ? "" : str(lastLine, "taxedPrice"),
                "lastUntaxedPrice", lastLine == null ? "" : str(lastLine, "untaxedPrice"),
                "defaultWarehouseId", w == null ? 0 : l(w, "id"), "defaultWarehouseName", w == null ? "" : str(w, "name"),
                "defaultPositionId", pos == null ? 0 : l(pos, "id"), "defaultPositionName", pos == null ? "" : str(pos, "name"),
                "costPrices", obj("taxed", taxed, "untaxed", lastLine == null ? "" : str(lastLine, "untaxedPrice")),
                "salePrices", s == null ? new JsonObject() : s.get("salePrices"));
    }

    /**
     * Sale prices from the taxed purchase price and the stored price settings: category 3 (custom formula) marks
     * each price up by its rate, 1 (stock price) and 2 (fixed price) keep the stock row's current sale prices
     * (falling back to the rates).
     */
    private JsonElement priceCalculate(StubServer.Req req) {
        JsonObject settings = setting("purchase", "priceSettings");
        int category = (int) req.lng("priorityCategory") != 0 ? (int) req.lng("priorityCategory") : (int) l(settings, "priorityCategory");
        double price = d(req.obj(), "taxedPurchasePrice");
        // a line over several stock rows (mode 3) has no stockId: the part's first stock row stands for them
        JsonObject stockRow = req.lng("stockId") > 0 ? store.get("stocks", req.lng("stockId")) : store.first("stocks", "partId", req.lng("partId"));
        JsonObject prices = new JsonObject();
        JsonObject rates = settings.has("rates") ? settings.getAsJsonObject("rates") : new JsonObject();
        for (String k : Stock.PRICE_KEYS) {
            String kept = stockRow == null ? "" : str(stockRow.getAsJsonObject("salePrices"), k);
            prices.addProperty(k, category != 3 && d(obj("v", kept), "v") > 0 ? kept
                    : num(price * (rates.has(k) ? d(rates, k) : 1)));
        }
        return obj("salePrices", prices, "priorityCategory", category);
    }

    // ---------------------------------------------------------------- urgent needs and urgent-arrival bills

    private JsonObject urgentView(JsonObject u) {
        JsonObject o = merge(partFields(u), u);
        double stockQty = sum(store.find("stocks", s -> Store.is(s, "partId", l(u, "partId"))));
        o.addProperty("stockQty", num(stockQty));
        o.addProperty("canStockWriteDown", stockQty >= d(u, "qty") - d(u, "purchasedQty") && d(u, "purchasedQty") == 0);
        o.addProperty("warehouseName", Stock.name(store, "warehouses", l(u, "warehouseId")));
        o.add("belongs", StubServer.GSON.toJsonTree(Stock.BELONGS));
        return o;
    }

    private JsonElement urgentList(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : list("urgentNeeds")) {
            JsonObject v = urgentView(u);
            boolean open = vals(req, "status").isEmpty() ? l(u, "status") <= 1 : in(req, "status", u, "status");
            List<String> stockStatus = Stock.vals(req, "stockStatus");
            if (open && d(u, "purchasedQty") < d(u, "qty") && like(u, req.str("billNo"), "sourceBillNo")
                    && like(u, req.str("cooperatorName"), "customerName") && like(v, req.str("code"), "code")
                    && like(v, req.str("partName"), "name") && in(req, "sourceTypes", u, "sourceType")
                    && Stock.idIn(req, "sourceCompanyIds", u, "companyId")
                    && Stock.idIn(req, "businessManId", u, "businessManId")
                    && Stock.idIn(req, "createdBy", u, "createdBy")
                    && (stockStatus.isEmpty() || stockStatus.contains("0") || stockStatus.contains(d(v, "stockQty") > 0 ? "1" : "2"))
                    && between(str(u, "createdAt"), req.str("billDateStart"), req.str("billDateEnd"))) {
                rows.add(v);
            }
        }
        return Stock.page(rows, req);
    }

    private static List<String> vals(StubServer.Req req, String key) {
        return Stock.vals(req, key);
    }

    /** confirm (1) / reject (2) urgent needs; the sale bill follows: all confirmed → 6, one rejected → 94. */
    private JsonElement urgentState(StubServer.Req req, int status) {
        List<Long> ids = ids(req, "ids");
        if (ids.isEmpty()) {
            throw new StubServer.Fail("param-err", "请选择待处理急件");
        }
        for (long id : ids) {
            JsonObject u = found(store.get("urgentNeeds", id), "急件");
            if (l(u, "status") != 0 && !(status == 2 && l(u, "status") == 1 && d(u, "purchasedQty") == 0)) {
                throw new StubServer.Fail("status-err", "急件状态已变更，请刷新");
            }
            u.addProperty("status", status);
            JsonObject bill = store.get("saleBills", l(u, "sourceBillId"));
            if (bill != null && status == 2 && SUBMITTED.contains((int) l(bill, "status"))) {
                bill.addProperty("rejectedReason", "外采驳回");
                unpost(bill, 94);
            }
            urgentSettled(l(u, "sourceBillId"));
        }
        return null;
    }

    private void urgentSettled(long saleBillId) {
        JsonObject bill = store.get("saleBills", saleBillId);
        if (bill != null && l(bill, "status") == 93
                && store.find("urgentNeeds", u -> Store.is(u, "sourceBillId", saleBillId) && l(u, "status") == 0).isEmpty()) {
            bill.addProperty("status", 6);
        }
    }

    private JsonObject urgentArrival(long id) {
        return sync(found(store.get("urgentArrivalBills", id), "急件到货单"));
    }

    private JsonObject draftUrgentArrival(long id) {
        JsonObject bill = urgentArrival(id);
        if (l(bill, "status") != 2) {
            throw new StubServer.Fail("status-err", "单据已完成，不能修改");
        }
        return bill;
    }

    /** The bill a new urgent line goes to: mergedBillId > 0 that bill, 0 a new one, absent: merge-option if any. */
    private JsonObject urgentTarget(StubServer.Req req, long cooperatorId, JsonObject header, long exceptBill) {
        if (cooperatorId <= 0) {
            throw new StubServer.Fail("param-err", "请选择供应商");
        }
        checkCooperator(cooperatorId);
        String merged = req.str("mergedBillId");
        if (merged == null || merged.isEmpty()) {
            List<JsonObject> candidates = store.find("urgentArrivalBills", b -> Store.is(b, "cooperatorId", cooperatorId)
                    && l(b, "status") == 2 && l(b, "id") != exceptBill);
            if (!candidates.isEmpty()) {
                throw new StubServer.Fail("merge-option", "该供应商已有待结算的急件到货单，是否合并",
                        StubServer.array(Stock.map(candidates, b -> urgentArrivalHeader(b))));
            }
        } else if (req.lng("mergedBillId") > 0) {
            JsonObject bill = draftUrgentArrival(req.lng("mergedBillId"));
            if (l(bill, "cooperatorId") != cooperatorId) {
                throw new StubServer.Fail("param-err", "合并的单据供应商不一致");
            }
            return bill;
        }
        JsonObject bill = merge(newBill(req, "JJ", 2, "billDate", "invoiceType", "taxRate", "enhancedSettlementType",
                "businessManId", "businessManName", "remark", "peerOrderNo", "settlementType", "paymentTypes"), header,
                "billDate", "invoiceType", "taxRate", "enhancedSettlementType", "businessManId", "businessManName", "remark", "peerOrderNo");
        bill.addProperty("cooperatorId", cooperatorId);
        bill.addProperty("taxRate", taxRate(str(bill, "invoiceType")));
        bill.addProperty("subStatus", "");
        bill.addProperty("subStatusCN", "");
        names(bill);
        return store.create("urgentArrivalBills", bill);
    }

    private JsonObject urgentNeed(long id) {
        JsonObject u = found(store.get("urgentNeeds", id), "急件");
        if (l(u, "status") != 1) {
            throw new StubServer.Fail("status-err", "急件需先确认才能采购");
        }
        return u;
    }

    /** The request's price keys (wholesalePrice, wholesale1Price…) as the line's (wholeSalePrice, wholeSalePrice1…). */
    private static JsonObject urgentPrices(JsonObject line, JsonObject in) {
        merge(line, in, URGENT_LINE);
        String[] keys = {"retailPrice", "transferPrice", "platformPrice", "wholesalePrice", "wholesale1Price",
                "wholesale2Price", "wholesale3Price", "wholesale4Price"};
        for (int i = 0; i < keys.length; i++) {
            String to = i < 3 ? keys[i] : i == 3 ? "wholeSalePrice" : "wholeSalePrice" + (i - 3);
            if (in.has(keys[i]) && !in.get(keys[i]).isJsonNull()) {
                line.add(to, in.get(keys[i]));
            }
            line.remove(i < 3 ? "" : keys[i]);
        }
        return line;
    }

    private JsonObject addUrgentLine(JsonObject bill, JsonObject need, JsonObject in) {
        double qty = in.has("qty") ? d(in, "qty") : d(need, "qty") - d(need, "purchasedQty");
        if (qty <= 0 || qty > d(need, "qty") - d(need, "purchasedQty") + 1e-9) {
            throw new StubServer.Fail("param-err", "采购数量超出急件待采购数量");
        }
        JsonObject line = obj("billId", l(bill, "id"), "urgentId", l(need, "id"), "partId", l(need, "partId"),
                "status", "", "property", str(need, "property"), "warehouseId", l(need, "warehouseId"), "positionId", 0,
                "taxedPrice", str(need, "taxedPurchasePrice"), "remark", str(need, "remark"));
        JsonObject s = store.first("stocks", "partId", l(need, "partId"));
        JsonObject prices = s == null ? new JsonObject() : s.getAsJsonObject("salePrices");
        String[] names = {"retailPrice", "transferPrice", "platformPrice", "wholeSalePrice", "wholeSalePrice1",
                "wholeSalePrice2", "wholeSalePrice3", "wholeSalePrice4"};
        for (int i = 0; i < names.length; i++) {
            line.addProperty(names[i], str(prices, Stock.PRICE_KEYS[i]));
        }
        urgentPrices(line, in);
        line.addProperty("qty", num(qty));
        line.addProperty("taxedAmount", num(qty * d(line, "taxedPrice")));
        need.addProperty("purchasedQty", num(d(need, "purchasedQty") + qty));
        return store.create("urgentArrivalDetails", line);
    }

    private void dropUrgentLine(JsonObject line) {
        JsonObject need = store.get("urgentNeeds", l(line, "urgentId"));
        if (need != null) {
            need.addProperty("purchasedQty", num(d(need, "purchasedQty") - d(line, "qty")));
        }
        store.delete("urgentArrivalDetails", l(line, "id"));
    }

    private JsonElement urgentArrivalCreate(StubServer.Req req) {
        JsonObject need = urgentNeed(req.lng("urgentId"));
        if (req.obj().has("qty")) {
            addUrgentLineCheck(need, d(req.obj(), "qty"));
        }
        JsonObject bill = urgentTarget(req, req.lng("cooperatorId"), req.obj(), 0);
        addUrgentLine(bill, need, req.obj());
        return urgentArrivalHeader(bill);
    }

    private static void addUrgentLineCheck(JsonObject need, double qty) {
        if (qty <= 0 || qty > d(need, "qty") - d(need, "purchasedQty") + 1e-9) {
            throw new StubServer.Fail("param-err", "采购数量超出急件待采购数量");
        }
    }

    private JsonElement urgentArrivalBatch(StubServer.Req req) {
        List<JsonObject> needs = new ArrayList<>();
        for (long id : ids(req, "urgentIds")) {
            needs.add(urgentNeed(id));
        }
        if (needs.isEmpty()) {
            throw new StubServer.Fail("param-err", "请选择急件");
        }
        JsonObject bill = urgentTarget(req, req.lng("cooperatorId"), req.obj(), 0);
        needs.forEach(n -> addUrgentLine(bill, n, new JsonObject()));
        return urgentArrivalHeader(bill);
    }

    /** Bill header as PurchaseUrgentArrivalMerge / PurchaseUrgentArrival (billId and id both set). */
    private JsonObject urgentArrivalHeader(JsonObject bill) {
        JsonObject h = sync(bill).deepCopy();
        double qty = 0;
        double amount = 0;
        Set<Long> parts = new LinkedHashSet<>();
        List<JsonObject> lines = store.find("urgentArrivalDetails", x -> Store.is(x, "billId", l(bill, "id")));
        for (JsonObject x : lines) {
            qty += d(x, "qty");
            amount += d(x, "taxedAmount");
            parts.add(l(x, "partId"));
        }
        h.add("billId", bill.get("id"));
        h.addProperty("recordNum", lines.size());
        h.addProperty("qty", num(qty));
        h.addProperty("partCount", String.valueOf(parts.size()));
        h.addProperty("taxedAmount", num(amount));
        h.addProperty("untaxedAmount", num(amount / (1 + d(bill, "taxRate"))));
        h.addProperty("dueAmount", num(amount));
        h.addProperty("unsettledAmount", num(amount - d(bill, "paidAmount")));
        boolean transit = lines.stream().anyMatch(x -> "transit".equals(str(x, "status")));
        h.addProperty("subStatus", transit ? "transit" : "");
        h.addProperty("subStatusCN", transit ? "在途" : "");
        return h;
    }

    private JsonElement urgentArrivalList(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : list("urgentArrivalBills")) {
            JsonObject h = urgentArrivalHeader(b);
            boolean partOk = true;
            if (!str(req.obj(), "code").isEmpty() || req.str("partName") != null && !req.str("partName").isEmpty()) {
                partOk = store.find("urgentArrivalDetails", x -> Store.is(x, "billId", l(b, "id"))).stream()
                        .anyMatch(x -> like(partFields(x), req.str("code"), "code") && like(partFields(x), req.str("partName"), "name"));
            }
            if (partOk && in(req, "status", b, "status") && in(req, "subStatus", h, "subStatus")
                    && like(b, req.str("billNo"), "billNo") && like(b, req.str("cooperatorName"), "cooperatorName")
                    && Stock.idIn(req, "businessManIds", b, "businessManId") && Stock.idIn(req, "createdByIds", b, "createdBy")
                    && Stock.idIn(req, "companyId", b, "companyId")
                    && between(str(b, "billDate"), req.str("billDateStart"), req.str("billDateEnd"))) {
                rows.add(h);
            }
        }
        return Stock.page(rows, req);
    }

    private JsonElement urgentArrivalDetail(long id) {
        JsonObject bill = urgentArrival(id);
        JsonArray details = new JsonArray();
        for (JsonObject x : store.find("urgentArrivalDetails", o -> Store.is(o, "billId", id))) {
            JsonObject r = merge(partFields(x), x);
            JsonObject need = store.get("urgentNeeds", l(x, "urgentId"));
            double stockQty = sum(store.find("stocks", s -> Store.is(s, "partId", l(x, "partId"))));
            r.addProperty("stockQty", num(stockQty));
            r.addProperty("dynaQty", num(stockQty));
            r.addProperty("taxAmount", num(d(x, "taxedAmount") - d(x, "taxedAmount") / (1 + d(bill, "taxRate"))));
            r.addProperty("taxedSalePrice", need == null ? "" : str(need, "taxedSalePrice"));
            r.addProperty("purchasePriceGreater", need != null && d(x, "taxedPrice") > d(need, "taxedSalePrice"));
            r.addProperty("warehouseName", Stock.name(store, "warehouses", l(x, "warehouseId")));
            r.addProperty("positionName", Stock.name(store, "positions", l(x, "positionId")));
            r.addProperty("companyName", need == null ? "" : str(need, "companyName"));
            r.addProperty("sourceBillNo", need == null ? "" : str(need, "sourceBillNo"));
            r.addProperty("sourceCustomerName", need == null ? "" : str(need, "customerName"));
            r.addProperty("sourceCreatedAt", need == null ? "" : str(need, "createdAt"));
            r.add("saleVehModel", need == null ? new JsonArray() : arr(need, "saleVehModel"));
            r.add("belongs", StubServer.GSON.toJsonTree(Stock.BELONGS));
            details.add(r);
        }
        return obj("header", urgentArrivalHeader(bill), "details", details);
    }

    private JsonElement urgentLineStatus(StubServer.Req req) {
        List<Long> billIds = ids(req, "billIds");
        if (billIds.isEmpty()) {
            billIds.add(req.lng("billId"));
        }
        List<Long> lineIds = ids(req, "ids");
        for (long billId : billIds) {
            draftUrgentArrival(billId);
            for (JsonObject x : store.find("urgentArrivalDetails", o -> Store.is(o, "billId", billId))) {
                if (lineIds.isEmpty() || lineIds.contains(l(x, "id"))) {
                    x.addProperty("status", req.str("status"));
                }
            }
        }
        return null;
    }

    /** Moves splitQty of a line to another bill of the chosen supplier (new or merged). */
    private JsonElement urgentSplit(StubServer.Req req) {
        JsonObject bill = draftUrgentArrival(req.lng("billId"));
        JsonObject line = found(store.get("urgentArrivalDetails", req.lng("detailId")), "明细");
        double qty = d(req.obj(), "splitQty");
        if (qty <= 0 || qty >= d(line, "qty")) {
            throw new StubServer.Fail("param-err", "拆分数量需大于0且小于当前数量");
        }
        JsonObject target = urgentTarget(req, req.lng("cooperatorId"), bill, l(bill, "id"));
        JsonObject moved = line.deepCopy();
        moved.remove("id");
        moved.addProperty("billId", l(target, "id"));
        moved.addProperty("qty", num(qty));
        moved.addProperty("taxedAmount", num(qty * d(line, "taxedPrice")));
        store.create("urgentArrivalDetails", moved);
        line.addProperty("qty", num(d(line, "qty") - qty));
        line.addProperty("taxedAmount", num(d(line, "qty") * d(line, "taxedPrice")));
        JsonArray out = new JsonArray();
        out.add(urgentArrivalHeader(bill));
        out.add(urgentArrivalHeader(target));
        return out;
    }

    // ---------------------------------------------------------------- printing

    private JsonElement printTask(StubServer.Req req) {
        List<Long> printers = ids(req, "printerIds");
        if (printers.isEmpty()) {
            throw new StubServer.Fail("param-err", "请选择打印机");
        }
        for (long id : printers) {
            JsonObject p = found(store.get("printers", id), "打印机");
            if (Store.is(p, "status", "offline")) {
                throw new StubServer.Fail("printer-offline", "打印机「" + str(p, "name") + "」不在线");
            }
        }
        JsonObject task = store.create("printTasks", merge(obj("staffId", stock.staffId(req), "status", "queued",
                "createdAt", now()), req.obj(), "billId", "printType", "content", "contentType", "isLocalPrint", "printerIds", "setting"));
        for (String coll : new String[]{"saleBills", "purchaseBills", "urgentArrivalBills"}) {
            JsonObject bill = store.get(coll, req.lng("billId"));
            if (bill != null && str(bill, "billType").equals(req.str("printType"))) {
                bill.addProperty("printCount", l(bill, "printCount") + 1);
            }
        }
        return task.get("id");
    }
}
