// Stand-in server part: endpoints for bracelet data uploads (issue 5).
package server;

class BandApi implements Api {
    @Override
    public void register(StubServer server) {
    }
}
