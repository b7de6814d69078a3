/*
 * Stand-in for the app's backend server: the endpoints of the part "workworld", on its data (seed/workworld.json).
 */
package stub.backend;

public class WorkWorldApi implements BackendServer.Api {

    @Override
    public void register(BackendServer server) {
    }
}
