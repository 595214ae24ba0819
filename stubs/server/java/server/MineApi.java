// Stand-in server part: endpoints for profile, messages, feedback, relatives, friends (issue 9).
package server;

class MineApi implements Api {
    @Override
    public void register(StubServer server) {
    }
}
