package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in backend (the app's servers cannot be had): a small HTTP server on 127.0.0.1 at a free
 * port. Every host of the app's environment points at it (SuningUrl.initEnvironment(getBaseUrl())).
 * Endpoints are registered by path (exact, or a prefix ending in "/" or "_"); each computes its
 * answer from the request and the data set in stubs/server/data (system property "server.data"
 * overrides the folder). Parts add their endpoints with register(path, endpoint), e.g. from a
 * class like CoreEndpoints.
 */
public final class BackendServer {

    /** Computes the answer to one request. */
    public interface Endpoint {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer httpServer;
    private final DataSet data;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    private final Map<String, Endpoint> prefixEndpoints = new ConcurrentHashMap<String, Endpoint>();
    private final Sessions sessions = new Sessions();

    private BackendServer(File dataDir) throws IOException {
        data = new DataSet(dataDir);
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", this::dispatch);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a server with the core endpoints registered. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(new File(System.getProperty("server.data", "stubs/server/data")));
        CoreEndpoints.register(server);
        ServiceEndpoints.register(server);
        MpEndpoints.register(server);
        LoginEndpoints.register(server);
        StatsEndpoints.register(server);
        StartEndpoints.register(server);
        LiveEndpoints.register(server);
        SodaEndpoints.register(server);
        DetailEndpoints.register(server);
        MineEndpoints.register(server);
        CategoryEndpoints.register(server);
        HomeEndpoints.register(server);
        MineAccountEndpoints.register(server);
        RedPacketEndpoints.register(server);
        PlayerEndpoints.register(server);
        FoundEndpoints.register(server);
        SmallShopEndpoints.register(server);
        server.httpServer.start();
        return server;
    }

    public void register(String path, Endpoint endpoint) {
        String key = path.startsWith("/") ? path : "/" + path;
        if (key.endsWith("/") || key.endsWith("_")) {
            prefixEndpoints.put(key, endpoint);
        } else {
            endpoints.put(key, endpoint);
        }
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/" */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public DataSet getData() {
        return data;
    }

    public Sessions getSessions() {
        return sessions;
    }

    public void stop() {
        httpServer.stop(0);
    }

    private Endpoint find(String path) {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint != null) {
            return endpoint;
        }
        String best = null;
        for (String prefix : prefixEndpoints.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixEndpoints.get(best);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange, sessions);
            Endpoint endpoint = find(request.path);
            response = endpoint == null ? Response.status(404, "no endpoint " + request.path) : endpoint.handle(request);
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        for (String cookie : response.cookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }

    /** One request: method, path, parameters (query string and form body), cookies. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> cookies = new LinkedHashMap<String, String>();
        /** The request body as text (JSON bodies are read from here). */
        public final String body;
        private final Sessions sessions;

        Request(HttpExchange exchange, Sessions sessions) throws IOException {
            this.sessions = sessions;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] bytes = read(exchange.getRequestBody());
            body = new String(bytes, "UTF-8");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String part : header.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0) {
                            cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                        }
                    }
                }
            }
        }

        private void parse(String encoded) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        public String param(String name, String defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name, String.valueOf(defaultValue)));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The customer number of the logged-in session, or null. */
        public String loggedInCustNum() {
            return sessions.custNum(cookies.get(Sessions.COOKIE));
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The answer: status, content type, body, cookies to set. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final List<String> cookies = new ArrayList<String>();
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            try {
                return new Response(200, "application/json; charset=UTF-8", String.valueOf(json).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        public static Response bytes(String contentType, byte[] body) {
            return new Response(200, contentType, body);
        }

        public static Response status(int status, String message) {
            try {
                return new Response(status, "text/plain; charset=UTF-8", message.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        public Response cookie(String name, String value, int maxAgeSeconds) {
            cookies.add(name + "=" + value + "; Path=/; Max-Age=" + maxAgeSeconds);
            return this;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
