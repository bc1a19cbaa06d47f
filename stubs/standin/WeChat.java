// Stand-in for WeChat's sign-in endpoints on api.weixin.qq.com: sns/oauth2/access_token (code → token + openid) and sns/userinfo.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Trades a code for a random token bound to that code's openid; userinfo answers only a matching
 * token and openid.
 */
public class WeChat {
	static final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
	static final Map<String, Map<String, Object>> accounts = new HashMap<>();

	public static void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = Server.params(ex);
		String path = ex.getRequestURI().getPath();
		Object r = path.equals("/sns/oauth2/access_token") ? token(q.getOrDefault("code", ""))
			: path.equals("/sns/userinfo") && tokens.containsKey(q.get("access_token")) && tokens.get(q.get("access_token")).equals(q.get("openid")) ? accounts.get(q.get("openid"))
			: error(40001, "invalid credential, access_token is invalid or not latest");
		Server.reply(ex, Server.GSON.toJson(r));
	}

	static Object token(String code) {
		if (code.isEmpty()) return error(40029, "invalid code");
		// A code works repeatedly here, unlike WeChat, where each code works once.
		String openid = codes.computeIfAbsent(code, c -> account());
		String token = id();
		tokens.put(token, openid);
		return Map.of("access_token", token, "expires_in", 7200, "refresh_token", id(), "openid", openid, "scope", "snsapi_userinfo");
	}

	// a new WeChat account: its avatar is served by the app's image host
	static String account() {
		String openid = "o" + id().substring(0, 27);
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("openid", openid);
		a.put("nickname", "微信用户" + (accounts.size() + 1));
		a.put("sex", 1);
		a.put("country", "CN");
		a.put("headimgurl", "http://static.app-host.example/wx/" + openid + ".png");
		a.put("privilege", List.of());
		accounts.put(openid, a);
		return openid;
	}

	static String id() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static Map<String, Object> error(int code, String msg) {
		return Map.of("errcode", code, "errmsg", msg);
	}
}
