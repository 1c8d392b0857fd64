// Stand-in for the HR web service's attendance endpoint.
package hrserver;

public class AttendanceMethods {
	static void register(final HrServer s) {
	}
}
