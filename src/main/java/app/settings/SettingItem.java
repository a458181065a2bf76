/*
 * Holds the title and drawable resource ID of a settings row; SettingsAdapter shows the icon and
 * title together with a detail image.
 */
package app.settings;

public class SettingItem {
    public SettingItem(String title,int iconResId){
        this.title=title;
        this.iconResId=iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    private String title;
    private int iconResId;
}
