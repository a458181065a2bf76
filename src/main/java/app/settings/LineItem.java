/*
 * Holds the text of one line row, which SettingsAdapter shows in its line layout.
 */
package app.settings;

public class LineItem {
    public LineItem(String text){

        this.text=text;
    }
    public String getText() {
        return text;
    }

    private String text;


}
