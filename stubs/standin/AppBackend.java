// Stand-in for the app's backend (api.example and its page and image hosts): the form API /api.php, the avatar upload, web pages and images; state in memory, seeded from app.json.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AppBackend {
	static final JsonObject SEED = Server.seed("app.json");
	static final List<Map<String, String>> users = list("users"), notices = list("notices"), records = list("records"), advs = list("advs"), walls = list("walls");
	static final Set<String> read = new HashSet<>(), done = new HashSet<>();
	static final Map<String, byte[]> files = new HashMap<>();

	public static void handle(HttpExchange ex) throws IOException {
		String p = ex.getRequestURI().getPath();
		if (p.equals("/api.php")) {
			Map<String, String> q = Server.params(ex);
			Object r = act(q, q.getOrDefault("act", ""), q.getOrDefault("op", ""), user(q.get("uid")));
			Server.reply(ex, Server.GSON.toJson(r instanceof List ? r : List.of(r)));
		} else if (p.equals("/shell/figureurl_qq.php")) Server.reply(ex, Server.GSON.toJson(upload(ex)));
		else if (files.containsKey(p)) Server.reply(ex, 200, "image/jpeg", files.get(p));
		else if (p.endsWith(".png") || p.endsWith(".jpg")) Server.png(ex);
		else page(ex, p.split("/"));
	}

	static Object act(Map<String, String> q, String act, String op, Map<String, String> u) {
		String uid = u == null ? "" : u.get("uid");
		if (q.containsKey("page")) {
			List<?> rows = rows(act, u, q);
			int size = num(q.get("size"), 10), from = Math.min((num(q.get("page"), 1) - 1) * size, rows.size());
			return rows.subList(from, Math.min(from + size, rows.size()));
		}
		switch (act) {
		case "login": return login(q);
		case "version": return SEED.getAsJsonObject("version").entrySet().stream()
			.map(e -> e.getKey().equals("notice") ? notices.get(0).get("title") : e.getValue().getAsString()).collect(Collectors.joining("|"));
		case "kuaibao": case "paihangbang_jiangli": return SEED.get(act);
		case "qqqun": case "kefuqq": case "gongzhonghao": return cfg(act);
		case "url": case "qiang_hongbao": case "guanzhu": return "http://app.example/" + act + "/?uid=" + uid;
		case "paihangbang":
			List<Map<String, String>> rank = ranking(q.get(op.equals("paiming") ? "sub_op" : "op"), String.valueOf(q.get("day")));
			if (!op.equals("paiming")) return rank.subList(0, Math.min(20, rank.size()));
			for (int i = 0; i < rank.size(); i++) if (rank.get(i).get("uid").equals(uid)) return String.valueOf(i + 1);
			return "未上榜";
		}
		if (u == null) return err("用户不存在，请重新登录");
		switch (act) {
		case "user": return member(u);
		case "sign": return sign(u);
		case "hongdian": return Map.of("gg_show", notices.stream().anyMatch(n -> n.containsKey("content") && !read.contains(uid + ":" + n.get("id"))) ? "1" : "0",
			"qd_show", recs(uid, "sign", today()).isEmpty() ? "1" : "0");
		case "qq": case "weixin": case "username":
			if (op.isEmpty()) return err("内容不能为空");
			u.put(act, op);
			return Map.of("code", "1", "msg", "保存成功");
		case "hongbao": return hongbao(u);
		case "parent_invite_hongbao": case "parent_invite":
			Map<String, String> p = user(u.get("parent"));
			return p != null ? member(p) : act.equals("parent_invite") ? err("您还没有上线") : List.of();
		case "advs_open": case "advs_complete": return adv(u, act, q);
		}
		return List.of();
	}

	static Object login(Map<String, String> q) {
		String openid = q.getOrDefault("openid", "");
		if (openid.isEmpty()) return err("登录失败，请重试");
		Map<String, String> u = users.stream().filter(x -> openid.equals(x.get("openid"))).findFirst().orElse(null);
		if (u == null) {
			u = Server.GSON.fromJson(SEED.get("new_user"), new TypeToken<Map<String, String>>() {}.getType());
			u.put("uid", String.valueOf(users.stream().mapToLong(x -> Long.parseLong(x.get("uid"))).max().orElse(10000) + 1));
			u.put("openid", openid);
			u.put("username", q.getOrDefault("nickname", ""));
			u.put("figureurl_qq", q.getOrDefault("headimg", ""));
			u.put("add_time", String.valueOf(now()));
			users.add(u);
		}
		return member(u);
	}

	static Object sign(Map<String, String> u) {
		if (!recs(u.get("uid"), "sign", today()).isEmpty()) return Map.of("int", "0", "msg", "今天已经签到过了，明天再来吧~");
		award(u, "sign", cfg("sign_jifenbao"), "每日签到");
		JsonObject kb = SEED.getAsJsonObject("kuaibao");
		return Map.of("int", cfg("sign_int"), "msg", "签到成功，获得" + cfg("sign_jifenbao") + "元", "int_msg", cfg("sign_int_msg"),
			"kb_name", kb.get("kb_name").getAsString(), "kb_url", kb.get("kb_url").getAsString());
	}

	// the first red packet opens once; after that the act answers the hall's share settings
	static Object hongbao(Map<String, String> u) {
		if (!"0".equals(u.get("is_hongbao"))) return JsonParser.parseString(SEED.get("hongbao_share").toString().replace("{uid}", u.get("uid")));
		u.put("is_hongbao", "1");
		award(u, "other", cfg("hongbao_jifenbao"), "新人红包");
		Map<String, String> p = user(u.get("parent"));
		if (p != null) award(p, "fa_hongbao", cfg("fa_hongbao_jifenbao"), "好友" + u.get("username") + "拆开了你的红包");
		return "1";
	}

	static Object adv(Map<String, String> u, String act, Map<String, String> q) {
		Map<String, String> a = advs.stream().filter(x -> x.get("advid").equals(q.get("advid")) && x.get("stepid").equals(q.get("stepid"))).findFirst().orElse(null);
		if (a == null) return act.equals("advs_open") ? "0|任务不存在" : err("任务不存在");
		String name = "《" + a.get("name") + "》", amount = a.get("jifenbao");
		if (act.equals("advs_open")) return "1|正在体验" + name + "，完成后奖励" + amount + "元";
		if (!done.add(u.get("uid") + ":" + a.get("advid") + ":" + a.get("stepid"))) return Map.of("msg", "|" + name + "的奖励已经领取过了");
		award(u, "renwu", amount, "体验" + name);
		return Map.of("msg", "任务完成，奖励" + amount + "元|" + name + "的" + amount + "元奖励已到账");
	}

	// income goes to the balance and a record; a task also pays the inviter a share
	static void award(Map<String, String> u, String type, String amount, String remark) {
		double a = Double.parseDouble(amount);
		u.put("jifenbao", money(Double.parseDouble(u.get("jifenbao")) + a));
		u.put("leiji_jifenbao", money(Double.parseDouble(u.get("leiji_jifenbao")) + a));
		records.add(new LinkedHashMap<>(Map.of("uid", u.get("uid"), "type", type, "jifenbao", money(a), "add_time", String.valueOf(now()), "remark", remark, "note", "已到账")));
		Map<String, String> p = user(u.get("parent"));
		if (type.equals("renwu") && p != null) award(p, "fencheng", money(a * Double.parseDouble(cfg("fencheng_rate"))), "好友" + u.get("username") + "的任务分成");
	}

	static List<?> rows(String act, Map<String, String> u, Map<String, String> q) {
		String uid = u == null ? "" : u.get("uid");
		if (act.equals("gonggao")) return notices.stream().map(n -> Map.of("gonggao_title", n.get("title"), "add_time", n.get("add_time"),
			"is_read", read.contains(uid + ":" + n.get("id")) ? "1" : "0", "detail_url", n.containsKey("content") ? "http://app.example/gonggao/" + n.get("id") + ".html?uid=" + uid : "")).collect(Collectors.toList());
		if (u == null) return List.of();
		// recommended tasks the user has not finished (one task when "tj" names it); the walls, tuijian counting them
		List<Map<String, String>> tasks = advs.stream().filter(a -> !done.contains(uid + ":" + a.get("advid") + ":" + a.get("stepid"))
			&& a.get("advid").equals(q.getOrDefault("tj", a.get("advid")))).map(a -> {
			Map<String, String> m = new LinkedHashMap<>(a);
			m.put("desc", "试玩" + a.get("steptime") + "秒，奖励" + a.get("jifenbao") + "元");
			return m;
		}).collect(Collectors.toList());
		if (act.equals("advs")) return tasks;
		if (act.equals("wall")) return walls.stream().map(w -> {
			Map<String, String> m = new LinkedHashMap<>(w);
			if (w.get("type").equals("tuijian")) m.put("desc", "可做任务" + tasks.size() + "个");
			return m;
		}).collect(Collectors.toList());
		if (!act.equals("yaoqing")) return recs(uid, act, 0);
		return level(uid, num(q.get("level"), 1)).stream().map(x -> {
			Map<String, String> m = member(x);
			m.put("ifigureurl_qq", x.get("figureurl_qq"));
			m.put("iusername", x.get("username"));
			m.put("note", "累计任务收入" + m.get("renwu_jifenbao") + "元");
			return m;
		}).collect(Collectors.toList());
	}

	// the user with invite counts ("total|level 1|…|level 5") and task income
	static Map<String, String> member(Map<String, String> u) {
		Map<String, String> m = new LinkedHashMap<>(u);
		m.remove("openid");
		StringBuilder s = new StringBuilder();
		int total = 0;
		for (int l = 1; l <= 5; l++) {
			int n = level(u.get("uid"), l).size();
			total += n;
			s.append('|').append(n);
		}
		m.put("yaoqing_count", total + s.toString());
		m.put("yaoqing_count_1", String.valueOf(level(u.get("uid"), 1).size()));
		m.put("renwu_jifenbao", money(recs(u.get("uid"), "renwu", 0).stream().mapToDouble(r -> Double.parseDouble(r.get("jifenbao"))).sum()));
		return m;
	}

	static List<Map<String, String>> level(String uid, int n) {
		List<Map<String, String>> r = List.of(Map.of("uid", uid));
		for (int i = 0; i < n; i++) {
			Set<String> ids = r.stream().map(x -> x.get("uid")).collect(Collectors.toSet());
			r = users.stream().filter(x -> ids.contains(x.get("parent"))).collect(Collectors.toList());
		}
		return r;
	}

	// kind: renwu / fencheng by income, fa_hongbao by count; day: 1 today, 2 week, 3 month, else all time
	static List<Map<String, String>> ranking(String kind, String day) {
		long since = day.equals("1") ? today() : day.equals("2") ? now() - 7 * 86400 : day.equals("3") ? now() - 30 * 86400 : 0;
		List<Map<String, String>> r = new ArrayList<>();
		for (Map<String, String> x : users) {
			List<Map<String, String>> l = recs(x.get("uid"), kind, since);
			if (!l.isEmpty()) r.add(Map.of("uid", x.get("uid"), "figureurl_qq", x.get("figureurl_qq"), "username", x.get("username"), "remark", "ID:" + x.get("uid"),
				"jiangli", kind.equals("fa_hongbao") ? String.valueOf(l.size()) : money(l.stream().mapToDouble(m -> Double.parseDouble(m.get("jifenbao"))).sum())));
		}
		r.sort(Comparator.comparingDouble((Map<String, String> m) -> Double.parseDouble(m.get("jiangli"))).reversed());
		return r;
	}

	// the user's records of a type ("jifenbao": all), newest first
	static List<Map<String, String>> recs(String uid, String type, long since) {
		return records.stream().filter(r -> r.get("uid").equals(uid) && (type.equals("jifenbao") || r.get("type").equals(type)) && Long.parseLong(r.get("add_time")) >= since)
			.sorted(Comparator.comparingLong((Map<String, String> r) -> Long.parseLong(r.get("add_time"))).reversed()).collect(Collectors.toList());
	}

	static Object upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		Map<String, String> f = new HashMap<>();
		byte[] file = null;
		for (String part : new String(ex.getRequestBody().readAllBytes(), ISO_8859_1).split(Pattern.quote(boundary))) {
			int i = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
			if (i < 0 || !m.find()) continue;
			byte[] value = part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1);
			if (part.substring(0, i).contains("filename=")) file = value;
			else f.put(m.group(1), new String(value, UTF_8));
		}
		Map<String, String> u = user(f.get("uid"));
		if (u == null) return err("用户不存在，请重新登录");
		if (file == null || file.length == 0) return err("请选择图片");
		String path = "/upload/avatar/" + u.get("uid") + "_" + System.currentTimeMillis() + ".jpg";
		files.put(path, file);
		u.put("figureurl_qq", "http://static.app-host.example" + path);
		return Map.of("code", "1", "msg", "头像修改成功");
	}

	// a small HTML page; a notice's page marks it read for the uid in its query; notice and help pages tell the in-app page they are loaded (android.exit())
	static void page(HttpExchange ex, String[] seg) throws IOException {
		JsonObject pages = SEED.getAsJsonObject("pages");
		String title = seg.length > 1 && pages.has(seg[1]) ? pages.get(seg[1]).getAsString() : "牛逼赚", text = title;
		String script = seg.length > 1 && pages.has(seg[1]) && !seg[1].equals("help") ? "" : "<script>android.exit()</script>";
		if (seg.length > 2 && seg[1].equals("gonggao")) for (Map<String, String> n : notices) if (seg[2].equals(n.get("id") + ".html")) {
			read.add(Server.params(ex).get("uid") + ":" + n.get("id"));
			title = n.get("title");
			text = n.get("content");
		}
		Server.reply(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p>" + script + "</body></html>").getBytes(UTF_8));
	}

	static List<Map<String, String>> list(String key) {
		List<Map<String, String>> l = Server.GSON.fromJson(SEED.get(key), new TypeToken<List<Map<String, String>>>() {}.getType());
		for (Map<String, String> m : l) if (m.getOrDefault("add_time", "").startsWith("-")) m.put("add_time", String.valueOf(now() + Long.parseLong(m.get("add_time"))));
		return l;
	}

	static Map<String, String> user(String uid) {
		return users.stream().filter(x -> x.get("uid").equals(uid)).findFirst().orElse(null);
	}

	static String cfg(String key) {
		return SEED.getAsJsonObject("configs").get(key).getAsString();
	}

	static Map<String, String> err(String msg) {
		return Map.of("code", "0", "msg", msg);
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static int num(String s, int d) {
		try { return Integer.parseInt(s); } catch (Exception e) { return d; }
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long today() {
		return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}
}
