/*
 * Stand-in for the app's backend server: the endpoints of the part "chat", on its data (seed/chat.json).
 */
package stub.backend;

public class ChatApi implements BackendServer.Api {

    @Override
    public void register(BackendServer server) {
    }
}
