// Stand-in for the HR web service's leave endpoint: leave years, types and day types, the working days of a range
// from the company calendar, applications and cancellations, and the history and balances computed from them.
// Amounts are in days, or in hours for a time-based type (sent as minutes by GetLeaveBalances, as H:MM by
// GetLeaveBalancesTimeBase).
package hrserver;

import static hrserver.HrServer.amount;
import static hrserver.HrServer.el;
import static hrserver.HrServer.node;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class LeaveMethods {
	static final String PATH = "/absence/MobileServices.asmx";
	static final String NO_DAYS = "Company calendar cannot be found or invalid leave days";

	static void register(final HrServer s) {
		s.add(PATH, "AdvancedTimeBasedleave", p -> leave(s).get("advancedTimeBased").getAsString());
		s.add(PATH, "GetLeaveYears", p -> {
			TreeSet<Integer> years = new TreeSet<Integer>();
			for (int y = leave(s).get("firstYear").getAsInt(); y <= LocalDate.now().getYear(); y++) {
				years.add(y);
			}
			return yearRows(years);
		});
		s.add(PATH, "GetAppliedLeaveYears", p -> {
			TreeSet<Integer> years = new TreeSet<Integer>();
			years.add(LocalDate.now().getYear());
			for (JsonObject a : applications(s, p.get("empNo"), null)) {
				years.add(a.get("leaveYear").getAsInt());
			}
			return yearRows(years);
		});
		s.add(PATH, "GetLeaveTypes", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement t : leave(s).getAsJsonArray("types")) {
				rows.add(node("LeaveType", el("Code", text(t, "code")), el("Name", text(t, "name")), el("IsTimeBase", "" + timeBase(t.getAsJsonObject()))));
			}
			return rows;
		});
		s.add(PATH, "GetDayTypes", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement t : leave(s).getAsJsonArray("dayTypes")) {
				rows.add(node("DayType", el("Code", text(t, "code")), el("Name", text(t, "name"))));
			}
			return rows;
		});
		s.add(PATH, "GetLeaveBreakdown", p -> {
			List<String> days = workingDays(s, p.get("startDate"), p.get("endDate"));
			if (days.isEmpty()) {
				return List.of(el("Message", NO_DAYS));
			}
			double amount = days.size() * (timeBase(type(s, p.get("leaveType"))) ? dailyHours(s) : 1);
			return List.of(el("Message", "Success"), el("LeaveAmount", amount(amount)), el("MaternityEndDate", null), HrServer.strings("LeaveDates", days));
		});
		s.add(PATH, "GetYearTimeBase", p -> "" + date(p.get("startDate")).getYear());
		s.add(PATH, "GetLeaveDays", p -> {
			Double days = days(s, p);
			return days == null ? "Select a day type for each leave date" : amount(days);
		});
		s.add(PATH, "GetLeaveHours", p -> {
			Double days = days(s, p);
			return days == null ? "Select a day type for each leave date" : amount(days * dailyHours(s));
		});
		s.add(PATH, "SaveLeaveApplication", p -> save(s, p));
		s.add(PATH, "SaveLeaveApplicationWithAttachment", p -> save(s, p));
		s.add(PATH, "CancelLeave", p -> {
			for (JsonObject a : applications(s, p.get("empNo"), null)) {
				if (text(a, "id").equals(p.get("leaveApplicationId")) && cancellable(a)) {
					a.addProperty("status", "Cancelled");
					a.addProperty("cancelReason", p.get("cancelReason"));
					return "Successfully cancelled";
				}
			}
			return "This leave cannot be cancelled";
		});
		s.add(PATH, "GetLeaveHistory", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonObject a : applications(s, p.get("empNo"), p.get("leaveYr"))) {
				JsonObject type = type(s, text(a, "leaveType"));
				String amount = amount(a.get("amount").getAsDouble());
				rows.add(node("LeaveHistory", el("FromDate", text(a, "startDate")), el("ToDate", text(a, "endDate")), el("AppliedDate", text(a, "applied")),
						el("LeaveType", text(type, "name")), el("Days", timeBase(type) ? null : amount), el("Hours", timeBase(type) ? amount : null),
						el("Status", text(a, "status")), el("LeaveTypeCode", text(type, "code")), el("Reason", text(a, "reason")),
						el("CancelReason", text(a, "cancelReason")), el("IsCancellable", "" + cancellable(a)), el("LeaveId", text(a, "id"))));
			}
			return rows;
		});
		s.add(PATH, "GetLeaveBalances", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement t : leave(s).getAsJsonArray("types")) {
				double unit = timeBase(t.getAsJsonObject()) ? 60 : 1;
				double[] b = balance(s, p.get("empNo"), p.get("leaveYr"), t.getAsJsonObject());
				rows.add(node("LeaveBalance", el("LeaveTypeName", text(t, "name")), el("Entitlement", amount(b[0] * unit)), el("Balance", amount(b[1] * unit)),
						el("Utilized", amount(b[2] * unit)), el("PendingApproval", amount(b[3] * unit))));
			}
			return rows;
		});
		s.add(PATH, "GetLeaveBalancesTimeBase", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement t : leave(s).getAsJsonArray("types")) {
				boolean time = timeBase(t.getAsJsonObject());
				double[] b = balance(s, p.get("empNo"), p.get("balanceAsAt").substring(0, 4), t.getAsJsonObject());
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("LeaveTypeName", text(t, "name") + (time ? " (HH:MM)" : ""));
				String[] names = { "Entitlement", "Balance", "Utilized", "PendingApproval" };
				for (int i = 0; i < names.length; i++) {
					row.put(names[i], time ? String.format("%d:%02d", Math.round(b[i] * 60) / 60, Math.round(b[i] * 60) % 60) : amount(b[i]));
				}
				row.put("Prorated", row.get("Entitlement"));
				rows.add(HrServer.record("LeaveBalance", row));
			}
			return rows;
		});
		s.add(PATH, "GetCoveringEmployeeListByName", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonElement e : s.data.getAsJsonObject("employees").asMap().values()) {
				if (text(e, "DisplayName").toLowerCase().contains(p.get("empDisplayNamePart").toLowerCase())) {
					rows.add(node("Employee", el("EmployeeNumber", text(e, "EmployeeNumber")), el("EmployeeDisplayNumber", text(e, "EmployeeDisplayNumber")),
							el("DisplayName", text(e, "DisplayName"))));
				}
			}
			return rows;
		});
		s.add(PATH, "GetLeaveBreakDownInHistory", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			for (JsonObject a : applications(s, null, null)) {
				if (text(a, "id").equals(p.get("AppId"))) {
					String[] dates = text(a, "LeaveDates").split(",");
					String[] types = text(a, "LeaveDayTypes").split(",");
					for (int i = 0; i < dates.length; i++) {
						rows.add(node("LeaveDay", el("Day", dates[i]), el("DayType", text(dayType(s, types[i]), "name"))));
					}
				}
			}
			return rows;
		});
		s.add(PATH, "GetTimeBaseDefaults", p -> {
			JsonObject day = leave(s).getAsJsonObject("workDay");
			return List.of(el("StartTime", text(day, "StartTime")), el("EndTime", text(day, "EndTime")), el("DailyHours", amount(dailyHours(s))));
		});
	}

	/** Saves an application of the amount that its dates and day types give, unless the balance is short. */
	private static String save(HrServer s, Map<String, String> p) {
		JsonObject type = type(s, p.get("leaveType"));
		Double days = days(s, p);
		if (type == null || days == null) {
			return "Invalid leave type or leave days";
		}
		double amount = timeBase(type) ? days * dailyHours(s) : days;
		double balance = balance(s, p.get("empNo"), p.get("leaveYear"), type)[1];
		if (amount > balance) {
			return "Insufficient leave balance: " + amount(balance) + " available, " + amount(amount) + " applied";
		}
		JsonObject leave = leave(s);
		JsonObject a = new Gson().toJsonTree(p).getAsJsonObject();
		a.addProperty("id", leave.get("nextId").getAsString());
		leave.addProperty("nextId", leave.get("nextId").getAsInt() + 1);
		a.addProperty("applied", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
		a.addProperty("amount", amount);
		a.addProperty("status", "Pending");
		a.addProperty("cancelReason", "");
		leave.getAsJsonArray("applications").add(a);
		return "Successfully saved";
	}

	/** The days that the sent dates and their day types add up to; null when they don't pair up. */
	private static Double days(HrServer s, Map<String, String> p) {
		String[] dates = p.get("LeaveDates").split(",");
		String[] types = p.get("LeaveDayTypes").split(",");
		double days = 0;
		for (int i = 0; i < types.length && dates.length == types.length; i++) {
			JsonObject t = dayType(s, types[i].trim());
			if (t == null || dates[i].isBlank()) {
				return null;
			}
			days += t.get("days").getAsDouble();
		}
		return dates.length == types.length ? days : null;
	}

	/** Entitlement, balance, utilized (approved) and pending amounts of a type in a leave year. */
	private static double[] balance(HrServer s, String empNo, String year, JsonObject type) {
		double used = 0, pending = 0;
		for (JsonObject a : applications(s, empNo, year)) {
			if (text(a, "leaveType").equals(text(type, "code"))) {
				used += "Approved".equals(text(a, "status")) ? a.get("amount").getAsDouble() : 0;
				pending += "Pending".equals(text(a, "status")) ? a.get("amount").getAsDouble() : 0;
			}
		}
		double entitlement = type.get("entitlement").getAsDouble();
		return new double[] { entitlement, entitlement - used - pending, used, pending };
	}

	private static List<String> workingDays(HrServer s, String from, String to) {
		JsonObject calendar = leave(s).getAsJsonObject("calendar");
		List<String> days = new ArrayList<String>();
		for (LocalDate d = date(from); !d.isAfter(date(to)); d = d.plusDays(1)) {
			if (!calendar.getAsJsonArray("weekends").contains(new JsonPrimitive(d.getDayOfWeek().name()))
					&& !calendar.getAsJsonArray("holidays").contains(new JsonPrimitive(d.toString().substring(5)))) {
				days.add(d.toString());
			}
		}
		return days;
	}

	/** The employee's applications (all when empNo is null) of a leave year (all when year is null). */
	private static List<JsonObject> applications(HrServer s, String empNo, String year) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement a : leave(s).getAsJsonArray("applications")) {
			if ((empNo == null || empNo.equals(text(a, "empNo"))) && (year == null || year.equals(text(a, "leaveYear")))) {
				list.add(a.getAsJsonObject());
			}
		}
		return list;
	}

	private static List<HrServer.El> yearRows(TreeSet<Integer> years) {
		List<HrServer.El> rows = new ArrayList<HrServer.El>();
		for (int y : years) {
			rows.add(node("LeaveYear", el("Code", "" + y), el("Name", y + "/01/01 - " + y + "/12/31")));
		}
		return rows;
	}

	private static boolean cancellable(JsonObject a) {
		return "Pending".equals(text(a, "status")) || "Approved".equals(text(a, "status"));
	}

	private static JsonObject type(HrServer s, String code) {
		return find(leave(s).getAsJsonArray("types"), code);
	}

	private static JsonObject dayType(HrServer s, String code) {
		return find(leave(s).getAsJsonArray("dayTypes"), code);
	}

	private static JsonObject find(Iterable<JsonElement> list, String code) {
		for (JsonElement e : list) {
			if (text(e, "code").equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean timeBase(JsonObject type) {
		return type != null && type.has("timeBase") && type.get("timeBase").getAsBoolean();
	}

	private static double dailyHours(HrServer s) {
		JsonObject day = leave(s).getAsJsonObject("workDay");
		return Duration.between(LocalTime.parse(text(day, "StartTime")), LocalTime.parse(text(day, "EndTime"))).toMinutes() / 60.0;
	}

	private static LocalDate date(String text) {
		return LocalDate.parse(text.trim().replace('/', '-'));
	}

	private static String text(JsonElement e, String name) {
		JsonElement v = e.getAsJsonObject().get(name);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static JsonObject leave(HrServer s) {
		return s.data.getAsJsonObject("leave");
	}
}
