// Stand-in for the HR web service's /eimv6/ (profile) and /elc/ endpoints: answers for the employee asked about.
package hrserver;

import static hrserver.HrServer.el;
import static hrserver.HrServer.node;
import static hrserver.HrServer.record;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ProfileMethods {
	static final String PATH = "/eimv6/MobileServices.asmx";
	static final String ELC = "/elc/MobileServices.asmx";

	static void register(final HrServer s) {
		s.add(PATH, "EmployeeDetails", p -> List.of(record("Employee", employee(s, p.get("employeeNumber")))));
		s.add(PATH, "EmployeeImage", p -> {
			JsonElement img = profile(s, p.get("employeeNumber")).get("image");
			return img.isJsonNull() ? null : List.of(node("EmployeeImage", el("EmployeeNumber", p.get("employeeNumber")), el("Image", img.getAsString())));
		});
		s.add(PATH, "BankDetails", p -> rows("BankDetail", section(s, p, "bank")));
		s.add(PATH, "ContactDetails", p -> List.of(record("ContactDetail", section(s, p, "contact").getAsJsonObject())));
		s.add(PATH, "JobDetails", p -> List.of(record("JobDetail", section(s, p, "job").getAsJsonObject())));
		s.add(PATH, "TaxDetails", p -> List.of(record("TaxDetail", section(s, p, "tax").getAsJsonObject())));
		s.add(PATH, "TransportDetails", p -> List.of(record("TransportDetail", section(s, p, "transport").getAsJsonObject())));
		s.add(PATH, "DependantDetails", p -> rows("DependantDetail", section(s, p, "dependants")));
		s.add(PATH, "WorkStationDetails", p -> rows("WorkStationDetail", section(s, p, "workstations")));
		s.add(PATH, "EmergencyDetails", p -> rows("EmergencyDetail", section(s, p, "emergency")));
		s.add(PATH, "PassportAndOtherArticles", p -> rows("Article", section(s, p, "passports")));
		s.add(PATH, "WorkExperienceDetails", p -> {
			List<HrServer.El> rows = rows("WorkExperience", section(s, p, "workExperience"));
			return rows.isEmpty() ? null : rows;
		});
		s.add(PATH, "QualificationDetails", p -> {
			JsonObject labels = s.data.getAsJsonObject("profile").getAsJsonObject("labels").getAsJsonObject("qualification");
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement q : (JsonArray) section(s, p, "qualifications")) {
				JsonObject row = q.getAsJsonObject().deepCopy();
				labels.entrySet().forEach(l -> row.add(l.getKey(), l.getValue()));
				rows.add(record("QualificationDetail", row));
			}
			return rows;
		});
		s.add(PATH, "ReportingHierarchy", p -> {
			String boss = p.get("employeeNumber");
			profile(s, boss);
			List<HrServer.El> direct = new ArrayList<HrServer.El>(), indirect = new ArrayList<HrServer.El>(), all = new ArrayList<HrServer.El>();
			for (String emp : s.data.getAsJsonObject("employees").keySet()) {
				int depth = 1;
				JsonElement up = profile(s, emp).get("supervisor");
				for (; !up.isJsonNull() && !up.getAsString().equals(boss); depth++) {
					up = profile(s, up.getAsString()).get("supervisor");
				}
				if (!up.isJsonNull()) {
					JsonObject e = employee(s, emp);
					Map<String, String> sub = new LinkedHashMap<String, String>();
					for (String f : new String[] { "EmployeeNumber", "EmployeeDisplayNumber", "DisplayName" }) {
						sub.put(f, e.get(f).getAsString());
					}
					(depth == 1 ? direct : indirect).add(record("Subordinate", sub));
					all.add(record("Subordinate", sub));
				}
			}
			JsonArray labels = s.data.getAsJsonObject("profile").getAsJsonObject("labels").getAsJsonArray("reporting");
			return List.of(el("DirectSurbordinates", direct), el("IndirectSurbordinates", indirect), el("Direct_IndirectSurbordinates", all),
					el("LblDirect", labels.get(0).getAsString()), el("LblIndirect", labels.get(1).getAsString()),
					el("LblDirectIndirect", labels.get(2).getAsString()));
		});
		s.add(PATH, "EmployeeImageUpdate", p -> {
			JsonObject profile = profile(s, p.get("empNumber"));
			profile.addProperty("image", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(p.get("img"))));
			boolean approval = profile.get("imageNeedsApproval").getAsBoolean();
			return List.of(el("Saved", "true"), el("Message", approval ? "Sent for approval" : "Image updated"), el("NeedsApproval", String.valueOf(approval)));
		});
		s.add(ELC, "GetELCHistoryByEmployee", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement a : profile(s, p.get("EmpNumber")).getAsJsonArray("elc")) {
				JsonObject app = a.getAsJsonObject().deepCopy();
				app.remove("fields");
				rows.add(record("ELCHistory", app));
			}
			return rows;
		});
		s.add(ELC, "GetELCHistoryBasicDetailByApplication", p -> {
			for (String emp : s.data.getAsJsonObject("employees").keySet()) {
				for (JsonElement a : profile(s, emp).getAsJsonArray("elc")) {
					if (a.getAsJsonObject().get("ApplicationID").getAsString().equals(p.get("ELCAppID"))) {
						List<HrServer.El> rows = new ArrayList<HrServer.El>();
						for (JsonElement f : a.getAsJsonObject().getAsJsonArray("fields")) {
							JsonObject values = f.getAsJsonObject().deepCopy();
							HrServer.El name = el("ElcFeildName", values.remove("ElcFeildName").getAsString());
							HrServer.El seq = el("ElcFeildSeq", values.remove("ElcFeildSeq").getAsString());
							rows.add(node("ElcField", name, seq, record("ElcAppFeilds", values)));
						}
						return rows;
					}
				}
			}
			throw new HrServer.Fault("Unknown application " + p.get("ELCAppID"));
		});
	}

	static JsonObject employee(HrServer s, String empNumber) {
		JsonObject e = s.data.getAsJsonObject("employees").getAsJsonObject(empNumber);
		if (e == null) {
			throw new HrServer.Fault("Unknown employee " + empNumber);
		}
		return e;
	}

	static JsonObject profile(HrServer s, String empNumber) {
		employee(s, empNumber);
		return s.data.getAsJsonObject("profile").getAsJsonObject(empNumber);
	}

	static JsonElement section(HrServer s, Map<String, String> p, String name) {
		return profile(s, p.get("employeeNumber")).get(name);
	}

	static List<HrServer.El> rows(String name, JsonElement list) {
		List<HrServer.El> rows = new ArrayList<HrServer.El>();
		for (JsonElement r : list.getAsJsonArray()) {
			rows.add(record(name, r.getAsJsonObject()));
		}
		return rows;
	}
}
