/*
 * Stand-in for the app's backend server: the endpoints of the part "login", on its data (seed/login.json).
 */
package stub.backend;

public class LoginApi implements BackendServer.Api {

    @Override
    public void register(BackendServer server) {
    }
}
