// Stand-in for the HR web service's /Security/ endpoint: sign-in, employee number, menus and the status log.
package hrserver;

import static hrserver.HrServer.el;
import static hrserver.HrServer.node;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SecurityMethods {
	static final String PATH = "/Security/MobileServices.asmx";

	static void register(final HrServer s) {
		s.add(PATH, "Hello", p -> "Hi");
		s.add(PATH, "ValidateUserUpdate", p -> {
			JsonObject user = user(s, "userName", p.get("userName"));
			if (user == null || !user.get("password").getAsString().equals(p.get("psw"))) {
				return List.of(el("Status", "Invalid user name or password"));
			}
			JsonObject release = s.data.getAsJsonObject("release");
			boolean offer = release.get("versionCode").getAsInt() > s.data.get("appVersionCode").getAsInt();
			String token = UUID.randomUUID().toString();
			user.addProperty("token", token);
			return List.of(el("Status", "ok"), el("UpdateUrl", offer ? release.get("url").getAsString() : null),
					el("Version", release.get("versionCode").getAsString()), el("Reserved1", null), el("Reserved2", null),
					el("Token", "AuthToken=" + token + "; path=/"), el("UserId", user.get("userId").getAsString()),
					el("Timeout", user.get("timeoutMinutes").getAsString()));
		});
		s.add(PATH, "GetEmployeeNumber", p -> {
			JsonObject user = user(s, "userId", p.get("userName"));
			return user == null ? "-1" : user.get("empNumber").getAsString();
		});
		s.add(PATH, "GetMobileMenus", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			JsonObject user = user(s, "userId", p.get("userid"));
			for (JsonElement m : s.data.getAsJsonArray("menus")) {
				JsonObject menu = m.getAsJsonObject();
				if (user != null && user.getAsJsonArray("menus").contains(menu.get("code"))) {
					rows.add(menuRow(menu));
				}
			}
			return rows;
		});
		s.add(PATH, "GetMobileSubMenus", p -> {
			List<HrServer.El> rows = new ArrayList<HrServer.El>();
			JsonObject user = user(s, "userId", p.get("userid"));
			for (JsonElement m : s.data.getAsJsonArray("subMenus")) {
				JsonObject menu = m.getAsJsonObject();
				if (user != null && menu.get("parent").getAsString().equals(p.get("submenuid"))
						&& user.getAsJsonArray("menus").contains(menu.get("parent"))) {
					rows.add(menuRow(menu));
				}
			}
			return rows;
		});
		s.add(PATH, "RegisterMobileUser", p -> {
			s.data.getAsJsonArray("statusLog").add(p.get("empno"));
			return List.of(el("EmpNo", p.get("empno")), el("Status", s.data.getAsJsonObject("employees").has(p.get("empno")) ? "1" : "-1"));
		});
	}

	private static HrServer.El menuRow(JsonObject menu) {
		HrServer.El row = node("MobileMenu", el("MenuCode", menu.get("code").getAsString()), el("MenuName", menu.get("name").getAsString()));
		if (menu.has("url")) {
			((List<HrServer.El>) row.value).add(el("MenuUrl", menu.get("url").getAsString()));
		}
		return row;
	}

	/** The user whose field holds value (userName, userId, or the token of a sign-in), or null. */
	static JsonObject user(HrServer s, String field, String value) {
		for (JsonElement u : s.data.getAsJsonArray("users")) {
			JsonObject user = u.getAsJsonObject();
			if (user.has(field) && user.get(field).getAsString().equals(value)) {
				return user;
			}
		}
		return null;
	}
}
