// Stand-in server part: endpoints for bracelet settings, alarms, thresholds (issue 7).
package server;

class BandSettingsApi implements Api {
    @Override
    public void register(StubServer server) {
    }
}
