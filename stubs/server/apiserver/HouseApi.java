/*
 * Stand-in for the app's API server (test code, JDK only): buildings (Building) and areas
 * (Item/getArea): buildings by city and filters, paged; a building's details, house types by
 * label and album; collecting buildings.
 */
package apiserver;

import apiserver.State.Rec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HouseApi extends Api {
    private HouseApi() {
    }

    static final String[] ALBUM = {"indoor_scene", "impression_drawing", "model_room"};

    static void routes(Map<String, Handler> m) {
        m.put("/Api/Item/getArea", HouseApi::area);
        m.put("/Api/Building/indexList", HouseApi::indexList);
        m.put("/Api/Building/buildingItem", HouseApi::buildingItem);
        m.put("/Api/Building/collectionBuilding", (s, r) -> ItemApi.collect(s, user(s, r), "2", building(s, r.p("building_id")).s("id"), true));
        m.put("/Api/Building/cancelCollectionBuilding", (s, r) -> ItemApi.collect(s, user(s, r), "2", r.p("building_id"), false));
        m.put("/Api/Building/house_type", HouseApi::houseTypes);
        m.put("/Api/Building/buildin_album", HouseApi::album);
    }

    private static Rec building(State s, String id) {
        Rec b = s.find("building", "id", id);
        check(b != null, NO_DATA, "楼盘不存在");
        return b;
    }

    static Map<String, Object> buildingRow(Rec b) {
        return Json.obj("building_id", b.s("id"), "building_name", b.s("name"), "building_img", b.s("img"),
                "building_price", b.s("price"), "building_acreage", b.s("acreage"), "building_position", b.s("position"));
    }

    private static Object area(State s, Req r) {
        List<Object> out = new ArrayList<>();
        for (Rec p : s.all("province")) {
            List<Object> cities = new ArrayList<>();
            for (Rec c : s.where("city", "province_id", p.s("id"))) cities.add(Json.obj("id", c.s("id"), "name", c.s("name")));
            out.add(Json.obj("id", p.s("id"), "name", p.s("name"), "city", cities));
        }
        return ok(out);
    }

    /**
     * city_id (required by the screen; "0" all), optional keyword, and the drop-down filter's choice as
     * FindHouseFragment sends it from FilterUrl: itemStateId (an item_status_id: the sale status) and
     * orderId (an order_id: 1 dearest, 2 cheapest first). Its cycle_id names a project's profit period,
     * which a building has not, so it is left unread.
     */
    private static Object indexList(State s, Req r) {
        List<Rec> found = new ArrayList<>();
        for (Rec b : s.all("building")) {
            if (ItemApi.any(r.p("city_id"), b.s("city_id")) && ItemApi.any(r.p("itemStateId"), b.s("status"))
                    && (b.s("name").contains(r.p("keyword")) || b.s("position").contains(r.p("keyword")))) {
                found.add(b);
            }
        }
        Comparator<Rec> byPrice = Comparator.comparingInt((Rec b) -> Integer.parseInt(b.s("price").split("-")[0]));
        if (r.p("orderId").equals("1")) found.sort(byPrice.reversed());
        if (r.p("orderId").equals("2")) found.sort(byPrice);
        List<Object> rows = new ArrayList<>();
        for (Rec b : page(found, r)) rows.add(buildingRow(b));
        if (rows.isEmpty()) return noData();
        List<String> banner = new ArrayList<>();
        for (Rec x : s.where("banner", "place", "house")) banner.add(x.s("img"));
        return ok(Json.obj("banner", Json.obj("url", banner), "recommend_building", rows));
    }

    /** A building's house-type labels: its categories in seed order, numbered from 1 ("0" is all, as AllHuXingActivity numbers its grid). */
    private static Map<String, String> labels(State s, String buildingId) {
        Map<String, String> ids = new LinkedHashMap<>();
        for (Rec t : s.where("housetype", "building_id", buildingId)) {
            if (!ids.containsKey(t.s("category"))) ids.put(t.s("category"), String.valueOf(ids.size() + 1));
        }
        return ids;
    }

    private static Map<String, Object> typeRow(Rec t, String typesId) {
        return Json.obj("type_img_id", t.s("id"), "type_img_desc", t.s("desc"), "type_img_url", t.s("img"),
                "types_id", typesId, "types_area", t.s("area"), "types_price", t.s("price"), "types_name", t.s("name"),
                "building_id", t.s("building_id"), "tags", split(t.s("tags")));
    }

    private static String firstPhoto(State s, String buildingId, String category) {
        for (Rec p : s.where("photo", "building_id", buildingId)) if (p.s("category").equals(category)) return p.s("img");
        return "";
    }

    private static Object buildingItem(State s, Req r) {
        Rec b = building(s, r.p("buildin_id"));
        Rec u = s.tokens.get(r.p("token"));
        Map<String, String> labels = labels(s, b.s("id"));
        List<Object> types = new ArrayList<>();
        for (Rec t : s.where("housetype", "building_id", b.s("id"))) types.add(typeRow(t, labels.get(t.s("category"))));
        Map<String, Object> album = new LinkedHashMap<>();
        for (String c : ALBUM) album.put(c, firstPhoto(s, b.s("id"), c));
        return ok(Json.obj("item_desc", Json.obj("name", b.s("name"), "building_price", b.s("price"),
                        "building_position", b.s("position"), "building_coordinate", b.s("coordinate"), "contact", b.s("contact")),
                "buildin_album", album, "tags", b.s("tags"),
                "is_collection", ItemApi.findCollect(s, u, "2", b.s("id")) != null ? "1" : "0",
                "banner", split(b.s("banner")), "house_type", types));
    }

    private static Object houseTypes(State s, Req r) {
        Rec b = building(s, r.p("building_id"));
        Map<String, String> labels = labels(s, b.s("id"));
        if (labels.isEmpty()) return noData();
        List<Object> type = new ArrayList<>();
        type.add(Json.obj("types_id", "0", "types_name", "全部"));
        Map<String, Object> list = new LinkedHashMap<>();
        for (Map.Entry<String, String> l : labels.entrySet()) {
            type.add(Json.obj("types_id", l.getValue(), "types_name", l.getKey()));
            List<Object> rows = new ArrayList<>();
            for (Rec t : s.where("housetype", "building_id", b.s("id"))) {
                if (t.s("category").equals(l.getKey())) rows.add(typeRow(t, l.getValue()));
            }
            list.put(l.getValue(), rows);
        }
        return ok(Json.obj("type", type, "list", list));
    }

    private static Object album(State s, Req r) {
        Rec b = building(s, r.p("buildin_id"));
        if (s.where("photo", "building_id", b.s("id")).isEmpty()) return noData();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String c : ALBUM) {
            List<String> urls = new ArrayList<>();
            for (Rec p : s.where("photo", "building_id", b.s("id"))) if (p.s("category").equals(c)) urls.add(p.s("img"));
            out.put(c, urls);
        }
        return ok(out);
    }
}
