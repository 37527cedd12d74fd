// Stand-in for xUtils3's HttpManager: real HTTP through HttpURLConnection on a small worker pool,
// UTF-8, with the callback run on the main thread. The server setting lives in toServer().
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A concrete class here, while xUtils3 declares HttpManager as an interface reached through
 * x.http(); busy() and toServer() have no counterpart in xUtils3.
 */
public class HttpManager {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private static final java.util.concurrent.atomic.AtomicInteger IN_FLIGHT = new java.util.concurrent.atomic.AtomicInteger();

    /** Whether a request is still on its way or its answer not yet handed to the callback. */
    public static boolean busy() {
        return IN_FLIGHT.get() > 0;
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    /**
     * 服务器设置：系统属性 zhongchou.server（如 http://127.0.0.1:8080）替换URL的协议和主机(:端口)，
     * 保留路径和查询串；未设置时URL原样发出。
     */
    public static String toServer(String url) {
        String server = System.getProperty("zhongchou.server");
        int start = url.indexOf("://");
        if (server == null || server.isEmpty() || start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }

    @SuppressWarnings("unchecked")
    private <T> Callback.Cancelable request(final String method, final RequestParams params,
                                            final Callback.CommonCallback<T> callback) {
        final boolean[] cancelled = {false};
        final Callback.Cancelable cancelable = new Callback.Cancelable() {
            @Override
            public void cancel() {
                // This only marks the request: the HTTP exchange still runs to its end, and the
                // callback then gets onCancelled. In xUtils3, cancel stops the task itself.
                cancelled[0] = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
        IN_FLIGHT.incrementAndGet();
        POOL.execute(() -> {
            String body = null;
            Throwable error = null;
            try {
                body = send(method, params);
            } catch (Throwable e) {
                error = e;
            }
            final String result = body;
            final Throwable failure = error;
            boolean posted = new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    if (cancelled[0]) {
                        callback.onCancelled(new Callback.CancelledException("cancelled"));
                    } else if (failure != null) {
                        callback.onError(failure, false);
                    } else {
                        try {
                            // The body is passed on as a String whatever T is, unlike xUtils3,
                            // which converts the response to the callback's declared type. A
                            // callback typed otherwise fails inside this try and is answered with
                            // onError(e, true).
                            callback.onSuccess((T) result);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            callback.onError(e, true);
                        }
                    }
                    callback.onFinished();
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            });
            if (!posted) {
                IN_FLIGHT.decrementAndGet();
            }
        });
        return cancelable;
    }

    private static String send(String method, RequestParams params) throws Exception {
        boolean get = "GET".equals(method);
        List<String[]> query = new ArrayList<>(params.getQueryStringParams());
        if (get) {
            query.addAll(params.getBodyParams());
        }
        String url = toServer(params.getUri());
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encode(query);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod(method);
        if (!get) {
            conn.setDoOutput(true);
            byte[] data;
            if (params.isMultipart()) {
                String boundary = "----xutils" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                data = multipart(params, boundary);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                data = encode(params.getBodyParams()).getBytes("UTF-8");
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String text = "";
        if (in != null) {
            try (InputStream stream = in) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = stream.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                text = buf.toString("UTF-8");
            }
        }
        conn.disconnect();
        if (code < 200 || code >= 300) {
            throw new HttpException(code, text);
        }
        return text;
    }

    private static String encode(List<String[]> pairs) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(RequestParams params, String boundary) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] p : params.getBodyParams()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                    + (p[1] == null ? "" : p[1]) + "\r\n").getBytes("UTF-8"));
        }
        for (Object[] f : params.getFileParams()) {
            File file = (File) f[1];
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(file.toPath()));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
