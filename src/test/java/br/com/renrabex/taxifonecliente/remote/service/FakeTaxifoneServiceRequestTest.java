/*
 * Drives the request path through FakeTaxifoneServiceRequest against a real local HttpServer or a
 * closed port, recording each request the server decodes and reading logs through Robolectric's
 * ShadowLog. startServer must run before request, and stopServer shuts the server after each test.
 */
package br.com.renrabex.taxifonecliente.remote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.renrabex.taxifonecliente.remote.util.LogUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FakeTaxifoneServiceRequestTest {

    /**
     * The é checks that the ISO-8859-1 body comes back unchanged after decoding.
     */
    private static final String REPLY = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status><name>José</name></response>";

    private HttpServer server;
    /**
     * Path plus decoded query of each request the server receives, in arrival order.
     */
    private final List<String> requests = new ArrayList<>();

    /** Starts a webservice on 127.0.0.1 that answers with the given statuses in turn, then 200. */
    private int startServer(int... statuses) throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which startServer returns.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + "?"
                    + URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.ISO_8859_1));
            int call = calls.getAndIncrement();
            // With startServer(500), call 0 answers 500, and call 1 and every later call answer
            // 200.
            int status = call < statuses.length ? statuses[call] : 200;
            byte[] body = (status == 200 ? REPLY : "erro").getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // The closed-port test never starts a server, so server can still be null here.
        if (server != null) {
            server.stop(0);
        }
    }

    private static String request(int port, Map<String, Object> params) {
        return new FakeTaxifoneServiceRequest("127.0.0.1", port, RuntimeEnvironment.getApplication(), "phone-1")
                .tryToRequestUrlUpToMaxAttempts("127.0.0.1", "checkAuth", params);
    }

    /**
     * All messages logged under FakeTaxifoneServiceRequest's tag, joined by newlines.
     */
    private static String log() {
        return ShadowLog.getLogsForTag(LogUtil.getTag(FakeTaxifoneServiceRequest.class)).stream()
                .map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void sendsTheActionToTheWebserviceAndLogsOnlyTheReplySize() throws Exception {
        int port = startServer();
        Map<String, Object> params = new HashMap<>();
        params.put("nome", "Conceição");

        assertEquals(REPLY, request(port, params));

        // Exactly one request shows that a successful reply is not retried.
        assertEquals(1, requests.size());
        String seen = requests.get(0);
        assertTrue(seen, seen.startsWith("/checkAuth?"));
        assertTrue(seen, seen.contains("nome=Conceição"));
        assertTrue(seen, seen.contains("uuid=phone-1"));
        // The log must hold only the reply's length, never its content.
        assertEquals("resposta: " + REPLY.length() + " caracteres", log());
    }

    @Test
    public void retriesAfterAnHttpErrorStatus() throws Exception {
        int port = startServer(500);

        assertEquals(REPLY, request(port, new HashMap<>()));
        // The first request got 500 and the retry got 200.
        assertEquals(2, requests.size());
    }

    @Test
    public void returnsNullWhenNoAttemptReachesTheWebservice() throws Exception {
        int port;
        // Binding to port 0 and closing the socket at once yields a port likely to have no
        // listener, so each attempt should fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        assertNull(request(port, new HashMap<>()));
        String log = log();
        // split gives one more piece than there are matches, so three failures give four pieces,
        // and 4 - 1 equals MAX_ATTEMPTS.
        assertEquals(log, TaxifoneServiceRequest.MAX_ATTEMPTS, log.split("falhou").length - 1);
        assertTrue(log, log.endsWith("\nresposta: null"));
    }
}
