/*
 * Holds the text of a number row, which SettingsAdapter shows in its number layout with the
 * current text color.
 */
package app.settings;

public class NumberItem {
    public NumberItem(String text) {
        this.text=text;
    }

    public String getText() {
        return text;
    }

    private String text;
}
