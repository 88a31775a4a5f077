/*
 * Loads one poll and shows its answers as an exclusive ChoiceGroup, with the viewer's current
 * answer pre-selected. buildMenu offers command 3 to vote when no answer is stored and command 2
 * to withdraw otherwise. onItemActivated turns these into an addVote or deleteVote request.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.Strings;

// A paged list panel for displaying a poll and voting in it.
public final class VoteListPanel extends PagedList {
	private final ItemList list;
	/**
	 * Replaced by each loaded page; while it is null, buildMenu adds no entries.
	 */
	private Poll poll;
	private ChoiceGroup voteRow;

	public VoteListPanel(Poll poll) {
		this(poll, new ItemList(Strings.getString(78)));
	}

	private VoteListPanel(Poll poll, ItemList votes) {
		super(new SingleItemRequest(poll.getId(), poll.getOwnerId()), votes);
		list = votes;
		list.setItemListener(this);
	}

	protected final void showPage(Object[] data) {
		list.reset();
		if (data != null) {
			poll = (Poll)data[0];
			voteRow = new ChoiceGroup(poll.getQuestion(), Choice.EXCLUSIVE, poll.getAnswerTexts(), null);
			int selectedIndex;
			if ((selectedIndex = poll.getSelectedIndex()) >= 0) {
				voteRow.setItemSelected(selectedIndex, true);
			}
			list.append(voteRow);
		}
	}

	public final void onItemActivated(ItemListView list, Widget control, int index, int cx, int cy, int w, int h, boolean touched) {
		if (!(control instanceof Label)) return;
		int command = ((Label)control).getActionId();
		DisplayManager.dismiss(list);
		switch (command) {
			case 3:
			case 2: {
				boolean adding = command == 3;
				// Adding uses the answer picked in voteRow, withdrawing uses the stored selection;
				// a negative index means nothing is chosen and no request is sent.
				int answerIndex = adding ? voteRow.getSelectedIndex() : poll.getSelectedIndex();
				if (answerIndex >= 0) {
					Renbebex.getVK().vote(this, poll.getId(), poll.getOwnerId(), poll.getAnswerId(answerIndex), adding ? "addVote" : "deleteVote");
				}
			}
		}
	}

	protected final int pageSize() {
		return 0;
	}

	public final void deleteSelected() {
	}

	protected final void buildMenu(Vector vector, boolean empty) {
		if (poll != null) {
			if (poll.getSelectedIndex() < 0) {
				vector.addElement(new Label(Icons.actions.getTile(5), Strings.getString(79), 3));
			} else {
				vector.addElement(new Label(Icons.actions.getTile(6), Strings.getString(80), 2));
			}
		}
	}
}
