/*
 * Calls StatsApi.createDefault against a local JDK HttpServer that sends the same health-shaped
 * body for every /api/ path. It answers 200 only on /api/health and 403 on the rest, and records
 * the Authorization header of the latest request.
 */
package dev.torbebex.client.api;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StatsApiTest {
    private HttpServer server;
    private String base;
    private final AtomicReference<String> authorization = new AtomicReference<>();

    @BeforeEach
    void start() throws Exception {
        // Binding to port 0 on loopback picks a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", exchange -> {
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"status\":\"ok\",\"snapshotAge\":12,\"players\":3}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/api/health") ? 200 : 403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void aStatusOtherThan200Fails() {
        // The failure comes out of the future's get as an ExecutionException wrapping
        // HttpStatusException, which keeps the status; 403 counts as a client error.
        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> StatsApi.createDefault(() -> "").world(base).get());
        StatsApi.HttpStatusException status = assertInstanceOf(StatsApi.HttpStatusException.class, failure.getCause());
        assertEquals(403, status.status());
        assertTrue(status.clientError());
    }

    @Test
    void theTokenIsSentOnlyWhenNotBlank() throws Exception {
        assertEquals(3, StatsApi.createDefault(() -> "s3cret").health(base).get().players());
        assertEquals("Bearer s3cret", authorization.get());
        // A whitespace-only token sends no header, so the handler records null over the earlier
        // value.
        StatsApi.createDefault(() -> "  ").health(base).get();
        assertNull(authorization.get());
    }
}
