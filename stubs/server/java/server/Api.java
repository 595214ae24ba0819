// Stand-in server part: one area of the server's endpoints (AccountApi, HealthApi, ...).
package server;

/**
 * An area of endpoints. A new area is a class implementing this interface that calls
 * server.on("api/&lt;path&gt;", handler) for each path, plus one line in StubServer.AREAS.
 */
public interface Api {

    void register(StubServer server);

    /** Answers one request. The server has already decrypted it and checked its token. */
    interface Endpoint {
        Reply handle(Call call) throws Exception;
    }
}
