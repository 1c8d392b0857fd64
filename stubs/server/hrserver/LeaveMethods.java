// Stand-in for the HR web service's leave endpoint.
package hrserver;

public class LeaveMethods {
	static void register(final HrServer s) {
	}
}
