/*
 * Stand-in for the app's backend server: the endpoints of the part "info", on its data (seed/info.json).
 */
package stub.backend;

public class InfoApi implements BackendServer.Api {

    @Override
    public void register(BackendServer server) {
    }
}
