/*
 * Holds the shared tile sets, which are loaded from application resources the first time the class
 * is touched; event uses the two-argument load, and its tile count sizes the screen indicators at
 * startup.
 */
package renbebex;

import unnamed.TileSet;

public final class Icons {

	public static final TileSet main, mess, news, misc, actions, user, friends, like, auth, mail, groups, post, event;

	static {
		main = TileSet.load("/main.png");
		mess = TileSet.load("/mess.png");
		news = TileSet.load("/news.png");
		misc = TileSet.load("/misc.png");
		actions = TileSet.load("/actions.png");
		user = TileSet.load("/user.png");
		friends = TileSet.load("/fr.png");
		like = TileSet.load("/lk.png");
		auth = TileSet.load("/au.png");
		mail = TileSet.load("/mail.png");
		groups = TileSet.load("/gr.png");
		post = TileSet.load("/post.png");
		event = TileSet.load("/event.png", true);
	}

}
