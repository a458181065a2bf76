/*
 * Walks the keypad into the history and settings screens under Robolectric. Each screen is built
 * from the Intent the keypad started, and for settings the finished screen's result is handed back
 * to the keypad by hand, standing in for the round trip. Stored lines and settings persist in the
 * shared database across every activity in a test.
 */
package com.example.liwei.historycalculator_android;

import static com.example.liwei.historycalculator_android.KeypadTest.color;
import static com.example.liwei.historycalculator_android.KeypadTest.imageOf;
import static com.example.liwei.historycalculator_android.KeypadTest.press;
import static com.example.liwei.historycalculator_android.KeypadTest.soundsPlayedBy;
import static com.example.liwei.historycalculator_android.KeypadTest.start;
import static com.example.liwei.historycalculator_android.KeypadTest.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alion.bblite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/**
 * The history and settings screens, opened from the keypad's keys with the Intents it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * main is the keypad; request and settings are filled by openSettings and read by
     * backToKeypad, so openSettings must come first.
     */
    private MainActivity main;
    private ShadowActivity.IntentForResult request;
    private SetingActivity settings;

    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A null convertView makes the adapter build a fresh row that reflects the current state.
        return list.getAdapter().getView(position, null, list);
    }

    private void openSettings() {
        press(main, R.id.setting);
        // Takes the Intent the setting key started for a result, so SetingActivity gets the extras
        // the keypad sent.
        request = shadowOf(main).getNextStartedActivityForResult();
        settings = Robolectric.buildActivity(SetingActivity.class, request.intent).setup().get();
    }

    private void backToKeypad() {
        // onBackPressed finishes the screen with whatever result setStyleResult set last.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        ShadowActivity shadow = shadowOf(settings);
        // receiveResult hands the settings result code and Intent to the keypad's
        // onActivityResult, as the round trip would.
        shadowOf(main).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    private int styleResult() {
        // -1 signals a result Intent without a Style extra.
        return shadowOf(settings).getResultIntent().getIntExtra("Style", -1);
    }

    @Test
    public void historyListsTheLinesOfEveryRunInTheStyleColour() {
        // A first run at style 1 stores 1＋2 = 3.0 before the style changes.
        press(start(), R.id.num1, R.id.plus, R.id.num2, R.id.equal);
        store().updateInt("styleIndex", 2);
        main = start();
        press(main, R.id.num3, R.id.multiply, R.id.num4, R.id.equal, R.id.history);
        Intent intent = shadowOf(main).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // Lines from both runs appear, oldest first, because history reads every stored row.
        assertEquals(2, ((ListView) history.findViewById(R.id.historyList)).getCount());
        TextView first = (TextView) row(history, R.id.historyList, 0);
        TextView second = (TextView) row(history, R.id.historyList, 1);
        assertEquals("1＋2 = 3.0", first.getText().toString());
        assertEquals("3×4 = 12.0", second.getText().toString());
        // The text takes the style-2 colour passed in the StyleIndex extra.
        assertEquals(color(R.color.text_color_style2), second.getCurrentTextColor());
        history.onBackPressed();
        assertTrue(history.isFinishing());
    }

    @Test
    public void pickingAStyleSavesItReturnsItAndRestylesTheKeypad() {
        main = start();
        press(main, R.id.num1, R.id.equal);
        openSettings();
        // Before any pick, the result already carries the opening style.
        assertEquals(1, styleResult());
        GridView grid = (GridView) row(settings, R.id.setingList, 1);
        assertEquals(View.VISIBLE, highlight(grid, 0));
        // Grid position 2 is style 3, since styles count from 1.
        grid.performItemClick(null, 2, 2);
        assertEquals(3, store().getInt("styleIndex"));
        assertEquals(3, styleResult());
        // Building the row again picks up the new selection.
        grid = (GridView) row(settings, R.id.setingList, 1);
        assertEquals(View.GONE, highlight(grid, 0));
        assertEquals(View.VISIBLE, highlight(grid, 2));

        backToKeypad();
        // The keypad restyles from the returned result: style 3 shows the blue setting icon and
        // style-3 history text.
        assertEquals(R.drawable.blue_set, imageOf(main, R.id.setting));
        ListView list = main.findViewById(R.id.editText1);
        TextView line = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(color(R.color.text_color_style3), line.getCurrentTextColor());
    }

    private static int highlight(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.backView).getVisibility();
    }

    @Test
    public void pickedSoundIsSavedMarkedAndPlayedByTheKeys() {
        main = start();
        openSettings();
        // List position 5 is the second sound row, so sound 2 is stored and marked.
        row(settings, R.id.setingList, 5).performClick();
        assertEquals(2, store().getInt("soundIndex"));
        assertEquals(View.VISIBLE, row(settings, R.id.setingList, 5).findViewById(R.id.checkImageView).getVisibility());
        assertEquals(View.GONE, row(settings, R.id.setingList, 4).findViewById(R.id.checkImageView).getVisibility());
        backToKeypad();
        // Sound 2 plays sound4 on each key press.
        assertEquals(Collections.singletonList(R.raw.sound4), soundsPlayedBy(main, R.id.num1));
    }

    @Test
    public void soundSwitchOffSilencesTheKeysAndOnRestoresSoundOne() {
        // Stored before start so the keypad and the switch begin with sound 3, which counts as on.
        store().putInt("soundIndex", 3);
        main = start();
        openSettings();
        SwitchCompat soundSwitch = row(settings, R.id.setingList, 3).findViewById(R.id.soundSwitch);
        assertTrue(soundSwitch.isChecked());
        // Turning the switch off stores 0, and the keypad then plays nothing.
        soundSwitch.performClick();
        assertEquals(0, store().getInt("soundIndex"));
        backToKeypad();
        assertEquals(Collections.emptyList(), soundsPlayedBy(main, R.id.num1));

        openSettings();
        soundSwitch = row(settings, R.id.setingList, 3).findViewById(R.id.soundSwitch);
        assertFalse(soundSwitch.isChecked());
        // Turning it back on stores 1, not the earlier 3.
        soundSwitch.performClick();
        assertEquals(1, store().getInt("soundIndex"));
    }

    @Test
    public void feedbackRowOpensAnEmailChooser() {
        main = start();
        openSettings();
        // Position 8 is the feedback row, which starts a chooser wrapping an email Intent.
        row(settings, R.id.setingList, 8).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
