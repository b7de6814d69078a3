/*
 * Stand-in for the app's backend server: the endpoints of the part "account", on its data (seed/account.json).
 */
package stub.backend;

public class AccountApi implements BackendServer.Api {

    @Override
    public void register(BackendServer server) {
    }
}
