/*
 * Stand-in for the app's API server (test code, JDK only): the request (GET query, url-encoded or
 * multipart POST body) and the helpers the endpoint classes share. Success is errcode 10000;
 * -10011 means no data, as the app's list screens read it.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class Api {
    static final int BAD_PARAM = -10001, EXISTS = -10003, BAD_LOGIN = -10004, BAD_CODE = -10005,
            CONFLICT = -10006, NEED_LOGIN = -10007, NEED_PHONE = -10008, NO_DATA = -10011, NOT_ENOUGH = -10012;

    /** One endpoint: its answer is a JSON object (a Map), or a Raw for pages and files. */
    interface Handler {
        Object handle(State s, Req r);
    }

    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        /** The trimmed parameter, "" when absent. */
        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req(ex.getRequestURI().getPath());
            form(r.params, ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                r.multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                form(r.params, new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private static void form(Map<String, String> into, String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
        private static final Pattern FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (part.startsWith("--") || h < 0) continue;
                String head = part.substring(0, h);
                String data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher name = NAME.matcher(head);
                if (!name.find()) continue;
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (FILE.matcher(head).find()) files.put(name.group(1), bytes);
                else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Ends a handler early with an error answer. */
    static final class Fail extends RuntimeException {
        final Map<String, Object> body;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            body = Json.obj("errcode", code, "msg", msg);
        }
    }

    static Map<String, Object> ok(Object result) {
        return Json.obj("errcode", 10000, "msg", "成功", "result", result);
    }

    static Map<String, Object> ok() {
        return Json.obj("errcode", 10000, "msg", "成功");
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    static void check(boolean cond, int code, String msg) {
        if (!cond) throw fail(code, msg);
    }

    static Map<String, Object> noData() {
        return Json.obj("errcode", NO_DATA, "msg", "暂无数据");
    }

    /** The user of the request's token; refused when there is none. */
    static State.Rec user(State s, Req r) {
        State.Rec u = s.tokens.get(r.p("token"));
        check(u != null, NEED_LOGIN, "请先登录");
        return u;
    }

    static boolean isPhone(String p) {
        return p.matches("1\\d{10}");
    }

    /** The page the request names (page from 1, pageSize as the screen sends it). */
    static <T> List<T> page(List<T> list, Req r) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("pageSize").isEmpty() ? 10 : Integer.parseInt(r.p("pageSize"));
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A comma-separated seed value as a list ("" gives none). */
    static List<String> split(String v) {
        return v.isEmpty() ? new ArrayList<String>() : java.util.Arrays.asList(v.split(","));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Seconds since 1970 of a "yyyy-MM-dd HH:mm" time, as the app's TimeUtils reads it. */
    static String secs(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000);
        } catch (Exception e) {
            return "0";
        }
    }

    static double num(String v, String what) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw fail(BAD_PARAM, what + "格式不正确");
        }
    }
}
