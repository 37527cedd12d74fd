package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/** Signing rules and a signed request through XUtil to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class XUtilTest {
    private HttpServer server;
    private final Map<String, String> received = new TreeMap<>();
    private String path;

    @Before
    public void listen() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                received.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] answer = "{\"errcode\":10000}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("zhongchou.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void close() {
        server.stop(0);
    }

    @Test
    public void sortParmsJoinsTheValuesInKeyOrderAndMd5IsLowerHex() {
        String[] key = {"token", "page", "Type"};
        String[] value = {"t", "1", "x"};
        assertEquals("x1t", Utils.sortParms(key, value, key));
        assertEquals("1t", Utils.sortParms(key, value, new String[]{"token", "page"}));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
    }

    @Test
    public void postWithSignGoesToTheSetServerWithTimeAndSign() throws Exception {
        Map<String, String> map = new TreeMap<>();
        map.put("telePhone", "13800000001");
        map.put("password", "123456");
        final String[] result = {null};
        XUtil.PostWithSign("https://app.example/Api/Login/login", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String r) {
                result[0] = r;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"errcode\":10000}", result[0]);
        assertEquals("/Api/Login/login", path);
        assertEquals("13800000001", received.get("telePhone"));
        assertEquals(Utils.md5("12345613800000001" + "YOUR_SIGN_KEY"), received.get("sign"));
        long time = Long.parseLong(received.get("time"));
        assertEquals(System.currentTimeMillis() / 1000, time, 60);
    }
}
