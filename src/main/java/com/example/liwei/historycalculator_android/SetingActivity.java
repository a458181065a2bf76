/*
 * Builds the settings list and writes every change straight to SettingsStore. The list holds, in
 * order, a header and the style grid, a header, the sound switch and three sound rows, then a
 * header and the feedback row, so positions 1, 3, 4 to 6 and 8 are the grid, switch, sounds and
 * feedback row. Style clicks and switch changes arrive through listeners set on the adapter, and
 * each style click also refreshes the result Intent.
 */
package com.example.liwei.historycalculator_android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alion.bblite.R;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppearanceStyleItem;
import app.settings.RateUsItem;
import app.settings.SettingsAdapter;
import app.settings.SoundPickerItem;
import app.settings.SoundSwitchItem;

/**
 * The settings screen: the four styles, key sounds and feedback. It always finishes with a result
 * Intent whose "Style" is the current style, which MainActivity's onActivityResult needs.
 */
public class SetingActivity extends AppCompatActivity {
    private SettingsStore settings;
    private SettingsAdapter adapter;
    private SoundSwitchItem soundSwitch;
    private int styleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        settings = new SettingsStore(this);
        styleIndex = getIntent().getIntExtra("Style", 1);
        // Set now so that finishing without a pick still returns the style the screen was opened
        // with.
        setStyleResult();
        // getInt reads the first stored row and needs the key to be present; any non-zero value
        // counts as sound on.
        int sound = settings.getInt(getString(R.string.soundIndexKey));
        soundSwitch = new SoundSwitchItem(getString(R.string.key_sound), sound != 0);

        List<Object> items = new ArrayList<Object>();
        items.add(getString(R.string.appearance));
        items.add(new AppearanceStyleItem());
        items.add(getString(R.string.sound));
        items.add(soundSwitch);
        for (int index = 1; index <= 3; index++) {
            // A row is checked only when its number equals the stored sound, so sound 0 checks
            // none.
            items.add(new SoundPickerItem(getString(R.string.sound_title, index), index == sound, index));
        }
        items.add(getString(R.string.feedback));
        items.add(new RateUsItem(getString(R.string.send_feedback)));

        adapter = new SettingsAdapter(this, 0, items);
        adapter.setSelectedIcon(styleIndex);
        adapter.setSelectedSound(sound);
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid counts from 0, styles from 1.
                styleIndex = position + 1;
                // updateInt rewrites the existing row rather than adding another, keeping one
                // value per key.
                settings.updateInt(getString(R.string.styleIndexKey), styleIndex);
                adapter.setSelectedIcon(styleIndex);
                setStyleResult();
            }
        });
        adapter.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Off stores sound 0, which plays nothing; on starts again from sound 1.
                int sound = isChecked ? 1 : 0;
                // Keeps the switch item's flag in step with the widget.
                soundSwitch.setChecked(isChecked);
                settings.updateInt(getString(R.string.soundIndexKey), sound);
                adapter.setSelectedSound(sound);
            }
        });
        ((ListView) findViewById(R.id.setingList)).setAdapter(adapter);
    }

    private void setStyleResult() {
        setResult(RESULT_OK, new Intent().putExtra("Style", styleIndex));
    }
}
