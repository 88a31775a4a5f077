package renbebex;

import unnamed.TileSet;

public final class Icons {

	public static final TileSet main, mess, news, misc, blank, user, friends, lock, auth, mail, groups, post, event;

	static {
		main = TileSet.loadTiles("/main.png");
		mess = TileSet.loadTiles("/mess.png");
		news = TileSet.loadTiles("/news.png");
		misc = TileSet.loadTiles("/misc.png");
		blank = TileSet.loadTiles("/blank.png");
		user = TileSet.loadTiles("/user.png");
		friends = TileSet.loadTiles("/fr.png");
		lock = TileSet.loadTiles("/lk.png");
		auth = TileSet.loadTiles("/au.png");
		mail = TileSet.loadTiles("/mail.png");
		groups = TileSet.loadTiles("/gr.png");
		post = TileSet.loadTiles("/post.png");
		event = TileSet.loadTiles("/event.png", true);
	}

	/** The same strips under the names the screens use: like = lock (like, unlike, likers), menu = main, extra = user, actions = blank. */
	public static final TileSet like = lock, menu = main, extra = user, actions = blank;

}
