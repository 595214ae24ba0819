// Stand-in server part: endpoints for home group, alarm host, sensors, alarm phones (issue 8).
package server;

class AlarmApi implements Api {
    @Override
    public void register(StubServer server) {
    }
}
