/*
 * Stand-in for the app's backend server: the endpoints of the part "workflow", on its data (seed/workflow.json).
 */
package stub.backend;

public class WorkflowApi implements BackendServer.Api {

    @Override
    public void register(BackendServer server) {
    }
}
