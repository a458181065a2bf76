package app.settings;

/**
 * Marks the row where SettingsAdapter draws the grid of the four style icons.
 */
public class AppearanceStyleItem {
}
