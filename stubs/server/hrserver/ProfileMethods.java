// Stand-in for the HR web service's /eimv6/ (profile) and /elc/ endpoints: answers for the employee asked about.
package hrserver;

import static hrserver.HrServer.el;
import static hrserver.HrServer.record;

import java.util.List;

import com.google.gson.JsonObject;

public class ProfileMethods {
	static final String PATH = "/eimv6/MobileServices.asmx";
	static final String ELC = "/elc/MobileServices.asmx";

	static void register(final HrServer s) {
		s.add(PATH, "EmployeeDetails", p -> List.of(record("Employee", employee(s, p.get("employeeNumber")))));
	}

	static JsonObject employee(HrServer s, String empNumber) {
		JsonObject e = s.data.getAsJsonObject("employees").getAsJsonObject(empNumber);
		if (e == null) {
			throw new HrServer.Fault("Unknown employee " + empNumber);
		}
		return e;
	}
}
