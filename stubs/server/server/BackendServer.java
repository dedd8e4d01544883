// Stands in for the app's backend on one loopback port (JDK HttpServer, no other dependency): it
// serves /WebService/<Name>.html and /yjdhtype/<Name>.html (query, form and multipart fields) and
// the element images under /element/..., answering from the state in Backend and Renderer. Tests and
// the start command run it in-process and point com.lanvator.imaging.Config.serverBase at baseUrl().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer extends Backend {

    private static final Pattern ENDPOINT = Pattern.compile("^/(?:WebService|yjdhtype)/([^/]+?)(?:\\.html)?$");

    private final HttpServer http;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a new replacement with fresh state on a free port of 127.0.0.1. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for Config.serverBase. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        Reply reply = null;
        if (path.startsWith("/element/")) {
            byte[] data = file(Renderer.decode(path));
            reply = data == null ? null : new Reply(200, Media.contentType(path), data);
        } else {
            Matcher m = ENDPOINT.matcher(path);
            if (m.matches()) {
                Req r = new Req();
                r.name = m.group(1);
                r.rawQuery = query;
                form(query, r.p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.contains("multipart/form-data") && type.contains("boundary=")) {
                    multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), r);
                } else if (body.length > 0) {
                    form(new String(body, StandardCharsets.UTF_8), r.p);
                }
                reply = handle(r);
            }
        }
        if (reply == null) {
            synchronized (this) {
                unknownCalls.add(ex.getRequestMethod() + " " + path + (query.isEmpty() ? "" : "?" + query));
            }
            return new Reply(404, "text/plain", new byte[0]);
        }
        return reply;
    }

    /** a=1&b=2 into the map; names and values are %-decoded, '+' is a space. */
    static void form(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                into.put(Renderer.decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : Renderer.decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Text fields into r.p, the (first) file part into r.file / r.fileName. */
    static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String field = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null && r.file == null) {
                r.file = data;
                r.fileName = fileName.replaceAll(".*[/\\\\]", "");
            } else if (field != null && fileName == null) {
                r.p.put(field, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
