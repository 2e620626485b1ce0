// Stand-in for libv2ray, the V2Ray core (a native engine library, not served here). A plain
// stand-in: startLoop reads the JSON config it is given and keeps it as the running one, moving no
// traffic; measureOutboundDelay times a real TCP connect to the config's proxy outbound server.
package libv2ray;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Libv2ray {

    private static String runningConfig;

    private Libv2ray() {
    }

    /** Starts the core with config; a config without a proxy outbound server throws. */
    public static synchronized void startLoop(String config) throws Exception {
        outboundServer(config);
        runningConfig = config;
    }

    public static synchronized void stopLoop() {
        runningConfig = null;
    }

    public static synchronized boolean isRunning() {
        return runningConfig != null;
    }

    /** Milliseconds to open a TCP connection to the outbound's server; a failure throws. */
    public static long measureOutboundDelay(String config) throws Exception {
        InetSocketAddress server = outboundServer(config);
        try (Socket socket = new Socket()) {
            long start = System.currentTimeMillis();
            socket.connect(server, 5000);
            return System.currentTimeMillis() - start;
        }
    }

    /** The server of the first outbound that isn't freedom or blackhole. */
    private static InetSocketAddress outboundServer(String config) throws JSONException {
        JSONArray outbounds = new JSONObject(config).getJSONArray("outbounds");
        for (int i = 0; i < outbounds.length(); i++) {
            JSONObject outbound = outbounds.getJSONObject(i);
            String protocol = outbound.optString("protocol");
            if (protocol.equals("freedom") || protocol.equals("blackhole")) {
                continue;
            }
            JSONObject settings = outbound.getJSONObject("settings");
            JSONArray list = settings.has("vnext") ? settings.getJSONArray("vnext") : settings.getJSONArray("servers");
            JSONObject server = list.getJSONObject(0);
            return new InetSocketAddress(server.getString("address"), server.getInt("port"));
        }
        throw new JSONException("no proxy outbound");
    }
}
