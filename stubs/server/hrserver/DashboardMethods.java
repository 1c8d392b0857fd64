// Stand-in for the HR web service's /dashboard/ endpoint: the user's charts, and each chart's series counted from
// the data rows, grouped by the chart's category and filtered by the where clause ("Field = 'value' AND ...").
package hrserver;

import static hrserver.HrServer.node;
import static hrserver.HrServer.record;
import static hrserver.HrServer.strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DashboardMethods {
	static final String PATH = "/dashboard/MobileServices.asmx";
	static final Pattern CONDITION = Pattern.compile("(\\w+) = '([^']*)'");

	static void register(final HrServer s) {
		s.add(PATH, "ListUserCharts", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			JsonElement codes = dashboard(s).getAsJsonObject("userCharts").get(String.valueOf(p.get("employeeNumber")));
			if (codes != null) {
				for (JsonElement code : codes.getAsJsonArray()) {
					rows.add(record("Chart", chart(s, code.getAsString())));
				}
			}
			return rows;
		});
		s.add(PATH, "GetChart", p -> record("Chart", chart(s, p.get("chartCode"))).value);
		s.add(PATH, "ListChartSeriesData", p -> {
			String category = chart(s, p.get("chartCode")).get("categoryCode").getAsString();
			String where = p.get("whereClause") == null ? "" : p.get("whereClause");
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			for (JsonElement r : dashboard(s).getAsJsonArray("rows")) {
				JsonObject row = r.getAsJsonObject();
				if (matches(row, where)) {
					counts.merge(row.get(category).getAsString(), 1, Integer::sum);
				}
			}
			List<String> ys = new ArrayList<String>(), xs = new ArrayList<String>(), wheres = new ArrayList<String>();
			for (Map.Entry<String, Integer> c : counts.entrySet()) {
				ys.add(c.getValue().toString());
				xs.add(c.getKey());
				wheres.add((where.isEmpty() ? "" : where + " AND ") + category + " = '" + c.getKey() + "'");
			}
			return List.of(node("ChartSeriesData", strings("YAxisData", ys), strings("XAxisData", xs), strings("WhereClause", wheres)));
		});
	}

	private static JsonObject dashboard(HrServer s) {
		return s.data.getAsJsonObject("dashboard");
	}

	private static JsonObject chart(HrServer s, String code) {
		JsonObject chart = dashboard(s).getAsJsonObject("charts").getAsJsonObject(code);
		if (chart == null) {
			throw new HrServer.Fault("Unknown chart " + code);
		}
		return chart;
	}

	private static boolean matches(JsonObject row, String where) {
		Matcher m = CONDITION.matcher(where);
		while (m.find()) {
			if (!row.has(m.group(1)) || !row.get(m.group(1)).getAsString().equals(m.group(2))) {
				return false;
			}
		}
		return true;
	}
}
