/*
 * Stand-in for the app's API server (test code, JDK only): its in-memory state, seeded from
 * seed.txt. Every row is a Rec (column name to text); rows are kept per kind ("user", "item", ...).
 */
package apiserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class State {
    /** One row of the seed or of what the server made since. */
    static final class Rec extends LinkedHashMap<String, String> {
        String s(String k) {
            String v = get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            String v = s(k);
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        double d(String k) {
            String v = s(k);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        }
    }

    final String base;
    final Map<String, List<Rec>> tables = new HashMap<>();
    final Map<String, Rec> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Rec> wechat = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random(7);
    private int seq = 1000;

    State(String base) throws IOException {
        this.base = base;
        Map<String, String[]> cols = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(openSeed(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|", -1);
                if (parts[0].startsWith("@")) {
                    cols.put(parts[0].substring(1), parts);
                    continue;
                }
                String[] names = cols.get(parts[0]);
                Rec r = new Rec();
                for (int i = 1; i < names.length; i++) {
                    r.put(names[i], i < parts.length ? expand(parts[i]) : "");
                }
                all(parts[0]).add(r);
            }
        }
    }

    /** The seed: -Dzhongchou.seed=PATH, else apiserver/seed.txt on the class path, else the file beside this source. */
    private static InputStream openSeed() throws IOException {
        String p = System.getProperty("zhongchou.seed");
        if (p != null) return new FileInputStream(p);
        InputStream in = State.class.getResourceAsStream("seed.txt");
        if (in != null) return in;
        for (String f : new String[]{"stubs/server/apiserver/seed.txt", "../stubs/server/apiserver/seed.txt"}) {
            if (new File(f).exists()) return new FileInputStream(f);
        }
        throw new IOException("seed.txt not found: run from the project root or set -Dzhongchou.seed");
    }

    /** "img:NAME" is a picture on this server, "base:/PATH" a page on it (in each part of a comma list). */
    private String expand(String v) {
        String[] parts = v.split(",", -1);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith("img:")) parts[i] = img(parts[i].substring(4));
            if (parts[i].startsWith("base:")) parts[i] = base + parts[i].substring(5);
        }
        return String.join(",", parts);
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    List<Rec> all(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    Rec find(String kind, String col, String val) {
        for (Rec r : all(kind)) {
            if (r.s(col).equals(val)) return r;
        }
        return null;
    }

    List<Rec> where(String kind, String col, String val) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : all(kind)) {
            if (r.s(col).equals(val)) out.add(r);
        }
        return out;
    }

    /** Adds a row from column, value, ...; gives it a fresh "id" when none is given. */
    Rec add(String kind, String... kv) {
        Rec r = new Rec();
        r.put("id", String.valueOf(++seq));
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        all(kind).add(r);
        return r;
    }

    String setting(String key) {
        Rec r = find("setting", "key", key);
        return r == null ? "" : r.s("value");
    }

    void setSetting(String key, String value) {
        Rec r = find("setting", "key", key);
        if (r == null) r = add("setting", "key", key);
        r.put("value", value);
    }

    String newToken(Rec user) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, user);
        return t;
    }

    String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True when code is the one last sent to phone; a good code is used up. */
    boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /** What login and profile screens read of a user: "pwd" is "0" while no password is set. */
    Map<String, Object> userJson(Rec u, String token) {
        return Json.obj("id", u.s("id"), "token", token, "name", u.s("name"), "phone", u.s("phone"),
                "authenticated", u.s("authenticated").isEmpty() ? "0" : u.s("authenticated"),
                "header", u.s("header"), "pwd", u.s("password").isEmpty() ? "0" : md5(u.s("password")),
                "openid", u.s("openid"), "isBinDingAlipay", u.s("alipay").isEmpty() ? 0 : 1,
                "balance", money(u.d("balance")));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
