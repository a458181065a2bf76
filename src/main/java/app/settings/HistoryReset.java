/*
 * Holds the separator text fixed at construction; getText returns it unchanged for the row.
 */
package app.settings;

/**
 * Text for a symbol_text_item row, the separator that follows each result in the history list.
 */
public class HistoryReset {
    public HistoryReset(String text) {
        this.text=text;
    }

    public String getText() {
        return text;
    }

    private String text;
}
