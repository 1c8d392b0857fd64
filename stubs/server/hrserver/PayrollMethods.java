// Stand-in for the HR web service's payroll endpoint: the employee's pay schedules, and a schedule's payslip lines
// with each amount in its own, the base and the employee's currency.
package hrserver;

import static hrserver.HrServer.amount;
import static hrserver.HrServer.el;
import static hrserver.HrServer.node;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PayrollMethods {
	static final String PATH = "/gp/MobileServices.asmx";

	static void register(final HrServer s) {
		s.add(PATH, "RequestYears", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			List<String> years = new ArrayList<String>();
			for (JsonObject sch : schedules(s, p.get("empNumber"))) {
				if (!years.contains(sch.get("year").getAsString())) {
					years.add(sch.get("year").getAsString());
					rows.add(node("PayYear", el("year", sch.get("year").getAsString())));
				}
			}
			return rows;
		});
		s.add(PATH, "RequestSchedule", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonObject sch : schedules(s, p.get("empNumber"))) {
				if (sch.get("year").getAsString().equals(p.get("year"))) {
					JsonObject row = sch.deepCopy();
					row.remove("lines");
					rows.add(HrServer.record("PaySchedule", row));
				}
			}
			return rows;
		});
		s.add(PATH, "RequestPaySlip", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			JsonObject payroll = s.data.getAsJsonObject("payroll");
			for (JsonObject sch : schedules(s, p.get("empNumber"))) {
				if (!(sch.get("paySchID").getAsString().equals(p.get("paySchID")) && sch.get("payGrpCode").getAsString().equals(p.get("payGrpCode"))
						&& sch.get("year").getAsString().equals(p.get("year")))) {
					continue;
				}
				String empCurrency = payroll.getAsJsonObject("employees").getAsJsonObject(p.get("empNumber")).get("currency").getAsString();
				JsonArray lines = sch.getAsJsonArray("lines");
				for (int i = 0; i < lines.size(); i++) {
					JsonObject l = lines.get(i).getAsJsonObject();
					double base = l.get("amount").getAsDouble() * rate(payroll, l.get("currency").getAsString());
					rows.add(node("PaySlip", el("itemID", l.get("id").getAsString()), el("itemName", l.get("name").getAsString()),
							el("isBold", l.get("bold").getAsString()), el("lastItem", i == lines.size() - 1 ? "1" : "0"),
							el("iTxnAmount", amount(l.get("amount").getAsDouble())), el("iBaseCurAmount", amount(base)),
							el("sTxnCurrency", l.get("currency").getAsString()), el("sBaseCurrency", payroll.get("baseCurrency").getAsString()),
							el("sEmpCurrency", empCurrency), el("iEmpCurAmount", amount(base / rate(payroll, empCurrency)))));
				}
			}
			return rows;
		});
	}

	private static List<JsonObject> schedules(HrServer s, String empNumber) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		JsonObject emp = s.data.getAsJsonObject("payroll").getAsJsonObject("employees").getAsJsonObject(empNumber);
		for (JsonElement sch : emp == null ? new JsonArray() : emp.getAsJsonArray("schedules")) {
			list.add(sch.getAsJsonObject());
		}
		return list;
	}

	private static double rate(JsonObject payroll, String currency) {
		return payroll.getAsJsonObject("rates").get(currency).getAsDouble();
	}
}
