/*
 * Describes a selectable sound row: its title, a selected flag, and the sound index that
 * SettingsAdapter compares and plays.
 */
package app.settings;

public class SoundPickerItem {
    public SoundPickerItem(String title,boolean selected,int soundIndex){
        this.title=title;
        this.selected=selected;
        this.soundIndex=soundIndex;
    }

    public String getTitle() {
        return title;
    }
    public void setSelected(boolean selected){
        this.selected=selected;

    }

    public int getSoundIndex() {
        return soundIndex;
    }

    private String title;
    /**
     * Must be 0 to 3 so that it can index the adapter's sample table.
     */
    private int soundIndex;
    private boolean selected;
}
