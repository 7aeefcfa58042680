// A plain stand-in for the taxi dispatch webservice that TaxifoneServiceRequest calls: it echoes
// each request back as the webservice's XML reply, with no dispatch behind it.
// Start: java stubs/EchoWebservice.java <port>   (listens on 127.0.0.1)

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class EchoWebservice {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><response><status>1</status>");
            reply.append("<action>").append(escape(exchange.getRequestURI().getPath().substring(1))).append("</action>");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && !query.isEmpty()) {
                for (String pair : query.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    String name = decode(keyValue[0]);
                    String value = keyValue.length > 1 ? decode(keyValue[1]) : "";
                    reply.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
                }
            }
            byte[] body = reply.append("</response>").toString().getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("EchoWebservice on 127.0.0.1:" + args[0]);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.ISO_8859_1);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
