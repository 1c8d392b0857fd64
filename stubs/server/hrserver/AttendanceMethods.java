// Stand-in for the HR web service's attendance endpoint: a supervisor's subordinates, the swipes of an employee
// between two dates paired into in and out rows, a mobile swipe (in, or out after the day's open in), and the
// reverse geocoding of a latitude and longitude to the address of the nearest known place.
package hrserver;

import static hrserver.HrServer.el;
import static hrserver.HrServer.node;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AttendanceMethods {
	static final String PATH = "/TNA/Services/TNAMobileService.asmx";

	static void register(final HrServer s) {
		s.add(PATH, "GetMySubordinates", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			JsonArray subordinates = attendance(s).getAsJsonObject("subordinates").getAsJsonArray(p.get("Supervisor"));
			for (JsonElement e : subordinates == null ? new JsonArray() : subordinates) {
				rows.add(node("Employee", el("empNo", e.getAsString()), el("empDisplayName", employee(s, e.getAsString()).get("DisplayName").getAsString())));
			}
			return rows;
		});
		s.add(PATH, "GetMyAttendance", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			JsonArray swipes = attendance(s).getAsJsonArray("swipes");
			String shiftStart = attendance(s).getAsJsonObject("shift").get("start").getAsString();
			for (int i = 0; i < swipes.size(); i++) {
				JsonObject in = swipes.get(i).getAsJsonObject();
				String date = in.get("date").getAsString();
				if (!in.get("empNo").getAsString().equals(p.get("empNumber")) || !in.get("type").getAsString().equals("in")
						|| date.compareTo(p.get("fromDate")) < 0 || date.compareTo(p.get("toDate")) > 0) {
					continue;
				}
				JsonObject out = null;
				for (int j = i + 1; j < swipes.size() && out == null; j++) {
					JsonObject w = swipes.get(j).getAsJsonObject();
					if (w.get("empNo").equals(in.get("empNo")) && w.get("date").equals(in.get("date"))) {
						out = w;
					}
				}
				JsonObject emp = employee(s, in.get("empNo").getAsString());
				int late = Math.max(0, minutes(in.get("time").getAsString()) - minutes(shiftStart));
				rows.add(node("Attendance", el("empNo", in.get("empNo").getAsString()), el("empDisplayNo", emp.get("EmployeeDisplayNumber").getAsString()),
						el("empDisplayName", emp.get("DisplayName").getAsString()), el("inDate", date), el("outDate", out == null ? null : date),
						el("inTime", in.get("time").getAsString()), el("outTime", out == null ? null : out.get("time").getAsString()),
						el("shift", attendance(s).getAsJsonObject("shift").get("name").getAsString()), el("lateHours", String.format("%d:%02d", late / 60, late % 60))));
			}
			return rows;
		});
		s.add(PATH, "MobileSwipe", p -> {
			if (employee(s, p.get("empNo")) == null) {
				return "Unknown employee " + p.get("empNo");
			}
			Date now = new Date();
			JsonObject swipe = new JsonObject();
			swipe.addProperty("empNo", p.get("empNo"));
			swipe.addProperty("type", "in");
			swipe.addProperty("date", new SimpleDateFormat("yyyy/MM/dd").format(now));
			swipe.addProperty("time", new SimpleDateFormat("HH:mm").format(now));
			for (JsonElement e : attendance(s).getAsJsonArray("swipes")) {
				JsonObject w = e.getAsJsonObject();
				if (w.get("empNo").equals(swipe.get("empNo")) && w.get("date").equals(swipe.get("date"))) {
					swipe.addProperty("type", w.get("type").getAsString().equals("in") ? "out" : "in");
				}
			}
			swipe.addProperty("location", p.get("locDesc"));
			swipe.addProperty("latitude", p.get("userLatitude"));
			swipe.addProperty("longitude", p.get("userLongitude"));
			swipe.addProperty("comment", p.get("comment"));
			attendance(s).getAsJsonArray("swipes").add(swipe);
			return "SuccessRequest: checked " + swipe.get("type").getAsString() + " at " + swipe.get("time").getAsString();
		});
		s.http.createContext("/maps/api/geocode/json", exchange -> {
			// Only latlng is read from the query; Google's Geocoding API also requires a key and
			// honors parameters such as language and result_type, which this stub ignores.
			String latlng = exchange.getRequestURI().getQuery().replaceAll(".*latlng=([^&]*).*", "$1");
			double lat = Double.parseDouble(latlng.split(",")[0]), lng = Double.parseDouble(latlng.split(",")[1]);
			JsonObject nearest = null;
			for (JsonElement e : attendance(s).getAsJsonArray("places")) {
				JsonObject place = e.getAsJsonObject();
				if (nearest == null || distance(place, lat, lng) < distance(nearest, lat, lng)) {
					nearest = place;
				}
			}
			// The reply carries a status of OK and one result holding only formatted_address, the
			// address of the nearest place listed in the data; Google's Geocoding API returns
			// fuller results, such as address components, geometry and place IDs, drawn from its
			// map.
			String reply = new Gson().toJson(Map.of("status", "OK", "results", List.of(Map.of("formatted_address", nearest.get("address")))));
			HrServer.send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		});
	}

	private static JsonObject attendance(HrServer s) {
		return s.data.getAsJsonObject("attendance");
	}

	private static JsonObject employee(HrServer s, String empNo) {
		return empNo == null ? null : s.data.getAsJsonObject("employees").getAsJsonObject(empNo);
	}

	private static int minutes(String time) {
		return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
	}

	private static double distance(JsonObject place, double lat, double lng) {
		return Math.hypot(place.get("latitude").getAsDouble() - lat, place.get("longitude").getAsDouble() - lng);
	}
}
