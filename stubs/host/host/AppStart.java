// The start: the API server stand-in, then the app's launcher activity under Robolectric, with
// AndroidHost playing Android's part. Reads one command a line from standard input and prints each
// screen it reaches. Run it with ./start (see README); not a test, surefire leaves it out.
package host;

import android.content.Intent;

import com.ralretro.zhongchou.activity.StartActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static final String HELP = "commands: show | tap ID-or-text | type ID text | item ID N | page ID N"
            + " | refresh ID | more ID | back | wait MS | quit";

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("port", 0));
        System.setProperty("zhongchou.server", server.baseUrl());
        System.out.println("API server stand-in at " + server.baseUrl());
        System.out.println(HELP);
        AndroidHost host = new AndroidHost(StartActvity.class, new Intent(Intent.ACTION_MAIN));
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split(" ", 3);
            try {
                switch (w[0]) {
                    case "quit": server.stop(); return;
                    case "show": break;
                    case "tap": host.tap(line.substring(4)); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "item": host.item(w[1], Integer.parseInt(w[2])); break;
                    case "page": host.page(w[1], Integer.parseInt(w[2])); break;
                    case "refresh": host.refresh(w[1]); break;
                    case "more": host.more(w[1]); break;
                    case "back": host.back(); break;
                    case "wait": host.waitMs(Long.parseLong(w[1])); break;
                    default: System.out.println(HELP); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            System.out.print(host.screen());
        }
        server.stop();
    }
}
