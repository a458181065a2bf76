/*
 * Builds the history screen from stored lines: it reads every value saved under the calcName key,
 * wraps each in a HistoryItem and gives the list, with the style's text colour, to a
 * SettingsAdapter on historyList.
 */
package com.example.liwei.historycalculator_android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.alion.bblite.R;

import java.util.ArrayList;
import java.util.List;

import app.settings.HistoryItem;
import app.settings.SettingsAdapter;

/**
 * Lists every "input = result" line saved under the calculator named by the "calcName" extra, in
 * the text colour of the "StyleIndex" extra (1 to 4).
 */
public class HistoryActivity extends AppCompatActivity {
    /**
     * Indexed by style minus one, so style 1 gives the first colour.
     */
    private static final int[] TEXT_COLORS = {R.color.text_color_style1, R.color.text_color_style2,
            R.color.text_color_style3, R.color.text_color_style4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Intent intent = getIntent();
        List<Object> items = new ArrayList<Object>();
        for (String line : new SettingsStore(this).getStrings(intent.getStringExtra("calcName"))) {
            items.add(new HistoryItem(line));
        }
        SettingsAdapter adapter = new SettingsAdapter(this, 0, items);
        // The style must be 1 to 4 because it indexes TEXT_COLORS; a missing extra gives 1.
        int styleIndex = intent.getIntExtra("StyleIndex", 1);
        adapter.setTextColor(ContextCompat.getColor(this, TEXT_COLORS[styleIndex - 1]));
        ((ListView) findViewById(R.id.historyList)).setAdapter(adapter);
    }
}
