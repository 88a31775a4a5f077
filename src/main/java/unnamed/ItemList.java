/*
 * Shows Items as rows of plain widgets: each Item supplies one or more widgets, each widget's
 * value points back to its Item, and the Item reports changes here so its widgets can be swapped
 * in place. Widgets go directly into the inherited list or into an ItemGroup section, whose
 * children enter the list when it is opened. Activations and LEFT/RIGHT keys on Item widgets are
 * handled here; other events go to the listeners set on this list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Список. Содержит методы добавления/изменения итемов. Каждый итем
 * отображается в виде набора обычных виджетов.
 * 
 * @see Item
 */
public class ItemList extends ItemListView implements LayoutCallback,
		ItemChangeListener {

	/**
	 * Guards itemEntries and widget replacement; enterGroup locks the inherited lock instead.
	 */
	private final Object itemsLock = new Object();
	private SettingsForm changeListener;
	/**
	 * Every added Item, kept so that invalidate can lay them out again for a new width.
	 */
	private final Vector itemEntries = new Vector();
	private ItemListener itemEventHandler;
	private LayoutCallback keyListener;

	
	/**
	 * Создаёт список с указанным заголовком
	 * 
	 * @param title
	 *            заголовок
	 */
	public ItemList(String title) {
		super(title);
		super.setItemListener(this);
	}

	/**
	 * Добавляет указанный итем в список
	 * 
	 * @param item
	 *            указанный итем
	 */
	public final void append(Item item) {
		addItemsTo(null, item);
	}

	/**
	 * Производит добавление указанного указанного итема в группу
	 * 
	 * @param target
	 *            указанная группа виджетов
	 * @param item
	 *            указанный итем
	 */
	public final void addItemsTo(ItemGroup target, Item item) {
		synchronized (itemsLock) {
			// The width is applied before getElements is called.
			item.setLayoutMode(getClientWidth());
			Widget[] elements = item.getElements();
			boolean addingToList = (target == null);
			for (int i = 0; i < elements.length; i++) {
				if (addingToList) {
					super.addItem(elements[i]);
				} else {
					target.add(elements[i]);
				}
				// onItemChanged and onItemActivated find the Item through this back-reference.
				elements[i].setValue(item);
			}
			item.setListener(this);
			itemEntries.addElement(item);
		}
	}

	/** Adds a section title; the section's widgets show when it is opened. */
	public final void addGroup(ItemGroup group) {
		super.addItem(group);
	}

	/** Opens the section if it is closed and moves the cursor to its title. */
	public final void enterGroup(ItemGroup group) {
		synchronized (lock) {
			if (!group.isExpanded()) {
				group.setExpanded(true);
				Widget[] children = group.getChildren();
				// Inserting from the last child at one fixed position keeps their order: children
				// A, B, C become group, A, B, C.
				int position = items.indexOf(group) + 1;
				for (int i = children.length - 1; i >= 0; i--) {
					items.insertElementAt(children[i], position);
				}
			}
		}
		selectItem(group);
	}

	/**
	 * Устанавливает слушатель изменений итемов.
	 * 
	 * @param listener
	 *            слушатель
	 */
	public final void setChangeListener(SettingsForm listener) {
		this.changeListener = listener;
	}

	/**
	 * Вызывается при изменении итема. Заменяет виджеты итема в списке
	 * на новые.
	 * 
	 * @param item
	 *            измененный итем
	 */
	public final void onItemChanged(Item item, boolean showSettings) {
		suspendRepaint();
		synchronized (itemsLock) {
			int size = items.size();
			Widget current = null;
			int i = 0;
			for (; i < size; i++) {
				current = getItem(i);
				// An Item's widgets must be contiguous: the first match starts the run that is
				// removed below.
				if (current.getValue() == item) {
					break;
				}
				current = null;
			}
			// With an empty list the new widgets go at index 0; a non-empty list that lacks the
			// Item is left unchanged.
			if (current != null || size == 0) {
				Widget[] newGroup = item.getElements();

				ItemGroup parentGroup = (current == null) ? null
						: (ItemGroup) current.getParent();
				boolean isGroup = (parentGroup != null);
				// For a grouped Item the group mirrors the list: removed widgets also leave the
				// group, and new ones go in at the old widget's group index, inserted in reverse
				// so they keep their order.
				int entryIndex = isGroup ? parentGroup.indexOf(current) : -1;
				Widget entry;

				for (; i < items.size()
						&& (entry = getItem(i)).getValue() == item;) {
					items.removeElementAt(i);
					if (isGroup) {
						parentGroup.remove(entry);
					}
				}

				for (int j = (newGroup.length - 1); j >= 0; j--) {
					items.insertElementAt(newGroup[j], i);
					newGroup[j].setValue(item);
					if (isGroup) {
						parentGroup.insert(newGroup[j], entryIndex);
					}
				}
				super.refresh();
			}
		}
		resumeRepaint();
		if (changeListener != null && (!showSettings)) {
			SettingsForm listener = changeListener;
		}
	}

	public final void onItemActivated(ItemListView parent, Widget view, int index,
			int x, int y, int xOrigin, int yOrigin, boolean touched) {
		Object data = view.getValue();
		if (data instanceof Item) {
			Item current = (Item) data;
			// Passes the widget, x, touch flag and origin to the Item; rows that belong to no Item
			// go to itemEventHandler.
			current.handleInput(view, x, touched, xOrigin, yOrigin);
			super.requestRepaint();
		} else if (itemEventHandler != null) {
			itemEventHandler.onItemActivated(parent, view, index, x, y,
					xOrigin, yOrigin, touched);
		}
	}

	public final void onItemLongPressed(ItemListView parent, Widget view, int index,
			int x, int y, int xOrigin, int yOrigin) {
	}

	public final void onListKey(ItemListView parent, int keyCode, int gameAction, int eventType) {
		Object data;
		if (super.getItemCount() > 0
				&& ((data = super.getSelectedItem().getValue()) instanceof Gauge)
				&& (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)) {
			// LEFT lowers and RIGHT raises the selected Gauge by 1, clamped here at 0 from below.
			int value = (gameAction == Canvas.LEFT) ? -1 : 1;
			Gauge gauge = (Gauge) data;
			gauge.setValue(Math.max(0, gauge.getCurrentValue() + value));
			requestRepaint();
		} else if (keyListener != null) {
			keyListener.onListKey(parent, keyCode, gameAction, eventType);
		}
	}

	public final String getTitle() {
		String title;
		Widget selected;
		Object itemData;
		// The title is the selected Item's label for that widget, otherwise the list's own title.
		if (getItemCount() == 0
				|| (!((itemData = (selected = super.getSelectedItem()).getValue()) instanceof Item))) {
			title = super.getTitle();
		} else {
			Item item = (Item) itemData;
			title = item.getItemLabel(selected);
		}

		return title;
	}

	/**
	 * Sets both handlers; setListener and setKeyListener each replace only one.
	 */
	public final void setItemListener(LayoutCallback listener) {
		this.itemEventHandler = listener;
		this.keyListener = listener;
	}

	public final void setListener(ItemListener listener) {
		this.itemEventHandler = listener;
	}

	public final void setKeyListener(LayoutCallback listener) {
		this.keyListener = listener;
	}

	public final void invalidate() {
		// itemsLock is null only while the superclass constructor is still running, before this
		// class's fields are set; in that case the relayout is skipped.
		if (itemsLock == null) {
			return;
		}
		synchronized (itemsLock) {
			int w = getClientWidth();
			for (int i = itemEntries.size() - 1; i >= 0; i--) {
				((Item) itemEntries.elementAt(i)).setLayoutMode(w);
			}
		}
		super.invalidate();
	}
}
