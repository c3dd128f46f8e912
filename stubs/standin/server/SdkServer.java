/*
 * Stand-in for the SDK's own server, which can't be had here: a small HTTP server on 127.0.0.1 (the JDK's
 * HttpServer) that the SDK reaches through SceneAdParams.serverHost. It speaks the protocol as NetRequests writes
 * and reads it: bodies in EncodeUtils' encoding, the request's data and the answer under the envelope's hidden keys.
 * Those keys are equal, so one key holds the answer: a JSON object there is a success, a non-zero number an error.
 *
 * - config/...: the position config of the ad id sent, and the ad, global, bundle, high-ECPM and product-id configs,
 *   all from server-data.json beside this file, whose "adPlatform" values name a platform of this build; an unknown
 *   position is an error.
 * - coin/...: the user's balance, kept in memory: add and subtract answer the user info with the new balance, and
 *   subtracting more than the balance is an error.
 * - bid/gdt: the price of the slot sent, from the same file; a slot with no price is an error.
 * - sensors/track, and the requests whose service and tail are hidden strings: those arrive at the bare host path
 *   with their keys collapsed, so nothing in them names a service. Each is answered a success with an empty data
 *   object.
 *
 * Each request is recorded: its path and the data it sent.
 */
package standin.server;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import strings.decode.util.StringDecoder;

public final class SdkServer {
    public static final int NO_BID = 204;
    public static final int UNKNOWN_POSITION = 404;
    public static final int NOT_ENOUGH_COINS = 4001;

    private static final Map<String, AdSource> PLATFORMS = Map.of("csj", new CSJSource(), "gdt", new GDTSource(),
            "baidu", new BaiduSource(), "kuaishou", new KuaishouSource());

    private final HttpServer server;
    private final JSONObject data;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private int coins;

    private SdkServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    public static SdkServer start() throws IOException {
        JSONObject data;
        try (InputStream in = SdkServer.class.getResourceAsStream("server-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            namePlatforms(data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        SdkServer standIn = new SdkServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), data);
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Puts the SDK's own platform id in place of each platform name in the data.
     */
    private static void namePlatforms(Object node) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            AdSource platform = PLATFORMS.get(object.optString("adPlatform"));
            if (platform != null) {
                object.put("adPlatform", platform.getSourceType());
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                namePlatforms(object.get(keys.next()));
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                namePlatforms(((JSONArray) node).get(i));
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject envelope = body.isEmpty() ? new JSONObject() : new JSONObject(EncodeUtils.decode(body));
            JSONObject sent = envelope.optJSONObject(StringDecoder.decode(""));
            sent = sent != null ? sent : new JSONObject();
            requests.add(path + " " + sent);
            Object answer = answer(path, sent);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] reply = EncodeUtils.encode(new JSONObject().put(StringDecoder.decode(""), answer).toString())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    /**
     * The answer's data object, an error code, or null for a path that the SDK doesn't call.
     */
    private Object answer(String path, JSONObject sent) throws JSONException {
        switch (path) {
            case "/config/position":
                JSONObject position = data.getJSONObject("positions").optJSONObject(sent.optString("adId"));
                return position != null ? position : UNKNOWN_POSITION;
            case "/config/ad":
            case "/config/global":
            case "/config/bundle":
            case "/config/highEcpm":
                return data.getJSONObject(path.substring("/config/".length()));
            case "/config/prodIds":
                return new JSONObject().put(StringDecoder.decode(""), data.getJSONArray("prodIds"));
            case "/coin/add":
                coins += sent.optInt("coin");
                return user(sent.optInt("coin"));
            case "/coin/subtract":
                if (sent.optInt("coin") > coins) {
                    return NOT_ENOUGH_COINS;
                }
                coins -= sent.optInt("coin");
                return user(0);
            case "/coin/info":
                return user(0);
            case "/bid/gdt":
                String price = data.getJSONObject("bids").optString(sent.optString("positionId"), null);
                if (price == null) {
                    return NO_BID;
                }
                JSONObject item = new JSONObject().put("price", price);
                JSONObject bid = new JSONObject().put("items", new JSONArray().put(item));
                return new JSONObject().put("token", "impression-" + requests.size())
                        .put("bids", new JSONArray().put(bid));
            case "/":
            case "/sensors/track":
                return new JSONObject();
            default:
                return null;
        }
    }

    private JSONObject user(int awardCoin) throws JSONException {
        return new JSONObject().put("userCoin", coins).put("awardCoin", awardCoin);
    }
}
