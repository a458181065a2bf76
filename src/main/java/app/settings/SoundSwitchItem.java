/*
 * Holds the title and checked state of the sound switch row; SettingsAdapter reads both each time
 * it builds that row, and the Boolean getter unboxes when passed to SwitchCompat.setChecked.
 */
package app.settings;

public class SoundSwitchItem {
    public SoundSwitchItem(String title,boolean checked) {
        this.title=title;
        this.checked=checked;
    }
    public void setChecked(boolean checked){
        this.checked=checked;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getChecked() {
        return checked;
    }

    private String title;
    private boolean checked;
}
