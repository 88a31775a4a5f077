/*
 * Forwards drawing calls to an LCDUI Graphics and unwraps CachedFont and Picture arguments to the
 * platform types they hold. The class also has a static factory that picks a ContentSource
 * implementation for a data item by its runtime class.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GraphicsWrapper {
	
	private Graphics graphics;

	public GraphicsWrapper() {
		super();
	}
	
	public GraphicsWrapper(Graphics graphics) {
		this.graphics = graphics;
	}

	public final void setColor(int color) {
		this.graphics.setColor(color);
	}

	public final void fillRect(int x, int y, int width, int height) {
		this.graphics.fillRect(x, y, width, height);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		this.graphics.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Passes the platform font held by the wrapper, so text drawn after this call uses that face,
	 * style and size.
	 */
	public final void setFont(CachedFont font) {
		this.graphics.setFont(font.getFont());
	}

	public final void drawString(String str, int x, int y, int anchor) {
		this.graphics.drawString(str, x, y, anchor);
	}

	/**
	 * Clip values are in the current coordinate system, so they change after translate.
	 */
	public final int getClipX() {
		return this.graphics.getClipX();
	}

	public final int getClipY() {
		return this.graphics.getClipY();
	}

	public final int getClipHeight() {
		return this.graphics.getClipHeight();
	}

	public final int getClipWidth() {
		return this.graphics.getClipWidth();
	}

	/**
	 * Intersects the given rectangle with the current clip, so the clip can only shrink; setClip
	 * below replaces the clip instead.
	 */
	public final void clipRect(int x, int y, int width, int height) {
		this.graphics.clipRect(x, y, width, height);
	}

	public final void setClip(int x, int y, int width, int height) {
		this.graphics.setClip(x, y, width, height);
	}

	/**
	 * The anchor uses the Graphics anchor constants, for example TOP combined with LEFT.
	 */
	public final void drawImage(Picture picture, int x, int y, int anchor) {
		this.graphics.drawImage(picture.getImage(), x, y, anchor);
	}

	/**
	 * Each component is 0 to 255; Graphics.setColor throws IllegalArgumentException outside that
	 * range.
	 */
	public final void setColorRgb(int r, int g, int b) {
		this.graphics.setColor(r, g, b);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		this.graphics.fillRoundRect(x, y, width, height, 4, 4);
	}

	/**
	 * Takes Graphics.SOLID or Graphics.DOTTED, which affects later lines and outlines.
	 */
	public final void setStrokeStyle(int style) {
		this.graphics.setStrokeStyle(style);
	}

	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		this.graphics.drawRoundRect(x, y, width, 15, 4, 4);
	}

	public final void drawRect(int x, int y, int width, int height) {
		this.graphics.drawRect(x, y, width, height);
	}

	/**
	 * The offsets add to any earlier translation, so each call shifts the origin again.
	 */
	public final void translate(int x, int y) {
		this.graphics.translate(x, y);
	}

	/**
	 * Tests the item against each data class in order and returns a new ContentSource for the
	 * first match. If one of these types extends another, the earlier check wins. A null item or
	 * an unlisted type fails every test and throws IllegalArgumentException.
	 */
	public static ContentSource wrap(Object item) {
		ContentSource source = null;
		if (item instanceof Attachment) {
			source = new AttachmentNode((Attachment) item);
		}
		else if (item instanceof AlbumItem) {
			source = new OwnerNode((AlbumItem) item);
		}
		else if (item instanceof AudioItem) {
			source = new PostNode((AudioItem) item);
		}
		else if (item instanceof Comment) {
			source = new CommentNode((Comment) item);
		}
		else if (item instanceof DocItem) {
			source = new ShareNode((DocItem) item);
		}
		else if (item instanceof PostWithMentions) {
			source = new FeedItemNode((PostWithMentions) item);
		}
		else if (item instanceof FriendList) {
			source = new GroupNode((FriendList) item);
		}
		else if (item instanceof LinkAttachment) {
			source = new PollNode((LinkAttachment) item);
		}
		else if (item instanceof Message) {
			source = new WallPostNode((Message) item);
		}
		else if (item instanceof FeedItem) {
			source = new DocNode((FeedItem) item);
		}
		else if (item instanceof Note) {
			source = new MessageItem((Note) item);
		}
		else if (item instanceof Notification) {
			source = new PairItem((Notification) item);
		}
		else if (item instanceof Album) {
			source = new LabeledFieldItem((Album) item);
		}
		else if (item instanceof Photo) {
			source = new RangeItem((Photo) item);
		}
		else if (item instanceof Poll) {
			source = new IconItem((Poll) item);
		}
		else if (item instanceof User) {
			source = new ItemMenu((User) item);
		}
		else if (item instanceof UserList) {
			source = new TagsTextSource((UserList) item);
		}
		else if (item instanceof VideoItem) {
			source = new IconTextSource((VideoItem) item);
		}
		else if (item instanceof Post) {
			source = new StatusPresenter((Post) item);
		}
		else {
			throw new IllegalArgumentException();
		}
		return source;
	}

}
