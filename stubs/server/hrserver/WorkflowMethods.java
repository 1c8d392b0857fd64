// Stand-in for the HR web service's workflow endpoint.
package hrserver;

public class WorkflowMethods {
	static void register(final HrServer s) {
	}
}
