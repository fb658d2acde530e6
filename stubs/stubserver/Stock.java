// Stand-in backend: parts, stock rows, warehouses and positions, stock lookup, stocktaking, part pictures and
// uploads, dictionaries and setting details (part of stubs/stubserver; bills are in Trade.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Store.l;
import static stubserver.Store.now;
import static stubserver.Store.obj;
import static stubserver.Store.str;
import static stubserver.Store.today;

public class Stock {
    static final String[] PRICE_KEYS = {"retail", "allot", "platform", "wholesale", "wholesale1", "wholesale2",
            "wholesale3", "wholesale4"};
    static final String[] GROUP_KEYS = {"partId", "ownerCompanyId", "warehouseId", "positionId", "property",
            "batchNo", "supplierId"};
    static final List<String> BELONGS = Arrays.asList("self", "our");

    final StubServer server;
    final Store store;

    Stock(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(StubServer server) {
        Stock s = new Stock(server);
        server.route("POST", "storage/stocks/query", s::query);
        server.route("POST", "storage/stocks/query-by-warehouses", s::byWarehouses);
        server.route("PUT", "storage/stocks", s::editStock);
        server.route("POST", "goods/parts", req -> s.savePart(req.obj(), 0));
        server.route("PUT", "goods/parts", req -> s.savePart(req.obj(), req.lng("id")));
        server.route("DELETE", "goods/parts/{partId}", s::deletePart);
        server.route("POST", "goods/parts/name_match", req -> s.names(req.str("name"), "name"));
        server.route("POST", "goods/parts/summary_match", req -> s.names(req.str("name"), "name", "code"));
        server.route("POST", "goods/parts/summary_filters", s::filters);
        server.route("POST", "goods/parts/summary_detail", s::partDetail);
        server.route("POST", "goods/parts/update_image", req -> {
            s.part(req.lng("partId")).add("imageUrls", arr(req.obj(), "images"));
            return null;
        });
        server.route("GET", "settings/dicts", s::dicts);
        server.route("GET", "settings/dicts/settlement-type", req -> {
            JsonObject map = new JsonObject();
            for (JsonObject d : s.store.find("dicts", d -> Store.is(d, "type", "settlementType"))) {
                if (!map.has(str(d, "specialValue"))) {
                    map.add(str(d, "specialValue"), new JsonArray());
                }
                map.getAsJsonArray(str(d, "specialValue")).add(pick(d, "id", "code", "name", "specialValue"));
            }
            return map;
        });
        server.route("GET", "settings/params/detail", req -> {
            JsonObject p = s.store.find("settingParams", o -> Store.is(o, "module", req.str("module"))
                    && Store.is(o, "type", req.str("type"))).stream().findFirst().orElse(new JsonObject());
            return obj("value", p.has("value") && p.get("value").getAsBoolean());
        });
        server.route("GET", "storehouses/warehouses/option", s::warehouses);
        server.route("GET", "storehouses/warehouses/perm/option", s::warehouses);
        server.route("GET", "storehouses/positions/option", req -> {
            List<JsonObject> found = s.store.find("positions", p -> Store.is(p, "warehouseId", req.lng("warehouseId"))
                    && like(p, req.str("name"), "name"));
            return Store.page(map(found, p -> pick(p, "id", "name")), req.lng("page"),
                    req.lng("pageSize") > 0 ? req.lng("pageSize") : 1000).get("rows");
        });
        server.route("POST", "storehouses/positions/quick/batch", req -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : req.body.isJsonArray() ? req.body.getAsJsonArray() : new JsonArray()) {
                ids.add(s.position(l(e.getAsJsonObject(), "warehouseId"), str(e.getAsJsonObject(), "name")));
            }
            return ids;
        });
        server.route("GET", "storehouses/wareareas/{id}/shelves", req ->
                arr(s.store.find("shelves", o -> Store.is(o, "warehouseId", req.lng("id"))), o -> pick(o, "id", "name", "next")));
        server.route("POST", "sales/quotation-basket/count", req ->
                obj("count", s.store.find("quotationBasket", o -> Store.is(o, "staffId", s.staffId(req))).size()));
        server.route("POST", "storage/stocktaking/stocktaking/check", req -> {
            s.checkTakeable(s.stock(req.lng("stock_id")), req.str("qty"));
            return null;
        });
        server.route("POST", "storage/stocktaking/stocktaking/add", s::stocktakingAdd);
        server.route("POST", "storage/stocktaking/stocktaking/list", s::stocktakingList);
        server.route("POST", "storage/stocktaking/stocktaking_details/list", s::stocktakingDetail);
        server.route("POST", "storage/stocktaking/stocktaking_details/record", s::stocktakingRecords);
        server.route("POST", "upload", s::upload);
    }

    // ---------------------------------------------------------------- small helpers shared with Trade

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A quantity or amount as the app shows it: "0", "2", "12.5". */
    static String num(double v) {
        BigDecimal b = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return b.signum() == 0 ? "0" : b.toPlainString();
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    /** Copies the present, non-null keys of src onto dst. */
    static JsonObject merge(JsonObject dst, JsonObject src, String... keys) {
        for (String k : keys.length == 0 ? src.keySet().toArray(new String[0]) : keys) {
            if (src.has(k) && !src.get(k).isJsonNull()) {
                dst.add(k, src.get(k).deepCopy());
            }
        }
        return dst;
    }

    /** The nested object under k, or null when absent or not an object. */
    static JsonObject sub(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    static JsonArray arr(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> f) {
        return StubServer.array(map(items, f));
    }

    static List<JsonObject> map(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        items.forEach(i -> out.add(f.apply(i)));
        return out;
    }

    /** The values a request gives for a key: a JSON array, a JSON value, or query/form values. */
    static List<String> vals(StubServer.Req req, String key) {
        JsonElement e = req.obj().get(key);
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        } else if (e != null && e.isJsonPrimitive()) {
            out.add(e.getAsString());
        } else if (e == null) {
            out.addAll(req.list(key));
        }
        out.removeIf(String::isEmpty);
        return out;
    }

    static List<Long> ids(StubServer.Req req, String key) {
        List<Long> out = new ArrayList<>();
        vals(req, key).forEach(v -> out.add((long) Double.parseDouble(v)));
        return out;
    }

    /** Request key given (non-empty) and the field equals it, or is one of its list values. */
    static boolean in(StubServer.Req req, String key, JsonObject row, String field) {
        List<String> v = vals(req, key);
        if (v.isEmpty()) {
            return true;
        }
        for (String s : v) {
            if (Store.is(row, field, s) || (s.matches("-?[0-9.]+") && str(row, field).matches("-?[0-9.]+")
                    && Double.parseDouble(s) == d(row, field))) {
                return true;
            }
        }
        return false;
    }

    /** Like in(), for ids: 0 and empty values mean "any". */
    static boolean idIn(StubServer.Req req, String key, JsonObject row, String field) {
        List<String> v = vals(req, key);
        v.removeIf(x -> !x.matches("-?[0-9.]+") || Double.parseDouble(x) == 0);
        return v.isEmpty() || v.stream().anyMatch(x -> Double.parseDouble(x) == d(row, field));
    }

    /** Keyword (case-insensitive substring) on any of the fields; an empty keyword matches. */
    static boolean like(JsonObject row, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase();
        for (String f : fields) {
            if (str(row, f).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** date between from and to (yyyy-MM-dd prefixes; empty bounds are open). */
    static boolean between(String date, String from, String to) {
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        return (from == null || from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (to == null || to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    JsonObject staff(StubServer.Req req) {
        return server.auth.staff(req.session());
    }

    long staffId(StubServer.Req req) {
        return l(staff(req), "id");
    }

    long companyId(StubServer.Req req) {
        return l(staff(req), "companyId");
    }

    static String name(Store store, String coll, long id) {
        JsonObject o = store.get(coll, id);
        return o == null ? "" : str(o, "name");
    }

    static JsonObject page(List<JsonObject> rows, StubServer.Req req) {
        long size = req.lng("pageSize") > 0 ? req.lng("pageSize") : req.lng("page_size");
        return Store.page(rows, req.lng("page"), size);
    }

    // ---------------------------------------------------------------- parts and stock rows

    JsonObject part(long id) {
        JsonObject p = store.get("parts", id);
        if (p == null) {
            throw new StubServer.Fail("not-found", "配件不存在或已删除");
        }
        return p;
    }

    JsonObject stock(long id) {
        JsonObject s = store.get("stocks", id);
        if (s == null) {
            throw new StubServer.Fail("not-found", "库存不存在或已删除");
        }
        return s;
    }

    /** A stock row as the app reads StorageStocksQuery.Stock (names filled in). */
    JsonObject stockView(JsonObject s) {
        JsonObject o = pick(s, "partId", "ownerCompanyId", "property", "warehouseId", "positionId", "batchNo",
                "supplierId", "salePrices", "costPrices", "inStocktaking");
        o.add("stockId", s.get("id"));
        o.addProperty("qty", num(d(s, "qty")));
        o.addProperty("dynaQty", num(d(s, "qty")));
        o.addProperty("lockedQty", "0");
        o.addProperty("isNegative", d(s, "qty") < 0);
        o.addProperty("ownerCompanyName", name(store, "companies", l(s, "ownerCompanyId")));
        o.addProperty("warehouseName", name(store, "warehouses", l(s, "warehouseId")));
        o.addProperty("positionName", name(store, "positions", l(s, "positionId")));
        o.addProperty("supplierName", name(store, "cooperators", l(s, "supplierId")));
        o.addProperty("localDefaultTaxedPrice", str(s.getAsJsonObject("salePrices"), "retail"));
        o.add("qty2", o.get("qty"));
        o.add("dynaQty2", o.get("dynaQty"));
        o.addProperty("lockedQty2", "0");
        o.add("srcCompanyId", s.get("ownerCompanyId"));
        o.addProperty("stockAge", 0);
        o.addProperty("noCCS", false);
        return o;
    }

    /** The stock row of partId at the warehouse/position/property, created empty when absent. */
    JsonObject stockAt(long partId, long companyId, long warehouseId, long positionId, String property, long supplierId) {
        for (JsonObject s : store.find("stocks", s -> Store.is(s, "partId", partId))) {
            if (l(s, "warehouseId") == warehouseId && l(s, "positionId") == positionId
                    && str(s, "property").equals(property == null ? "" : property) && l(s, "ownerCompanyId") == companyId) {
                return s;
            }
        }
        JsonObject prices = new JsonObject();
        for (String k : PRICE_KEYS) {
            prices.addProperty(k, "0");
        }
        return store.create("stocks", obj("partId", partId, "ownerCompanyId", companyId, "warehouseId", warehouseId,
                "positionId", positionId, "property", property == null ? "" : property, "batchNo", "",
                "supplierId", supplierId, "qty", "0", "salePrices", prices, "costPrices", obj("taxed", "0", "untaxed", "0"),
                "inStocktaking", false, "createdAt", now()));
    }

    static void addQty(JsonObject stock, double delta) {
        stock.addProperty("qty", num(d(stock, "qty") + delta));
    }

    long position(long warehouseId, String name) {
        if (store.get("warehouses", warehouseId) == null) {
            throw new StubServer.Fail("param-err", "请选择仓库");
        }
        if (name == null || name.trim().isEmpty()) {
            throw new StubServer.Fail("param-err", "请输入货位");
        }
        for (JsonObject p : store.find("positions", p -> Store.is(p, "warehouseId", warehouseId))) {
            if (str(p, "name").equals(name.trim())) {
                return l(p, "id");
            }
        }
        return l(store.create("positions", obj("name", name.trim(), "warehouseId", warehouseId)), "id");
    }

    /** Quantity of partId sold on submitted sale lines. */
    double soldQty(long partId) {
        double sum = 0;
        for (JsonObject line : store.find("saleDetails", o -> Store.is(o, "partId", partId))) {
            JsonObject bill = store.get("saleBills", l(line, "billId"));
            if (bill != null && Trade.SUBMITTED.contains((int) l(bill, "status"))) {
                sum += d(line, "bookQty");
            }
        }
        return sum;
    }

    private boolean partMatches(JsonObject p, JsonObject c) {
        if (c == null) {
            return true;
        }
        String kw = str(c, "keyWord");
        List<String> brands = strings(c, "brands");
        List<String> places = strings(c, "productionPlaces");
        List<String> vehModels = strings(c, "vehModels");
        List<String> codes = strings(c, "codes");
        List<String> partIds = strings(c, "partId");
        return like(p, kw, "code", "name", "brand", "mnemonic", "model", "vehModel", "avaVehModel", "posCode",
                "productionCode", "enName", "barCode")
                && like(p, str(c, "codeMatch"), "code") && (str(c, "code").isEmpty() || str(c, "code").equalsIgnoreCase(str(p, "code")))
                && like(p, str(c, "name"), "name") && like(p, str(c, "brand"), "brand")
                && like(p, str(c, "productionPlace"), "productionPlace") && like(p, str(c, "model"), "model")
                && like(p, str(c, "posCode"), "posCode") && like(p, str(c, "productionCode"), "productionCode")
                && like(p, str(c, "vehModel"), "vehModel", "avaVehModel") && like(p, str(c, "categoryName"), "categoryName")
                && like(p, str(c, "info"), "code", "name", "brand", "model", "vehModel")
                && (brands.isEmpty() || brands.contains(str(p, "brand")))
                && (places.isEmpty() || places.contains(str(p, "productionPlace")))
                && (vehModels.isEmpty() || vehModels.stream().anyMatch(v -> str(p, "vehModel").contains(v)))
                && (codes.isEmpty() || codes.contains(str(p, "code")))
                && (partIds.isEmpty() || partIds.stream().anyMatch(i -> Double.parseDouble(i) == d(p, "id")))
                && vehicle(p, sub(c, "avaVehModel"))
                && flag(c, "hasImage", arr(p, "imageUrls").size() > 0)
                && flag(c, "canSale", p.get("isSale").getAsBoolean()) && flag(c, "canPurchase", p.get("isPurchase").getAsBoolean());
    }

    /** Each given vehicle value (brand, group, year…) appears in the part's applicable models. */
    private static boolean vehicle(JsonObject part, JsonObject model) {
        if (model == null) {
            return true;
        }
        for (String k : model.keySet()) {
            String v = str(model, k).trim();
            if (!v.isEmpty() && !(str(part, "avaVehModel") + " " + str(part, "vehModel")).contains(v)) {
                return false;
            }
        }
        return true;
    }

    private static boolean flag(JsonObject c, String k, boolean actual) {
        return !c.has(k) || c.get(k).isJsonNull() || c.get(k).getAsBoolean() == actual;
    }

    private static List<String> strings(JsonObject c, String k) {
        List<String> out = new ArrayList<>();
        arr(c, k).forEach(e -> {
            if (!e.isJsonNull() && !e.getAsString().isEmpty()) {
                out.add(e.getAsString());
            }
        });
        return out;
    }

    private boolean stockMatches(JsonObject s, JsonObject c) {
        if (c == null) {
            return true;
        }
        List<String> owners = strings(c, "ownerCompanyIds");
        List<String> warehouses = strings(c, "warehouseIds");
        JsonObject w = store.get("warehouses", l(s, "warehouseId"));
        boolean ok = (l(c, "ownerCompanyId") <= 0 || l(c, "ownerCompanyId") == l(s, "ownerCompanyId"))
                && (owners.isEmpty() || owners.stream().anyMatch(o -> Double.parseDouble(o) == d(s, "ownerCompanyId")))
                && (warehouses.isEmpty() || warehouses.stream().anyMatch(o -> Double.parseDouble(o) == d(s, "warehouseId")))
                && (l(c, "partId") <= 0 || l(c, "partId") == l(s, "partId"))
                && (l(c, "positionId") <= 0 || l(c, "positionId") == l(s, "positionId"))
                && (l(c, "supplierId") <= 0 || l(c, "supplierId") == l(s, "supplierId"))
                && (str(c, "property").isEmpty() || str(c, "property").equals(str(s, "property")))
                && (str(c, "batchNo").isEmpty() || str(c, "batchNo").equals(str(s, "batchNo")))
                && (!c.has("warehouseStatus") || c.get("warehouseStatus").isJsonNull() || w == null
                || l(w, "status") == l(c, "warehouseStatus"))
                && (!c.has("isNegative") || c.get("isNegative").isJsonNull() || c.get("isNegative").getAsBoolean() == d(s, "qty") < 0)
                && (!(c.has("filterNegativeZero") && c.get("filterNegativeZero").getAsBoolean()) || d(s, "qty") > 0);
        for (JsonElement r : arr(c, "ranges")) {
            JsonObject range = r.getAsJsonObject();
            double v = d(s.getAsJsonObject("salePrices"), str(range, "key"));
            ok &= (str(range, "min").isEmpty() || v >= d(range, "min")) && (str(range, "max").isEmpty() || v <= d(range, "max"));
        }
        return ok;
    }

    /** storage/stocks/query: parts × stock rows, grouped by the agg flags, summed, sorted and paged. */
    private JsonElement query(StubServer.Req req) {
        JsonObject p = req.obj();
        JsonObject before = p.has("condsBeforeAgg") ? p.getAsJsonObject("condsBeforeAgg") : new JsonObject();
        JsonObject partConds = before.has("parts") ? before.getAsJsonObject("parts") : null;
        JsonObject stockConds = before.has("stocks") ? before.getAsJsonObject("stocks") : null;
        JsonObject agg = p.has("agg") && p.get("agg").isJsonObject() ? p.getAsJsonObject("agg") : new JsonObject();
        JsonObject fields = p.has("fields") && p.get("fields").isJsonObject() ? p.getAsJsonObject("fields") : new JsonObject();
        List<String> groupBy = new ArrayList<>();
        for (String k : GROUP_KEYS) {
            if (agg.has(k) && agg.get(k).getAsBoolean()) {
                groupBy.add(k);
            }
        }
        List<JsonObject> parts = store.find("parts", x -> partMatches(x, partConds));
        // a part without matching stock gets an empty row where the stock conditions allow one; the bill's owner
        // and the negative/zero filter, which every bill search sends, thin out stock rows, not parts
        JsonObject emptyConds = stockConds == null ? new JsonObject() : stockConds.deepCopy();
        emptyConds.remove("ownerCompanyId");
        emptyConds.remove("filterNegativeZero");
        List<JsonObject> rows = new ArrayList<>();
        double totalQty = 0;
        Set<String> brands = new LinkedHashSet<>();
        Set<String> places = new LinkedHashSet<>();
        Set<String> categories = new LinkedHashSet<>();
        Set<Long> warehouseIds = new LinkedHashSet<>();
        for (JsonObject part : parts) {
            brands.add(str(part, "brand"));
            places.add(str(part, "productionPlace"));
            categories.add(str(part, "categoryName"));
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject s : store.find("stocks", s -> Store.is(s, "partId", l(part, "id")) && stockMatches(s, stockConds))) {
                StringBuilder key = new StringBuilder();
                for (String k : groupBy.isEmpty() ? byMode(p) : groupBy) {
                    key.append(str(s, k)).append('|');
                }
                groups.computeIfAbsent(key.toString(), k -> new ArrayList<>()).add(s);
                warehouseIds.add(l(s, "warehouseId"));
            }
            JsonObject none = obj("partId", l(part, "id"), "qty", "0", "dynaQty", "0", "lockedQty", "0");
            if (groups.isEmpty() && stockMatches(none, emptyConds)) {
                groups.put("", new ArrayList<>());
            }
            for (List<JsonObject> group : groups.values()) {
                JsonObject stock = group.size() == 1 ? stockView(group.get(0)) : group.isEmpty() ? none : merged(group);
                if (fields.has("stockDetail") && fields.get("stockDetail").getAsBoolean()) {
                    stock.add("details", StubServer.array(warehouseDetails(group, 0)));
                }
                double qty = d(stock, "qty");
                if (p.has("condsAfterAgg") && p.getAsJsonObject("condsAfterAgg").has("filterZero")
                        && p.getAsJsonObject("condsAfterAgg").get("filterZero").getAsBoolean() && qty == 0) {
                    continue;
                }
                totalQty += qty;
                JsonObject pv = withDefaults(part.deepCopy());
                pv.add("partId", part.get("id"));
                pv.addProperty("saleQty", num(soldQty(l(part, "id"))));
                pv.addProperty("canEdit", true);
                double inTransit = 0;
                for (JsonObject line : store.find("purchaseDetails", o -> Store.is(o, "partId", l(part, "id")))) {
                    JsonObject bill = store.get("purchaseBills", l(line, "billId"));
                    inTransit += bill != null && l(bill, "status") == 0 ? d(line, "qty") : 0;
                }
                JsonObject bill = obj("bookQty", num(qty), "purchaseQtyInTransit", num(inTransit), "purchaseQtyInOrdering", "0",
                        "demandsQty", "0", "saleQtyToDeliver", "0", "saleQtyInOrdering", "0",
                        "monthlySaleQty", num(soldQty(l(part, "id"))));
                rows.add(obj("part", pv, "stock", stock, "bill", bill, "belongs", StubServer.array(new ArrayList<>())));
            }
        }
        String sort = str(p, "sort");
        if (!sort.isEmpty()) {
            String key = sort.replaceAll("-(asc|desc)$", "");
            Comparator<JsonObject> c = Comparator.comparingDouble(r -> "retail".equals(key)
                    ? d(r.getAsJsonObject("stock").getAsJsonObject("salePrices"), "retail")
                    : "saleQty".equals(key) ? d(r.getAsJsonObject("part"), "saleQty") : d(r.getAsJsonObject("stock"), "qty"));
            rows.sort(sort.endsWith("desc") ? c.reversed() : c);
        }
        JsonObject page = Store.page(rows, l(p, "page"), l(p, "pageSize"));
        JsonArray whs = new JsonArray();
        warehouseIds.forEach(id -> whs.add(obj("id", id, "name", name(store, "warehouses", id))));
        JsonArray cats = new JsonArray();
        categories.stream().filter(x -> !x.isEmpty()).forEach(x -> cats.add(obj("id", cats.size() + 1, "name", x)));
        brands.remove("");
        places.remove("");
        page.add("options", obj("brand", StubServer.GSON.toJsonTree(brands), "productionPlace", StubServer.GSON.toJsonTree(places),
                "category", cats, "warehouse", whs));
        page.add("total", obj("qty", num(totalQty), "dynaQty", num(totalQty)));
        page.addProperty("partNotExist", parts.isEmpty());
        return page;
    }

    /** Without agg flags the bill mode groups: 0 each stock row, 1 by position, 2 by warehouse, else by part (2, 3 with the property). */
    private static List<String> byMode(JsonObject params) {
        long mode = params.has("mode") && !params.get("mode").isJsonNull() ? l(params, "mode") : 3;
        return mode == 0 ? Arrays.asList("id") : mode == 1 ? Arrays.asList("ownerCompanyId", "warehouseId", "positionId", "property")
                : mode == 2 ? Arrays.asList("ownerCompanyId", "property", "warehouseId") : Arrays.asList("ownerCompanyId", "property");
    }

    /** Several stock rows shown as one: sums, and the fields they share. */
    private JsonObject merged(List<JsonObject> group) {
        JsonObject o = stockView(group.get(0));
        double qty = 0;
        for (JsonObject s : group) {
            qty += d(s, "qty");
            for (String k : new String[]{"ownerCompanyId", "warehouseId", "positionId", "property", "batchNo", "supplierId"}) {
                if (!str(s, k).equals(str(group.get(0), k))) {
                    o.add(k, k.endsWith("Id") ? StubServer.json(0) : StubServer.json(""));
                    o.addProperty(k.replace("Id", "Name"), "");
                }
            }
        }
        o.addProperty("stockId", 0);
        o.addProperty("qty", num(qty));
        o.addProperty("dynaQty", num(qty));
        return o;
    }

    /** Stock rows by warehouse, as StorageStocksQuery.Stock.Details (snake_case keys). */
    private List<JsonObject> warehouseDetails(List<JsonObject> stocks, long mainWarehouse) {
        Map<Long, JsonObject> byWarehouse = new LinkedHashMap<>();
        for (JsonObject s : stocks) {
            JsonObject w = byWarehouse.computeIfAbsent(l(s, "warehouseId"), id -> obj("warehouse_id", id,
                    "warehouse_name", name(store, "warehouses", id), "is_other", mainWarehouse > 0 && id != mainWarehouse,
                    "qty", "0", "details", new JsonArray()));
            w.addProperty("qty", num(d(w, "qty") + d(s, "qty")));
            w.getAsJsonArray("details").add(obj("stock_id", l(s, "id"), "position_id", l(s, "positionId"),
                    "position_name", name(store, "positions", l(s, "positionId")), "property", str(s, "property"),
                    "qty", num(d(s, "qty")), "dynaQty", num(d(s, "qty")), "lockedQty", "0"));
        }
        return new ArrayList<>(byWarehouse.values());
    }

    private JsonElement byWarehouses(StubServer.Req req) {
        long partId = req.lng("partId");
        List<JsonObject> stocks = store.find("stocks", s -> Store.is(s, "partId", partId)
                && (req.lng("ownerCompanyId") <= 0 || l(s, "ownerCompanyId") == req.lng("ownerCompanyId"))
                && (vals(req, "warehouseIds").isEmpty() || in(req, "warehouseIds", s, "warehouseId") || l(s, "warehouseId") == req.lng("warehouseId"))
                && (!req.bool("isNegative") || d(s, "qty") < 0));
        return StubServer.array(warehouseDetails(stocks, req.lng("warehouseId")));
    }

    private JsonElement editStock(StubServer.Req req) {
        JsonObject s = stock(req.lng("id"));
        checkTakeable(s, null);
        double before = d(s, "qty");
        long oldPosition = l(s, "positionId");
        if (req.lng("warehouseId") > 0) {
            if (store.get("positions", req.lng("positionId")) == null) {
                throw new StubServer.Fail("param-err", "请输入或选择货位");
            }
            s.addProperty("warehouseId", req.lng("warehouseId"));
            s.addProperty("positionId", req.lng("positionId"));
        }
        if (req.str("qty") != null && !req.str("qty").isEmpty()) {
            s.addProperty("qty", num(Double.parseDouble(req.str("qty"))));
        }
        if (req.obj().has("salePrices")) {
            merge(s.getAsJsonObject("salePrices"), req.obj().getAsJsonObject("salePrices"));
        }
        if (req.str("taxedPurchasePrice") != null) {
            s.getAsJsonObject("costPrices").addProperty("taxed", req.str("taxedPurchasePrice"));
        }
        if (before != d(s, "qty") || oldPosition != l(s, "positionId")) {
            JsonArray details = new JsonArray();
            details.add(obj("positionId", l(s, "positionId"), "property", str(s, "property"), "realQty", str(s, "qty")));
            record(req, s, before, d(s, "qty"), details);
        }
        return null;
    }

    /** A completed stocktaking bill for one stock row (book qty → real qty) with its position lines. */
    private JsonObject record(StubServer.Req req, JsonObject s, double book, double real, JsonArray details) {
        JsonObject staff = staff(req);
        double price = d(s.getAsJsonObject("costPrices"), "taxed");
        JsonObject bill = store.create("stocktakings", obj("billNo", Trade.billNo(store, "PD"), "billDate", today(),
                "createdAt", now(), "status", 4, "workFlow", 0, "partId", l(s, "partId"), "stockId", l(s, "id"),
                "warehouseId", l(s, "warehouseId"), "bookQty", num(book), "realQty", num(real),
                "profitLossQty", num(real - book), "profitLossTaxedAmount", num((real - book) * price),
                "createdBy", l(staff, "id"), "createdByName", str(staff, "name"), "warehouseBy", l(staff, "id"),
                "warehouseByName", str(staff, "name"), "warehouseAt", now(), "remark", ""));
        for (JsonElement e : details) {
            JsonObject x = e.getAsJsonObject();
            double lineReal = d(x, "realQty");
            double lineBook = l(x, "positionId") == l(s, "positionId") && details.size() == 1 ? book : 0;
            store.create("stocktakingDetails", obj("takingId", l(bill, "id"), "partId", l(s, "partId"),
                    "stockId", l(s, "id"), "warehouseId", l(s, "warehouseId"), "positionId", l(x, "positionId"),
                    "property", str(x, "property").isEmpty() ? str(s, "property") : str(x, "property"),
                    "bookQty", num(lineBook), "realQty", num(lineReal), "profitLossQty", num(lineReal - lineBook),
                    "profitLossTaxedAmount", num((lineReal - lineBook) * price)));
        }
        return bill;
    }

    /** The row may be counted: no open stocktaking holds it and the quantity seen is the stored one. */
    void checkTakeable(JsonObject s, String seenQty) {
        for (JsonObject t : store.find("stocktakings", t -> Store.is(t, "stockId", l(s, "id")))) {
            if (l(t, "status") < 4) {
                throw new StubServer.Fail("stock-taking-err", "该库存正在盘点单" + str(t, "billNo") + "中，请先完成盘点");
            }
        }
        if (seenQty != null && !seenQty.isEmpty() && Double.parseDouble(seenQty) != d(s, "qty")) {
            throw new StubServer.Fail("data-not-match-err", "库存数量已变动（当前" + num(d(s, "qty")) + "），请刷新后再盘点");
        }
    }

    private JsonElement stocktakingAdd(StubServer.Req req) {
        JsonObject h = req.obj().getAsJsonObject("header");
        if (h == null) {
            throw new StubServer.Fail("param-err", "缺少盘点信息");
        }
        JsonObject s = stock(l(h, "stock_id"));
        checkTakeable(s, str(h, "bookQty"));
        JsonArray details = arr(req.obj(), "details");
        double real = 0;
        for (JsonElement e : details) {
            real += d(e.getAsJsonObject(), "realQty");
        }
        if (details.size() == 0) {
            real = d(h, "real_qty");
            details.add(obj("positionId", l(h, "position_id"), "property", str(h, "property"), "realQty", num(real)));
        }
        double book = d(s, "qty");
        s.addProperty("qty", num(real));
        if (l(h, "position_id") > 0) {
            s.addProperty("positionId", l(h, "position_id"));
        }
        return record(req, s, book, real, details).get("id");
    }

    private JsonElement stocktakingList(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.all("stocktakings")) {
            if (like(t, req.str("billNo"), "billNo") && in(req, "billStatus", t, "status")
                    && between(str(t, "billDate"), req.str("fromDate"), req.str("toDate"))) {
                JsonObject o = pick(t, "billNo", "billDate", "bookQty", "realQty", "profitLossQty", "profitLossTaxedAmount",
                        "createdBy", "createdByName", "warehouseBy", "warehouseByName", "warehouseAt", "remark", "workFlow");
                o.add("takingId", t.get("id"));
                o.add("Status", t.get("status"));
                o.addProperty("warehouseNames", name(store, "warehouses", l(t, "warehouseId")));
                o.add("belongs", StubServer.GSON.toJsonTree(BELONGS));
                rows.add(0, o);
            }
        }
        return page(rows, req);
    }

    private JsonElement stocktakingDetail(StubServer.Req req) {
        JsonObject t = store.get("stocktakings", req.lng("takingId"));
        if (t == null) {
            throw new StubServer.Fail("not-found", "盘点单不存在");
        }
        JsonObject part = store.get("parts", l(t, "partId"));
        JsonArray details = new JsonArray();
        for (JsonObject x : store.find("stocktakingDetails", x -> Store.is(x, "takingId", l(t, "id")))) {
            JsonObject o = pick(part, "code", "name", "brand", "productionPlace");
            merge(o, x, "property", "profitLossQty", "profitLossTaxedAmount");
            o.addProperty("warehouseName", name(store, "warehouses", l(x, "warehouseId")));
            o.addProperty("positionName", name(store, "positions", l(x, "positionId")));
            details.add(o);
        }
        return obj("header", pick(t, "billNo", "billDate", "remark", "status"), "details", details);
    }

    private JsonElement stocktakingRecords(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.find("stocktakings", t -> Store.is(t, "partId", req.lng("part_id")))) {
            JsonObject header = obj("bill_id", l(t, "id"), "bill_no", str(t, "billNo"), "bill_date", str(t, "billDate"),
                    "created_at", str(t, "createdAt"), "book_qty", str(t, "bookQty"), "real_qty", str(t, "realQty"),
                    "profit_loss_qty", str(t, "profitLossQty"), "profit_loss_taxed_amount", str(t, "profitLossTaxedAmount"));
            JsonArray positions = new JsonArray();
            for (JsonObject x : store.find("stocktakingDetails", x -> Store.is(x, "takingId", l(t, "id")))) {
                positions.add(obj("detail_id", l(x, "id"), "position_id", l(x, "positionId"),
                        "position_name", name(store, "positions", l(x, "positionId")), "property", str(x, "property"),
                        "book_qty", str(x, "bookQty"), "real_qty", str(x, "realQty"), "profit_loss_qty", str(x, "profitLossQty")));
            }
            JsonArray detail = new JsonArray();
            detail.add(obj("warehouse_name", name(store, "warehouses", l(t, "warehouseId")), "position_detail", positions));
            rows.add(0, obj("header", header, "detail", detail));
        }
        return page(rows, req);
    }

    // ---------------------------------------------------------------- part master data

    private static final String[] PART_KEYS = {"code", "name", "brand", "productionPlace", "categoryName", "avaVehModel",
            "enName", "model", "unit", "packingNum", "engineNo", "posCode", "productionCode", "minOrderQty", "stockTopLimit",
            "stockLowerLimit", "remark", "imageUrls", "isSeqNum", "isCollection", "isPurchase", "isSale", "mnemonic",
            "barCode", "partType", "labels"};

    private JsonElement savePart(JsonObject in, long id) {
        String code = str(in, "code").trim();
        if (code.isEmpty() || str(in, "name").trim().isEmpty()) {
            throw new StubServer.Fail("param-err", "请输入配件编码和名称");
        }
        for (JsonObject other : store.find("parts", p -> str(p, "code").equalsIgnoreCase(code)
                && str(p, "brand").equals(str(in, "brand")))) {
            if (l(other, "id") != id) {
                throw new StubServer.Fail("param-err", "配件编码「" + code + "」品牌「" + str(in, "brand") + "」已存在");
            }
        }
        JsonObject p = id > 0 ? part(id) : store.create("parts", blankPart());
        merge(p, in, PART_KEYS);
        if (in.has("vehModels") && in.get("vehModels").isJsonArray()) {
            List<String> models = strings(in, "vehModels");
            p.addProperty("vehModel", String.join(",", models));
        }
        p.add("partId", p.get("id"));
        p.addProperty("updatedAt", now());
        return withDefaults(p);
    }

    /** Part keys the app reads that a stored part may lack, with their empty values. */
    static JsonObject withDefaults(JsonObject part) {
        for (String k : new String[]{"avaMnemonic", "category", "currency", "height", "insurCertType", "length", "oeBrand",
                "partType", "price4s", "priceFactory", "priceRmb", "stdName", "stdOeCode", "supplierCode", "vehMnemonic",
                "volume", "weight", "width", "avaVehModelCount", "mnemonic", "model", "unit", "posCode", "productionCode",
                "engineNo", "barCode", "enName", "remark", "vehModel", "avaVehModel", "categoryName", "productionPlace"}) {
            if (!part.has(k) || part.get(k).isJsonNull()) {
                part.addProperty(k, "");
            }
        }
        for (String k : new String[]{"dosagePerCar", "guarPeriod", "minOrderQty"}) {
            if (!part.has(k) || part.get(k).isJsonNull()) {
                part.addProperty(k, 0);
            }
        }
        return part;
    }

    static JsonObject blankPart() {
        JsonObject p = obj("isPurchase", true, "isSale", true, "isSeqNum", false, "isCollection", false, "flags", 0,
                "createdAt", now());
        for (String k : new String[]{"imageUrls", "replacementCodes", "customCodes", "labels", "avaVehModels", "cusVehModels"}) {
            p.add(k, new JsonArray());
        }
        return p;
    }

    private JsonElement deletePart(StubServer.Req req) {
        long id = req.lng("partId");
        part(id);
        for (JsonObject s : store.find("stocks", s -> Store.is(s, "partId", id))) {
            if (d(s, "qty") != 0) {
                throw new StubServer.Fail("param-err", "该配件还有库存，不能删除");
            }
        }
        for (String coll : new String[]{"saleDetails", "purchaseDetails", "urgentArrivalDetails"}) {
            if (!store.find(coll, o -> Store.is(o, "partId", id)).isEmpty()) {
                throw new StubServer.Fail("param-err", "该配件已被单据使用，不能删除");
            }
        }
        store.find("stocks", s -> Store.is(s, "partId", id)).forEach(s -> store.delete("stocks", l(s, "id")));
        store.delete("parts", id);
        return null;
    }

    private JsonElement names(String keyword, String... fields) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject p : store.find("parts", p -> like(p, keyword, fields))) {
            for (String f : fields) {
                if (like(p, keyword, f)) {
                    names.add(str(p, f));
                }
            }
        }
        return obj("names", StubServer.GSON.toJsonTree(new ArrayList<>(names)));
    }

    private JsonElement filters(StubServer.Req req) {
        Map<String, Set<String>> values = new LinkedHashMap<>();
        Set<Long> companies = new LinkedHashSet<>();
        for (JsonObject p : store.find("parts", p -> like(p, req.str("keyWord"), "code", "name", "brand", "model", "vehModel"))) {
            values.computeIfAbsent("brands", k -> new LinkedHashSet<>()).add(str(p, "brand"));
            values.computeIfAbsent("productionPlaces", k -> new LinkedHashSet<>()).add(str(p, "productionPlace"));
            for (String v : str(p, "vehModel").split(",")) {
                values.computeIfAbsent("vehModels", k -> new LinkedHashSet<>()).add(v.trim());
            }
            store.find("stocks", s -> Store.is(s, "partId", l(p, "id"))).forEach(s -> companies.add(l(s, "ownerCompanyId")));
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"brands", "productionPlaces", "vehModels"}) {
            JsonArray a = new JsonArray();
            values.getOrDefault(k, new LinkedHashSet<>()).stream().filter(v -> !v.isEmpty())
                    .forEach(v -> a.add(obj("id", a.size() + 1, "keyWord", v)));
            o.add(k, a);
        }
        JsonArray cs = new JsonArray();
        companies.forEach(id -> cs.add(obj("id", id, "keyWord", name(store, "companies", id))));
        o.add("companies", cs);
        return o;
    }

    private JsonElement partDetail(StubServer.Req req) {
        JsonObject p = part(req.lng("id"));
        JsonObject o = pick(p, "id", "code", "name", "enName", "brand", "model", "vehModel", "avaVehModel", "productionPlace",
                "productionCode", "categoryName", "posCode", "barCode", "engineNo", "unit", "insurCertType", "imageUrls");
        withDefaults(o);
        List<JsonObject> stocks = store.find("stocks", s -> Store.is(s, "partId", l(p, "id"))
                && (req.lng("ownerCompanyId") <= 0 || l(s, "ownerCompanyId") == req.lng("ownerCompanyId")));
        double qty = 0;
        Map<Long, JsonObject> byWarehouse = new LinkedHashMap<>();
        for (JsonObject s : stocks) {
            qty += d(s, "qty");
            JsonObject v = stockView(s);
            v.add("position", StubServer.GSON.toJsonTree(Arrays.asList(l(s, "positionId"))));
            v.addProperty("taxedPurchasePrice", str(s.getAsJsonObject("costPrices"), "taxed"));
            byWarehouse.computeIfAbsent(l(s, "warehouseId"), w -> obj("warehouseName", name(store, "warehouses", w),
                    "stock", new JsonArray())).getAsJsonArray("stock").add(v);
        }
        o.addProperty("sumQty", num(qty));
        o.addProperty("sumDynaQty", num(qty));
        JsonObject prices = stocks.isEmpty() ? new JsonObject() : stocks.get(0).getAsJsonObject("salePrices");
        String[] names = {"retailPrice", "transferPrice", "platformPrice", "wholeSalePrice", "wholeSalePrice1",
                "wholeSalePrice2", "wholeSalePrice3", "wholeSalePrice4"};
        for (int i = 0; i < names.length; i++) {
            o.addProperty(names[i], str(prices, PRICE_KEYS[i]));
        }
        o.addProperty("taxedPurchasePrice", stocks.isEmpty() ? "" : str(stocks.get(0).getAsJsonObject("costPrices"), "taxed"));
        o.addProperty("untaxedPurchasePrice", stocks.isEmpty() ? "" : str(stocks.get(0).getAsJsonObject("costPrices"), "untaxed"));
        o.add("stocks", StubServer.array(new ArrayList<>(byWarehouse.values())));
        return o;
    }

    // ---------------------------------------------------------------- dictionaries, warehouses

    private JsonElement dicts(StubServer.Req req) {
        List<JsonObject> found = store.find("dicts", d -> Store.is(d, "type", req.str("type"))
                && like(d, req.str("keyword"), "name", "code"));
        JsonObject page = Store.page(map(found, d -> pick(d, "id", "code", "name", "specialValue")), req.lng("page"),
                req.lng("pageSize") > 0 ? req.lng("pageSize") : 1000);
        return obj("options", page.get("rows"));
    }

    private JsonElement warehouses(StubServer.Req req) {
        JsonObject perms = new JsonObject();
        try {
            perms = req.str("perms") == null ? perms : JsonParser.parseString(req.str("perms")).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: no perm filter
        }
        long company = 0;
        for (String k : new String[]{"manage", "assign"}) {
            if (perms.has(k)) {
                JsonObject x = perms.getAsJsonObject(k);
                company = Math.max(l(x, "managerCompanyId"), l(x, "assignCompanyId"));
            }
        }
        long forCompany = company;
        return arr(store.find("warehouses", w -> like(w, req.str("name"), "name")
                && (forCompany <= 0 || l(w, "companyId") == forCompany) && idIn(req, "companyId", w, "companyId")
                && (req.str("status") == null || req.str("status").isEmpty() || in(req, "status", w, "status"))), w -> pick(w, "id", "name"));
    }

    // ---------------------------------------------------------------- uploads

    /** multipart parts named "file" → stored bytes; answers their URLs in part order. */
    private JsonElement upload(StubServer.Req req) throws Exception {
        String type = String.valueOf(req.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new StubServer.Fail("param-err", "请选择图片");
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        JsonArray urls = new JsonArray();
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(req.raw, boundary, 0); i >= 0; i = indexOf(req.raw, boundary, i + boundary.length)) {
            marks.add(i);
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + boundary.length + 2;
            int headEnd = indexOf(req.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > marks.get(m + 1)) {
                continue;
            }
            String head = new String(req.raw, start, headEnd - start, StandardCharsets.UTF_8);
            if (!head.contains("name=\"file\"")) {
                continue;
            }
            java.util.regex.Matcher fm = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String filename = fm.find() ? fm.group(1) : "file";
            byte[] data = Arrays.copyOfRange(req.raw, headEnd + 4, marks.get(m + 1) - 2);
            JsonObject f = store.create("uploads", obj("name", filename, "bucket", String.valueOf(req.str("bucket")),
                    "data", Base64.getEncoder().encodeToString(data)));
            urls.add(server.url() + "/files/" + l(f, "id") + "/" + filename.replaceAll("[^A-Za-z0-9._-]", "_"));
        }
        return urls;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static <T> List<T> where(List<T> items, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        items.forEach(i -> {
            if (test.test(i)) {
                out.add(i);
            }
        });
        return out;
    }
}
