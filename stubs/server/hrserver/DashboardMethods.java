// Stand-in for the HR web service's dashboard endpoint.
package hrserver;

public class DashboardMethods {
	static void register(final HrServer s) {
	}
}
