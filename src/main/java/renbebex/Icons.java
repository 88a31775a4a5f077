package renbebex;

import unnamed.TileSet;

public final class Icons {

	public static final TileSet main, mess, news, misc, actions, user, friends, like, auth, mail, groups, post, event;

	static {
		main = TileSet.loadTiles("/main.png");
		mess = TileSet.loadTiles("/mess.png");
		news = TileSet.loadTiles("/news.png");
		misc = TileSet.loadTiles("/misc.png");
		actions = TileSet.loadTiles("/actions.png");
		user = TileSet.loadTiles("/user.png");
		friends = TileSet.loadTiles("/fr.png");
		like = TileSet.loadTiles("/lk.png");
		auth = TileSet.loadTiles("/au.png");
		mail = TileSet.loadTiles("/mail.png");
		groups = TileSet.loadTiles("/gr.png");
		post = TileSet.loadTiles("/post.png");
		event = TileSet.loadTiles("/event.png", true);
	}

}
