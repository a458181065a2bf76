/*
 * Immutable holder for one history line; getText returns the string given to the constructor.
 */
package app.settings;

/**
 * One saved "input = result" line, shown in a history_text_item row.
 */
public class HistoryItem {
    public HistoryItem(String text) {
        this.text=text;
    }

    public String getText() {
        return text;
    }

    private String text;
}
