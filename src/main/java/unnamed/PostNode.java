/*
 * Represents one audio item: build draws its icon and name, showMenu opens an action dialog, and
 * onItemActivated carries out the picked action. Opening plays the audio URL, but when no URL is
 * known it first fetches the item through PostSaveCallback. Lyrics are fetched on demand through
 * PostTextCallback, which caches them on the item so later views skip the request.
 */
package unnamed;

import renbebex.Renbebex;
import renbebex.Strings;
import renbebex.Icons;

public final class PostNode extends ContentSource implements ItemListener, Selectable
{
	private final AudioItem audio;

	public PostNode(final AudioItem item)
	{
		audio = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		final ElementGroup viewBuilder = new ElementGroup(new Widget[] {
			new Label(Icons.main.getTile(5)),
			new TextBlock(width).addText(audio.getDisplayName(), 513, 2),
		}, width);
		viewBuilder.setValue(this);

		return viewBuilder;
	}

	public void showMenu(final int itemX, final int itemY)
	{
		showMenu(null, itemX, itemY);
	}

	public void showMenu(final User data, final int x, final int y)
	{
		final Dialog menu = new Dialog(x, y);
		// Action 0 (open) is always present. Action 1 appears only when the item has a lyrics id,
		// and action 2 only when another user owns it; actions 3 and 4 follow. The given user is
		// kept as the dialog's value for onItemActivated.
		menu.addButton(Icons.misc.getTile(12), Strings.getString(119), 0);
		if (audio.getLyricsId() >= 0)
		{
			menu.addButton(Icons.auth.getTile(0), Strings.getString(100), 1);
		}

		if (Renbebex.getVK().getUserId() != audio.getOwnerId())
		{
			menu.addButton(Icons.actions.getTile(3), Strings.getString(66), 2);
		}
		menu.addButton(Icons.main.getTile(1), Strings.getString(123), 3);
		menu.addButton(Icons.mess.getTile(0), Strings.getString(139), 4);
		menu.setValue(data);
		menu.setListener(this);
		DisplayManager.show(menu);
	}

	public void onItemActivated(final ItemListView view, final Widget item, final int code, final int height, final int itemX, final int itemY, final int width, final boolean fromPointer)
	{
		if (!(item instanceof Label))
		{
			return;
		}
		final int action = ((Label) item).getActionId();
		// The dialog's value is the user passed to showMenu, which may be null.
		final User data = (User) view.getValue();
		switch (action)
		{
		case 0:
			openLink(true);
			break;
		case 1:
			if (audio.getLyrics() == null)
			{
				loadLyrics(true, null);
			}
			else
			{
				DisplayManager.show(new Dialog(audio.getLyrics(), 25));
			}

			break;

		case 2:
			DisplayManager.dismiss(view);
			// With no user the first argument is 0; otherwise it is that user's id.
			Renbebex.getVK().addAudio(data == null ? 0 : data.getId(), audio.getId(), audio.getOwnerId());
			break;
		case 3:
		case 4:
			// Actions 3 and 4 both open the composer with the audio attached and differ only in
			// the flag, which is true for 4.
			DisplayManager.show(ComposeScreen.create(new Attachment(audio), action == 4));
			break;
		}
	}

	public void onItemLongPressed(final ItemListView view, final Widget item, final int code, final int height, final int itemX, final int itemY, final int width)
	{
	}

	public void openLink(final boolean openExternal)
	{
		final Signal progress = new Signal();
		final PostSaveCallback callback = new PostSaveCallback(this, true, progress);

		if (audio.getUrl() == null)
		{
			Renbebex.getVK().getAudiosById(callback, String.valueOf(audio.getId()), audio.getOwnerId(), 0);
		}
		else
		{
			Renbebex.platformRequestEx(audio.getUrl());
		}
	}

	private void loadLyrics(final boolean showLyrics, final ResponseListener nextAction)
	{
		Renbebex.getVK().getLyrics(new PostTextCallback(this, showLyrics, nextAction), audio.getLyricsId());
	}

	public void openEditor(final ResponseListener listener)
	{
		// Without cached lyrics, the editor opens only after PostTextCallback receives them.
		if (audio.getLyrics() == null)
		{
			loadLyrics(false, listener);
		}
		else
		{
			DisplayManager.show(new SettingsPanel(audio, listener));
		}
	}

	public AudioItem getAudio()
	{
		return audio;
	}

	static AudioItem audioOf(final PostNode postNode)
	{
		return postNode.audio;
	}
}
