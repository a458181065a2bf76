/*
 * Holds the title of the row whose tap in SettingsAdapter opens an email chooser.
 */
package app.settings;

public class RateUsItem {
    public RateUsItem(String title){
        this.title=title;
    }

    public String getTitle() {
        return title;
    }

    private String title;
}
