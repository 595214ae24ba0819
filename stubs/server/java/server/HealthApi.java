// Stand-in server part: endpoints for health screens' queries (issue 6).
package server;

class HealthApi implements Api {
    @Override
    public void register(StubServer server) {
    }
}
