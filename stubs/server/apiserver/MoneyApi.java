/*
 * Stand-in for the app's API server (test code, JDK only): bank cards (MyInfo), red packets
 * (RedPacket: open one, ranking) and the red-packet balance with its withdrawals (MyRedPacket).
 * Opening a packet adds its amount to the user's balance; a withdrawal takes it off.
 */
package apiserver;

import apiserver.State.Rec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MoneyApi extends Api {
    private MoneyApi() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("/Api/MyInfo/getBank", MoneyApi::banks);
        m.put("/Api/MyInfo/getUserBank", MoneyApi::cards);
        m.put("/Api/MyInfo/addUserBank", MoneyApi::addCard);
        m.put("/Api/MyInfo/delUserBank", MoneyApi::delCard);
        m.put("/Api/MyRedPacket/MyRedPacket", MoneyApi::myRedPacket);
        m.put("/Api/MyRedPacket/withdrawals", MoneyApi::withdraw);
        m.put("/Api/RedPacket/getRedPacket", MoneyApi::open);
        m.put("/Api/RedPacket/leaderboard", MoneyApi::leaderboard);
    }

    /** Money goes out to WeChat (payType 1) or Alipay (2), each once bound. */
    static void checkPayee(Rec u, String payType) {
        check(payType.equals("1") || payType.equals("2"), BAD_PARAM, "请选择提现方式");
        check(!payType.equals("1") || !u.s("openid").isEmpty(), CONFLICT, "请先绑定微信");
        check(!payType.equals("2") || !u.s("alipay").isEmpty(), CONFLICT, "请先绑定支付宝");
    }

    private static Object banks(State s, Req r) {
        List<Object> out = new ArrayList<>();
        for (Rec b : s.all("bank")) out.add(Json.obj("bank_id", b.s("id"), "bank_name", b.s("name")));
        return ok(out);
    }

    private static Object cards(State s, Req r) {
        List<Object> out = new ArrayList<>();
        for (Rec c : s.where("card", "user_id", user(s, r).s("id"))) {
            out.add(Json.obj("user_bank_id", c.s("id"), "bank_id", c.s("bank_id"),
                    "bank_name", s.find("bank", "id", c.s("bank_id")).s("name"), "bank_card_numb", c.s("number")));
        }
        return out.isEmpty() ? noData() : ok(out);
    }

    private static Object addCard(State s, Req r) {
        Rec u = user(s, r);
        String number = r.p("CardNumb").replace(" ", "");
        check(s.find("bank", "id", r.p("bankId")) != null, BAD_PARAM, "请选择银行");
        check(number.matches("\\d{16,19}"), BAD_PARAM, "银行卡号不正确");
        check(!r.p("userName").isEmpty() && isPhone(r.p("mobile")) && r.p("userIdCard").matches("\\d{17}[\\dXx]|\\d{15}"),
                BAD_PARAM, "持卡人信息不正确");
        for (Rec c : s.where("card", "user_id", u.s("id"))) check(!c.s("number").equals(number), EXISTS, "该银行卡已添加");
        check(s.useCode(r.p("mobile"), r.p("code")), BAD_CODE, "验证码错误");
        s.add("card", "user_id", u.s("id"), "bank_id", r.p("bankId"), "number", number, "name", r.p("userName"),
                "mobile", r.p("mobile"), "id_card", r.p("userIdCard"));
        return ok();
    }

    private static Object delCard(State s, Req r) {
        Rec u = user(s, r);
        Rec c = s.find("card", "id", r.p("userBankId"));
        check(c != null && c.s("user_id").equals(u.s("id")), NO_DATA, "银行卡不存在");
        s.all("card").remove(c);
        return ok();
    }

    private static double won(State s, Rec u) {
        double sum = 0;
        for (Rec w : s.where("win", "user_id", u.s("id"))) sum += w.d("money");
        return sum;
    }

    /** The header (balance, minimum withdrawal, totals won) and the packets won, newest first; 10000 even with none. */
    private static Object myRedPacket(State s, Req r) {
        Rec u = user(s, r);
        List<Rec> wins = s.where("win", "user_id", u.s("id"));
        wins.sort(Comparator.comparing((Rec w) -> w.s("time")).reversed());
        List<Object> footer = new ArrayList<>();
        for (Rec w : page(wins, r)) {
            String[] t = w.s("time").split(" ");
            footer.add(Json.obj("yearMonthDay", t[0], "minutesSeconds", t[1], "money", w.s("money")));
        }
        return ok(Json.obj("header", Json.obj("withdraw_money", State.money(u.d("balance")),
                "minMoney", s.setting("min_withdraw"), "total_amount", State.money(won(s, u)),
                "total_number", String.valueOf(wins.size())), "footer", footer));
    }

    private static Object withdraw(State s, Req r) {
        Rec u = user(s, r);
        double money = num(r.p("money"), "金额");
        check(money >= Double.parseDouble(s.setting("min_withdraw")) && money > 0, BAD_PARAM,
                "提现金额不能小于" + s.setting("min_withdraw") + "元");
        check(money <= u.d("balance") + 1e-9, NOT_ENOUGH, "可提现余额不足");
        checkPayee(u, r.p("payType"));
        u.put("balance", State.money(u.d("balance") - money));
        s.add("withdrawal", "user_id", u.s("id"), "money", State.money(money), "pay_type", r.p("payType"), "time", now());
        return ok();
    }

    private static double amount(State s, Rec pool) {
        int min = (int) Math.round(pool.d("min") * 100), max = (int) Math.round(pool.d("max") * 100);
        return (min + s.random.nextInt(max - min + 1)) / 100.0;
    }

    /** Opens the next packet of the first sponsor with packets left: the amount won, eight it could have been, the sponsor's words. */
    private static Object open(State s, Req r) {
        Rec u = user(s, r);
        Rec pool = null;
        for (Rec p : s.all("redpacket")) {
            if (p.i("count") > 0) {
                pool = p;
                break;
            }
        }
        check(pool != null, NOT_ENOUGH, "红包已经被抢完了");
        pool.put("count", String.valueOf(pool.i("count") - 1));
        double won = amount(s, pool);
        List<Double> losing = new ArrayList<>();
        for (int i = 0; i < 8; i++) losing.add(amount(s, pool));
        s.add("win", "user_id", u.s("id"), "money", State.money(won), "time", now());
        u.put("balance", State.money(u.d("balance") + won));
        List<Double> wonList = new ArrayList<>();
        wonList.add(won);
        return ok(Json.obj("won_lottery", wonList, "losing_lottery", losing,
                "adv", Json.obj("adv", pool.s("adv"), "corporate_name", pool.s("corporate_name"))));
    }

    /** Users ranked by what they have won; the list holds those who won something, the head the caller's rank. */
    private static Object leaderboard(State s, Req r) {
        Rec me = user(s, r);
        List<Rec> users = new ArrayList<>(s.all("user"));
        users.sort(Comparator.comparingDouble((Rec u) -> -won(s, u)).thenComparingInt(u -> -s.where("win", "user_id", u.s("id")).size()));
        List<Object> list = new ArrayList<>();
        int below = 0;
        for (Rec u : users) {
            int number = s.where("win", "user_id", u.s("id")).size();
            if (number > 0 && list.size() < 20) {
                list.add(Json.obj("header", u.s("header"), "phone", u.s("phone"), "number", String.valueOf(number),
                        "money", State.money(won(s, u))));
            }
            if (won(s, u) < won(s, me)) below++;
        }
        double proportion = users.size() > 1 ? below / (double) (users.size() - 1) : 1;
        return ok(Json.obj("leaderboard_head", Json.obj("number", String.valueOf(users.indexOf(me) + 1),
                "money", State.money(won(s, me)), "userProportion", String.format(Locale.ROOT, "%.4f", proportion)), "leaderboard", list));
    }
}
