// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the shop, goods, scanning and web-page jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Goods belong to the guider's business (table goods); a guider's recommended goods are the rows of
 * goodsRecommends; categories (goodsCategories, parentId "0" for the first level) and brands belong
 * to the business; the shop's name, notice, logo and cover are the guider's own fields.
 */
class ShopHandlers {
    private final ShopSupportServer s;

    ShopHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetGuiderShopInfo", this::shopInfo);
        s.on("GetGuiderItemCategoryList", this::categoryList);
        s.on("GetGuiderAllBrandList", this::brandList);
        s.on("UpdateNewGuiderProductRecomm", this::recommend);
        s.on("SubmitGuiderShopInfo", this::submitShopInfo);
        s.on("GetNewGuiderProduct", this::products);
        s.on("GetGuiderProductTypeList", this::productTypes);
        s.on("GetGuiderItemInfoByBarCode", this::itemByBarCode);
        s.on("GetProductInfo", this::productInfo);
    }

    /** The shop's header and a page of its goods, filtered by category and brand and sorted. */
    private JsonObject shopInfo(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject category = firstOf(p.get("JsonItemCategoryId"), "CategoryInfo");
        Set<String> brandIds = new HashSet<String>();
        JsonObject brands = parse(p.get("JsonBrandId"));
        if (brands != null && brands.has("BrandInfo")) {
            for (JsonElement b : brands.getAsJsonArray("BrandInfo")) {
                brandIds.add(str(b.getAsJsonObject(), "BrandId"));
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject goods : businessGoods(g)) {
            if (category != null && !(matches(goods, "firstCategoryId", str(category, "FirstCategoryId"))
                    && matches(goods, "secondCategoryId", str(category, "SecondCategoryId"))
                    && matches(goods, "thirdCategoryId", str(category, "ThirdCategoryId")))) {
                continue;
            }
            if (!brandIds.isEmpty() && !brandIds.contains(str(goods, "brandId"))) {
                continue;
            }
            JsonObject row = goodsRow(goods, str(g, "guiderId"));
            row.addProperty("isRecommend", row.get("isRecommend").getAsInt() + "");
            list.add(row);
        }
        JsonObject order = firstOf(p.get("JsonOrderType"), "OrderTypeInfo");
        int orderType = order == null ? 0 : toInt(str(order, "OrderType"), 0);
        int orderIndex = order == null ? 0 : toInt(str(order, "OrderTypeIndex"), 0);
        if (orderType == 1) {
            // sales: index 0 falling, 1 rising
            sort(list, "saleNum", orderIndex == 0);
        } else if (orderType == 2) {
            sort(list, "isRecommend", true);
        }
        JsonObject result = page(list, p, "localItems");
        result.addProperty("shopName", str(g, "guiderShopName"));
        result.addProperty("shopNotice", str(g, "guiderShopNotice"));
        result.addProperty("logoUrl", str(g, "guiderShopLogo"));
        result.addProperty("shopBack", str(g, "guiderShopBack"));
        return ok(result);
    }

    /** The business's categories in three levels; FirstLevelId "0" for all first levels. */
    private JsonObject categoryList(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        String first = p.containsKey("FirstLevelId") ? p.get("FirstLevelId") : "0";
        JsonArray firstLevels = new JsonArray();
        for (JsonObject c : children(g, "0")) {
            if (!"0".equals(first) && !first.isEmpty() && !first.equals(str(c, "id"))) {
                continue;
            }
            JsonArray secondLevels = new JsonArray();
            for (JsonObject c2 : children(g, str(c, "id"))) {
                JsonArray thirdLevels = new JsonArray();
                for (JsonObject c3 : children(g, str(c2, "id"))) {
                    JsonObject third = new JsonObject();
                    third.addProperty("thirdLevelId", str(c3, "id"));
                    third.addProperty("thirdLevelName", str(c3, "name"));
                    third.addProperty("picUrl", str(c3, "picUrl"));
                    third.addProperty("secondLevelIds", str(c2, "id"));
                    thirdLevels.add(third);
                }
                JsonObject second = new JsonObject();
                second.addProperty("secondLevelId", str(c2, "id"));
                second.addProperty("secondLevelName", str(c2, "name"));
                second.addProperty("picUrl", str(c2, "picUrl"));
                second.add("thirdLevelList", thirdLevels);
                secondLevels.add(second);
            }
            JsonObject level = new JsonObject();
            level.addProperty("firstLevelId", str(c, "id"));
            level.addProperty("firstLevelName", str(c, "name"));
            level.addProperty("isThirdLevel", 0);
            level.add("secondLevelList", secondLevels);
            firstLevels.add(level);
        }
        JsonObject result = new JsonObject();
        result.add("firstLevelList", firstLevels);
        return ok(result);
    }

    private JsonObject brandList(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : rows(s.table("brands"))) {
            if (str(b, "businessId").equals(str(g, "businessId"))) {
                list.add(b);
            }
        }
        JsonObject result = new JsonObject();
        result.add("brandList", list);
        return ok(result);
    }

    /** RecommType "1" recommends the goods in the guider's shop, "0" takes the recommendation back. */
    private JsonObject recommend(Map<String, String> p) {
        String guiderId = p.get("GuiderId");
        String itemId = p.get("LocalItemId");
        String type = p.get("RecommType");
        if (s.find("goods", "localItemId", itemId) == null) {
            return envelope(FAILURE, "商品不存在", null);
        }
        if (!"1".equals(type) && !"0".equals(type)) {
            return envelope(FAILURE, "推荐类型错误", null);
        }
        JsonArray table = s.table("goodsRecommends");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject r = table.get(i).getAsJsonObject();
            if (str(r, "guiderId").equals(guiderId) && str(r, "localItemId").equals(itemId)) {
                table.remove(i);
            }
        }
        if ("1".equals(type)) {
            JsonObject r = new JsonObject();
            r.addProperty("guiderId", toInt(guiderId, 0));
            r.addProperty("localItemId", itemId);
            table.add(r);
        }
        return ok(new JsonObject());
    }

    private JsonObject submitShopInfo(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        String name = p.containsKey("GuiderShopName") ? p.get("GuiderShopName").trim() : "";
        if (name.isEmpty()) {
            return envelope(FAILURE, "店铺名称不能为空", null);
        }
        g.addProperty("guiderShopName", name);
        g.addProperty("guiderShopNotice", p.containsKey("GuiderIntroduction") ? p.get("GuiderIntroduction") : "");
        g.addProperty("guiderShopLogo", p.containsKey("LogoImg") ? p.get("LogoImg") : "");
        g.addProperty("guiderShopBack", p.containsKey("BackImg") ? p.get("BackImg") : "");
        return ok(new JsonObject());
    }

    /**
     * The business's goods matching the keyword and the product type (ProductType the first level,
     * TypeId the second, "0" for any), sorted by OrderType (1 sales, 2 recommended) and OrderId (1 falling).
     */
    private JsonObject products(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        String keyword = p.containsKey("KeyWord") ? p.get("KeyWord").trim() : "";
        if ("null".equals(keyword)) {
            keyword = "";
        }
        String productType = p.containsKey("ProductType") ? p.get("ProductType") : "0";
        String typeId = p.containsKey("TypeId") ? p.get("TypeId") : "0";
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject goods : businessGoods(g)) {
            if (!str(goods, "title").contains(keyword)
                    || !"0".equals(productType) && !str(goods, "firstCategoryId").equals(productType)
                    || !"0".equals(typeId) && !str(goods, "secondCategoryId").equals(typeId)) {
                continue;
            }
            list.add(goodsRow(goods, str(g, "guiderId")));
        }
        int orderType = toInt(p.get("OrderType"), 0);
        boolean falling = toInt(p.get("OrderId"), 0) == 1;
        if (orderType == 1) {
            sort(list, "saleNum", falling);
        } else if (orderType == 2) {
            sort(list, "isRecommend", falling);
        }
        return ok(page(list, p, "localItemListModel"));
    }

    /** The business's first-level types, each with its second-level types ("" when it has none). */
    private JsonObject productTypes(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonArray oneTypes = new JsonArray();
        for (JsonObject c : children(g, "0")) {
            JsonArray twoTypes = new JsonArray();
            for (JsonObject c2 : children(g, str(c, "id"))) {
                JsonObject two = new JsonObject();
                two.addProperty("id", str(c2, "id"));
                two.addProperty("name", str(c2, "name"));
                twoTypes.add(two);
            }
            JsonObject one = new JsonObject();
            one.addProperty("id", str(c, "id"));
            one.addProperty("name", str(c, "name"));
            if (twoTypes.size() > 0) {
                one.add("twoTypes", twoTypes);
            } else {
                one.addProperty("twoTypes", "");
            }
            oneTypes.add(one);
        }
        JsonObject result = new JsonObject();
        result.add("oneTypes", oneTypes);
        return ok(result);
    }

    private JsonObject itemByBarCode(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        for (JsonObject goods : businessGoods(g)) {
            if (str(goods, "barCode").equals(p.get("BarCode"))) {
                return ok(goodsRow(goods, str(g, "guiderId")));
            }
        }
        return envelope(FAILURE, "未找到该条码对应的商品", null);
    }

    private JsonObject productInfo(Map<String, String> p) {
        JsonObject goods = s.find("goods", "localItemId", p.get("LocalItemId"));
        if (goods == null) {
            return envelope(FAILURE, "未找到相关商品", null);
        }
        return ok(goodsRow(goods, p.get("GuiderId")));
    }

    // ---------------------------------------------------------------------------------------------- helpers

    private List<JsonObject> businessGoods(JsonObject guider) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject goods : rows(s.table("goods"))) {
            if (str(goods, "businessId").equals(str(guider, "businessId"))) {
                list.add(goods);
            }
        }
        return list;
    }

    private List<JsonObject> children(JsonObject guider, String parentId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : rows(s.table("goodsCategories"))) {
            if (str(c, "parentId").equals(parentId) && str(c, "businessId").equals(str(guider, "businessId"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** A copy of the goods with the guider's isRecommend (1 or 0). */
    private JsonObject goodsRow(JsonObject goods, String guiderId) {
        JsonObject row = goods.deepCopy();
        row.remove("daysAgo");
        int recommended = 0;
        for (JsonObject r : rows(s.table("goodsRecommends"))) {
            if (str(r, "guiderId").equals(guiderId) && str(r, "localItemId").equals(str(goods, "localItemId"))) {
                recommended = 1;
            }
        }
        row.addProperty("isRecommend", recommended);
        return row;
    }

    private static boolean matches(JsonObject goods, String field, String value) {
        return value.isEmpty() || str(goods, field).equals(value);
    }

    private static void sort(List<JsonObject> list, final String field, final boolean falling) {
        list.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(toInt(str(a, field), 0), toInt(str(b, field), 0));
                return falling ? -c : c;
            }
        });
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first object of the named array in a JSON filter the app sends, or null. */
    private static JsonObject firstOf(String json, String key) {
        JsonObject o = parse(json == null ? "" : json);
        if (o == null || !o.has(key) || o.getAsJsonArray(key).size() == 0) {
            return null;
        }
        return o.getAsJsonArray(key).get(0).getAsJsonObject();
    }
}
