// Stand-in backend: wash-car orders, vehicle files and customer assets (member cards, paid goods), the
// vehicle-model catalogue, business partners (cooperators) and receiving addresses (part of stubs/stubserver).
// Also holds the small static helpers Home.java shares.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.l;
import static stubserver.Store.now;
import static stubserver.Store.str;
import static stubserver.Store.today;

public class Customers {
    static final String WASH_TO_CLEAN = "待清洗";
    static final String WASH_TO_SETTLE = "待结算";
    static final String WASH_COMPLETED = "已完成";
    /** Vehicle fields a bill keeps as its snapshot of the vehicle. */
    static final String[] VEHICLE_FIELDS = {"plateNumber", "vin", "vehBrand", "facBrand", "vehicleGroup", "year",
            "displacementEngine", "transmission", "vehicleLevelId", "vehicleLevelName", "vehicleTypeId",
            "vehicleTypeName", "vehBrandPhotoLink", "cooperatorId", "cooperatorName", "cooperatorPhone"};

    private final StubServer server;
    private final Store store;

    private Customers(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer server) {
        Customers c = new Customers(server);
        c.washings();
        c.vehicles();
        c.cooperators();
        c.addresses();
    }

    // ---------------------------------------------------------------- wash-car orders

    private void washings() {
        server.route("POST", "repairs/washings/create", req -> {
            JsonObject staff = staff(req);
            JsonObject w = new JsonObject();
            w.addProperty("accountSetId", l(company(req).getAsJsonObject("base"), "accountSetId"));
            w.add("companyId", staff.get("companyId"));
            w.addProperty("billNo", Trade.billNo(store, "XC"));
            w.addProperty("status", WASH_TO_CLEAN);
            w.addProperty("customerPaid", false);
            // settled now unless the settle step picks another type (as repair bills)
            w.addProperty("settlementType", "现付");
            w.addProperty("invoiceType", "不开票");
            w.addProperty("taxRate", "0");
            w.addProperty("createdBy", l(staff, "id"));
            w.addProperty("createdAt", now());
            fillWashing(w, req.obj(), staff);
            store.create("washOrders", w);
            return pick(w, "id", "billNo");
        });
        server.route("POST", "repairs/washings/update", req -> {
            JsonObject w = washing(req.lng("id"));
            if (WASH_COMPLETED.equals(str(w, "status"))) {
                throw new StubServer.Fail("status-err", "洗车单已完成，不能修改");
            }
            fillWashing(w, req.obj(), staff(req));
            w.addProperty("updatedBy", l(staff(req), "id"));
            w.addProperty("updatedAt", now());
            return null;
        });
        server.route("DELETE", "repairs/washings/delete", req -> {
            JsonObject w = washing(req.lng("id"));
            if (WASH_COMPLETED.equals(str(w, "status"))) {
                throw new StubServer.Fail("status-err", "洗车单已完成，不能删除");
            }
            store.delete("washOrders", l(w, "id"));
            return null;
        });
        server.route("GET", "repairs/washings/detail", req -> washingView(washing(req.lng("id"))));
        server.route("GET", "repairs/washings/start-washing", req -> {
            JsonObject w = washing(req.lng("id"));
            if (!WASH_TO_CLEAN.equals(str(w, "status"))) {
                throw new StubServer.Fail("status-err", "洗车单状态为" + str(w, "status") + "，不能开始洗车");
            }
            w.addProperty("status", WASH_TO_SETTLE);
            w.addProperty("laundry_time", now());
            return null;
        });
        server.route("GET", "repairs/washings/list", req -> {
            List<JsonObject> rows = washingsOf(req);
            String status = req.str("status");
            if (has(status)) {
                rows.removeIf(w -> !status.equals(str(w, "status")));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : rows) {
                out.add(washingView(w));
            }
            return Store.page(out, req.lng("page"), req.lng("pageSize"));
        });
        server.route("GET", "repairs/washings/count", req -> {
            List<JsonObject> rows = washingsOf(req);
            JsonObject o = new JsonObject();
            o.addProperty("all", rows.size());
            o.addProperty("toClean", count(rows, WASH_TO_CLEAN));
            o.addProperty("toSettle", count(rows, WASH_TO_SETTLE));
            o.addProperty("completed", count(rows, WASH_COMPLETED));
            return o;
        });
        // the price of one wash: the company's price set for the vehicle's level and type
        server.route("GET", "repairs/washings/set", req -> {
            long level = req.lng("levelId");
            long type = req.lng("typeId");
            JsonObject best = null;
            int bestScore = -1;
            for (JsonObject p : store.find("washPriceSets", p -> sameCompany(p, req))) {
                boolean levelOk = l(p, "levelId") == 0 || l(p, "levelId") == level;
                boolean typeOk = l(p, "typeId") == 0 || l(p, "typeId") == type;
                int score = (l(p, "levelId") == level && level != 0 ? 2 : 0) + (l(p, "typeId") == type && type != 0 ? 1 : 0);
                if (levelOk && typeOk && score > bestScore) {
                    best = p;
                    bestScore = score;
                }
            }
            JsonObject o = new JsonObject();
            o.add("price", best == null ? JsonNull.INSTANCE : best.get("price"));
            return o;
        });
        // wash counts left on the customer's cards and paid washing goods
        server.route("GET", "repairs/washings/washing-discount", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject card : cardsOf(req.lng("vehicleId"), req.lng("cooperatorId"))) {
                int left = washesLeft(card);
                // an open order that already uses the card keeps it selectable
                boolean inUse = !store.find("washOrders", w -> l(w, "goodsId") == l(card, "id") && l(w, "sourceType") == 1
                        && l(w, "vehicleId") == req.lng("vehicleId") && !WASH_COMPLETED.equals(str(w, "status"))).isEmpty();
                if (left > 0 || inUse) {
                    JsonObject r = new JsonObject();
                    r.add("goodsId", card.get("id"));
                    r.addProperty("sourceType", 1);
                    r.addProperty("sourceName", cardName(card));
                    r.add("sourceId", card.get("id"));
                    r.add("cardNo", card.get("cardNo"));
                    r.addProperty("count", left);
                    rows.add(r);
                }
            }
            for (JsonObject g : store.find("paidGoods", g -> l(g, "vehicleId") == req.lng("vehicleId") && l(g, "type") == 3)) {
                int left = dec(g, "remainQty").intValue() - usedBy(l(g, "platformGoodsId"), 2);
                if (left > 0) {
                    JsonObject r = new JsonObject();
                    r.add("goodsId", g.get("platformGoodsId"));
                    r.addProperty("sourceType", 2);
                    r.add("sourceName", g.get("sourceName"));
                    r.add("sourceId", g.get("platformGoodsId"));
                    r.addProperty("cardNo", "");
                    r.addProperty("count", left);
                    rows.add(r);
                }
            }
            JsonObject o = new JsonObject();
            o.add("rows", rows);
            return o;
        });
        server.route("GET", "repairs/washings/washer-list", req -> {
            JsonArray washers = new JsonArray();
            String today = today();
            for (JsonObject st : store.find("staffs", st -> Store.is(st, "companyId", l(staff(req), "companyId")))) {
                long staffId = l(st, "id");
                int washed = 0;
                for (JsonObject w : store.find("washOrders", w -> str(w, "createdAt").startsWith(today))) {
                    washed += washerOf(w, staffId) != null ? 1 : 0;
                }
                JsonObject x = new JsonObject();
                x.addProperty("staffId", staffId);
                x.add("staffName", st.get("name"));
                x.addProperty("technicianId", staffId);
                x.addProperty("levelName", str(st, "levelName", ""));
                x.addProperty("weight", "1");
                x.addProperty("washingCount", washed);
                x.addProperty("checked", false);
                JsonArray belongs = new JsonArray();
                belongs.add(str(company(req), "name"));
                x.add("belongs", belongs);
                washers.add(x);
            }
            JsonObject o = new JsonObject();
            o.add("washers", washers);
            return o;
        });
        server.route("PUT", "repairs/washings/vehicle-snapshot", req -> {
            JsonObject w = washing(req.lng("id"));
            snapshot(w, vehicle(l(w, "vehicleId")));
            return null;
        });
    }

    private void fillWashing(JsonObject w, JsonObject body, JsonObject staff) {
        for (String k : new String[]{"vehicleId", "cooperatorId", "contactsName", "contactsPhone", "receptionMan",
                "receptionTime", "remark", "type", "amount", "goodsId", "sourceType", "sourceName", "sourceId", "washers"}) {
            if (body.has(k)) {
                w.add(k, body.get(k));
            }
        }
        if (!body.has("goodsId")) {
            for (String k : new String[]{"goodsId", "sourceType", "sourceId"}) {
                w.addProperty(k, 0);
            }
            w.addProperty("sourceName", "");
        }
        if (l(w, "vehicleId") == 0) {
            throw new StubServer.Fail("param-err", "请选择车辆");
        }
        if (!w.has("washers") || !w.get("washers").isJsonArray() || w.getAsJsonArray("washers").size() == 0) {
            throw new StubServer.Fail("param-err", "请分配洗车工");
        }
        long goodsId = l(w, "goodsId");
        w.addProperty("cardNo", "");
        if (goodsId > 0) {
            // a wash paid by a card or paid goods uses one of the washes left on it
            JsonObject card = l(w, "sourceType") == 1 ? store.get("memberCards", goodsId) : null;
            JsonObject goods = card != null ? null : store.first("paidGoods", "platformGoodsId", goodsId);
            int total = card != null ? dec(card, "washingCount").intValue() : goods != null ? dec(goods, "remainQty").intValue() : 0;
            if (card != null) {
                w.add("cardNo", card.get("cardNo"));
            }
            if (usedBy(goodsId, (int) l(w, "sourceType"), l(w, "id")) >= total) {
                throw new StubServer.Fail("param-err", "抵扣卡洗车次数不足");
            }
        }
        JsonObject man = store.get("staffs", l(w, "receptionMan"));
        w.addProperty("receptionManName", man == null ? "" : str(man, "name"));
        if (!has(str(w, "type"))) {
            w.addProperty("type", "普通洗车");
        }
        BigDecimal amount = dec(w, "amount");
        w.addProperty("amount", money(amount));
        w.addProperty("dueAmount", money(goodsId > 0 ? BigDecimal.ZERO : amount));
        w.addProperty("taxedAmount", money(amount));
        w.addProperty("untaxedAmount", money(amount));
        w.addProperty("taxAmount", money(BigDecimal.ZERO));
        // the washers keep their share of the commission by weight
        JsonArray washers = w.getAsJsonArray("washers");
        for (JsonElement e : washers) {
            JsonObject x = e.getAsJsonObject();
            JsonObject st = store.get("staffs", l(x, "staffId"));
            if (st != null && !has(str(x, "staffName"))) {
                x.add("staffName", st.get("name"));
            }
            x.addProperty("technicianId", l(x, "staffId"));
            x.addProperty("checked", true);
        }
        snapshot(w, vehicle(l(w, "vehicleId")));
    }

    /** Copies the vehicle's current fields onto a bill (its own keys, and a nested "vehicle" if it has one). */
    private void snapshot(JsonObject bill, JsonObject vehicle) {
        JsonObject target = bill.has("vehicle") && bill.get("vehicle").isJsonObject() ? bill.getAsJsonObject("vehicle") : null;
        for (String k : VEHICLE_FIELDS) {
            JsonElement v = vehicle.has(k) ? vehicle.get(k) : JsonNull.INSTANCE;
            if (target != null) {
                target.add(k, v);
            }
            if (target == null || bill.has(k)) {
                bill.add(k, v);
            }
        }
        bill.add("displacement", vehicle.has("displacementEngine") ? vehicle.get("displacementEngine") : JsonNull.INSTANCE);
        if (bill.has("billNo") && str(bill, "billNo").startsWith("XC")) {
            bill.add("customerName", vehicle.get("cooperatorName"));
            bill.add("customerPhone", vehicle.get("cooperatorPhone"));
        }
        bill.addProperty("vehicleSnapshotId", l(vehicle, "id"));
    }

    /** A wash order settled through financials/settles/bill_settle (billType XC) is completed; its settle facts come from there. */
    private JsonObject settled(JsonObject w) {
        List<JsonObject> settles = store.find("settlements", st -> Store.is(st, "billType", "XC") && l(st, "billId") == l(w, "id"));
        if (settles.isEmpty()) {
            return w;
        }
        JsonObject st = settles.get(settles.size() - 1);
        w.addProperty("status", WASH_COMPLETED);
        w.addProperty("customerPaid", true);
        w.addProperty("settleAt", str(st, "confirmDate", str(st, "createdAt")));
        w.addProperty("settleBy", l(st, "createdBy"));
        JsonObject by = store.get("staffs", l(st, "createdBy"));
        w.addProperty("settleByName", by == null ? "" : str(by, "name"));
        w.add("settlementType", st.get("enhancedSettlementType"));
        w.add("settleRemark", st.get("remark"));
        JsonArray paymentTypes = new JsonArray();
        if (st.has("details") && st.get("details").isJsonArray()) {
            for (JsonElement d : st.getAsJsonArray("details")) {
                JsonObject acc = store.get("fundAccounts", l(d.getAsJsonObject(), "fundAccountId"));
                if (acc != null) {
                    paymentTypes.add(str(acc, "fundAccountName", str(acc, "name")));
                }
            }
        }
        w.add("paymentTypes", paymentTypes);
        return w;
    }

    private JsonObject washingView(JsonObject w) {
        JsonObject o = settled(w).deepCopy();
        JsonObject member = new JsonObject();
        JsonArray cards = new JsonArray();
        for (JsonObject card : cardsOf(l(w, "vehicleId"), l(w, "cooperatorId"))) {
            JsonObject c = pick(card, "partDiscount", "itemDiscount", "setDiscount");
            c.addProperty("name", cardName(card));
            cards.add(c);
        }
        member.add("cards", cards);
        o.add("member", member);
        JsonArray paymentTypes = new JsonArray();
        if (w.has("paymentTypes") && w.get("paymentTypes").isJsonArray()) {
            paymentTypes = w.getAsJsonArray("paymentTypes");
        }
        o.add("paymentTypes", paymentTypes);
        return o;
    }

    private List<JsonObject> washingsOf(StubServer.Req req) {
        String key = req.str("key");
        List<JsonObject> rows = store.find("washOrders", w -> sameCompany(settled(w), req)
                && textMatch(w, key, "billNo", "plateNumber", "customerName", "customerPhone", "contactsName", "contactsPhone"));
        Collections.reverse(rows);
        return rows;
    }

    private JsonObject washing(long id) {
        JsonObject w = store.get("washOrders", id);
        if (w == null) {
            throw new StubServer.Fail("not-exist", "洗车单不存在");
        }
        return settled(w);
    }

    static JsonObject washerOf(JsonObject washing, long staffId) {
        JsonElement washers = washing.get("washers");
        if (washers != null && washers.isJsonArray()) {
            for (JsonElement e : washers.getAsJsonArray()) {
                if (l(e.getAsJsonObject(), "staffId") == staffId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Washes left on a card: its count less the wash orders that used it. */
    int washesLeft(JsonObject card) {
        return dec(card, "washingCount").intValue() - usedBy(l(card, "id"), 1);
    }

    /** Cards are shared with the settle screens, which name them cardName and keep the balance in totalAmount. */
    static String cardName(JsonObject card) {
        return str(card, "name", str(card, "cardName"));
    }

    private int usedBy(long goodsId, int sourceType) {
        return usedBy(goodsId, sourceType, -1);
    }

    private int usedBy(long goodsId, int sourceType, long exceptId) {
        return store.find("washOrders", w -> l(w, "goodsId") == goodsId && l(w, "sourceType") == sourceType
                && l(w, "id") != exceptId).size();
    }

    private List<JsonObject> cardsOf(long vehicleId, long cooperatorId) {
        JsonObject v = store.get("vehicles", vehicleId);
        long coop = cooperatorId != 0 ? cooperatorId : v == null ? 0 : l(v, "cooperatorId");
        return store.find("memberCards", c -> (vehicleId != 0 && l(c, "vehicleId") == vehicleId)
                || (coop != 0 && l(c, "cooperatorId") == coop && l(c, "vehicleId") == 0));
    }

    // ---------------------------------------------------------------- vehicles, catalogue, customer assets

    private void vehicles() {
        server.route("POST", "repairs/vehicles/app-create", req -> {
            JsonObject v = new JsonObject();
            v.add("companyId", staff(req).get("companyId"));
            v.addProperty("accountSetId", l(company(req).getAsJsonObject("base"), "accountSetId"));
            v.addProperty("createdAt", now());
            fillVehicle(v, req.obj(), req);
            store.create("vehicles", v);
            return pick(v, "id");
        });
        server.route("POST", "repairs/vehicles/app-update", req -> {
            fillVehicle(vehicle(req.lng("id")), req.obj(), req);
            return null;
        });
        server.route("DELETE", "repairs/vehicles/delete", req -> {
            JsonObject v = vehicle(req.lng("vehicleId"));
            store.delete("vehicles", l(v, "id"));
            return new JsonObject();
        });
        server.route("GET", "repairs/vehicles/app-detail", req -> vehicleView(vehicle(req.lng("id"))));
        server.route("GET", "repairs/vehicles/app-info", req -> {
            JsonObject v = vehicleView(vehicle(req.lng("id")));
            v.add("displacement", v.get("displacementEngine"));
            // visits from the vehicle's repair bills
            List<JsonObject> bills = store.find("repairBills", b -> l(b, "vehicleId") == l(v, "id"));
            String first = null;
            String last = null;
            String firstMileage = null;
            String lastMileage = null;
            for (JsonObject b : bills) {
                String at = str(b, "receptionTime", str(b, "createdAt"));
                if (first == null || at.compareTo(first) < 0) {
                    first = at;
                    firstMileage = str(b, "mileage");
                }
                if ("completed".equals(str(b, "status")) && (last == null || at.compareTo(last) > 0)) {
                    last = at;
                    lastMileage = str(b, "mileage");
                }
            }
            v.addProperty("count", bills.size());
            v.addProperty("firstComeDate", first);
            v.addProperty("firstComeMileage", firstMileage);
            v.addProperty("lastLeaveDate", last);
            v.addProperty("lastLeaveMileage", lastMileage);
            int washes = 0;
            String vip = null;
            for (JsonObject card : cardsOf(l(v, "id"), l(v, "cooperatorId"))) {
                washes += Math.max(0, washesLeft(card));
                vip = vip == null ? cardName(card) : vip;
            }
            v.addProperty("leftWashTimes", washes);
            v.addProperty("vipLevel", vip);
            int[] paid = new int[3];
            for (JsonObject g : store.find("paidGoods", g -> l(g, "vehicleId") == l(v, "id") && dec(g, "remainQty").signum() > 0)) {
                int t = (int) l(g, "type");
                if (t >= 0 && t < 3) {
                    paid[t]++;
                }
            }
            v.addProperty("buyParts", paid[0]);
            v.addProperty("buyItem", paid[1]);
            v.addProperty("buySetMeal", paid[2]);
            JsonObject coop = store.get("cooperators", l(v, "cooperatorId"));
            v.addProperty("creditLine", coop == null ? "0.00" : money(dec(coop, "creditAmount")));
            BigDecimal arrears = BigDecimal.ZERO;
            for (JsonObject b : bills) {
                arrears = arrears.add(dec(b, "unsettledAmount"));
            }
            v.addProperty("arrears", money(arrears));
            if (!v.has("tags")) {
                v.add("tags", new JsonArray());
            }
            return v;
        });
        server.route("GET", "repairs/vehicles/app-list", req -> {
            String kw = req.str("keyWords");
            Map<Long, JsonObject> groups = new LinkedHashMap<>();
            int count = 0;
            List<JsonObject> vehicles = store.find("vehicles", v -> sameCompany(v, req));
            Collections.reverse(vehicles);
            for (JsonObject v0 : vehicles) {
                JsonObject v = vehicleView(v0);
                if (!textMatch(v, kw, "plateNumber", "vin", "cooperatorName", "cooperatorPhone", "ownerName", "ownerPhone")) {
                    continue;
                }
                count++;
                JsonObject g = groups.get(l(v, "cooperatorId"));
                if (g == null) {
                    g = new JsonObject();
                    g.add("cooperatorName", v.get("cooperatorName"));
                    g.add("cooperatorPhone", v.get("cooperatorPhone"));
                    JsonObject coop = store.get("cooperators", l(v, "cooperatorId"));
                    g.add("logoUrl", coop == null ? JsonNull.INSTANCE : coop.get("logoUrl"));
                    g.add("vehicles", new JsonArray());
                    groups.put(l(v, "cooperatorId"), g);
                }
                g.getAsJsonArray("vehicles").add(pick(v, "id", "plateNumber", "vin", "vehBrand", "facBrand",
                        "vehicleGroup", "vehBrandPhotoLink", "ownerName", "ownerPhone"));
            }
            JsonObject page = Store.page(new ArrayList<>(groups.values()), req.lng("page"), req.lng("pageSize"));
            page.addProperty("vehicleCount", count);
            return page;
        });
        // catalogue: vehicle models decoded from a VIN prefix
        server.route("GET", "basic/vins/query", req -> {
            String vin = req.required("vin", "请输入车架号").toUpperCase();
            JsonArray out = new JsonArray();
            for (JsonObject m : store.find("vehModels", m -> has(str(m, "vinPrefix")) && vin.startsWith(str(m, "vinPrefix")))) {
                JsonObject q = new JsonObject();
                q.addProperty("vinCode", vin);
                q.add("brandClass", m.get("vehBrand"));
                q.add("maker", m.get("facBrand"));
                for (String k : new String[]{"vehicleGroup", "year", "displacementEngine", "transmission", "engine",
                        "driverType", "logoUrl"}) {
                    q.add(k, m.has(k) ? m.get(k) : JsonNull.INSTANCE);
                }
                q.add("displacement", m.get("displacementEngine"));
                q.add("vehicleChn", m.get("vehicleGroup"));
                q.add("prefix", m.get("vinPrefix"));
                q.addProperty("exact", vin.length() == 17);
                out.add(q);
            }
            return out;
        });
        server.route("GET", "goods/parts/ava-veh-models/std/option", req -> {
            String field = req.required("fieldType", "fieldType");
            String[] levels = {"vehBrand", "facBrand", "vehicleGroup", "year", "displacementEngine", "transmission"};
            Set<String> out = new LinkedHashSet<>();
            for (JsonObject m : store.all("vehModels")) {
                boolean ok = true;
                for (String k : levels) {
                    String want = req.str(k);
                    if (want == null) {
                        continue;
                    }
                    ok &= k.equals(field) ? str(m, k).contains(want) : want.isEmpty() || str(m, k).equals(want);
                }
                if (ok && has(str(m, field))) {
                    out.add(str(m, field));
                }
            }
            JsonArray a = new JsonArray();
            out.forEach(a::add);
            return a;
        });
        server.route("GET", "platforms/apis/members/cards", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject card : cardsOf(req.lng("vehicleId"), 0)) {
                JsonObject c = pick(card, "cardNo", "color", "itemDiscount", "partDiscount", "setDiscount", "discountEndDate");
                c.addProperty("name", cardName(card));
                c.addProperty("balance", money(dec(card, "balance", "totalAmount")));
                c.addProperty("washingCount", String.valueOf(Math.max(0, washesLeft(card))));
                out.add(c);
            }
            return out;
        });
        server.route("GET", "platforms/apis/goods/paid", req -> {
            List<String> types = req.list("types");
            JsonArray out = new JsonArray();
            for (JsonObject g : store.find("paidGoods", g -> l(g, "vehicleId") == req.lng("vehicleId")
                    && (types.isEmpty() || types.contains(String.valueOf(l(g, "type")))) && dec(g, "remainQty").signum() > 0)) {
                out.add(g);
            }
            return out;
        });
    }

    private void fillVehicle(JsonObject v, JsonObject body, StubServer.Req req) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("companyId") && !e.getKey().equals("accountSetId")) {
                v.add(e.getKey(), e.getValue());
            }
        }
        String plate = str(v, "plateNumber").trim().toUpperCase();
        if (plate.isEmpty()) {
            throw new StubServer.Fail("param-err", "请输入车牌号");
        }
        for (JsonObject other : store.find("vehicles", o -> sameCompany(o, req) && l(o, "id") != l(v, "id"))) {
            if (plate.equalsIgnoreCase(str(other, "plateNumber"))) {
                throw new StubServer.Fail("param-err", "车牌号" + plate + "已存在");
            }
        }
        String vin = str(v, "vin").trim().toUpperCase();
        if (!vin.isEmpty() && vin.length() != 17) {
            throw new StubServer.Fail("param-err", "车架号应为17位");
        }
        v.addProperty("plateNumber", plate);
        v.addProperty("vin", vin);
        JsonObject coop = store.get("cooperators", l(v, "cooperatorId"));
        if (coop == null) {
            throw new StubServer.Fail("param-err", "请选择所属客户");
        }
        v.add("cooperatorName", coop.get("name"));
        v.addProperty("cooperatorPhone", str(coop, "contactsPhone", str(coop, "phone")));
        JsonObject ins = store.get("cooperators", l(v, "insuranceCompanyId"));
        if (ins != null) {
            v.add("insuranceCompanyName", ins.get("name"));
        }
        for (JsonObject m : store.find("vehModels", m -> str(m, "vehBrand").equals(str(v, "vehBrand")) && m.has("logoUrl"))) {
            v.add("vehBrandPhotoLink", m.get("logoUrl"));
        }
    }

    private JsonObject vehicleView(JsonObject v) {
        JsonObject o = v.deepCopy();
        JsonObject coop = store.get("cooperators", l(v, "cooperatorId"));
        if (coop != null) {
            o.add("cooperatorName", coop.get("name"));
            o.addProperty("cooperatorPhone", str(coop, "contactsPhone", str(coop, "phone")));
        }
        return o;
    }

    private JsonObject vehicle(long id) {
        JsonObject v = store.get("vehicles", id);
        if (v == null) {
            throw new StubServer.Fail("not-exist", "车辆档案不存在");
        }
        return v;
    }

    // ---------------------------------------------------------------- cooperators

    private void cooperators() {
        server.route("GET", "cooperators/search", req -> {
            String type = req.str("type");
            String disabled = req.str("isDisabled");
            boolean all = req.bool("allcoop");
            long companyId = l(staff(req), "companyId");
            List<JsonObject> rows = store.find("cooperators", c -> (!has(type) || flag(c, type))
                    && (!has(disabled) || flag(c, "isDisabled") == ("1".equals(disabled) || "true".equals(disabled)))
                    && (all || usableBy(c, companyId))
                    && textMatch(c, req.str("keyword"), "name", "number", "phone", "contactsName", "contactsPhone"));
            Collections.reverse(rows);
            return Store.page(rows, req.lng("page"), req.lng("pageSize"));
        });
        server.route("GET", "cooperators/new-code", req -> new JsonPrimitive(newCode()));
        server.route("POST", "cooperators", req -> {
            JsonObject body = req.obj();
            JsonObject in = body.has("cooperator") ? body.getAsJsonObject("cooperator") : new JsonObject();
            long id = body.has("cooperatorId") ? body.get("cooperatorId").getAsLong() : l(in, "id");
            JsonObject c = id > 0 ? store.get("cooperators", id) : null;
            if (id > 0 && c == null) {
                throw new StubServer.Fail("not-exist", "往来单位不存在");
            }
            String name = str(in, "name").trim();
            if (name.isEmpty()) {
                throw new StubServer.Fail("param-err", "请输入单位名称");
            }
            String number = str(in, "number").trim();
            for (JsonObject other : store.find("cooperators", o -> c == null || l(o, "id") != l(c, "id"))) {
                if (name.equals(str(other, "name"))) {
                    throw new StubServer.Fail("param-err", "往来单位名称已存在");
                }
                if (!number.isEmpty() && number.equals(str(other, "number"))) {
                    throw new StubServer.Fail("param-err", "单位编码已存在");
                }
            }
            JsonObject co = c != null ? c : new JsonObject();
            if (c == null) {
                co.addProperty("accountSetId", l(company(req).getAsJsonObject("base"), "accountSetId"));
                co.addProperty("creditAmount", "0.00");
                co.addProperty("usedCreditAmount", "0.00");
                JsonArray companyIds = new JsonArray();
                companyIds.add(l(staff(req), "companyId"));
                co.add("companyIds", companyIds);
                co.addProperty("createdAt", now());
            }
            co.addProperty("name", name);
            co.addProperty("number", number.isEmpty() ? newCode() : number);
            for (String k : new String[]{"phone", "address", "logoUrl"}) {
                if (in.has(k)) {
                    co.add(k, in.get(k));
                }
            }
            JsonObject flags = co.has("flags") ? co.getAsJsonObject("flags") : new JsonObject();
            for (String k : new String[]{"isCustomer", "isSupplier", "isLogistics", "isInsuranceCompany", "isStorage",
                    "isDisabled", "isCompany", "isGroup", "isGroupSettlement"}) {
                JsonObject f = in.has("flags") ? in.getAsJsonObject("flags") : new JsonObject();
                flags.addProperty(k, f.has(k) ? f.get(k).getAsBoolean() : flags.has(k) && flags.get(k).getAsBoolean());
            }
            co.add("flags", flags);
            JsonArray ids = in.has("area") && in.getAsJsonObject("area").has("ids")
                    ? in.getAsJsonObject("area").getAsJsonArray("ids") : new JsonArray();
            JsonObject area = new JsonObject();
            area.add("ids", ids);
            JsonArray names = new JsonArray();
            for (JsonElement e : ids) {
                JsonObject a = store.first("areas", "code", e.getAsLong());
                names.add(a == null ? "" : str(a, "name"));
            }
            area.add("names", names);
            co.add("area", area);
            long contactId = l(co, "contactId");
            if (body.has("contacts") && body.getAsJsonArray("contacts").size() > 0) {
                JsonObject contact = body.getAsJsonArray("contacts").get(0).getAsJsonObject();
                co.add("contactsName", contact.get("name"));
                co.add("contactsPhone", contact.get("phone"));
                contactId = l(contact, "id") > 0 ? l(contact, "id") : -1;
            } else if (c == null) {
                co.addProperty("contactsName", "");
                co.addProperty("contactsPhone", "");
            }
            if (c == null) {
                store.create("cooperators", co);
            }
            // a new main contact takes the partner's id as its own
            co.addProperty("contactId", contactId < 0 ? l(co, "id") : contactId);
            belongs(co);
            return new JsonPrimitive(l(co, "id"));
        });
        server.route("GET", "cooperators/{id}/check_availability", req -> {
            JsonObject c = store.get("cooperators", req.lng("id"));
            String type = req.str("type");
            int code = c == null ? 1 : !usableBy(c, l(staff(req), "companyId")) ? 2 : flag(c, "isDisabled") ? 3
                    : has(type) && !flag(c, type) ? 4 : 0;
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("perm", true);
            return o;
        });
        server.route("PUT", "cooperators/{id}/make_available", req -> {
            JsonObject c = store.get("cooperators", req.lng("id"));
            if (c == null) {
                throw new StubServer.Fail("not-exist", "往来单位不存在");
            }
            int code = (int) req.lng("code");
            if (code == 2) {
                c.getAsJsonArray("companyIds").add(l(staff(req), "companyId"));
                belongs(c);
            } else if (code == 3) {
                c.getAsJsonObject("flags").addProperty("isDisabled", false);
            } else if (code == 4) {
                String type = req.required("type", "type");
                c.getAsJsonObject("flags").addProperty(flagName(type), true);
            }
            return null;
        });
        server.route("GET", "cooperators/{id}/customer-defaults", req -> defaults(req, "customerDefault"));
        server.route("GET", "cooperators/{id}/supplier-defaults", req -> defaults(req, "supplierDefault"));
    }

    /** The defaults a bill takes from the partner: stored ones, the session staff as business man, a receiver. */
    private JsonObject defaults(StubServer.Req req, String key) {
        JsonObject c = store.get("cooperators", req.lng("id"));
        if (c == null) {
            throw new StubServer.Fail("not-exist", "往来单位不存在");
        }
        JsonObject d = c.has(key) ? c.getAsJsonObject(key).deepCopy() : new JsonObject();
        if (!d.has("businessMan")) {
            JsonObject staff = staff(req);
            JsonObject man = new JsonObject();
            man.add("id", staff.get("id"));
            man.add("name", staff.get("name"));
            d.add("businessMan", man);
        }
        if (!d.has("receiverName")) {
            if ("customerDefault".equals(key)) {
                // goods go to the customer
                JsonArray ids = c.getAsJsonObject("area").getAsJsonArray("ids");
                d.addProperty("receiverAddressId", 0);
                d.addProperty("receiverAreaId", ids.size() == 0 ? 0 : ids.get(ids.size() - 1).getAsLong());
                d.add("receiverAreaNames", c.getAsJsonObject("area").get("names"));
                d.add("receiverName", c.get("contactsName"));
                d.add("receiverPhone", c.get("contactsPhone"));
                d.add("receiverAddress", c.get("address"));
            } else {
                // goods come to the company's default receiving address
                List<JsonObject> mine = store.find("addresses", a -> sameCompany(a, req));
                mine.sort((a, b) -> Boolean.compare(bool(b, "isDefault"), bool(a, "isDefault")));
                if (!mine.isEmpty()) {
                    JsonObject a = mine.get(0);
                    d.add("receiverAddressId", a.get("id"));
                    d.add("receiverAreaId", a.get("areaId"));
                    JsonArray names = new JsonArray();
                    for (String k : new String[]{"provinceName", "cityName", "areaName"}) {
                        names.add(str(a, k));
                    }
                    d.add("receiverAreaNames", names);
                    d.add("receiverName", a.get("receiver"));
                    d.add("receiverPhone", a.get("phone"));
                    d.add("receiverAddress", a.get("address"));
                }
            }
        }
        return d;
    }

    /** Ownership as the permission checks read it: "our" for the holding company, "toOur" once shared to another. */
    private void belongs(JsonObject c) {
        JsonArray belongs = new JsonArray();
        int companies = c.getAsJsonArray("companyIds").size();
        if (companies > 0) {
            belongs.add("our");
        }
        if (companies > 1) {
            belongs.add("toOur");
        }
        c.add("belongs", belongs);
    }

    private String newCode() {
        int max = 0;
        for (JsonObject c : store.all("cooperators")) {
            String n = str(c, "number");
            if (n.matches("WL\\d+")) {
                max = Math.max(max, Integer.parseInt(n.substring(2)));
            }
        }
        return String.format("WL%06d", max + 1);
    }

    static String flagName(String type) {
        return "is" + Character.toUpperCase(type.charAt(0)) + type.substring(1);
    }

    static boolean flag(JsonObject c, String typeOrFlag) {
        String f = typeOrFlag.startsWith("is") ? typeOrFlag : flagName(typeOrFlag);
        JsonObject flags = c.has("flags") ? c.getAsJsonObject("flags") : new JsonObject();
        return flags.has(f) && flags.get(f).getAsBoolean();
    }

    private boolean usableBy(JsonObject c, long companyId) {
        JsonObject p = setting(store, companyId, "cooperator");
        if (p != null && bool(p, "shareToAllCompanies")) {
            return true;
        }
        return !c.has("companyIds") || c.getAsJsonArray("companyIds").contains(new JsonPrimitive(companyId));
    }

    /** One module of the company's settings (collection companySettings, one object per company). */
    static JsonObject setting(Store store, long companyId, String module) {
        JsonObject all = store.first("companySettings", "companyId", companyId);
        JsonElement m = all == null ? null : all.get(module);
        return m != null && m.isJsonObject() ? m.getAsJsonObject() : null;
    }

    // ---------------------------------------------------------------- receiving addresses

    private void addresses() {
        server.route("GET", "addresses", req -> {
            List<JsonObject> rows = store.find("addresses", a -> sameCompany(a, req));
            rows.sort((a, b) -> Boolean.compare(bool(b, "isDefault"), bool(a, "isDefault")));
            return StubServer.array(rows);
        });
        server.route("POST", "addresses", req -> {
            JsonObject a = new JsonObject();
            a.add("companyId", staff(req).get("companyId"));
            fillAddress(a, req);
            store.create("addresses", a);
            return pick(a, "id");
        });
        server.route("POST", "addresses/{id}", req -> {
            JsonObject a = store.get("addresses", req.lng("id"));
            if (a == null || !sameCompany(a, req)) {
                throw new StubServer.Fail("not-exist", "地址不存在");
            }
            fillAddress(a, req);
            return null;
        });
    }

    private void fillAddress(JsonObject a, StubServer.Req req) {
        JsonObject body = req.obj();
        for (String k : new String[]{"receiver", "phone", "areaId", "address", "isDefault"}) {
            if (body.has(k)) {
                a.add(k, body.get(k));
            }
        }
        if (!has(str(a, "receiver"))) {
            throw new StubServer.Fail("param-err", "请输入收货人");
        }
        if (!has(str(a, "phone"))) {
            throw new StubServer.Fail("param-err", "请输入联系电话");
        }
        // the area id is the deepest level picked; its ancestors give the three names
        List<String> names = new ArrayList<>();
        for (JsonObject area = store.first("areas", "code", l(a, "areaId")); area != null;
             area = store.first("areas", "code", l(area, "parentId"))) {
            names.add(0, str(area, "name"));
        }
        if (l(a, "areaId") == 0) {
            throw new StubServer.Fail("param-err", "请选择所属区域");
        }
        while (names.size() < 3) {
            names.add("");
        }
        a.addProperty("provinceName", names.get(0));
        a.addProperty("cityName", names.get(1));
        a.addProperty("areaName", names.get(2));
        a.addProperty("isDefault", bool(a, "isDefault"));
        if (bool(a, "isDefault")) {
            for (JsonObject other : store.find("addresses", o -> sameCompany(o, req) && l(o, "id") != l(a, "id"))) {
                other.addProperty("isDefault", false);
            }
        }
    }

    // ---------------------------------------------------------------- helpers shared with Home

    JsonObject staff(StubServer.Req req) {
        return server.auth.staff(req.session());
    }

    JsonObject company(StubServer.Req req) {
        return server.auth.company(req.session());
    }

    boolean sameCompany(JsonObject o, StubServer.Req req) {
        return l(o, "companyId") == l(staff(req), "companyId");
    }

    static int count(List<JsonObject> rows, String status) {
        int n = 0;
        for (JsonObject r : rows) {
            n += status.equals(str(r, "status")) ? 1 : 0;
        }
        return n;
    }

    static boolean bool(JsonObject o, String key) {
        String v = str(o, key);
        return "true".equals(v) || "1".equals(v);
    }

    /** The first of the keys holding a number, else zero. */
    static BigDecimal dec(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (!v.isEmpty()) {
                try {
                    return new BigDecimal(v);
                } catch (NumberFormatException ignored) {
                    // not a number: try the next key
                }
            }
        }
        return BigDecimal.ZERO;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean has(String s) {
        return s != null && !s.isEmpty();
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            out.add(k, o.has(k) ? o.get(k) : JsonNull.INSTANCE);
        }
        return out;
    }

    static boolean textMatch(JsonObject o, String keyword, String... fields) {
        if (!has(keyword)) {
            return true;
        }
        for (String f : fields) {
            if (str(o, f).toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the date (its first 10 characters) lies within [start, end]; empty bounds are open. */
    static boolean inRange(String date, String start, String end) {
        if (!has(date)) {
            return false;
        }
        String d = date.length() > 10 ? date.substring(0, 10) : date;
        return (!has(start) || d.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                && (!has(end) || d.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }
}
