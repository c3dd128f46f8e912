/*
 * Exercises HttpRequestBuilder against a JDK HttpServer on a loopback port. A successful GET hands
 * the body to the success listener, and a refused connection reaches the fail listener with a
 * VolleyError. Answers are delivered on the main looper, so MainLooperWait.until runs it until an
 * AtomicReference is set. Each test keeps its server in the field so the After method can stop it.
 */
package com.obraren.sceneadsdk.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.MainLooperWait;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestBuilderTest {
    private HttpServer server;

    @After
    public void stop() {
        // Null when a test has already stopped its own server.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void noticeUrlIsFetchedAndAnsweredOnTheMainLooper() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        // Port 0 lets the operating system pick a free port, which is read back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/win", exchange -> {
            // Records method and URI, so the test can check that the query string reached the
            // server unchanged.
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AtomicReference<String> answer = new AtomicReference<>();

        HttpRequestBuilder.requestBuilder(RuntimeEnvironment.getApplication())
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/win?price=120")
                .success(answer::set)
                .build()
                .request();

        // Until the main looper runs, the success listener has not been called.
        assertTrue(MainLooperWait.until(() -> answer.get() != null));
        assertEquals("ok", answer.get());
        assertEquals("GET /win?price=120", seen.get());
    }

    @Test
    public void refusedConnectionReachesTheFailListener() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Binding and then stopping the server yields a freed port that the request finds closed.
        // The field is nulled so the After method does not stop it twice.
        int closedPort = server.getAddress().getPort();
        server.stop(0);
        server = null;
        AtomicReference<VolleyError> error = new AtomicReference<>();

        HttpRequestBuilder.requestBuilder(RuntimeEnvironment.getApplication())
                .url("http://127.0.0.1:" + closedPort + "/loss")
                .fail(error::set)
                .build()
                .request();

        assertTrue(MainLooperWait.until(() -> error.get() != null));
        assertNotNull(error.get());
    }
}
