// Stand-in for the HR web service's payroll endpoint.
package hrserver;

public class PayrollMethods {
	static void register(final HrServer s) {
	}
}
