// Stand-in for the HR web service's /WorkFlowV5/ endpoint: the approver's pending applications, approve and reject.
package hrserver;

import static hrserver.HrServer.el;
import static hrserver.HrServer.node;
import static hrserver.HrServer.strings;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WorkflowMethods {
	static final String PATH = "/WorkFlowV5/MobileServices.asmx";

	static void register(final HrServer s) {
		s.add(PATH, "GetModuleWisePendingDetails", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement m : s.data.getAsJsonObject("workflow").getAsJsonArray("modules")) {
				JsonObject module = m.getAsJsonObject();
				int count = pending(s, module.get("code").getAsString(), p.get("loginEmpNo")).size();
				if (count > 0) {
					rows.add(node("PendingModule", el("ModuleCode", module.get("code").getAsString()),
							el("ModuleName", module.get("name").getAsString()), el("PendingCount", String.valueOf(count))));
				}
			}
			return rows;
		});
		s.add(PATH, "GetModuleSummary", p -> {
			List<String> headers = new ArrayList<String>(List.of("Workflow Id", "Employee"));
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement m : s.data.getAsJsonObject("workflow").getAsJsonArray("modules")) {
				if (m.getAsJsonObject().get("code").getAsString().equals(p.get("ModuleCode"))) {
					m.getAsJsonObject().getAsJsonArray("headers").forEach(h -> headers.add(h.getAsString()));
				}
			}
			for (JsonObject app : pending(s, p.get("ModuleCode"), p.get("loginEmpNo"))) {
				List<String> row = new ArrayList<String>(List.of(app.get("id").getAsString(),
						ProfileMethods.employee(s, app.get("employee").getAsString()).get("DisplayName").getAsString()));
				app.getAsJsonArray("values").forEach(v -> row.add(v.getAsString()));
				rows.add(strings("Application", row));
			}
			return List.of(strings("Headers", headers), el("Applications", rows));
		});
		s.add(PATH, "ApproveApplication", p -> decide(s, p.get("loginEmpNo"), p.get("WfMainID"), "Approved", p.get("Comments")));
		s.add(PATH, "RejectApplication", p -> p.get("Comments") == null || p.get("Comments").isBlank()
				? "Please enter a comment to reject the application"
				: decide(s, p.get("loginEmpNo"), p.get("WfMainID"), "Rejected", p.get("Comments")));
	}

	private static String decide(HrServer s, String approver, String id, String status, String comment) {
		for (JsonElement a : s.data.getAsJsonObject("workflow").getAsJsonArray("applications")) {
			JsonObject app = a.getAsJsonObject();
			if (app.get("id").getAsString().equals(id) && app.get("approver").getAsString().equals(approver)
					&& app.get("status").getAsString().equals("Pending")) {
				app.addProperty("status", status);
				app.addProperty("comment", comment);
				return status + " successfully";
			}
		}
		return "Application " + id + " is not pending your approval";
	}

	private static List<JsonObject> pending(HrServer s, String module, String approver) {
		List<JsonObject> apps = new ArrayList<JsonObject>();
		for (JsonElement a : s.data.getAsJsonObject("workflow").getAsJsonArray("applications")) {
			JsonObject app = a.getAsJsonObject();
			if (app.get("module").getAsString().equals(module) && app.get("approver").getAsString().equals(approver)
					&& app.get("status").getAsString().equals("Pending")) {
				apps.add(app);
			}
		}
		return apps;
	}
}
