// Stand-in backend: the EPC catalogue (OE search, part detail tabs, VIN decode, structure tree, search history
// per user), the EPC account with its recharge orders (a billing stand-in: orders stay "paying" unless a test
// marks them paid), the UBei auth URL, the legacy basic/vins catalogue and OCR of plates/VINs (tesseract)
// (part of stubs/stubserver; catalogue data in seed-epc.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import static stubserver.Store.obj;
import static stubserver.Store.str;

public class Epc {
    /** Prices are stored with tax; the untaxed ones are worked out at this VAT rate. */
    private static final BigDecimal VAT = new BigDecimal("1.13");
    /** basic/vins keys and the model fields they filter. */
    private static final String[][] VIN_KEYS = {{"brand", "brandName"}, {"subBrand", "subBrand"},
            {"mjVehicleGroup", "vehicleGroup"}, {"mjVehicleSys", "vehicleGroup"}, {"year", "year"},
            {"engine", "engine"}, {"transmission", "transmission"}, {"displacement", "displacement"}};

    private final StubServer server;
    private final Store store;

    private Epc(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer server) {
        Epc e = new Epc(server);
        // OE search and the part detail tabs
        server.route("POST", "epc/oe-search/part-brand", e::oeSearch);
        server.route("POST", "epc/oe-search/price", req -> e.prices(req.str("oeCode"), req.str("brandCode")));
        server.route("POST", "epc/oe-search/replace-part", e::replaceParts);
        server.route("POST", "epc/oe-search/vehicle-series", e::vehicleSeries);
        server.route("POST", "epc/brand-part-search/part", e::brandParts);
        server.route("POST", "epc/part/local-storage", e::localStorage);
        server.route("POST", "epc/part/local-interchangeable", e::localInterchangeable);
        server.route("POST", "epc/part/names", e::partNames);
        server.route("POST", "epc/history/part", req -> e.partHistory(req, false));
        server.route("POST", "epc/history/part-delete", req -> e.partHistory(req, true));
        // VIN, models, brands and the structure tree
        server.route("POST", "epc/vin", e::vin);
        server.route("POST", "epc/history/vin", e::vinHistory);
        server.route("POST", "epc/brand", e::brands);
        server.route("POST", "epc/vehicle-model", e::vehicleModel);
        server.route("POST", "epc/vehicle-model-all", e::vehicleModelAll);
        server.route("POST", "epc/common-use/list", e::commonUse);
        server.route("POST", "epc/common-use/save", e::commonUseSave);
        server.route("POST", "epc/structure-tree/group", e::treeGroup);
        server.route("POST", "epc/structure-tree/section", req -> e.treeChildren(req, req.str("groupId")));
        server.route("POST", "epc/structure-tree/section-sub", req -> e.treeChildren(req, req.str("id")));
        server.route("POST", "epc/structure-tree/sub", req -> e.treeChildren(req,
                first(req.str("parentId"), req.str("parent_id"), req.str("id"))));
        server.route("POST", "epc/structure-tree/part", e::treePart);
        server.route("POST", "epc/structure-tree/keyword-group", e::keywordGroup);
        // EPC account and recharge orders
        server.route("POST", "epc/accounts/create", req -> {
            e.account(req);
            return null;
        });
        server.route("POST", "epc/accounts/auth-detail", req -> obj("name", str(e.account(req), "name")));
        server.route("POST", "epc/accounts/currencies/detail", e::currencies);
        server.route("POST", "epc/accounts/recharge-rules/list", req -> e.map(e.store.all("epcRechargeRules"), r -> {
            JsonObject rule = r.deepCopy();
            rule.remove("id");
            return rule;
        }));
        server.route("POST", "epc/accounts/recharges/pay", req -> {
            JsonObject order = e.order(req);
            return obj("code", str(order, "code"), "payMessage", StubServer.GSON.toJson(obj("merOrderId", str(order, "code"),
                    "totalAmount", str(order, "amount"))), "prepayId", "", "qrCodeUrl", "", "timeoutSecond", 900);
        });
        server.route("POST", "epc/accounts/recharges/pay-crypto", req -> {
            JsonObject order = e.order(req);
            return obj("code", str(order, "code"), "path", "pages/pay/index?code=" + str(order, "code"));
        });
        server.route("POST", "epc/accounts/recharges/result", req -> {
            JsonObject order = e.store.first("epcPayments", "code", req.required("code", "缺少订单号"));
            if (order == null) {
                throw new StubServer.Fail("param-err", "订单不存在");
            }
            return obj("status", str(order, "status"));
        });
        server.route("GET", "platforms/apis/ubei/ubei-auth-url", req -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            String oe = req.str("oeCode");
            return obj("registerCacheId", UUID.randomUUID().toString(), "platformKey", "ubei", "token", token,
                    "url", server.url() + "/ubei/saas?token=" + token + (empty(oe) ? "" : "&oeCode=" + oe));
        });
        // OCR
        server.route("POST", "basic/ocr/vin", req -> new JsonPrimitive(e.ocr(req.raw, true)));
        server.route("POST", "basic/ocr/plate", req -> new JsonPrimitive(e.ocr(req.raw, false)));
        server.route("POST", "epc/ocr", req -> obj("vin", e.ocr(req.required("fileData", "缺少图片")
                .getBytes(StandardCharsets.UTF_8), true)));
        // legacy EPC (app ui/epc)
        server.route("GET", "basic/vins/brands", req -> e.map(e.store.all("epcBrands"), b -> obj("name", str(b, "name"),
                "mjName", str(b, "name"), "mnemonic", str(b, "mnemonic"), "photoLink", e.url(str(b, "imgUrl")))));
        server.route("GET", "basic/vins", req -> e.legacyVin(e.modelsOfVin(req.required("vin", "请输入VIN码")), req.str("vin")));
        server.route("GET", "basic/vins/config", req -> e.legacyVin(e.legacyModels(req), ""));
        server.route("GET", "basic/vins/brand-attributes", e::brandAttributes);
        server.route("GET", "basic/vins/factory-tree", e::legacyTree);
        server.route("GET", "basic/vins/directory-tree", e::legacyTree);
        server.route("GET", "basic/vins/key", e::legacyKey);
        server.route("GET", "basic/vins/image-part", e::legacyImagePart);
        server.route("GET", "basic/part-codes/veh-models", req -> e.map(e.modelsOfPart(req.str("code"), null),
                m -> obj("vehBrand", str(m, "brandName"), "facBrand", str(m, "subBrand"), "vehGroup", str(m, "vehicleGroup"),
                        "modeYear", str(m, "year"), "engine", str(m, "engine"), "displacement", str(m, "displacement"),
                        "transmission", str(m, "transmission"))));
    }

    /** Tests: the payment service reports the order paid; the account gets what was bought. */
    public static void markPaid(StubServer server, String code) {
        Epc e = new Epc(server);
        JsonObject order = server.store.first("epcPayments", "code", code);
        if (order == null || !"paying".equals(str(order, "status"))) {
            throw new IllegalStateException("no unpaid order " + code);
        }
        order.addProperty("status", "success");
        JsonObject detail = e.ruleDetail(order.get("ruleDetailId").getAsLong());
        JsonObject account = e.store.first("epcAccounts", "companyId", order.get("companyId").getAsLong());
        Calendar until = Calendar.getInstance();
        until.add(Calendar.YEAR, Math.max(1, detail.get("validYear").getAsInt()));
        JsonObject grant = obj("name", str(detail, "title"), "type", str(detail, "type"),
                "vinTotalTimes", str(detail, "totalVinTimes"), "expireDate", new SimpleDateFormat("yyyy-MM-dd").format(until.getTime()));
        grant.add("brandNames", detail.get("brandNames"));
        account.getAsJsonArray("grants").add(grant);
    }

    // ---- OE search and part details -------------------------------------------------------------

    private JsonElement oeSearch(StubServer.Req req) {
        String oe = req.required("oeCode", "请输入OE号");
        String brand = req.str("brandCode");
        if (empty(brand)) {
            remember(req, "1", oe, null);
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : store.all("epcParts")) {
            if (!norm(str(p, "oeCode")).contains(norm(oe)) || !empty(brand) && !brand.equals(str(p, "brandCode"))
                    || !seen.add(str(p, "brandCode") + "|" + str(p, "oeCode"))) {
                continue;
            }
            JsonObject group = groups.computeIfAbsent(str(p, "brandCode"),
                    k -> obj("groupName", brandName(k), "rows", new JsonArray()));
            List<JsonObject> models = modelsOfPart(str(p, "oeCode"), str(p, "brandCode"));
            Set<String> series = new LinkedHashSet<>();
            models.forEach(m -> series.add(str(m, "vehicleGroup")));
            group.getAsJsonArray("rows").add(obj("name", str(p, "name"), "oeCode", str(p, "oeCode"), "brandCode", str(p, "brandCode"),
                    "vmid", models.isEmpty() ? "" : str(models.get(0), "vmid"), "vehicleSeriesStr", String.join("、", series),
                    "remark", str(p, "remark")));
        }
        return StubServer.array(new ArrayList<>(groups.values()));
    }

    /** Reference prices of a code: the makers' rows, and the brand part's own price when the code is a brand part. */
    private JsonElement prices(String oe, String brand) {
        List<JsonObject> rows = store.find("epcPrices", p -> norm(str(p, "oeCode")).equals(norm(oe)));
        List<JsonObject> ofBrand = store.find("epcPrices", p -> norm(str(p, "oeCode")).equals(norm(oe)) && str(p, "brandCode").equals(brand));
        JsonArray out = new JsonArray();
        for (JsonObject p : ofBrand.isEmpty() ? rows : ofBrand) {
            out.add(priceRow(p, str(p, "factoryBrand"), str(p, "taxedPurchasePrice"), str(p, "taxedSalePrice")));
        }
        for (JsonObject b : store.find("epcBrandParts", b -> norm(str(b, "brandNum")).equals(norm(oe)))) {
            out.add(priceRow(b, str(b, "brandName"), "", str(b, "price")));
        }
        return out;
    }

    private static JsonObject priceRow(JsonObject src, String factoryBrand, String purchase, String sale) {
        return obj("factoryBrand", factoryBrand, "taxedPurchasePrice", purchase, "untaxedPurchasePrice", untaxed(purchase),
                "taxedSalePrice", sale, "untaxedSalePrice", untaxed(sale), "remark", str(src, "remark"));
    }

    private JsonElement replaceParts(StubServer.Req req) {
        String oe = norm(req.str("oeCode"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : store.all("epcReplacements")) {
            String other = norm(str(r, "oeCode")).equals(oe) ? str(r, "replaceOeCode")
                    : norm(str(r, "replaceOeCode")).equals(oe) ? str(r, "oeCode") : null;
            if (other == null) {
                continue;
            }
            JsonObject price = store.first("epcPrices", "oeCode", other);
            JsonObject row = obj("name", str(r, "name"), "oeCode", other, "brandCode", str(r, "brandCode"),
                    "brandName", brandName(str(r, "brandCode")), "remark", str(r, "remark"));
            JsonObject p = price == null ? new JsonObject() : priceRow(price, "", str(price, "taxedPurchasePrice"), str(price, "taxedSalePrice"));
            for (String k : new String[]{"taxedPurchasePrice", "untaxedPurchasePrice", "taxedSalePrice", "untaxedSalePrice"}) {
                row.addProperty(k, str(p, k));
            }
            groups.computeIfAbsent(str(r, "brandCode"), k -> obj("groupName", brandName(k), "rows", new JsonArray()))
                    .getAsJsonArray("rows").add(row);
        }
        return StubServer.array(new ArrayList<>(groups.values()));
    }

    private JsonElement vehicleSeries(StubServer.Req req) {
        String brand = req.str("brandCode");
        List<JsonObject> models = modelsOfPart(req.str("oeCode"), brand);
        if (models.isEmpty()) {
            models = modelsOfPart(req.str("oeCode"), null);
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject m : models) {
            groups.computeIfAbsent(str(m, "brandName"), k -> obj("brandName", k, "childRows", new JsonArray()))
                    .getAsJsonArray("childRows").add(obj("vmid", str(m, "vmid"), "brandName", str(m, "brandName"),
                            "vehModel", str(m, "model"), "year", str(m, "year"), "market", str(m, "market")));
        }
        return obj("rows", StubServer.array(new ArrayList<>(groups.values())));
    }

    private JsonElement brandParts(StubServer.Req req) {
        String oe = norm(req.str("oeCode"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject b : store.find("epcBrandParts", b -> norm(str(b, "oeCode")).equals(oe))) {
            groups.computeIfAbsent(str(b, "brandName"), k -> obj("groupName", k, "rows", new JsonArray()))
                    .getAsJsonArray("rows").add(obj("name", str(b, "name"), "brandNum", str(b, "brandNum"),
                            "brandName", str(b, "brandName"), "brandCode", str(b, "brandNum"), "price", str(b, "price"),
                            "remark", str(b, "remark")));
        }
        return StubServer.array(new ArrayList<>(groups.values()));
    }

    /** The company's own parts carrying this code, one row per stock row (a part without stock: one row, qty 0). */
    private JsonElement localStorage(StubServer.Req req) {
        String code = norm(req.str("code"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : localParts(req, p -> partCodes(p).contains(code))) {
            List<JsonObject> stocks = store.find("stocks", st -> Store.is(st, "partId", p.get("id").getAsLong())
                    && (!st.has("ownerCompanyId") || Store.is(st, "ownerCompanyId", company(req))));
            if (stocks.isEmpty()) {
                stocks.add(new JsonObject());
            }
            for (JsonObject st : stocks) {
                JsonObject wh = st.has("warehouseId") ? store.get("warehouses", st.get("warehouseId").getAsLong()) : null;
                rows.add(obj("code", str(p, "code"), "name", str(p, "name"), "brandName", str(p, "brand"),
                        "productionPlace", str(p, "productionPlace"), "model", str(p, "model"), "vehModel", str(p, "vehModel"),
                        "productionCode", str(p, "productionCode"), "customCode", first(list(p, "customCodes").toArray(new String[0])),
                        "warehouseName", first(str(st, "warehouseName"), str(wh, "name")),
                        "avgTaxedPurchasePrice", first(path(st, "costPrices", "taxed"), str(p, "taxedPurchasePrice")),
                        "qty", first(str(st, "qty"), "0"), "dynamicQty", first(str(st, "dynaQty"), str(st, "qty"), "0"),
                        "property", str(st, "property"),
                        "retailPrice", first(path(st, "salePrices", "retail"), path(p, "salePrices", "retail"), str(p, "retailPrice"))));
            }
        }
        return Store.page(rows, req.lng("page"), req.lng("pageSize"));
    }

    /** The company's own parts that can stand in for this code: catalogue replacements and brand parts of the same OE. */
    private JsonElement localInterchangeable(StubServer.Req req) {
        String code = norm(req.str("code"));
        Set<String> codes = new LinkedHashSet<>();
        for (JsonObject r : store.all("epcReplacements")) {
            if (norm(str(r, "oeCode")).equals(code) || norm(str(r, "replaceOeCode")).equals(code)) {
                codes.add(norm(str(r, "oeCode")));
                codes.add(norm(str(r, "replaceOeCode")));
            }
        }
        Set<String> oes = new LinkedHashSet<>();
        oes.add(code);
        store.find("epcBrandParts", b -> norm(str(b, "brandNum")).equals(code)).forEach(b -> oes.add(norm(str(b, "oeCode"))));
        codes.addAll(oes);
        store.find("epcBrandParts", b -> oes.contains(norm(str(b, "oeCode")))).forEach(b -> codes.add(norm(str(b, "brandNum"))));
        codes.remove(code);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : localParts(req, p -> !partCodes(p).contains(code) && (!Collections.disjoint(partCodes(p), codes)
                || list(p, "replacementCodes").stream().anyMatch(c -> norm(c).equals(code))))) {
            rows.add(obj("code", str(p, "code"), "brandName", str(p, "brand"), "productionPlace", str(p, "productionPlace")));
        }
        return Store.page(rows, req.lng("page"), req.lng("pageSize"));
    }

    private List<JsonObject> localParts(StubServer.Req req, java.util.function.Predicate<JsonObject> test) {
        String company = company(req);
        return store.find("parts", p -> (!p.has("companyId") || Store.is(p, "companyId", company)) && test.test(p));
    }

    private String company(StubServer.Req req) {
        JsonObject staff = server.auth.staff(req.session());
        return staff == null ? "" : staff.get("companyId").getAsString();
    }

    private static Set<String> partCodes(JsonObject part) {
        Set<String> codes = new LinkedHashSet<>();
        codes.add(norm(str(part, "code")));
        codes.add(norm(str(part, "stdOeCode")));
        list(part, "customCodes").forEach(c -> codes.add(norm(c)));
        codes.remove("");
        return codes;
    }

    private JsonElement partNames(StubServer.Req req) {
        String keyword = req.str("keyword");
        Set<String> names = new LinkedHashSet<>();
        if (!empty(keyword)) {
            for (JsonObject p : store.all("epcParts")) {
                if (str(p, "name").contains(keyword) || str(p, "stdName").contains(keyword) || norm(str(p, "oeCode")).contains(norm(keyword))) {
                    names.add(str(p, "stdName"));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("names", strings(names));
        return o;
    }

    /** Search history of the session user: type 1 = OE numbers. */
    private JsonElement partHistory(StubServer.Req req, boolean delete) {
        long user = req.session().userId;
        String type = req.required("type", "缺少类型");
        List<JsonObject> mine = store.find("epcHistory", h -> Store.is(h, "userId", user) && Store.is(h, "type", type));
        if (delete) {
            mine.forEach(h -> store.delete("epcHistory", h.get("id").getAsLong()));
            return null;
        }
        Collections.reverse(mine);
        return map(mine, h -> obj("str", str(h, "str")));
    }

    private void remember(StubServer.Req req, String type, String str, String vehicle) {
        long user = req.session().userId;
        store.find("epcHistory", h -> Store.is(h, "userId", user) && Store.is(h, "type", type) && Store.is(h, "str", str))
                .forEach(h -> store.delete("epcHistory", h.get("id").getAsLong()));
        store.create("epcHistory", obj("userId", user, "type", type, "str", str, "vehicle", vehicle,
                "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    // ---- VIN, models, brands, structure tree ---------------------------------------------------

    private JsonElement vin(StubServer.Req req) {
        String vin = norm(req.required("vin", "请输入VIN码"));
        List<JsonObject> models = modelsOfVin(vin);
        if (!models.isEmpty()) {
            unlock(account(req), vin, models.get(0));
            remember(req, "vin", vin, String.join(" / ", mapTo(models, m -> str(m, "model"))));
        }
        return map(models, m -> {
            JsonObject o = obj("vin", vin, "brandCode", str(m, "brandCode"), "vmid", str(m, "vmid"));
            o.add("values", strings(java.util.Arrays.asList(str(m, "brandName"), str(m, "subBrand"), str(m, "vehicleGroup"), str(m, "model"))));
            return o;
        });
    }

    private JsonElement vinHistory(StubServer.Req req) {
        long user = req.session().userId;
        List<JsonObject> mine = store.find("epcHistory", h -> Store.is(h, "userId", user) && Store.is(h, "type", "vin"));
        Collections.reverse(mine);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject h : mine) {
            groups.computeIfAbsent(str(h, "date"), k -> obj("groupName", k, "rows", new JsonArray()))
                    .getAsJsonArray("rows").add(obj("vin", str(h, "str"), "vehicle", str(h, "vehicle")));
        }
        return StubServer.array(new ArrayList<>(groups.values()));
    }

    private JsonElement brands(StubServer.Req req) {
        long user = req.session().userId;
        String name = req.str("name");
        Map<String, JsonObject> groups = new java.util.TreeMap<>();
        for (JsonObject b : store.find("epcBrands", b -> empty(name) || str(b, "name").contains(name))) {
            boolean checked = !store.find("epcCommonUse", c -> Store.is(c, "userId", user) && Store.is(c, "name", str(b, "name"))).isEmpty();
            groups.computeIfAbsent(str(b, "acronym"), k -> obj("acronym", k, "rows", new JsonArray()))
                    .getAsJsonArray("rows").add(obj("checked", checked, "imgUrl", url(str(b, "imgUrl")), "name", str(b, "name")));
        }
        return StubServer.array(new ArrayList<>(groups.values()));
    }

    /** Models filtered by the keys sent: brandCode, vin, series. */
    private List<JsonObject> models(StubServer.Req req) {
        String vin = req.str("vin");
        return store.find("epcModels", m -> (empty(req.str("brandCode")) || str(m, "brandCode").equals(req.str("brandCode")))
                && (empty(vin) || norm(vin).startsWith(norm(str(m, "vinPrefix"))))
                && (empty(req.str("series")) || str(m, "vehicleGroup").equals(req.str("series"))));
    }

    private JsonElement vehicleModel(StubServer.Req req) {
        Set<String> series = new LinkedHashSet<>(mapTo(models(req), m -> str(m, "vehicleGroup")));
        return obj("rows", StubServer.array(mapTo(new ArrayList<>(series), n -> obj("name", n))));
    }

    private JsonElement vehicleModelAll(StubServer.Req req) {
        return map(models(req), m -> obj("brand", str(m, "brandName"), "series", str(m, "vehicleGroup"), "model", str(m, "model"),
                "chassisNo", str(m, "chassisNo"), "body", str(m, "body"), "market", str(m, "market"),
                "driveLocation", str(m, "driveLocation"), "grade", str(m, "grade"), "config", str(m, "config")));
    }

    private JsonElement commonUse(StubServer.Req req) {
        long user = req.session().userId;
        String type = first(req.str("type"), "vehicleBrand");
        return map(store.find("epcCommonUse", c -> Store.is(c, "userId", user) && Store.is(c, "type", type)), c -> obj("name", str(c, "name")));
    }

    private JsonElement commonUseSave(StubServer.Req req) {
        long user = req.session().userId;
        String type = first(req.str("type"), "vehicleBrand");
        String name = first(req.str("name"), req.str("brand"), req.str("brand_id"), req.str("part_number"), req.str("vin"));
        if (empty(name)) {
            throw new StubServer.Fail("param-err", "缺少名称");
        }
        if (store.find("epcCommonUse", c -> Store.is(c, "userId", user) && Store.is(c, "type", type) && Store.is(c, "name", name)).isEmpty()) {
            JsonObject c = req.obj().deepCopy();
            c.addProperty("userId", user);
            c.addProperty("type", type);
            c.addProperty("name", name);
            store.create("epcCommonUse", c);
        }
        return null;
    }

    private JsonElement treeGroup(StubServer.Req req) {
        String brand = first(req.str("brandCode"), str(store.first("epcModels", "vmid", req.str("vmid")), "brandCode"));
        return map(store.find("epcTree", n -> Store.is(n, "level", 1) && str(n, "brandCode").equals(brand)),
                n -> obj("id", str(n, "nodeId"), "name", str(n, "name")));
    }

    private JsonElement treeChildren(StubServer.Req req, String parentId) {
        int lock = locked(req) ? 1 : 0;
        return map(store.find("epcTree", n -> str(n, "parentId").equals(parentId) && !empty(parentId)),
                n -> obj("sectionOrSubId", str(n, "nodeId"), "name", str(n, "name"), "nameTemp", str(n, "name"),
                        "img", url(str(n, "img")), "lockType", lock));
    }

    /** The assembly image of a sub-group and its parts; a VIN not unlocked by the account is refused. */
    private JsonElement treePart(StubServer.Req req) {
        JsonObject node = store.first("epcTree", "nodeId", req.required("lastSectionId", "缺少图组"));
        if (node == null) {
            throw new StubServer.Fail("param-err", "图组不存在");
        }
        if (locked(req)) {
            throw new StubServer.Fail("epc-locked", "VIN查询次数不足，请到服务中心充值");
        }
        Set<String> vmids = new LinkedHashSet<>(mapTo(empty(req.str("vin")) ? new ArrayList<>() : modelsOfVin(req.str("vin")), m -> str(m, "vmid")));
        if (!empty(req.str("vmid"))) {
            vmids.retainAll(Collections.singleton(req.str("vmid")));
        }
        JsonArray details = new JsonArray();
        for (JsonObject p : partsOf(str(node, "nodeId"), vmids)) {
            details.add(obj("stdName", str(p, "stdName"), "oeCode", str(p, "oeCode"), "brandCode", str(p, "brandCode"),
                    "model", str(p, "model"), "quantity", str(p, "quantity"), "remark", str(p, "remark"), "lockType", 0,
                    "imgKey", str(p, "imgKey")));
        }
        JsonObject points = new JsonObject();
        points.add("hotspots", node.has("hotspots") ? node.get("hotspots") : new JsonArray());
        JsonObject img = obj("path", url(str(node, "img")));
        img.add("points", points);
        JsonObject part = new JsonObject();
        part.add("details", details);
        JsonObject o = new JsonObject();
        o.add("img", img);
        o.add("part", part);
        return o;
    }

    /** The parts of a model matching the keyword (OE number or name) and the sub-groups holding them. */
    private JsonElement keywordGroup(StubServer.Req req) {
        String brand = req.str("brandCode");
        String vmid = req.str("vmid");
        String keyword = req.required("keyword", "请输入关键字");
        JsonArray parts = new JsonArray();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject p : store.all("epcParts")) {
            if (!empty(brand) && !brand.equals(str(p, "brandCode")) || !empty(vmid) && !list(p, "vmids").contains(vmid)
                    || !norm(str(p, "oeCode")).contains(norm(keyword)) && !str(p, "name").contains(keyword) && !str(p, "stdName").contains(keyword)) {
                continue;
            }
            parts.add(obj("name", str(p, "name"), "stdName", str(p, "stdName"), "oeCode", str(p, "oeCode"), "remark", str(p, "remark"),
                    "vmid", first(vmid, first(list(p, "vmids").toArray(new String[0]))), "lockType", 0, "imgKey", str(p, "imgKey"),
                    "quantity", str(p, "quantity"), "model", str(p, "model")));
            groups.computeIfAbsent(str(p, "subGroupId"), k -> obj("subGroupId", k,
                    "subGroupName", str(store.first("epcTree", "nodeId", k), "name"), "lockType", 0));
        }
        JsonObject o = new JsonObject();
        o.add("parts", parts);
        o.add("group", StubServer.array(new ArrayList<>(groups.values())));
        return o;
    }

    private List<JsonObject> partsOf(String subGroupId, Set<String> vmids) {
        return store.find("epcParts", p -> str(p, "subGroupId").equals(subGroupId)
                && (vmids.isEmpty() || !Collections.disjoint(vmids, list(p, "vmids"))));
    }

    private List<JsonObject> modelsOfVin(String vin) {
        return store.find("epcModels", m -> !empty(vin) && norm(vin).startsWith(norm(str(m, "vinPrefix"))));
    }

    /** Models that use the part (the OE number), optionally of one brand. */
    private List<JsonObject> modelsOfPart(String oe, String brand) {
        Set<String> vmids = new LinkedHashSet<>();
        for (JsonObject p : store.find("epcParts", p -> norm(str(p, "oeCode")).equals(norm(oe)))) {
            if (empty(brand) || brand.equals(str(p, "brandCode"))) {
                vmids.addAll(list(p, "vmids"));
            }
        }
        return store.find("epcModels", m -> vmids.contains(str(m, "vmid")));
    }

    private String brandName(String code) {
        JsonObject b = store.first("epcBrands", "code", code);
        return b == null ? code : str(b, "name");
    }

    // ---- account, VIN unlocking, recharge orders ------------------------------------------------

    /** The EPC account of the session's company (opened on first use). */
    private JsonObject account(StubServer.Req req) {
        JsonObject staff = server.auth.staff(req.session());
        if (staff == null) {
            throw new StubServer.Fail("no-company", "请先加入公司");
        }
        JsonObject company = store.get("companies", staff.get("companyId").getAsLong());
        JsonObject account = store.first("epcAccounts", "companyId", company.get("id").getAsLong());
        if (account == null) {
            account = obj("companyId", company.get("id").getAsLong(), "name", str(company, "name"));
            account.add("grants", new JsonArray());
            account.add("unlockedVins", new JsonArray());
            store.create("epcAccounts", account);
        }
        return account;
    }

    private boolean locked(StubServer.Req req) {
        String vin = req.str("vin");
        return !empty(vin) && !account(req).getAsJsonArray("unlockedVins").contains(new JsonPrimitive(norm(vin)));
    }

    /** A VIN is unlocked by a live yearly plan of its brand, else it uses one query of a gift or metering grant. */
    private synchronized void unlock(JsonObject account, String vin, JsonObject model) {
        JsonArray unlocked = account.getAsJsonArray("unlockedVins");
        if (unlocked.contains(new JsonPrimitive(vin))) {
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String type : new String[]{"combo", "gift", "metering"}) {
            for (JsonElement g : account.getAsJsonArray("grants")) {
                JsonObject grant = g.getAsJsonObject();
                if (!type.equals(str(grant, "type")) || str(grant, "expireDate").compareTo(today) < 0) {
                    continue;
                }
                if ("combo".equals(type) ? list(grant, "brandNames").contains(str(model, "brandName")) : times(grant) > 0) {
                    if (!"combo".equals(type)) {
                        grant.addProperty("vinTotalTimes", String.valueOf(times(grant) - 1));
                    }
                    unlocked.add(vin);
                    return;
                }
            }
        }
    }

    private JsonElement currencies(StubServer.Req req) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        long metering = 0;
        long gift = 0;
        String expire = "";
        JsonArray rows = new JsonArray();
        for (JsonElement g : account(req).getAsJsonArray("grants")) {
            JsonObject grant = g.getAsJsonObject();
            if (str(grant, "expireDate").compareTo(today) < 0) {
                continue;
            }
            metering += "metering".equals(str(grant, "type")) ? times(grant) : 0;
            gift += "gift".equals(str(grant, "type")) ? times(grant) : 0;
            expire = str(grant, "expireDate").compareTo(expire) > 0 ? str(grant, "expireDate") : expire;
            rows.add(obj("name", str(grant, "name"), "type", str(grant, "type"), "vinTotalTimes", str(grant, "vinTotalTimes"),
                    "expireDate", str(grant, "expireDate")));
        }
        JsonObject o = obj("totalCurrency", "0", "vinTotalTimes", String.valueOf(metering + gift),
                "personalCurrency", "0", "personalVinTimes", "0", "personalGiftCurrency", "0", "personalGiftVinTimes", "0",
                "commonCurrency", "0", "commonVinTimes", String.valueOf(metering), "commonGiftCurrency", "0",
                "commonGiftVinTimes", String.valueOf(gift), "expireDate", expire, "currencyExpireDate", expire);
        o.add("rows", rows);
        return o;
    }

    private static long times(JsonObject grant) {
        String t = str(grant, "vinTotalTimes");
        return t.matches("\\d+") ? Long.parseLong(t) : 0;
    }

    private JsonObject ruleDetail(long id) {
        for (JsonObject rule : store.all("epcRechargeRules")) {
            for (JsonElement d : rule.getAsJsonArray("details")) {
                if (d.getAsJsonObject().get("id").getAsLong() == id) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A payment order for a recharge plan; it stays "paying" until the payment service reports it (markPaid). */
    private JsonObject order(StubServer.Req req) {
        JsonObject detail = ruleDetail(req.lng("rechargeRuleDetailId"));
        if (detail == null) {
            throw new StubServer.Fail("param-err", "充值套餐不存在");
        }
        JsonObject order = obj("companyId", account(req).get("companyId").getAsLong(), "userId", req.session().userId,
                "ruleDetailId", detail.get("id").getAsLong(), "amount", str(detail, "price"), "channel", req.str("channel"),
                "payType", req.str("payType"), "businessType", req.str("businessType"), "status", "paying",
                "createdAt", Store.now());
        store.create("epcPayments", order);
        order.addProperty("code", "EPC" + order.get("id").getAsLong());
        return order;
    }

    // ---- OCR ---------------------------------------------------------------------------------------

    /** The text tesseract reads from a Base64 image; a VIN has 17 characters. */
    private String ocr(byte[] base64, boolean vin) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(new String(base64, StandardCharsets.UTF_8).trim());
        } catch (IllegalArgumentException e) {
            throw new StubServer.Fail("param-err", "图片格式错误");
        }
        String text = tesseract(image, vin);
        if (empty(text) || vin && text.length() != 17) {
            throw new StubServer.Fail("ocr-err", vin ? "未识别到VIN码，请重新拍摄" : "未识别到车牌号，请重新拍摄");
        }
        return text;
    }

    /** What Debian's tesseract (packages tesseract-ocr, tesseract-ocr-chi-sim) reads on one line; "" when nothing or not installed. */
    private static String tesseract(byte[] image, boolean vin) {
        try {
            ProcessBuilder run = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", vin ? "eng" : "chi_sim+eng", "--psm", "7")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: on a busy machine its threads wait on each other past the app's read timeout
            run.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = run.start();
            try (java.io.OutputStream out = p.getOutputStream()) {
                out.write(image);
            }
            String text = new String(StubServer.readAll(p.getInputStream()), StandardCharsets.UTF_8).toUpperCase();
            p.waitFor();
            // a VIN has no I, O or Q: those are read digits
            return vin ? text.replaceAll("[^A-Z0-9]", "").replace('O', '0').replace('Q', '0').replace('I', '1')
                    : text.replaceAll("[^\\p{IsHan}A-Z0-9]", "");
        } catch (java.io.IOException | InterruptedException e) {
            return "";
        }
    }

    // ---- legacy basic/vins catalogue ----------------------------------------------------------

    private List<JsonObject> legacyModels(StubServer.Req req) {
        return store.find("epcModels", m -> {
            for (String[] k : VIN_KEYS) {
                if (!empty(req.str(k[0])) && !req.str(k[0]).equals(str(m, k[1]))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Vin: the sales vehicles of the models and, for each attribute where they differ, its options. */
    private JsonElement legacyVin(List<JsonObject> models, String vin) {
        if (models.isEmpty()) {
            throw new StubServer.Fail("not-found", "未查询到相关车型");
        }
        JsonObject m0 = models.get(0);
        JsonObject o = obj("vinCode", norm(vin), "brand", str(m0, "brandName"), "subBrand", str(m0, "subBrand"),
                "logoUrl", url(str(store.first("epcBrands", "code", str(m0, "brandCode")), "imgUrl")));
        o.add("salesVehicle", map(models, m -> obj("salesName", str(m, "model"), "mjsid", str(m, "vmid"),
                "mjVehicleGroup", str(m, "vehicleGroup"), "year", str(m, "year"), "engine", str(m, "engine"),
                "displacement", str(m, "displacement"), "transmission", str(m, "transmission"))));
        JsonObject options = new JsonObject();
        String[][] keys = {{"year", "年款"}, {"engine", "发动机"}, {"displacement", "排量"}, {"transmission", "变速箱"}};
        for (String[] k : keys) {
            Set<String> values = new LinkedHashSet<>(mapTo(models, m -> str(m, k[0])));
            if (values.size() > 1) {
                JsonObject opt = obj("name", k[1], "selectPosition", -1);
                opt.add("option", strings(values));
                options.add(k[0], opt);
            }
        }
        o.add("heterogeneityOption", options);
        return o;
    }

    private JsonElement brandAttributes(StubServer.Req req) {
        List<JsonObject> models = legacyModels(req);
        JsonObject o = new JsonObject();
        o.add("subBrand", names(mapTo(models, m -> str(m, "subBrand"))));
        o.add("vehicleGroup", names(mapTo(models, m -> str(m, "vehicleGroup"))));
        o.add("vehicleSys", new JsonArray());
        o.add("year", strings(new LinkedHashSet<>(mapTo(models, m -> str(m, "year")))));
        Map<String, JsonObject> other = new LinkedHashMap<>();
        for (JsonObject m : models) {
            other.put(str(m, "engine") + "|" + str(m, "displacement") + "|" + str(m, "transmission"), obj("engine", str(m, "engine"),
                    "displacement", str(m, "displacement"), "transmission", str(m, "transmission")));
        }
        o.add("otherAttribute", StubServer.array(new ArrayList<>(other.values())));
        return o;
    }

    private static JsonArray names(List<String> values) {
        JsonArray a = new JsonArray();
        new LinkedHashSet<>(values).forEach(v -> a.add(obj("name", v)));
        return a;
    }

    /** Directory of the model: main groups, then a group's sections, then a section's images. */
    private JsonElement legacyTree(StubServer.Req req) {
        JsonObject model = store.first("epcModels", "vmid", req.str("mjsid"));
        String brand = str(model, "brandCode");
        String first = req.str("firstLevelId");
        String second = req.str("secondLevelId");
        List<JsonObject> nodes = store.find("epcTree", n -> str(n, "brandCode").equals(brand) && (!empty(second)
                ? str(n, "parentId").equals(second) : !empty(first) ? str(n, "parentId").equals(first) : Store.is(n, "level", 1)));
        return map(nodes, n -> empty(first) && empty(second)
                ? obj("firstLevelId", str(n, "nodeId"), "firstLevelName", str(n, "name"), "structureTreeLevel", "2")
                : empty(second) ? obj("firstLevelId", first, "secondLevelId", str(n, "nodeId"), "secondLevelName", str(n, "name"),
                "structureTreeLevel", "2")
                : obj("firstLevelId", first, "secondLevelId", second, "image", str(n, "nodeId"), "imgUrl", url(str(n, "img")),
                "imageName", str(n, "name"), "structureTreeLevel", "2"));
    }

    private JsonElement legacyKey(StubServer.Req req) {
        String key = req.required("key", "请输入关键字");
        String vmid = req.str("mjsid");
        JsonArray parts = new JsonArray();
        for (JsonObject p : store.find("epcParts", p -> (empty(vmid) || list(p, "vmids").contains(vmid))
                && (str(p, "name").contains(key) || str(p, "stdName").contains(key) || norm(str(p, "oeCode")).contains(norm(key))))) {
            JsonObject o = legacyPart(p);
            o.addProperty("image", str(p, "subGroupId"));
            o.addProperty("reqPartNumber", str(p, "oeCode"));
            o.addProperty("thumbnailImage", url(str(store.first("epcTree", "nodeId", str(p, "subGroupId")), "img")));
            parts.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("parts", parts);
        return o;
    }

    /** The parts of one image, each with its hotspot rectangles "(x,y,w,h),…". */
    private JsonElement legacyImagePart(StubServer.Req req) {
        JsonObject node = store.first("epcTree", "nodeId", req.required("image", "缺少图片"));
        if (node == null) {
            throw new StubServer.Fail("param-err", "图片不存在");
        }
        Set<String> vmids = new LinkedHashSet<>();
        if (!empty(req.str("mjsid"))) {
            vmids.add(req.str("mjsid"));
        }
        return map(partsOf(str(node, "nodeId"), vmids), p -> {
            JsonObject o = legacyPart(p);
            List<String> rects = new ArrayList<>();
            for (JsonElement h : node.has("hotspots") ? node.getAsJsonArray("hotspots") : new JsonArray()) {
                JsonObject spot = h.getAsJsonObject();
                if (str(spot, "imgKey").equals(str(p, "imgKey"))) {
                    BigDecimal x = new BigDecimal(str(spot, "xStart"));
                    BigDecimal y = new BigDecimal(str(spot, "yStart"));
                    rects.add("(" + x + "," + y + "," + new BigDecimal(str(spot, "xEnd")).subtract(x) + ","
                            + new BigDecimal(str(spot, "yEnd")).subtract(y) + ")");
                }
            }
            o.addProperty("position", String.join(",", rects));
            return o;
        });
    }

    private JsonObject legacyPart(JsonObject p) {
        JsonObject price = store.first("epcPrices", "oeCode", str(p, "oeCode"));
        String oe = norm(str(p, "oeCode"));
        JsonObject replacement = null;
        for (JsonObject r : store.all("epcReplacements")) {
            replacement = replacement == null && norm(str(r, "oeCode")).equals(oe) ? r : replacement;
        }
        boolean brandParts = !store.find("epcBrandParts", b -> norm(str(b, "oeCode")).equals(oe)).isEmpty();
        JsonObject o = obj("standardPartName", str(p, "stdName"), "srcPartName", str(p, "name"), "partPrice", str(price, "taxedSalePrice"),
                "partNumber", str(p, "oeCode"), "substitute", str(replacement, "replaceOeCode"), "partRefOnImage", str(p, "imgKey"),
                "qty", str(p, "quantity"), "autoQty", str(p, "quantity"));
        o.add("epcFlag", obj("type", "oe", "brandParts", brandParts ? "1" : "0", "substituteParts", replacement != null ? "1" : "0",
                "vehModels", "1"));
        o.add("labels", new JsonArray());
        return o;
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private String url(String path) {
        return empty(path) ? "" : path.startsWith("/") ? server.url() + path : path;
    }

    private JsonArray map(List<JsonObject> items, Function<JsonObject, JsonObject> f) {
        return StubServer.array(mapTo(items, f));
    }

    private static <A, B> List<B> mapTo(List<A> items, Function<A, B> f) {
        List<B> out = new ArrayList<>();
        items.forEach(i -> out.add(f.apply(i)));
        return out;
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static String path(JsonObject o, String key, String sub) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), sub) : "";
    }

    private static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        }
        return out;
    }

    private static String first(String... values) {
        for (String v : values) {
            if (!empty(v)) {
                return v;
            }
        }
        return "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Codes compared without spaces or dashes, upper case. */
    private static String norm(String code) {
        return code == null ? "" : code.replaceAll("[\\s-]", "").toUpperCase();
    }

    private static String untaxed(String taxed) {
        return empty(taxed) ? "" : new BigDecimal(taxed).divide(VAT, 2, RoundingMode.HALF_UP).toPlainString();
    }
}
