/*
 * Stand-in for the app's API server (test code, JDK only): projects (Index, Item) and the user's
 * investments, orders and collections (User/index, MyItem). Lists page and filter as the screens
 * ask; buying checks the copies left and makes an unpaid order (the app's billing never pays, so
 * paid orders come from the seed).
 */
package apiserver;

import apiserver.State.Rec;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ItemApi extends Api {
    private ItemApi() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("/Api/Index/getIndexBanner", ItemApi::banner);
        m.put("/Api/Item/getRequirement", ItemApi::requirement);
        m.put("/Api/Item/itemList", ItemApi::itemList);
        m.put("/Api/Item/item", ItemApi::item);
        m.put("/Api/Item/collection", ItemApi::collection);
        m.put("/Api/Item/sliderItem", ItemApi::sliderItem);
        m.put("/Api/Item/purchaseLog", ItemApi::purchaseLog);
        m.put("/Api/Item/comment", ItemApi::comments);
        m.put("/Api/Item/itemComment", ItemApi::addComment);
        m.put("/Api/User/index", ItemApi::userIndex);
        m.put("/Api/MyItem/itemInvestment", ItemApi::investments);
        m.put("/Api/MyItem/itemProfit", ItemApi::profit);
        m.put("/Api/MyItem/itemOrderEarlyRedeem", (s, r) -> redeem(s, r, "1"));
        m.put("/Api/MyItem/itemOrderEndRedeem", (s, r) -> redeem(s, r, "24"));
        m.put("/Api/MyItem/payMent", ItemApi::payment);
        m.put("/Api/MyItem/delOrder", (s, r) -> delOrder(s, r, false));
        m.put("/Api/MyItem/deleteOrder", (s, r) -> delOrder(s, r, true));
        m.put("/Api/MyItem/myCollect", ItemApi::myCollect);
        m.put("/Api/MyItem/delCollect", ItemApi::delCollect);
    }

    // ---- projects

    private static Rec findItem(State s, String id) {
        Rec it = s.find("item", "id", id);
        check(it != null, NO_DATA, "项目不存在");
        return it;
    }

    static double percent(Rec it) {
        return it.d("finish") / it.d("target");
    }

    private static int copiesLeft(Rec it) {
        return (int) ((it.d("target") - it.d("finish")) / it.d("lowest"));
    }

    private static String statusName(State s, Rec it) {
        Rec st = s.find("status", "id", it.s("status"));
        return st == null ? "" : st.s("name");
    }

    /** An item as both list beans read it (home list: id/img/name..., search: item_id/cover_img/item_name...). */
    private static Map<String, Object> itemRow(State s, Rec it) {
        return Json.obj("id", it.s("id"), "item_id", it.s("id"), "name", it.s("name"), "item_name", it.s("name"),
                "img", it.s("img"), "cover_img", it.s("img"), "supporter", it.s("supporter"),
                "lowest_money", it.s("lowest"), "amount", it.s("target"), "interest", it.s("interest"),
                "raising_percent", String.format(Locale.ROOT, "%.4f", percent(it)), "profit_day", it.s("profit_day"),
                "item_state", statusName(s, it), "city_id", it.s("city_id"));
    }

    private static Object banner(State s, Req r) {
        List<Object> out = new ArrayList<>();
        for (Rec b : s.where("banner", "place", "home")) {
            out.add(Json.obj("img", b.s("img"), "link_type", b.s("link_type"), "url", b.s("url")));
        }
        return ok(out);
    }

    private static Object requirement(State s, Req r) {
        List<Object> status = new ArrayList<>(), order = new ArrayList<>(), cycle = new ArrayList<>();
        for (Rec x : s.all("status")) status.add(Json.obj("item_status_id", x.s("id"), "item_status_name", x.s("name")));
        for (Rec x : s.all("sort")) order.add(Json.obj("order_id", x.s("id"), "orderName", x.s("name")));
        for (Rec x : s.all("cycle")) cycle.add(Json.obj("cycle_id", x.s("id"), "cycle_type_name", x.s("name")));
        return ok(Json.obj("itemStatus", status, "order", order, "cycle", cycle));
    }

    /** True when value is unset, "0" (all) or equal to want. */
    static boolean any(String value, String want) {
        return value.isEmpty() || value.equals("0") || value.equals(want);
    }

    /** Filters: cityId, itemStateId, cycle_id (by profit_day), keyword; sorts by orderId. Always 10000. */
    private static Object itemList(State s, Req r) {
        Rec cycle = s.find("cycle", "id", r.p("cycle_id"));
        List<Rec> found = new ArrayList<>();
        for (Rec it : s.all("item")) {
            int day = it.i("profit_day");
            if (any(r.p("cityId"), it.s("city_id")) && any(r.p("itemStateId"), it.s("status"))
                    && (cycle == null || day >= cycle.i("min_day") && day <= cycle.i("max_day"))
                    && (it.s("name").contains(r.p("keyword")) || it.s("address").contains(r.p("keyword")))) {
                found.add(it);
            }
        }
        String sort = r.p("orderId");
        if (sort.equals("1")) found.sort(Comparator.comparingDouble((Rec it) -> -it.d("interest")));
        if (sort.equals("2")) found.sort(Comparator.comparingDouble((Rec it) -> it.d("lowest")));
        if (sort.equals("3")) found.sort(Comparator.comparingInt((Rec it) -> -it.i("supporter")));
        List<Object> out = new ArrayList<>();
        for (Rec it : page(found, r)) out.add(itemRow(s, it));
        return ok(out);
    }

    private static boolean collected(State s, Rec user, String type, String id) {
        return findCollect(s, user, type, id) != null;
    }

    static Rec findCollect(State s, Rec user, String type, String id) {
        for (Rec c : s.all("collect")) {
            if (user != null && c.s("user_id").equals(user.s("id")) && c.s("type").equals(type) && c.s("target_id").equals(id)) return c;
        }
        return null;
    }

    /** Adds (add) or removes a collection of a project ("1") or building ("2"). */
    static Object collect(State s, Rec u, String type, String id, boolean add) {
        Rec c = findCollect(s, u, type, id);
        if (add) {
            check(c == null, CONFLICT, "已收藏");
            s.add("collect", "user_id", u.s("id"), "type", type, "target_id", id);
        } else {
            check(c != null, CONFLICT, "尚未收藏");
            s.all("collect").remove(c);
        }
        return ok();
    }

    private static Object item(State s, Req r) {
        Rec it = findItem(s, r.p("itemId"));
        Rec u = s.tokens.get(r.p("token"));
        return ok(AccountApi.one(Json.obj("item_id", it.s("id"), "item_name", it.s("name"),
                "item_interest", it.s("interest"), "raising_percent", percent(it), "raising_lowest", it.s("lowest"),
                "raising_share", String.valueOf((int) (it.d("target") / it.d("lowest"))),
                "raising_finish", State.money(it.d("finish")), "raising_target", it.s("target"),
                "profit_day", it.s("profit_day"), "address", it.s("address"), "item_return", it.s("item_return"),
                "img", it.s("img"), "collection", collected(s, u, "1", it.s("id")) ? 1 : 0)));
    }

    private static Object collection(State s, Req r) {
        Rec u = user(s, r);
        Rec it = findItem(s, r.p("itemId"));
        check(r.p("type").equals("1") || r.p("type").equals("2"), BAD_PARAM, "参数错误");
        return collect(s, u, "1", it.s("id"), r.p("type").equals("1"));
    }

    /** Buys copies: within what is left of a project being raised; makes an unpaid order. */
    private static Object sliderItem(State s, Req r) {
        Rec u = user(s, r);
        Rec it = findItem(s, r.p("itemId"));
        check(it.s("status").equals("2"), CONFLICT, "该项目当前不可购买");
        int copies = (int) num(r.p("copies"), "份数");
        check(copies >= 1, BAD_PARAM, "请选择购买份数");
        check(copies <= copiesLeft(it), NOT_ENOUGH, "剩余份额不足,最多可购买" + copiesLeft(it) + "份");
        String number = "ZC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.all("order").size();
        Rec o = s.add("order", "number", number, "user_id", u.s("id"), "item_id", it.s("id"),
                "copies", String.valueOf(copies), "money", State.money(copies * it.d("lowest")), "status", "0",
                "created", now(), "end", "", "dividend", "0", "income", "0", "bak", "", "hidden", "");
        String name = u.s("real_name").isEmpty() ? u.s("name") : u.s("real_name");
        return ok(AccountApi.one(Json.obj("order_id", o.s("id"), "order", number, "name", name, "mobile", u.s("phone"),
                "IDCard", u.s("id_card"), "itemName", it.s("name"), "money", o.s("money"), "copies", o.s("copies"))));
    }

    /** The rows, newest first. */
    private static List<Rec> newestFirst(List<Rec> rows, String timeCol) {
        List<Rec> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Rec x) -> x.s(timeCol)).reversed());
        return out;
    }

    private static Object purchaseLog(State s, Req r) {
        Rec it = findItem(s, r.p("itemId"));
        List<Rec> paid = new ArrayList<>();
        for (Rec o : s.where("order", "item_id", it.s("id"))) if (o.s("status").equals("1")) paid.add(o);
        List<Object> out = new ArrayList<>();
        for (Rec o : page(newestFirst(paid, "created"), r)) {
            Rec u = s.find("user", "id", o.s("user_id"));
            out.add(Json.obj("phone", u.s("phone"), "create_time", secs(o.s("created")), "money", o.s("money")));
        }
        return out.isEmpty() ? noData() : ok(out);
    }

    private static Object comments(State s, Req r) {
        Rec it = findItem(s, r.p("itemId"));
        List<Object> out = new ArrayList<>();
        for (Rec c : page(newestFirst(s.where("comment", "item_id", it.s("id")), "time"), r)) {
            Rec u = s.find("user", "id", c.s("user_id"));
            out.add(Json.obj("name", u.s("name"), "phone", u.s("phone"), "header", u.s("header"),
                    "content", c.s("content"), "time", secs(c.s("time"))));
        }
        return out.isEmpty() ? noData() : ok(out);
    }

    private static Object addComment(State s, Req r) {
        Rec u = user(s, r);
        Rec it = findItem(s, r.p("itemId"));
        check(!r.p("content").isEmpty(), BAD_PARAM, "评论内容不能为空");
        s.add("comment", "item_id", it.s("id"), "user_id", u.s("id"), "content", r.p("content"), "time", now());
        return ok();
    }

    // ---- the user's investments (paid orders) and orders

    private static List<Rec> paidOrders(State s, Rec u, String itemId) {
        List<Rec> out = new ArrayList<>();
        for (Rec o : s.where("order", "user_id", u.s("id"))) {
            if (o.s("status").equals("1") && (itemId == null || o.s("item_id").equals(itemId))) out.add(o);
        }
        return out;
    }

    /** totalInvestment, yesterdayProfit (a day's interest on orders not yet redeemed), acquiredProfit. */
    private static Map<String, Object> sums(State s, List<Rec> orders) {
        double total = 0, yesterday = 0, income = 0;
        for (Rec o : orders) {
            total += o.d("money");
            income += o.d("income");
            if (!o.s("dividend").equals("5")) yesterday += o.d("money") * s.find("item", "id", o.s("item_id")).d("interest") / 365;
        }
        return Json.obj("totalInvestment", State.money(total), "yesterdayProfit", State.money(yesterday),
                "acquiredProfit", State.money(income));
    }

    private static Object userIndex(State s, Req r) {
        return ok(AccountApi.one(sums(s, paidOrders(s, user(s, r), null))));
    }

    private static Object investments(State s, Req r) {
        Map<String, List<Rec>> byItem = new LinkedHashMap<>();
        for (Rec o : newestFirst(paidOrders(s, user(s, r), null), "created")) {
            byItem.computeIfAbsent(o.s("item_id"), k -> new ArrayList<>()).add(o);
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, List<Rec>> e : byItem.entrySet()) {
            Rec it = s.find("item", "id", e.getKey());
            int share = 0;
            double income = 0;
            for (Rec o : e.getValue()) {
                share += o.i("copies");
                income += o.d("income");
            }
            rows.add(Json.obj("itemId", it.s("id"), "itemName", it.s("name"), "getIncome", State.money(income),
                    "lowest_money", it.s("lowest"), "share", String.valueOf(share)));
        }
        List<Object> out = page(rows, r);
        return out.isEmpty() ? noData() : ok(Json.obj("list", out));
    }

    private static Object profit(State s, Req r) {
        Rec u = user(s, r);
        Rec it = findItem(s, r.p("itemId"));
        List<Rec> orders = newestFirst(paidOrders(s, u, it.s("id")), "created");
        if (orders.isEmpty()) return noData();
        Map<String, Object> res = sums(s, orders);
        res.put("annualYield", String.format(Locale.ROOT, "%.1f%%", it.d("interest") * 100));
        List<Object> list = new ArrayList<>();
        for (Rec o : page(orders, r)) {
            list.add(Json.obj("orderId", o.s("id"), "itemOrder", o.s("number"), "dividendStatus", o.s("dividend"),
                    "endTime", o.s("end"), "investmentMoney", o.s("money"), "incomeMoney", o.s("income"), "bak", o.s("bak")));
        }
        res.put("orderList", list);
        return ok(AccountApi.one(res));
    }

    private static Rec ownOrder(State s, Rec u, String id) {
        Rec o = s.find("order", "id", id);
        check(o != null && o.s("user_id").equals(u.s("id")), NO_DATA, "订单不存在");
        return o;
    }

    /** Redemption of a paid order: early from dividend status 1, at the end from 2 or 4; to a bound WeChat (1) or Alipay (2). */
    private static Object redeem(State s, Req r, String allowed) {
        Rec u = user(s, r);
        Rec o = ownOrder(s, u, r.p("orderId"));
        check(o.s("status").equals("1") && allowed.contains(o.s("dividend")), CONFLICT,
                allowed.equals("1") ? "该订单当前不可提前赎回" : "该订单尚未到期");
        MoneyApi.checkPayee(u, r.p("payType"));
        o.put("dividend", "3");
        o.put("bak", "");
        return ok();
    }

    /**
     * type "0": unpaid orders, "1": paid ones; newest first. cover_img is the picture's path on this
     * server: FragmentPayAdapter always puts its image host in front of it.
     */
    private static Object payment(State s, Req r) {
        Rec u = user(s, r);
        List<Rec> mine = new ArrayList<>();
        for (Rec o : s.where("order", "user_id", u.s("id"))) {
            if (o.s("status").equals(r.p("type")) && o.s("hidden").isEmpty()) mine.add(o);
        }
        List<Object> out = new ArrayList<>();
        for (Rec o : page(newestFirst(mine, "created"), r)) {
            Rec it = s.find("item", "id", o.s("item_id"));
            out.add(Json.obj("order_id", o.s("id"), "itemorder", o.s("number"), "itemid", it.s("id"),
                    "itemname", it.s("name"), "cover_img", it.s("img").replace(s.base, ""), "money", o.s("money"), "copies", o.s("copies"),
                    "order_status_code", o.s("status"), "item_progress", statusName(s, it),
                    "raising_percent", String.format(Locale.ROOT, "%.4f", percent(it)), "day", it.s("left_day") + "天"));
        }
        return out.isEmpty() ? noData() : ok(out);
    }

    /** deleteOrder cancels an unpaid order; delOrder removes any of the user's orders from the lists. */
    private static Object delOrder(State s, Req r, boolean cancel) {
        Rec o = ownOrder(s, user(s, r), r.p("orderId"));
        check(o.s("hidden").isEmpty(), NO_DATA, "订单不存在");
        if (cancel) {
            check(o.s("status").equals("0"), CONFLICT, "只能取消未支付的订单");
            o.put("status", "2");
        }
        o.put("hidden", "1");
        return ok();
    }

    /** type "1": collected projects, "2": collected buildings; last collected first. */
    private static Object myCollect(State s, Req r) {
        Rec u = user(s, r);
        List<Object> rows = new ArrayList<>();
        for (Rec c : s.where("collect", "user_id", u.s("id"))) {
            if (!c.s("type").equals(r.p("type"))) continue;
            if (c.s("type").equals("1")) {
                Rec it = s.find("item", "id", c.s("target_id"));
                rows.add(Json.obj("itemid", it.s("id"), "itemname", it.s("name"), "cover_img", it.s("img"),
                        "lowest_money", it.s("lowest"), "raising_amount", it.s("target"), "Supporter", it.s("supporter"),
                        "raising_percent", Math.round(percent(it) * 100) + "%"));
            } else {
                rows.add(HouseApi.buildingRow(s.find("building", "id", c.s("target_id"))));
            }
        }
        Collections.reverse(rows);
        List<Object> out = page(rows, r);
        return out.isEmpty() ? noData() : ok(out);
    }

    private static Object delCollect(State s, Req r) {
        return collect(s, user(s, r), "1", r.p("itemid"), false);
    }

    /** The introduction page that DetailIntroduceActivity's WebView opens: .../getItemContent/itemId/ID */
    static Raw introduction(State s, String path) {
        Rec it = s.find("item", "id", path.substring(path.lastIndexOf('/') + 1));
        String body = it == null ? "<p>项目不存在</p>"
                : "<h3>" + it.s("name") + "</h3><p>" + it.s("address") + "</p><p>" + it.s("item_return") + "</p>";
        return html("项目介绍", body);
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
