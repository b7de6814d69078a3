/*
 * Stand-in for the app's backend server: the endpoints of the part "iot", on its data (seed/iot.json).
 */
package stub.backend;

public class IotApi implements BackendServer.Api {

    @Override
    public void register(BackendServer server) {
    }
}
