// Stand-in for the HR web service's external pages (POST /ExternalAuth/AuthAccess/): a page for a signed-in token.
package hrserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;

public class ExternalPages {
	static void register(final HrServer s) {
		s.http.createContext("/ExternalAuth/AuthAccess/", exchange -> {
			String token = "", page = "";
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("token=")) {
					token = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
				}
			}
			for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
				if (pair.startsWith("url=")) {
					page = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
				}
			}
			JsonObject pages = s.data.getAsJsonObject("externalPages");
			int status = SecurityMethods.user(s, "token", token) == null ? 403 : pages.has(page) ? 200 : 404;
			String html = status == 200 ? pages.get(page).getAsString()
					: "<html><body><h2>" + (status == 403 ? "Access denied" : "Page not found") + "</h2></body></html>";
			HrServer.send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
	}
}
