/*
 * Drives MainActivity under Robolectric by clicking its keys and reading the display, the history
 * list and the SettingsStore database; the static helpers are shared with ScreensTest. Each start
 * builds a fresh activity over the same app database, so settings written by one start, or
 * directly through store, are what the next start reads. Tests that change stored settings call
 * start once first, so the default rows exist for updateInt to rewrite.
 */
package com.example.liwei.historycalculator_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alion.bblite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.settings.HistoryReset;
import app.settings.NumberItem;

/**
 * The keypad screen, used through its keys as MainActivity binds them.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    static MainActivity start() {
        // setup runs create, start, resume and visible, so key listeners are bound before any
        // press.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void press(MainActivity activity, int... ids) {
        for (int id : ids) {
            // performClick runs each key's listener synchronously, in the order given.
            activity.findViewById(id).performClick();
        }
    }

    static String display(MainActivity activity) {
        // editText2 is the display view; its text is compared as a plain String.
        return ((TextView) activity.findViewById(R.id.editText2)).getText().toString();
    }

    static SettingsStore store() {
        // A new helper on the same database file sees every row the activity wrote.
        return new SettingsStore(RuntimeEnvironment.getApplication());
    }

    static int resId(Drawable drawable) {
        // Robolectric records the resource id each drawable was loaded from, so views can be
        // checked against R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int imageOf(MainActivity activity, int id) {
        return resId(((ImageButton) activity.findViewById(id)).getDrawable());
    }

    static int backgroundOf(MainActivity activity, int id) {
        return resId(activity.findViewById(id).getBackground());
    }

    static int color(int colorRes) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), colorRes);
    }

    /**
     * The key sounds that one press of the key plays.
     */
    static List<Integer> soundsPlayedBy(MainActivity activity, int keyId) {
        // Reads the private soundPool field by name, so renaming that field in MainActivity breaks
        // these helpers.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        // Clearing first makes sure only the sounds from this press are reported.
        pool.clearPlayed();
        press(activity, keyId);
        List<Integer> played = new ArrayList<Integer>();
        // Only these three sounds are checked; any other resource played goes unreported.
        for (int sound : new int[]{R.raw.sound1, R.raw.sound4, R.raw.sound5}) {
            if (pool.wasResourcePlayed(sound)) {
                played.add(sound);
            }
        }
        return played;
    }

    @Test
    public void firstStartStoresDefaultsAndStylesTheKeypad() {
        MainActivity activity = start();
        // The first start stores style 1 and sound 0, and sound 0 makes the key press below play
        // nothing.
        assertEquals(1, store().getInt("styleIndex"));
        assertEquals(0, store().getInt("soundIndex"));
        TextView display = activity.findViewById(R.id.editText2);
        assertEquals("", display(activity));
        assertEquals(50f, display.getTextSize(), 0.01f);
        Button seven = activity.findViewById(R.id.num7);
        // Digit keys use the size from MainActivity.computeTextSize for these dimensions, plus 2.
        assertEquals(MainActivity.computeTextSize(320, 470) + 2, seven.getTextSize(), 0.01f);

        assertEquals(Collections.emptyList(), soundsPlayedBy(activity, R.id.num7));
    }

    @Test
    public void eachStoredStyleGivesItsOwnKeysAndColours() {
        int[] settingIcons = {R.drawable.green_set, R.drawable.orange_set, R.drawable.blue_set, R.drawable.purple_set};
        int[] equalKeys = {R.drawable.green_denghao, R.drawable.orange_denghao, R.drawable.blue_denghao, R.drawable.purple_denghao};
        // Styles 1 and 4 share one bracket image, and styles 2 and 3 share another.
        int[] openBrackets = {R.drawable.green_purple_zuokuo, R.drawable.orange_blue_zuokuo,
                R.drawable.orange_blue_zuokuo, R.drawable.green_purple_zuokuo};
        // Digits are black on styles 1 and 4 and white on 2 and 3.
        int[] digitColours = {Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK};
        int[] textColours = {R.color.text_color_style1, R.color.text_color_style2,
                R.color.text_color_style3, R.color.text_color_style4};
        // Creates the default rows that updateInt in the loop then rewrites.
        start();
        for (int style = 1; style <= 4; style++) {
            store().updateInt("styleIndex", style);
            MainActivity activity = start();
            assertEquals(settingIcons[style - 1], imageOf(activity, R.id.setting));
            assertEquals(equalKeys[style - 1], backgroundOf(activity, R.id.equal));
            assertEquals(openBrackets[style - 1], imageOf(activity, R.id.openBracket));
            assertEquals(digitColours[style - 1], ((Button) activity.findViewById(R.id.num3)).getCurrentTextColor());
            // Pressing 1 then = adds a history row at position 0, whose colour follows the style.
            press(activity, R.id.num1, R.id.equal);
            ListView list = activity.findViewById(R.id.editText1);
            TextView row = (TextView) list.getAdapter().getView(0, null, list);
            assertEquals(color(textColours[style - 1]), row.getCurrentTextColor());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void digitsAppendDotsAreLimitedToOnePerOperandAndLongInputShrinks() {
        MainActivity activity = start();
        // A dot with no digit before it is ignored.
        press(activity, R.id.dot);
        assertEquals("", display(activity));
        // The second dot in a row is dropped, giving 1.5, and each operand gets its own dot.
        press(activity, R.id.num1, R.id.dot, R.id.dot, R.id.num5, R.id.plus, R.id.num2, R.id.dot, R.id.num5);
        assertEquals("1.5＋2.5", display(activity));
        press(activity, R.id.equal);
        assertEquals("4.0", display(activity));
        // A digit after a result starts new input instead of appending to 4.0.
        press(activity, R.id.num7);
        assertEquals("7", display(activity));
        // Backspace removes the ＋, and 7.5 already has its dot, so the final dot is ignored.
        press(activity, R.id.dot, R.id.num5, R.id.plus, R.id.backSpace, R.id.dot);
        assertEquals("7.5", display(activity));

        TextView display = activity.findViewById(R.id.editText2);
        // Sixty digits shrink the display text from 50px down to 10px.
        for (int i = 0; i < 60; i++) {
            press(activity, R.id.num8);
        }
        assertEquals(10f, display.getTextSize(), 0.01f);
        press(activity, R.id.clear);
        // Clear restores 50px because shrinking never changes the remembered largest size.
        assertEquals(50f, display.getTextSize(), 0.01f);
    }

    @Test
    public void operatorsAreNeverFirstNorTwiceInARow() {
        MainActivity activity = start();
        // An operator on an empty display is ignored.
        press(activity, R.id.plus);
        assertEquals("", display(activity));
        // ÷ right after × is ignored, so the input is 3×4－1, which evaluates to 11.
        press(activity, R.id.num3, R.id.multiply, R.id.divide, R.id.num4, R.id.minus, R.id.num1);
        assertEquals("3×4－1", display(activity));
        press(activity, R.id.equal);
        assertEquals("11.0", display(activity));
        // After a result, an operator appends to it instead of starting fresh.
        press(activity, R.id.plus);
        assertEquals("11.0＋", display(activity));
    }

    @Test
    public void signPercentBracketsAndBackspaceEditTheDisplay() {
        MainActivity activity = start();
        // The sign key toggles a leading minus on and off.
        press(activity, R.id.num8, R.id.posneg);
        assertEquals("-8", display(activity));
        press(activity, R.id.posneg);
        assertEquals("8", display(activity));
        // Percent right after an operator inserts 1 before the sign.
        press(activity, R.id.multiply, R.id.percent);
        assertEquals("8×1%", display(activity));
        press(activity, R.id.clear, R.id.num5, R.id.num0, R.id.percent);
        assertEquals("50%", display(activity));
        press(activity, R.id.equal);
        assertEquals("0.5", display(activity));

        press(activity, R.id.clear, R.id.num2, R.id.multiply, R.id.openBracket, R.id.num3, R.id.plus,
                R.id.num4, R.id.closeBracket);
        assertEquals("2×(3＋4)", display(activity));
        // One backspace removes the whole bracket group, not just the closing bracket.
        press(activity, R.id.backSpace);
        assertEquals("2×", display(activity));
        press(activity, R.id.backSpace);
        assertEquals("2", display(activity));
    }

    @Test
    public void equalsShowsTheResultAddsHistoryRowsAndSavesTheLine() {
        MainActivity activity = start();
        // The display shows operators in full-width forms, and stored lines keep them as
        // displayed.
        press(activity, R.id.num2, R.id.plus, R.id.num3, R.id.equal);
        assertEquals("5.0", display(activity));
        ListAdapter rows = ((ListView) activity.findViewById(R.id.editText1)).getAdapter();
        // Each result adds two rows: the line as a NumberItem and a HistoryReset separator.
        assertEquals(2, rows.getCount());
        assertEquals("2＋3 = 5.0", ((NumberItem) rows.getItem(0)).getText());
        assertTrue(rows.getItem(1) instanceof HistoryReset);
        // Lines are saved under the STANDARD key, one row per result, oldest first.
        assertEquals(Arrays.asList("2＋3 = 5.0"), store().getStrings("STANDARD"));

        press(activity, R.id.num4, R.id.multiply, R.id.openBracket, R.id.num2, R.id.plus, R.id.num3, R.id.equal);
        assertEquals("20.0", display(activity));
        assertEquals("4×(2＋3) = 20.0", store().getStrings("STANDARD").get(1));
    }

    @Test
    public void badOrEmptyInputSavesNothing() {
        MainActivity activity = start();
        // A trailing operator or a lone bracket shows Invalid Expression, an empty display shows
        // 0.0, and none of them is stored.
        press(activity, R.id.num3, R.id.plus, R.id.equal);
        assertEquals("Invalid Expression", display(activity));
        press(activity, R.id.clear, R.id.openBracket, R.id.equal);
        assertEquals("Invalid Expression", display(activity));
        press(activity, R.id.clear, R.id.equal);
        assertEquals("0.0", display(activity));
        assertTrue(store().getStrings("STANDARD").isEmpty());
    }

    @Test
    public void clearEmptiesTheDisplayAndTheHistoryList() {
        MainActivity activity = start();
        // Clear also empties the on-screen history, after a result and further input.
        press(activity, R.id.num4, R.id.equal, R.id.num6, R.id.clear);
        assertEquals("", display(activity));
        assertEquals(0, ((ListView) activity.findViewById(R.id.editText1)).getAdapter().getCount());
    }

    @Test
    public void rateDialogOpensTheStoreOrSaysThereIsNone() {
        MainActivity activity = start();
        activity.findViewById(R.id.zuoAnNiu).performClick();
        // No activity resolves the market intent yet, so accepting shows the toast.
        clickPositive(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.toast), ShadowToast.getTextOfLatestToast());

        // Registering an activity for that intent lets the positive button open the listing for
        // this app's package.
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.app";
        market.activityInfo.name = "Market";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent().setData(Uri.parse("market://details?id=android.browser")), market);
        // The title beside the rate button is bound to setClick in activity_main.
        ((ViewGroup) activity.findViewById(R.id.zuoAnNiu).getParent()).getChildAt(1).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.alion.bblite"), opened.getData());
    }

    private static void clickPositive(Dialog dialog) {
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the toast or started activity is recorded.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backShowsTheDialogThenExitsOnASecondPressWithinTwoSeconds() {
        MainActivity activity = start();
        // The first back opens a dialog.
        back(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // After it is dismissed, back only shows the exit toast.
        back(activity);
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // Waiting three seconds lets the two-second window lapse, so the next back only toasts
        // again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        back(activity);
        assertFalse(activity.isFinishing());
        // A second back within the window finishes the activity.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private static void back(MainActivity activity) {
        // Only the down event is dispatched, and that is enough to trigger the back handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void openingHistoryTogglesTheInterstitialCounter() throws Exception {
        MainActivity activity = start();
        File counter = new File(activity.getFilesDir(), "xth.txt");
        press(activity, R.id.history);
        // The first history press stores interstitalAdCount as 1 and writes no file.
        assertEquals(1, store().getInt("interstitalAdCount"));
        assertFalse(counter.exists());
        press(activity, R.id.history);
        // The second press writes 1 to the counter file.
        assertEquals("1", Files.readString(counter.toPath()).trim());
        press(activity, R.id.setting);
        // Opening settings then writes 0, so the file value flips between presses.
        assertEquals("0", Files.readString(counter.toPath()).trim());
    }
}
