// Stand-in for the HR web service's external pages (POST /ExternalAuth/AuthAccess/).
package hrserver;

public class ExternalPages {
	static void register(final HrServer s) {
	}
}
