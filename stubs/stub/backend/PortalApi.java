/*
 * Stand-in for the app's backend server: the endpoints of the part "portal", on its data (seed/portal.json).
 */
package stub.backend;

public class PortalApi implements BackendServer.Api {

    @Override
    public void register(BackendServer server) {
    }
}
