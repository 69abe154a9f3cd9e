/*
 * Stand-in for the app's backend server (the real one can't be had): a small HTTP server on the
 * JDK's com.sun.net.httpserver, state in memory (Store), replies as the app's parsers read them:
 * {"error": code, "msg": text, "data": ...}. Runs on a plain JVM:
 *   java -cp target/classes:<gson jar> backend.BackendServer [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    private static HttpServer server;
    private static int port;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Endpoint: answers one request; returns a Reply (or throws ApiError). */
    public interface Endpoint {
        Reply call(Req req) throws Exception;
    }

    /**
     * Route table: path = the endpoint constant's name lower-cased minus "_url" (see HELPERS.md);
     * a path ending in "/" serves that folder ("img/" answers img/NAME).
     */
    public static class Routes {
        final Map<String, Endpoint> map = new HashMap<>();

        public void add(String path, Endpoint endpoint) {
            map.put(path, endpoint);
        }
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free port) and returns its port. A second call
     * in the same JVM returns the running server's port.
     */
    public static synchronized int start(int wanted) {
        if (server != null) {
            return port;
        }
        Store.reset();
        Routes routes = new Routes();
        AppApi.register(routes);
        UserApi.register(routes);
        CaptchaApi.register(routes);
        PushApi.register(routes);
        RecordApi.register(routes);
        UploadApi.register(routes);
        ExchangeApi.register(routes);
        InviteApi.register(routes);
        TaskApi.register(routes);
        IncomeApi.register(routes);
        SignApi.register(routes);
        HomeApi.register(routes);
        ProfileApi.register(routes);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on port " + wanted, e);
        }
        server.createContext("/", new Dispatcher(routes.map));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("backend listening on http://localhost:" + p + "/");
    }

    private static class Dispatcher implements HttpHandler {
        private final Map<String, Endpoint> routes;

        Dispatcher(Map<String, Endpoint> routes) {
            this.routes = routes;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            Reply reply;
            int status = 200;
            try {
                Req req = Req.parse(ex);
                Endpoint endpoint = routes.get(req.endpoint);
                if (endpoint == null && req.folder != null) {
                    endpoint = routes.get(req.folder + "/");   // a route serving a folder, e.g. "img/"
                }
                if (endpoint == null) {
                    status = 404;
                    reply = Reply.fail("404", "no such endpoint: " + ex.getRequestURI().getPath());
                } else {
                    // the signature check, the uid+token check and the endpoint run one request at a time
                    synchronized (Store.class) {
                        try {
                            Sign.check(req);
                            req.checkToken();
                            reply = endpoint.call(req);
                        } catch (ApiError e) {
                            reply = e.reply;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = Reply.fail("500", "server error: " + e);
            }
            byte[] body;
            if (reply.raw != null) {
                body = reply.raw;
                ex.getResponseHeaders().set("Content-Type", reply.rawType);
            } else {
                body = GSON.toJson(reply.envelope()).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
