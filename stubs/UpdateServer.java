// Stand-in for the app's update server: java stubs/UpdateServer.java PORT DIR (port 0 picks a free one; prints its port).
// GET answers with the file under DIR at the request's path, POST with the body it received.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] body = null;
            if ("POST".equals(exchange.getRequestMethod())) {
                body = exchange.getRequestBody().readAllBytes();
            } else {
                Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
                if (Files.isRegularFile(file)) body = Files.readAllBytes(file);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }
}
