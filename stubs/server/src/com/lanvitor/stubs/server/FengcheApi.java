/*
 * Stand-in for the dealer group's dictionary and ERP services that the base library's pickers call
 * (com.lanvitor.fengche): the car catalogue (brand, series, model), a listing platform's catalogue
 * and the brands in stock of a shop (data/fengche/catalogue.json), the colour and stock-status
 * dictionaries (dictionaries.json), provinces, cities and the group's shops (regions.json). Answers in the "standard
 * response" shape {success, code, message, traceId, data}.
 */
package com.lanvitor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class FengcheApi {
    private FengcheApi() {
    }

    /** The standard response; code is a string or a number as the caller's model reads it. */
    static JsonObject stand(boolean success, Object code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        if (code instanceof Number) {
            body.addProperty("code", (Number) code);
        } else {
            body.addProperty("code", String.valueOf(code));
        }
        body.addProperty("message", message);
        body.addProperty("traceId", UUID.randomUUID().toString());
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    /** A required query parameter, or null after answering the failure. */
    static String require(StubServer.Exchange ex, String name, Object badCode) throws IOException {
        String value = ex.params().get(name);
        if (value == null || value.isEmpty()) {
            ex.sendJson(stand(false, badCode, "缺少参数 " + name, null));
            return null;
        }
        return value;
    }

    private static JsonArray brands() throws IOException {
        return StubServer.readJson("fengche/catalogue.json").getAsJsonObject().getAsJsonArray("brands");
    }

    private static JsonObject brand(String code) throws IOException {
        for (JsonElement b : brands()) {
            if (b.getAsJsonObject().get("code").getAsString().equals(code)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject series(String code) throws IOException {
        for (JsonElement b : brands()) {
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("series")) {
                if (s.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject entry(JsonObject from, boolean letter) {
        JsonObject e = new JsonObject();
        e.add("code", from.get("code"));
        String name = from.get("name").getAsString();
        if (letter) {
            // the platform catalogue gives the letter apart: {code, name, c}
            e.addProperty("c", name.substring(0, 1));
            e.addProperty("name", name.substring(name.indexOf(' ') + 1));
        } else {
            e.addProperty("name", name);
        }
        if (from.has("year")) {
            e.add("year", from.get("year"));
        }
        return e;
    }

    /** GET rest/dictionary/brand: every brand, named "letter name", in letter order */
    public static void brandList(StubServer.Exchange ex) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement b : brands()) {
            data.add(entry(b.getAsJsonObject(), false));
        }
        ex.sendJson(stand(true, "0", "", data));
    }

    /** GET rest/dictionary/cat/seriesV2?brandCode=: the brand's series grouped by maker */
    public static void seriesGroups(StubServer.Exchange ex) throws IOException {
        String code = require(ex, "brandCode", "400");
        if (code == null) {
            return;
        }
        JsonObject brand = brand(code);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        if (brand != null) {
            for (JsonElement s : brand.getAsJsonArray("series")) {
                String group = s.getAsJsonObject().get("group").getAsString();
                groups.computeIfAbsent(group, g -> new JsonArray()).add(entry(s.getAsJsonObject(), false));
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("title", g.getKey());
            item.add("item", g.getValue());
            data.add(item);
        }
        ex.sendJson(stand(true, "0", "", data));
    }

    /** GET rest/dictionary/model?seriesCode=: the series' models */
    public static void models(StubServer.Exchange ex) throws IOException {
        String code = require(ex, "seriesCode", "400");
        if (code != null) {
            ex.sendJson(stand(true, "0", "", modelsOf(code)));
        }
    }

    private static JsonArray modelsOf(String seriesCode) throws IOException {
        JsonObject series = series(seriesCode);
        JsonArray data = new JsonArray();
        if (series != null) {
            for (JsonElement m : series.getAsJsonArray("models")) {
                data.add(entry(m.getAsJsonObject(), false));
            }
        }
        return data;
    }

    /** GET app/car/appcarsearchaction/getAppBrandListByShopCode.json: brands of the cars in stock that match */
    public static void shopBrands(StubServer.Exchange ex) throws IOException {
        Map<String, String> p = ex.params();
        JsonArray stock = StubServer.readJson("fengche/catalogue.json").getAsJsonObject().getAsJsonArray("stock");
        JsonArray data = new JsonArray();
        for (JsonElement b : brands()) {
            String code = b.getAsJsonObject().get("code").getAsString();
            for (JsonElement car : stock) {
                JsonObject c = car.getAsJsonObject();
                if (c.get("brand").getAsString().equals(code) && matches(c, "store", p.get("store"))
                        && matches(c, "city", p.get("city")) && matches(c, "status", p.get("status"))
                        && matches(c, "assessor", p.get("assessor"))) {
                    data.add(entry(b.getAsJsonObject(), false));
                    break;
                }
            }
        }
        ex.sendJson(stand(true, "0", "", data));
    }

    private static boolean matches(JsonObject car, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || car.get(field).getAsString().equals(wanted);
    }

    private static JsonArray platformBrands(StubServer.Exchange ex) throws IOException {
        String platform = require(ex, "platform", "400");
        if (platform == null) {
            return null;
        }
        JsonElement codes = StubServer.readJson("fengche/catalogue.json").getAsJsonObject()
                .getAsJsonObject("platforms").get(platform);
        if (codes == null) {
            ex.sendJson(stand(false, "404", "未知的上架平台 " + platform, null));
            return null;
        }
        return codes.getAsJsonArray();
    }

    /** GET pc/synchronous/carmatchaction/getBrands.json?platform=: the brands the platform lists */
    public static void platformBrandList(StubServer.Exchange ex) throws IOException {
        JsonArray codes = platformBrands(ex);
        if (codes == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonElement b : brands()) {
            if (codes.contains(b.getAsJsonObject().get("code"))) {
                data.add(entry(b.getAsJsonObject(), true));
            }
        }
        ex.sendJson(stand(true, "0", "", data));
    }

    /** GET pc/synchronous/carmatchaction/getSeriesByBrand.json?platform=&brandCode= */
    public static void platformSeries(StubServer.Exchange ex) throws IOException {
        JsonArray codes = platformBrands(ex);
        String code = codes == null ? null : require(ex, "brandCode", "400");
        if (code == null) {
            return;
        }
        JsonArray data = new JsonArray();
        JsonObject brand = brand(code);
        if (brand != null && codes.contains(brand.get("code"))) {
            for (JsonElement s : brand.getAsJsonArray("series")) {
                data.add(entry(s.getAsJsonObject(), false));
            }
        }
        ex.sendJson(stand(true, "0", "", data));
    }

    /** GET pc/synchronous/carmatchaction/getModelsBySeries.json?platform=&seriesCode= */
    public static void platformModels(StubServer.Exchange ex) throws IOException {
        JsonArray codes = platformBrands(ex);
        String code = codes == null ? null : require(ex, "seriesCode", "400");
        if (code != null) {
            ex.sendJson(stand(true, "0", "", modelsOf(code)));
        }
    }

    /** GET pc/dictionary/dictionaryaction/loadRootLevelDecodeValue.json?type=: the dictionary's entries */
    public static void dictionary(StubServer.Exchange ex) throws IOException {
        String type = require(ex, "type", "400");
        if (type == null) {
            return;
        }
        JsonElement entries = StubServer.readJson("fengche/dictionaries.json").getAsJsonObject().get(type);
        if (entries == null) {
            ex.sendJson(stand(false, "404", "未知的字典 " + type, null));
        } else {
            ex.sendJson(stand(true, "0", "", entries));
        }
    }

    private static JsonObject regions() throws IOException {
        return StubServer.readJson("fengche/regions.json").getAsJsonObject();
    }

    /** GET rest/dictionary/getProvinceList */
    public static void provinces(StubServer.Exchange ex) throws IOException {
        ex.sendJson(stand(true, 0, "", regions().get("provinces")));
    }

    /** GET rest/dictionary/getCityList?provinceCode=: the province's cities */
    public static void cities(StubServer.Exchange ex) throws IOException {
        String province = require(ex, "provinceCode", 400);
        if (province == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonElement c : regions().getAsJsonArray("cities")) {
            if (c.getAsJsonObject().get("province").getAsString().equals(province)) {
                JsonObject city = new JsonObject();
                city.add("code", c.getAsJsonObject().get("code"));
                city.add("name", c.getAsJsonObject().get("name"));
                data.add(city);
            }
        }
        ex.sendJson(stand(true, 0, "", data));
    }

    /** GET rest/account/getCityAndShops: the shops grouped by their city, cities in the order of the list */
    public static void cityShops(StubServer.Exchange ex) throws IOException {
        JsonObject regions = regions();
        Map<String, String> cityNames = new LinkedHashMap<>();
        for (JsonElement c : regions.getAsJsonArray("cities")) {
            cityNames.put(c.getAsJsonObject().get("code").getAsString(), c.getAsJsonObject().get("name").getAsString());
        }
        Map<String, JsonObject> byCity = new LinkedHashMap<>();
        for (JsonElement s : regions.getAsJsonArray("shops")) {
            String code = s.getAsJsonObject().get("cityCode").getAsString();
            JsonObject city = byCity.computeIfAbsent(code, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("city", cityNames.get(k));
                o.addProperty("cityCode", k);
                o.add("shops", new JsonArray());
                return o;
            });
            JsonObject shop = new JsonObject();
            shop.add("store", s.getAsJsonObject().get("store"));
            shop.add("storeName", s.getAsJsonObject().get("storeName"));
            city.getAsJsonArray("shops").add(shop);
        }
        JsonArray data = new JsonArray();
        byCity.values().forEach(data::add);
        ex.sendJson(stand(true, 0, "", data));
    }
}
