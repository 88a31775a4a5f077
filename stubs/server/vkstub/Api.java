// Stand-in (stubs/): the state and the methods of the stand-in VK API server, in the old API's shapes
// (lists start with their total, ids uid gid mid pid aid nid cid did). Everything is computed from the
// in-memory state seeded from stubs/data.json; what a call changes, later calls see. Not part of the MIDlet.
package vkstub;

import java.util.*;
import java.util.function.*;

@SuppressWarnings({"unchecked", "rawtypes"})
final class Api {
	static final int CHAT = 2000000000;
	// Captcha is passed by sending this fixed key with the sid last issued for that method, and a
	// method once passed is never asked again while this object lives; the real service checks the
	// text shown in its picture and can ask again.
	static final String CAPTCHA_KEY = "rbx42";

	static final class Error extends RuntimeException {
		final int code;
		final Map extra = new LinkedHashMap<>();
		Error(int code, String msg) { super(msg); this.code = code; }
	}

	static final class Upload { byte[] data; String name; }

	private final Map db;
	final String base;
	private final boolean captcha;
	private final Map<String, Integer> tokens = new HashMap<>();
	private final List<Object[]> events = new ArrayList(); // {ts, uid, update}
	private long ts = 1;
	private int seq = 1000, captchaSid;
	private final Map<String, Integer> captchaAsked = new HashMap<>();
	private final Set<String> captchaPassed = new HashSet<>();
	final Map<String, Upload> uploads = new HashMap<>();
	private int me;
	private Map<String, String> p;

	Api(String data, String base, boolean captcha) {
		this.db = (Map) Json.parse(data);
		this.base = base;
		this.captcha = captcha;
		seed(db, (int) (System.currentTimeMillis() / 1000));
	}

	/** Dates under 10^9 in the data are seconds before the start; /img/ paths become URLs of this server. */
	private void seed(Object v, int now) {
		if (v instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
			Object x = e.getValue();
			if ((e.getKey().equals("date") || e.getKey().equals("created")) && x instanceof Long && (Long) x < 1000000000L) e.setValue((now - (Long) x));
			else if (x instanceof String && ((String) x).startsWith("/img/")) e.setValue(base + ((String) x).substring(1));
			else seed(x, now);
		}
		else if (v instanceof List) for (Object x : (List) v) seed(x, now);
	}

	// ---- small helpers
	static int n(Object o) {
		if (o instanceof Number) return ((Number) o).intValue();
		try { return o == null ? 0 : Integer.parseInt(o.toString().trim()); } catch (NumberFormatException e) { return 0; }
	}
	static Map o(Object... kv) {
		Map m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}
	private List<Map> t(String table) {
		Object l = db.get(table);
		if (l == null) db.put(table, l = new ArrayList());
		return (List<Map>) l;
	}
	private Map find(String table, String key, int id, int owner) {
		for (Map r : t(table)) if (n(r.get(key)) == id && (owner == 0 || !r.containsKey("owner_id") || n(r.get("owner_id")) == owner)) return r;
		throw new Error(100, "One of the parameters specified was missing or invalid: no such " + key + " " + id);
	}
	private static List li(Map r, String k) {
		Object l = r.get(k);
		if (!(l instanceof List)) r.put(k, l = new ArrayList());
		return (List) l;
	}
	private static boolean has(List l, int id) { for (Object x : l) if (n(x) == id) return true; return false; }
	private static void remove(List l, int id) { l.removeIf(x -> n(x) == id); }
	private static List<Integer> ids(String csv) {
		List<Integer> r = new ArrayList();
		if (csv != null) for (String s : csv.split(",")) if (!s.trim().isEmpty()) r.add(n(s));
		return r;
	}
	private String s(String k) { String v = p.get(k); return v == null ? "" : v; }
	private int i(String k) { return n(p.get(k)); }
	private int i(String k, int def) { return p.containsKey(k) && !s(k).isEmpty() ? i(k) : def; }
	private int now() { return (int) (System.currentTimeMillis() / 1000); }
	private <T> List<T> page(List<T> l) {
		int off = Math.min(Math.max(i("offset"), 0), l.size());
		int cnt = i("count", 100);
		return new ArrayList<>(l.subList(off, Math.min(l.size(), off + Math.max(cnt, 0))));
	}
	private static List counted(int total, List<?> items) {
		List r = new ArrayList();
		r.add(total);
		r.addAll(items);
		return r;
	}
	private List counted(List<?> all) { return counted(all.size(), page(all)); }
	private int mine() { return i("gid") > 0 ? -i("gid") : me; }
	private int ow() { return i("owner_id", i("oid", me)); }
	private List sel(String table, Predicate<Map> f, Function<Map, Object> g) {
		List r = new ArrayList();
		for (Map x : t(table)) if (f.test(x)) r.add(g.apply(x));
		return r;
	}
	private static List reverse(List l) { Collections.reverse(l); return l; }
	private int owner() { return p.containsKey("gid") ? -i("gid") : i("owner_id", i("oid", i("uid", me))); }

	// ---- sign-in, tokens, long poll
	synchronized Map token(String login, String password) {
		for (Map u : t("users"))
			if (login != null && login.equals(u.get("login")) && password != null && password.equals(u.get("password"))) {
				int uid = n(u.get("uid"));
				String tok = "t" + uid + "x" + (++seq);
				tokens.put(tok, uid);
				u.put("online", 1L);
				for (Object f : li(u, "friends")) push(n(f), 8, -uid, 0);
				return o("access_token", tok, "expires_in", 0, "user_id", uid);
			}
		return o("error", "Username or password is incorrect");
	}

	private void push(int uid, Object... update) {
		events.add(new Object[] {++ts, uid, Arrays.asList(update)});
		notifyAll();
	}

	synchronized Map poll(String key, long since, int wait) throws InterruptedException {
		Integer uid = tokens.get(key);
		if (uid == null) return o("failed", 2);
		long end = System.currentTimeMillis() + wait * 1000L;
		while (true) {
			List up = new ArrayList();
			for (Object[] e : events) if ((Long) e[0] > since && n(e[1]) == uid) up.add(e[2]);
			long left = end - System.currentTimeMillis();
			if (!up.isEmpty() || left <= 0) return o("ts", ts, "updates", up);
			wait(left);
		}
	}

	// ---- calls
	synchronized Object call(String method, Map<String, String> params) {
		Integer uid = tokens.get(params.get("access_token"));
		if (uid == null) throw new Error(5, "User authorization failed: invalid access_token.");
		me = uid;
		return run(method, params, params);
	}

	private Object run(String method, Map<String, String> params, Map<String, String> outer) {
		if (captcha && !captchaPassed.contains(method) && method.matches(".*\\.(send|add.*|post|edit.*|delete.*|create.*|save.*|join|leave|move.*|make.*|remove.*|repost|reorder|set)")) {
			Integer asked = captchaAsked.get(method);
			if (asked != null && String.valueOf(asked).equals(outer.get("captcha_sid")) && CAPTCHA_KEY.equals(outer.get("captcha_key"))) captchaPassed.add(method);
			else {
				captchaAsked.put(method, ++captchaSid);
				Error e = new Error(14, "Captcha needed");
				e.extra.put("captcha_sid", String.valueOf(captchaSid));
				e.extra.put("captcha_img", base + "captcha.png?sid=" + captchaSid);
				throw e;
			}
		}
		Map<String, String> saved = p;
		p = params;
		try {
			return method(method);
		} finally {
			p = saved;
		}
	}

	private Object method(String m) {
		switch (m) {
		case "execute": {
			final Map<String, String> outer = p;
			return Script.run(s("code"), (name, params) -> run(name, params, outer));
		}
		// users, friends, subscriptions
		case "users.get": {
			List r = new ArrayList();
			List<Integer> u = ids(s("uids"));
			if (!p.containsKey("uids")) u.add(me);
			for (int id : u) for (Map x : t("users")) if (n(x.get("uid")) == id) r.add(user(x, s("fields")));
			return r;
		}
		case "users.search": return counted(sel("users", x -> match(x.get("first_name") + " " + x.get("last_name"), s("q")), x -> user(x, s("fields"))));
		case "friends.get": {
			List f = new ArrayList<>(li(u(i("uid", me)), "friends"));
			if (i("lid") > 0) for (Map l : (List<Map>) li(u(me), "lists")) if (n(l.get("lid")) == i("lid")) f.retainAll(li(l, "uids"));
			return users(page(f), s("fields"));
		}
		case "friends.getOnline": return sel("users", x -> n(x.get("online")) == 1 && has(li(x, "friends"), i("uid", me)), x -> x.get("uid"));
		case "friends.getMutual": {
			List r = new ArrayList<>(li(u(i("source_uid", me)), "friends"));
			r.retainAll(li(u(i("target_uid")), "friends"));
			return r;
		}
		case "friends.getRequests": {
			List r = users(page(li(u(me), "requests")), s("fields"));
			if (i("need_messages") == 1) r.replaceAll(x -> x instanceof Map ? x : o("uid", x, "message", ""));
			return r;
		}
		case "friends.getLists": return li(u(me), "lists");
		case "friends.add": {
			int id = i("uid");
			if (has(li(u(me), "requests"), id)) {
				remove(li(u(me), "requests"), id);
				li(u(me), "friends").add(id);
				li(u(id), "friends").add(me);
				return 2;
			}
			if (!has(li(u(id), "requests"), me) && !has(li(u(me), "friends"), id)) li(u(id), "requests").add(me);
			return 1;
		}
		case "friends.delete": {
			int id = i("uid");
			remove(li(u(me), "friends"), id);
			remove(li(u(id), "friends"), me);
			remove(li(u(me), "requests"), id);
			remove(li(u(id), "requests"), me);
			return 1;
		}
		case "friends.areFriends": {
			List r = new ArrayList();
			for (int id : ids(s("uids")))
				r.add(o("uid", id, "friend_status", has(li(u(me), "friends"), id) ? 3 : has(li(u(me), "requests"), id) ? 2 : exists("users", "uid", id) && has(li(u(id), "requests"), me) ? 1 : 0));
			return r;
		}
		case "subscriptions.get": case "subscriptions.getFollowers": {
			List r = m.endsWith("Followers") ? li(u(i("uid", me)), "requests") : sel("users", x -> has(li(x, "requests"), i("uid", me)), x -> x.get("uid"));
			return o("count", r.size(), "users", page(r));
		}
		case "getCountries": case "getCities": {
			List r = new ArrayList();
			for (int id : ids(s("cids"))) for (Map x : t(m.equals("getCities") ? "cities" : "countries")) if (n(x.get("cid")) == id) r.add(x);
			return r;
		}
		case "status.get": return o("text", str(u(i("uid", me)).get("activity")));
		case "status.set": u(me).put("activity", s("text")); return 1;
		case "account.setOnline":
			u(me).put("online", 1);
			for (Object f : li(u(me), "friends")) push(n(f), 8, -me, 0);
			return 1;
		case "account.getCounters": {
			int unread = 0;
			for (Map x : t("messages")) if (visible(x) && n(x.get("from")) != me && n(x.get("read_state")) == 0) unread++;
			return o("messages", unread, "friends", li(u(me), "requests").size(), "groups", invites().size());
		}
		case "fave.getUsers": return counted(users(li(u(me), "fave_users"), s("fields")));
		case "fave.getPosts": return i("extended") == 1 ? wallExtended(sel("posts", x -> has(li(x, "likes"), me), this::post)) : counted(sel("posts", x -> has(li(x, "likes"), me), this::post));
		case "fave.getPhotos": return counted(sel("photos", x -> has(li(x, "likes"), me), this::photo));
		// groups
		case "groups.get": {
			List r = sel("groups", g -> has(li(g, "members"), i("uid", me)), g -> i("extended") == 1 ? group(g) : g.get("gid"));
			return i("extended") == 1 ? counted(r) : page(r);
		}
		case "groups.getById": {
			List r = new ArrayList();
			for (int id : ids(s("gids") + "," + s("gid"))) r.add(group(find("groups", "gid", id, 0)));
			return r;
		}
		case "groups.getMembers": {
			List mem = li(find("groups", "gid", i("gid"), 0), "members");
			return o("count", mem.size(), "users", page(mem));
		}
		case "groups.join": case "groups.leave": {
			Map g = find("groups", "gid", i("gid"), 0);
			remove(li(g, "members"), me);
			remove(li(g, "invited"), me);
			if (m.endsWith("join")) li(g, "members").add(me);
			return 1;
		}
		case "groups.search": return counted(sel("groups", g -> match(g.get("name"), s("q")), this::group));
		case "groups.getInvites": return counted(invites());
		// messages and chats
		case "messages.get": case "messages.getDialogs": case "messages.getHistory": case "messages.search": return messages(m);
		case "messages.getById": {
			List r = new ArrayList();
			for (int id : ids(s("mids") + "," + s("mid"))) { Map x = find("messages", "mid", id, 0); if (visible(x)) r.add(msg(x)); }
			return counted(r.size(), r);
		}
		case "messages.send": {
			int to = i("chat_id") > 0 ? CHAT + i("chat_id") : i("uid");
			if (to < CHAT) u(to);
			else chat(to - CHAT);
			Map x = o("mid", ++seq, "from", me, "to", to, "date", now(), "read_state", 0L,
					"title", s("title").isEmpty() ? " ... " : s("title"), "body", s("message"), "attachments", s("attachment"), "fwd", s("forward_messages"));
			t("messages").add(x);
			for (int r : members(to)) {
				int peer = to >= CHAT ? to : r == me ? to : me;
				push(r, 4, x.get("mid"), 1 | (r == me ? 2 : 0) | (to >= CHAT ? 16 : 0), peer, x.get("date"), to >= CHAT ? chat(to - CHAT).get("title") : x.get("title"), x.get("body"),
						to >= CHAT ? o("from", String.valueOf(me)) : o());
			}
			return x.get("mid");
		}
		case "messages.delete": {
			Map r = new LinkedHashMap<>();
			for (int id : ids(s("mids") + "," + s("mid"))) {
				Map x = find("messages", "mid", id, 0);
				li(x, "deleted").add(me);
				push(me, 2, id, 128, peer(x));
				r.put(String.valueOf(id), 1);
			}
			return r;
		}
		case "messages.deleteDialog": {
			int peer = i("chat_id") > 0 ? CHAT + i("chat_id") : i("uid");
			for (Map x : t("messages")) if (visible(x) && peer(x) == peer) { li(x, "deleted").add(me); push(me, 2, x.get("mid"), 128, peer); }
			return 1;
		}
		case "messages.markAsRead": {
			for (int id : ids(s("mids"))) {
				Map x = find("messages", "mid", id, 0);
				if (!visible(x) || n(x.get("from")) == me) continue;
				x.put("read_state", 1L);
				for (int r : members(n(x.get("to")) >= CHAT ? n(x.get("to")) : n(x.get("from")))) push(r, 3, id, 1, r == me ? peer(x) : n(x.get("to")) >= CHAT ? n(x.get("to")) : me);
			}
			return 1;
		}
		case "messages.setActivity": {
			if (i("chat_id") > 0) { for (int r : members(CHAT + i("chat_id"))) if (r != me) push(r, 62, me, i("chat_id")); }
			else push(i("uid"), 61, me, 1);
			return 1;
		}
		case "messages.getChat": {
			Map c = chat(i("chat_id"));
			return o("chat_id", c.get("chat_id"), "type", "chat", "title", c.get("title"), "admin_id", c.get("admin_id"), "users", li(c, "users"));
		}
		case "messages.getChatUsers": return p.containsKey("fields") ? users(li(chat(i("chat_id")), "users"), s("fields")) : li(chat(i("chat_id")), "users");
		case "messages.createChat": {
			List us = new ArrayList();
			us.add(me);
			for (int id : ids(s("uids"))) if (id != me) { u(id); us.add(id); }
			Map c = o("chat_id", ++seq, "title", s("title"), "admin_id", me, "users", us);
			t("chats").add(c);
			return c.get("chat_id");
		}
		case "messages.editChat": case "messages.addChatUser": case "messages.removeChatUser": {
			Map c = chat(i("chat_id"));
			if (m.endsWith("editChat")) c.put("title", s("title"));
			if (m.endsWith("removeChatUser")) remove(li(c, "users"), i("uid"));
			for (int r : members(CHAT + i("chat_id"))) push(r, 51, i("chat_id"), 0);
			if (m.endsWith("removeChatUser")) push(i("uid"), 51, i("chat_id"), 0);
			if (m.endsWith("addChatUser") && !has(li(c, "users"), i("uid"))) { u(i("uid")); li(c, "users").add(i("uid")); }
			return 1;
		}
		case "messages.getLongPollServer": {
			for (Map.Entry<String, Integer> e : tokens.entrySet()) if (e.getValue() == me && e.getKey().equals(p.get("access_token")))
				return o("key", e.getKey(), "server", base.substring("http://".length()) + "im", "ts", ts);
			throw new Error(5, "User authorization failed");
		}
		// wall, comments, likes
		case "wall.get": {
			int ow = owner();
			List r = reverse(sel("posts", x -> n(x.get("owner_id")) == ow && !s("filter").equals(n(x.get("from_id")) == ow ? "others" : "owner"), this::post));
			return i("extended") == 1 ? wallExtended(r) : counted(r);
		}
		case "wall.getById": {
			List r = new ArrayList();
			for (Object x : attachments(s("posts").replaceAll("(^|,)", "$1wall"))) r.add(((Map) x).get("wall"));
			return r;
		}
		case "wall.post": {
			int ow = ow();
			Map x = o("id", ++seq, "owner_id", ow, "from_id", (ow < 0 && i("from_group") == 1 ? ow : me), "date", now(),
					"text", s("message"), "attachments", p.containsKey("attachments") ? s("attachments") : s("attachment"), "friends_only", i("friends_only"));
			t("posts").add(x);
			return o("post_id", x.get("id"));
		}
		case "wall.edit": {
			Map x = find("posts", "id", i("post_id"), ow());
			x.put("text", s("message"));
			x.put("attachments", p.containsKey("attachments") ? s("attachments") : s("attachment"));
			return 1;
		}
		case "wall.delete": t("posts").remove(find("posts", "id", i("post_id"), ow())); return 1;
		case "wall.getComments": return comments("wall", i("post_id"));
		case "photos.getComments": return comments("photo", i("pid"));
		case "notes.getComments": return comments("note", i("nid"));
		case "wall.addComment": return o("cid", addComment("wall", find("posts", "id", i("post_id"), ow()).get("id"), s("text"), i("reply_to_cid")));
		case "photos.createComment": return addComment("photo", find("photos", "pid", i("pid"), ow()).get("pid"), s("message"), 0);
		case "notes.createComment": return addComment("note", find("notes", "nid", i("nid"), ow()).get("nid"), s("message"), i("reply_to"));
		case "video.createComment": return addComment("video", i("vid"), s("message"), 0);
		case "wall.deleteComment": case "photos.deleteComment": case "notes.deleteComment":
			t("comments").remove(find("comments", "cid", i("cid"), 0));
			return 1;
		case "wall.addLike": case "wall.deleteLike": case "likes.add": case "likes.delete": {
			boolean wall = m.startsWith("wall."), add = m.endsWith("add") || m.endsWith("addLike");
			Map x = likeable(wall ? "post" : s("type"), ow(), wall ? i("post_id") : i("item_id"));
			remove(li(x, "likes"), me);
			if (add) li(x, "likes").add(me);
			Map r = o("likes", li(x, "likes").size());
			if (wall && i("repost") == 1) r.put("post_id", repost(x, s("message")));
			if (add) r.put("reposts", li(x, "reposts").size()); // an unlike answers likes alone
			return r;
		}
		case "wall.repost": {
			String obj = s("object");
			int us = obj.indexOf('_');
			Map x = find("posts", "id", n(obj.substring(us + 1)), n(obj.substring(4, us)));
			return o("success", 1, "post_id", repost(x, s("message")), "reposts_count", li(x, "reposts").size(), "likes_count", li(x, "likes").size());
		}
		case "likes.getList": {
			List l = li(likeable(s("type"), ow(), i("item_id")), "likes");
			return o("count", l.size(), "users", page(l));
		}
		case "likes.isLiked": return has(li(likeable(s("type"), ow(), i("item_id")), "likes"), i("user_id", me)) ? 1 : 0;
		// news and notifications
		case "newsfeed.get": return news();
		case "notifications.get": return notifications();
		// photos
		case "photos.getAlbums": return sel("albums", a -> n(a.get("owner_id")) == owner() && (s("aids").isEmpty() || ids(s("aids")).contains(n(a.get("aid")))), this::album);
		case "photos.getAlbumsCount": return sel("albums", a -> n(a.get("owner_id")) == owner(), a -> a).size();
		case "photos.get": case "photos.getAll": case "photos.getUserPhotos": {
			List r = sel("photos", x -> m.endsWith("UserPhotos") ? tagged(x, i("uid", me)) : n(x.get("owner_id")) == owner() && (!m.endsWith("get") || n(x.get("aid")) == i("aid")), this::photo);
			if (i("rev") == 1 || i("sort") == 1) Collections.reverse(r);
			return m.endsWith("get") ? page(r) : counted(r);
		}
		case "photos.getById": {
			List r = new ArrayList();
			for (Object x : attachments(s("photos").replaceAll("(^|,)", "$1photo"))) r.add(((Map) x).get("photo"));
			return r;
		}
		case "photos.createAlbum": {
			Map a = o("aid", ++seq, "owner_id", mine(), "title", s("title"), "description", s("description"),
					"privacy", i("privacy"), "comment_privacy", i("comment_privacy"), "created", now(), "thumb_id", 0L);
			t("albums").add(a);
			return album(a);
		}
		case "photos.editAlbum": {
			Map a = find("albums", "aid", i("aid"), 0);
			for (String k : new String[] {"title", "description", "privacy", "comment_privacy"}) if (p.containsKey(k)) a.put(k, k.contains("privacy") ? (Object) i(k) : s(k));
			return 1;
		}
		case "photos.deleteAlbum": {
			Map a = find("albums", "aid", i("aid"), 0);
			t("albums").remove(a);
			t("photos").removeIf(x -> n(x.get("aid")) == n(a.get("aid")));
			return 1;
		}
		case "photos.makeCover": find("albums", "aid", n(find("photos", "pid", i("pid"), ow()).get("aid")), 0).put("thumb_id", i("pid")); return 1;
		case "photos.move": find("photos", "pid", i("pid"), ow()).put("aid", n(find("albums", "aid", i("target_aid"), 0).get("aid"))); return 1;
		case "photos.edit": find("photos", "pid", i("pid"), ow()).put("text", s("caption")); return 1;
		case "photos.delete": t("photos").remove(find("photos", "pid", i("pid"), i("owner_id", i("oid", me)))); return 1;
		case "photos.getTags": return li(find("photos", "pid", i("pid"), ow()), "tags");
		case "photos.removeTag": li(find("photos", "pid", i("pid"), ow()), "tags").removeIf(x -> n(((Map) x).get("tag_id")) == i("tag_id")); return 1;
		case "photos.getUploadServer": case "photos.getWallUploadServer": case "photos.getMessagesUploadServer": case "photos.getProfileUploadServer":
		case "docs.getUploadServer": case "docs.getWallUploadServer":
			return o("upload_url", base + "upload?aid=" + i("aid") + "&mid=" + me);
		case "photos.save": case "photos.saveWallPhoto": case "photos.saveMessagesPhoto": case "photos.saveProfilePhoto": {
			String id = upload(p.containsKey("photos_list") ? s("photos_list") : s("photo"));
			Map x = o("pid", ++seq, "aid", (m.equals("photos.save") ? i("aid") : m.endsWith("WallPhoto") ? -7 : 0), "owner_id", mine(),
					"created", now(), "text", s("caption"), "upload", id);
			t("photos").add(x);
			if (m.endsWith("ProfilePhoto")) { u(me).put("photo", base + "img/up/" + id); return o("photo_src", base + "img/up/" + id); }
			return new ArrayList<>(Collections.singletonList(photo(x)));
		}
		// audio
		case "audio.get": case "audio.getById": {
			List<Integer> only = ids(s("aids") + "," + s("audios").replaceAll("-?\\d+_", ""));
			return sel("audio", a -> (m.endsWith("getById") || n(a.get("owner_id")) == owner() && (i("album_id") == 0 || n(a.get("album_id")) == i("album_id")))
					&& (only.isEmpty() || only.contains(n(a.get("aid")))), this::audio);
		}
		case "audio.search": return counted(sel("audio", a -> match(a.get("artist") + " " + a.get("title"), s("q")), this::audio));
		case "audio.add": {
			Map a = new LinkedHashMap<>(find("audio", "aid", i("aid"), i("oid")));
			a.put("aid", ++seq);
			a.put("owner_id", mine());
			a.put("album_id", 0L);
			t("audio").add(a);
			return a.get("aid");
		}
		case "audio.delete": t("audio").remove(find("audio", "aid", i("aid"), i("oid", me))); return 1;
		case "audio.edit": {
			Map a = find("audio", "aid", i("aid"), i("oid", me));
			a.put("artist", s("artist"));
			a.put("title", s("title"));
			a.put("lyrics", s("text"));
			return a.get("aid");
		}
		case "audio.reorder": {
			Map a = find("audio", "aid", i("aid"), i("oid", me));
			t("audio").remove(a);
			int at = t("audio").size();
			for (int k = 0; k < t("audio").size(); k++) if (n(t("audio").get(k).get("aid")) == i("before") || n(t("audio").get(k).get("aid")) == i("after")) at = n(t("audio").get(k).get("aid")) == i("before") ? k : k + 1;
			t("audio").add(at, a);
			return 1;
		}
		case "audio.getLyrics": {
			Map a = exists("audio", "aid", i("lyrics_id")) ? find("audio", "aid", i("lyrics_id"), 0) : o("aid", i("lyrics_id")); // a track without lyrics: empty text
			return o("lyrics_id", a.get("aid"), "text", str(a.get("lyrics")));
		}
		case "audio.getAlbums": {
			List all = sel("audio_albums", a -> n(a.get("owner_id")) == owner(), a -> a);
			return i("count") == 0 ? counted(all.size(), all) : counted(all); // count 0 (the track editor's album list): all albums
		}
		case "audio.addAlbum": {
			Map a = o("album_id", ++seq, "owner_id", mine(), "title", s("title"));
			t("audio_albums").add(a);
			return o("album_id", a.get("album_id"));
		}
		case "audio.editAlbum": find("audio_albums", "album_id", i("album_id"), 0).put("title", s("title")); return 1;
		case "audio.deleteAlbum": t("audio_albums").remove(find("audio_albums", "album_id", i("album_id"), 0)); return 1;
		case "audio.moveToAlbum": {
			if (i("album_id") > 0) find("audio_albums", "album_id", i("album_id"), 0);
			for (int id : ids(s("aids"))) find("audio", "aid", id, 0).put("album_id", i("album_id"));
			return 1;
		}
		// notes
		case "notes.get": return counted(reverse(sel("notes", x -> n(x.get("owner_id")) == i("uid", me), this::note)));
		case "notes.getById": return note(find("notes", "nid", i("nid"), ow()));
		case "notes.add": {
			Map x = o("nid", ++seq, "owner_id", me, "date", now());
			t("notes").add(x);
			for (String k : new String[] {"title", "text", "privacy", "comment_privacy"}) x.put(k, k.contains("privacy") ? (Object) i(k) : s(k));
			return x.get("nid");
		}
		case "notes.edit": {
			Map x = find("notes", "nid", i("nid"), me);
			for (String k : new String[] {"title", "text", "privacy", "comment_privacy"}) if (p.containsKey(k)) x.put(k, k.contains("privacy") ? (Object) i(k) : s(k));
			return 1;
		}
		case "notes.delete": t("notes").remove(find("notes", "nid", i("nid"), me)); return 1;
		// documents
		case "docs.get": return counted(reverse(sel("docs", d -> n(d.get("owner_id")) == ow(), this::doc)));
		case "docs.save": {
			String id = upload(s("file"));
			Upload up = uploads.get(id);
			String title = s("title").isEmpty() ? up.name : s("title");
			Map d = o("did", ++seq, "owner_id", me, "title", title, "size", up.data.length,
					"ext", title.contains(".") ? title.substring(title.lastIndexOf('.') + 1) : "", "upload", id);
			t("docs").add(d);
			return new ArrayList<>(Collections.singletonList(doc(d)));
		}
		case "docs.delete": t("docs").remove(find("docs", "did", i("did"), i("oid", me))); return 1;
		// polls
		case "polls.getById": return poll(find("polls", "poll_id", i("poll_id"), ow()));
		case "polls.addVote": case "polls.deleteVote": {
			Map x = find("polls", "poll_id", i("poll_id"), ow());
			Map votes = (Map) x.computeIfAbsent("votes", k -> new LinkedHashMap<>());
			Object had = votes.remove(String.valueOf(me));
			if (m.endsWith("addVote")) votes.put(String.valueOf(me), i("answer_id"));
			return had == null == m.endsWith("addVote") ? 1 : 0;
		}
		default: throw new Error(3, "Unknown method passed");
		}
	}

	/** The uploaded file behind a document, or null. */
	synchronized Upload docFile(int did) {
		for (Map d : t("docs")) if (n(d.get("did")) == did) return uploads.get(d.get("upload"));
		return null;
	}

	// ---- lookups
	private boolean exists(String table, String key, int id) { for (Map r : t(table)) if (n(r.get(key)) == id) return true; return false; }
	private Map u(int uid) { return find("users", "uid", uid, 0); }
	private Map chat(int id) { return find("chats", "chat_id", id, 0); }
	private static String str(Object o) { return o == null ? "" : o.toString(); }
	private static boolean match(Object text, String q) { return str(text).toLowerCase().contains(q.toLowerCase()); }
	private List<Integer> members(int peer) {
		List<Integer> r = new ArrayList();
		if (peer >= CHAT) for (Object x : li(chat(peer - CHAT), "users")) r.add(n(x));
		else { r.add(me); if (peer != me) r.add(peer); }
		return r;
	}
	private List invites() { return sel("groups", g -> has(li(g, "invited"), me), g -> { Map r = group(g); r.put("invited_by", li(g, "members").get(0)); return r; }); } // the data keeps no inviter: a member
	private int comments(String on) { return sel("comments", c -> on.equals(c.get("on")), c -> c).size(); }
	private boolean tagged(Map photo, int uid) {
		for (Object tg : li(photo, "tags")) if (n(((Map) tg).get("uid")) == uid) return true;
		return false;
	}
	private String upload(String id) {
		// An upload is accepted when hash is "h" followed by its id, a rule of this stub alone;
		// the real service wants the hash its upload server returned.
		if (!uploads.containsKey(id) || !("h" + id).equals(s("hash"))) throw new Error(100, "Invalid upload: " + id);
		return id;
	}
	private Map likeable(String type, int owner, int id) {
		switch (type) {
		case "post": return find("posts", "id", id, owner);
		case "photo": return find("photos", "pid", id, owner);
		case "note": return find("notes", "nid", id, owner);
		default: return find("comments", "cid", id, 0);
		}
	}
	private int repost(Map x, String message) {
		if (!has(li(x, "reposts"), me)) li(x, "reposts").add(me);
		Map c = o("id", ++seq, "owner_id", me, "from_id", me, "date", now(), "text", x.get("text"),
				"copy_owner_id", x.get("owner_id"), "copy_post_id", x.get("id"), "copy_post_date", x.get("date"), "copy_text", message, "attachments", x.get("attachments"));
		t("posts").add(c);
		return n(c.get("id"));
	}

	// ---- renderings in the old API's shapes
	private String img(String size, String name) { return base + "img/" + size + "/" + name + ".png"; }

	private Map user(Map x, String fields) {
		int uid = n(x.get("uid"));
		Map r = o("uid", uid, "first_name", x.get("first_name"), "last_name", x.get("last_name"));
		for (String f : fields.split(",")) {
			f = f.trim();
			if (f.startsWith("photo")) r.put(f, x.containsKey("photo") ? x.get("photo") : img(f.contains("big") ? "200x200" : f.contains("medium") ? "100x100" : "50x50", "u" + uid));
			else if (f.equals("online")) r.put(f, n(x.get("online")));
			else if (f.equals("last_seen")) r.put(f, o("time", n(x.get("online")) == 1 ? now() : now() - 3600));
			else if (f.startsWith("can_")) r.put(f, 1);
			else if (f.equals("counters")) r.put(f, o("friends", li(x, "friends").size(), "online_friends", 0, "followers", li(x, "requests").size()));
			else if (f.equals("contacts")) for (String c : new String[] {"mobile_phone", "home_phone"}) { if (x.containsKey(c)) r.put(c, x.get(c)); }
			else if (x.containsKey(f) && !f.matches("login|password|friends|requests|lists|fave_.*")) r.put(f, x.get(f));
		}
		return r;
	}
	private List users(List uids, String fields) {
		if (fields.isEmpty()) return new ArrayList<>(uids);
		List r = new ArrayList();
		for (Object id : uids) r.add(user(u(n(id)), fields));
		return r;
	}
	private Map group(Map g) {
		int gid = n(g.get("gid"));
		return o("gid", gid, "name", g.get("name"), "screen_name", g.get("screen_name"), "is_closed", n(g.get("is_closed")), "type", str(g.get("type")),
				"is_member", has(li(g, "members"), me) ? 1 : 0, "photo", img("50x50", "g" + gid), "photo_medium", img("100x100", "g" + gid), "photo_big", img("200x200", "g" + gid));
	}
	private Map photo(Map x) {
		String id = n(x.get("owner_id")) + "_" + n(x.get("pid"));
		Object up = x.get("upload");
		Map r = o("pid", x.get("pid"), "aid", x.get("aid"), "owner_id", x.get("owner_id"), "id", "photo" + id,
				"src_small", up != null ? base + "img/up/" + up : img("75x56", "p" + id), "src", up != null ? base + "img/up/" + up : img("130x97", "p" + id),
				"src_big", up != null ? base + "img/up/" + up : img("604x453", "p" + id), "text", str(x.get("text")), "created", x.get("created"),
				"likes", o("count", li(x, "likes").size(), "user_likes", has(li(x, "likes"), me) ? 1 : 0), "tags", o("count", li(x, "tags").size()));
		r.put("comments", o("count", comments("photo" + n(x.get("pid")))));
		return r;
	}
	private Map album(Map a) {
		Map r = new LinkedHashMap<>(a);
		r.put("size", sel("photos", x -> n(x.get("aid")) == n(a.get("aid")), x -> x).size());
		if (exists("photos", "pid", n(a.get("thumb_id")))) r.put("thumb_src", photo(find("photos", "pid", n(a.get("thumb_id")), 0)).get("src"));
		return r;
	}
	private Map audio(Map a) {
		Map r = new LinkedHashMap<>(a);
		r.remove("lyrics");
		r.put("album", r.remove("album_id")); // the old API's name for a track's album
		r.put("url", base + "audio/" + n(a.get("aid")) + ".mp3");
		if (a.get("lyrics") != null) r.put("lyrics_id", a.get("aid"));
		return r;
	}
	private Map doc(Map d) {
		Map r = new LinkedHashMap<>(d);
		r.remove("upload");
		r.put("url", base + "doc/" + n(d.get("did")));
		return r;
	}
	private Map note(Map x) {
		Map r = new LinkedHashMap<>(x);
		r.put("ncom", comments("note" + n(x.get("nid"))));
		r.put("read_ncom", r.get("ncom"));
		return r;
	}
	private Map poll(Map x) {
		Map votes = (Map) x.getOrDefault("votes", new HashMap<>());
		List answers = new ArrayList();
		for (Object a : li(x, "answers")) {
			int id = n(((Map) a).get("id")), v = 0;
			for (Object w : votes.values()) if (n(w) == id) v++;
			answers.add(o("id", id, "text", ((Map) a).get("text"), "votes", v, "rate", votes.isEmpty() ? 0 : v * 100 / votes.size()));
		}
		return o("poll_id", x.get("poll_id"), "owner_id", x.get("owner_id"), "created", x.get("created"), "question", x.get("question"),
				"votes", votes.size(), "answer_id", n(votes.get(String.valueOf(me))), "answers", answers);
	}
	private List attachments(String csv) {
		List r = new ArrayList();
		if (csv != null) for (String a : csv.split(",")) {
			a = a.trim();
			if (a.startsWith("http")) { r.add(o("type", "link", "link", o("url", a, "title", a, "description", ""))); continue; }
			int k = 0;
			while (k < a.length() && Character.isLetter(a.charAt(k))) k++;
			int us = a.indexOf('_');
			if (k == 0 || us < 0) continue;
			String type = a.substring(0, k);
			int ow = n(a.substring(k, us)), id = n(a.substring(us + 1));
			try {
				Object v = type.equals("photo") ? photo(find("photos", "pid", id, ow)) : type.equals("audio") ? audio(find("audio", "aid", id, ow))
						: type.equals("doc") ? doc(find("docs", "did", id, ow)) : type.equals("note") ? note(find("notes", "nid", id, ow))
						: type.equals("poll") ? poll(find("polls", "poll_id", id, ow)) : type.equals("wall") ? post(find("posts", "id", id, ow)) : null;
				if (v != null) r.add(o("type", type, type, v));
			} catch (Error gone) {
				// a deleted object is left out
			}
		}
		return r;
	}
	private Map post(Map x) {
		int c = comments("wall" + n(x.get("owner_id")) + "_" + n(x.get("id")));
		Map r = o("id", x.get("id"), "from_id", x.get("from_id"), "to_id", x.get("owner_id"), "date", x.get("date"), "text", str(x.get("text")),
				"comments", o("count", c, "can_post", 1), "likes", o("count", li(x, "likes").size(), "user_likes", has(li(x, "likes"), me) ? 1 : 0, "can_like", 1, "can_publish", 1),
				"reposts", o("count", li(x, "reposts").size(), "user_reposted", has(li(x, "reposts"), me) ? 1 : 0), "post_type", x.containsKey("copy_post_id") ? "copy" : "post");
		for (String k : new String[] {"copy_owner_id", "copy_post_id", "copy_post_date", "copy_text", "friends_only"}) if (x.containsKey(k)) r.put(k, x.get(k));
		List at = attachments(str(x.get("attachments")));
		if (!at.isEmpty()) { r.put("attachments", at); r.put("attachment", at.get(0)); }
		return r;
	}
	private Map wallExtended(List posts) {
		Set<Integer> who = new LinkedHashSet<>();
		for (Object x : posts) {
			Map m = (Map) x;
			for (String k : new String[] {"from_id", "to_id", "copy_owner_id", "source_id"}) if (m.containsKey(k)) who.add(n(m.get(k)));
		}
		List profiles = new ArrayList(), groups = new ArrayList();
		for (int id : who)
			if (id > 0 && exists("users", "uid", id)) profiles.add(user(u(id), "photo,photo_medium_rec,online,screen_name"));
			else if (id < 0 && exists("groups", "gid", -id)) groups.add(group(find("groups", "gid", -id, 0)));
		return o("wall", counted(posts), "profiles", profiles, "groups", groups);
	}
	private boolean visible(Map x) {
		int to = n(x.get("to"));
		return !has(li(x, "deleted"), me) && (n(x.get("from")) == me || to == me || to >= CHAT && has(li(chat(to - CHAT), "users"), me));
	}
	private int peer(Map x) {
		int to = n(x.get("to"));
		return to >= CHAT || n(x.get("from")) == me ? to : n(x.get("from"));
	}
	private Map msg(Map x) {
		int to = n(x.get("to")), from = n(x.get("from"));
		Map r = o("mid", x.get("mid"), "uid", to >= CHAT ? from : peer(x), "from_id", from, "date", x.get("date"), "out", from == me ? 1 : 0,
				"read_state", x.get("read_state"), "title", str(x.get("title")), "body", str(x.get("body")));
		if (to >= CHAT) {
			Map c = chat(to - CHAT);
			r.put("chat_id", c.get("chat_id"));
			r.put("title", c.get("title"));
			r.put("chat_active", Script.param(li(c, "users")));
			r.put("users_count", li(c, "users").size());
			r.put("admin_id", c.get("admin_id"));
		}
		List at = attachments(str(x.get("attachments")));
		if (!at.isEmpty()) r.put("attachments", at);
		List fwd = new ArrayList();
		for (int id : ids(str(x.get("fwd")))) for (Map f : t("messages")) if (n(f.get("mid")) == id) fwd.add(o("uid", f.get("from"), "date", f.get("date"), "body", f.get("body")));
		if (!fwd.isEmpty()) r.put("fwd_messages", fwd);
		return r;
	}
	private List messages(String m) {
		List<Map> all = new ArrayList();
		for (Map x : t("messages")) if (visible(x)) all.add(x);
		all.sort((a, b) -> n(b.get("date")) != n(a.get("date")) ? n(b.get("date")) - n(a.get("date")) : n(b.get("mid")) - n(a.get("mid")));
		List r = new ArrayList();
		Set<Integer> peers = new HashSet<>();
		int want = i("chat_id") > 0 ? CHAT + i("chat_id") : i("uid");
		for (Map x : all) {
			boolean out = n(x.get("from")) == me;
			boolean ok = m.endsWith(".get") ? out == (i("out") == 1) && ((i("filters") & 1) == 0 || n(x.get("read_state")) == 0)
					: m.endsWith("Dialogs") ? peers.add(peer(x)) && (want == 0 || peer(x) == want)
					: m.endsWith("History") ? peer(x) == want && (i("start_mid") == 0 || n(x.get("mid")) <= i("start_mid"))
					: match(x.get("body"), s("q"));
			if (ok) r.add(msg(x));
		}
		if (m.endsWith("History") && i("rev") == 1) Collections.reverse(r);
		return counted(r);
	}
	private List comments(String kind, int id) {
		int ow = ow();
		String on = kind + (kind.equals("wall") ? ow + "_" : "") + id;
		List r = new ArrayList();
		for (Map c : t("comments"))
			if (on.equals(c.get("on"))) {
				Map x = o("cid", c.get("cid"), "uid", c.get("from_id"), "from_id", c.get("from_id"), "date", c.get("date"), "text", c.get("text"), "message", c.get("text"),
						"reply_to_uid", n(c.get("reply_to_uid")), "reply_to_cid", n(c.get("reply_to_cid")), "likes", o("count", li(c, "likes").size(), "user_likes", has(li(c, "likes"), me) ? 1 : 0, "can_like", 1));
				r.add(x);
			}
		if ("desc".equals(s("sort")) || "1".equals(s("sort"))) Collections.reverse(r);
		return counted(r);
	}
	private int addComment(String kind, Object id, String text, int replyTo) {
		String on = kind + (kind.equals("wall") ? ow() + "_" : "") + n(id);
		Map c = o("cid", ++seq, "on", on, "from_id", me, "date", now(), "text", text);
		if (replyTo > 0) { c.put("reply_to_cid", replyTo); c.put("reply_to_uid", find("comments", "cid", replyTo, 0).get("from_id")); }
		t("comments").add(c);
		return n(c.get("cid"));
	}
	private Map news() {
		Set<Integer> src = new LinkedHashSet<>();
		for (String id : s("source_ids").split(",")) if (!id.isEmpty()) src.add(id.startsWith("g") ? -n(id.substring(1)) : n(id.replace("u", "")));
		if (src.isEmpty()) {
			for (Object f : li(u(me), "friends")) src.add(n(f));
			for (Map g : t("groups")) if (has(li(g, "members"), me)) src.add(-n(g.get("gid")));
		}
		String f = p.containsKey("filters") ? s("filters") : "post,photo,photo_tag,note";
		List<Map> items = new ArrayList();
		for (Map x : t("posts"))
			if (f.contains("post") && src.contains(n(x.get("owner_id")))) { Map it = post(x); it.put("type", "post"); it.put("source_id", x.get("owner_id")); it.put("post_id", x.get("id")); items.add(it); }
		for (Map x : t("photos")) {
			if (f.matches(".*\\bphoto\\b.*") && src.contains(n(x.get("owner_id")))) items.add(o("type", "photo", "source_id", x.get("owner_id"), "date", x.get("created"), "photos", counted(1, Collections.singletonList(photo(x)))));
			for (Object tg : li(x, "tags")) {
				Map tag = (Map) tg;
				if (f.contains("photo_tag") && src.contains(n(tag.get("uid")))) items.add(o("type", "photo_tag", "source_id", tag.get("uid"), "date", tag.get("date"), "photo_tags", counted(1, Collections.singletonList(photo(x)))));
			}
		}
		for (Map x : t("notes"))
			if (f.contains("note") && src.contains(n(x.get("owner_id")))) items.add(o("type", "note", "source_id", x.get("owner_id"), "date", x.get("date"), "notes", counted(1, Collections.singletonList(note(x)))));
		items.removeIf(it -> n(it.get("date")) < i("start_time"));
		items.sort((a, b) -> n(b.get("date")) - n(a.get("date")));
		List pg = new ArrayList<>(page(items));
		Map r = wallExtended(pg);
		r.remove("wall");
		r.put("items", pg);
		r.put("new_offset", i("offset") + pg.size());
		return r;
	}
	private Map notifications() {
		String f = p.containsKey("filters") ? s("filters") : "wall,mentions,comments,likes,reposts";
		List<Map> items = new ArrayList();
		for (Map x : t("posts")) {
			boolean mine = n(x.get("owner_id")) == me && n(x.get("from_id")) == me;
			if (f.contains("wall") && n(x.get("owner_id")) == me && n(x.get("from_id")) != me) items.add(o("type", "wall", "date", x.get("date"), "feedback", post(x)));
			if (f.contains("mentions") && n(x.get("from_id")) != me && str(x.get("text")).contains("[id" + me + "|")) items.add(o("type", "mention", "date", x.get("date"), "feedback", post(x)));
			if (!mine) continue;
			for (Map c : t("comments"))
				if (f.contains("comments") && ("wall" + me + "_" + n(x.get("id"))).equals(c.get("on")) && n(c.get("from_id")) != me)
					items.add(o("type", "comment_post", "date", c.get("date"), "parent", post(x), "feedback", o("id", c.get("cid"), "owner_id", c.get("from_id"), "date", c.get("date"), "text", c.get("text"))));
			for (String[] k : new String[][] {{"likes", "like_post", "likes"}, {"reposts", "copy_post", "reposts"}}) {
				List who = new ArrayList();
				for (Object w : li(x, k[2])) if (n(w) != me) who.add(o("owner_id", w));
				if (f.contains(k[0]) && !who.isEmpty()) items.add(o("type", k[1], "date", x.get("date"), "parent", post(x), "feedback", who));
			}
		}
		items.removeIf(it -> n(it.get("date")) < i("start_time"));
		items.sort((a, b) -> n(b.get("date")) - n(a.get("date")));
		Set<Integer> who = new LinkedHashSet<>();
		List pg = new ArrayList<>(page(items));
		for (Object it : pg) collectIds(it, who);
		List profiles = new ArrayList(), groups = new ArrayList();
		for (int id : who)
			if (id > 0 && exists("users", "uid", id)) profiles.add(user(u(id), "photo,photo_medium_rec,online"));
			else if (id < 0 && exists("groups", "gid", -id)) groups.add(group(find("groups", "gid", -id, 0)));
		// last_viewed is always the time of the call here, where the real service gives when the
		// notifications were last viewed.
		return o("count", items.size(), "items", counted(items.size(), pg), "profiles", profiles, "groups", groups, "last_viewed", now());
	}
	private static void collectIds(Object v, Set<Integer> who) {
		if (v instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
			if (e.getKey().matches("from_id|to_id|copy_owner_id|owner_id")) who.add(n(e.getValue()));
			else collectIds(e.getValue(), who);
		}
		else if (v instanceof List) for (Object x : (List) v) collectIds(x, who);
	}
}
