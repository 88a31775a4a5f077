/*
 * Form item that shows a text value under an optional label and edits it in a separate
 * TextBoxScreen. The value widget starts with tile 0 of the form tile set, followed by a masked or
 * shortened form of the text. The edit result arrives in onResult, which refreshes the display and
 * notifies the item's listener.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class TextFieldItem extends Item implements ResultCallback {

    private final TextBlock valueBlock;
    private final TextBlock labelBlock;
    private final int maxSize;
    private final int constraints;
    private String text;
    private final DelayedTask delayedTask;
    private final OptionHandler optionHandler;

    public TextFieldItem(final String label, String text, final int maxSize, final int constraints) {
        // The four-argument form ends up with no delayed task and no option handler.
        this(label, text, maxSize, constraints, null);
    }

    private TextFieldItem(final String label, String text, final int maxSize, final int constraints, final DelayedTask delayedTask) {
        this(label, text, maxSize, constraints, null, null);
    }

    public TextFieldItem(final String label, String text, final int maxSize, final int constraints, final DelayedTask delayedTask, final OptionHandler optionHandler) {
        super(label);
        if (text != null) {
            // Initial text longer than maxSize is cut to fit.
            text = text.substring(0, Math.min(maxSize, text.length()));
        }
        try {
            // A platform TextField is built and discarded only to run its argument checks; any
            // failure is rethrown with the escaped text and maxSize added.
            new TextField(label, text, maxSize, constraints);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(new StringBuffer().append("[FTextField] [").append(BoundedBuffer.escape(text)).append('/').append(maxSize).append("] ").append(e.getMessage()).toString());
        }

        this.delayedTask = delayedTask;
        this.optionHandler = optionHandler;
        this.maxSize = maxSize;
        this.constraints = constraints;
        this.valueBlock = new TextBlock();
        this.labelBlock = new TextBlock();
        this.labelBlock.addText(label);
        updateText(text);
    }

    public final Widget[] getElements() {
        final int position = getLayoutMode();
        this.labelBlock.setWidth(position);
        this.valueBlock.setWidth(position);
        return (getLabel() == null) ? new Widget[]{this.valueBlock} : new Widget[]{this.labelBlock, this.valueBlock};
    }

    public final void handleInput(Widget element, int x, boolean touched, int originX, int originY) {
        // Input on any element opens the editor, and an empty or null value is passed as an empty
        // string.
        TextBoxScreen.show(this.maxSize, this.constraints, BoundedBuffer.isEmpty(this.text) ? "" : this.text, this, null, false, this.delayedTask, this.optionHandler);
    }

    private void updateText(String text) {
        this.valueBlock.clear();
        this.valueBlock.addImage(Icons.formImage.getTile(0));
        if (!BoundedBuffer.isEmpty(text)) {
            String shown = text;
            // Password text is always shown as a fixed mask; other text over 64 characters is cut
            // to 64 and followed by a marker.
            if ((this.constraints & TextField.PASSWORD) != 0) {
                shown = "*******";
            } else if (text.length() > 64) {
                shown = new StringBuffer().append(text.substring(0, 64)).append("[...]").toString();
            }
            this.valueBlock.addText(shown);
        }
        this.text = text;
    }

    public final String getText() {
        if (this.text == null) {
            return "";
        }
        return this.text;
    }


    public final void onResult(String text, Object[] array) {
        // An emptied numeric field becomes "0".
        if ((text.length() == 0) && ((this.constraints & TextField.NUMERIC) != 0)) {
            text = "0";
        }
        updateText(text);
        // Calls the base notifyChanged directly so the edit reaches the listener.
        super.notifyChanged(false);
    }

    public final String getItemLabel(final Widget widget) {
        // The value row reports the raw text unless the field is a password, in which case the
        // widget's own shown text is used.
        return (widget == this.valueBlock && (this.constraints & TextField.PASSWORD) == 0) ? getText() : super.getItemLabel(widget);
    }
}
