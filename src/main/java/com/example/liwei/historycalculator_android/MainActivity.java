/*
 * Runs a button-driven calculator screen: key presses in onClick build an infix string on the
 * display using full-width operator characters, and the equal key copies that text into
 * expression, balances brackets, maps the symbols to ASCII operators and hands the string to
 * ExpressionEvaluator. Results go to the display, to SettingsStore under the key STANDARD and to
 * the HistoryStore list shown through a SettingsAdapter. A style index read from settings drives
 * applyButtonStyle, which walks the view tree and picks drawables and text colour for styles 1 to
 * 4. Opening settings or history bumps a counter in settings and, after the first time, alternates
 * interstitial display through a counter kept in the private file xth.txt. The flags dotCount,
 * canAppendOperator and resultShown are shared between key cases and must stay in step.
 */
package com.example.liwei.historycalculator_android;

import app.settings.HistoryReset;
import app.settings.NumberItem;
import app.settings.SettingsAdapter;

import com.alion.bblite.R;
import com.lafonapps.common.base.BaseActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Scanner;

/**
 * Activity holding all calculator state in fields; onCreate must run before onClick, since it
 * loads settings and sounds and looks up the display and other views that later handlers
 * dereference.
 */
public class MainActivity extends BaseActivity {

    /**
     * Scales the shorter screen side by 10/320 with a floor of 15: for 1080x1920, 10*1080 = 10800,
     * divided by 320 gives 33.75, truncated to 33; for 320x480 the scaled value 10 is raised to
     * 15.
     */
    public static int computeTextSize(int width, int height) {
        int smallest = (int) (10 * (width <= height ? width : height) / 320f);
        return (smallest >= 15) ? smallest : 15;
    }

    /**
     * Counts exact matches of c by scanning each char; the equal key compares the '(' and ')'
     * counts to decide how many brackets to add. Returns 0 for an empty string and throws
     * NullPointerException for null.
     */
    public static int countChar(String str, char c) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }
    /**
     * Asks the package manager whether any activity can handle a market: URI, using a fixed probe
     * id rather than this app's package; showRateDialog calls it so it launches the store page
     * only when some app can open it, and shows a toast otherwise.
     */
    public static boolean isMarketAvailable(Context context) {
        Intent marketIntent = new Intent();
        marketIntent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() != 0;
    }

    /**
     * Pool created in loadSounds; soundOne to soundThree hold the ids returned by its load calls
     * and are played by onClick when soundIndex is 1, 2 or 3.
     */
    private SoundPool soundPool;
    private int soundOne;
    private int soundTwo;
    private int soundThree;

    private AutoResizeTextView display;  // Shows the current input and the result

    /**
     * Only ever 0 or 1: the dot key refuses another dot while it is 1, and operators, clear,
     * backspace and a digit after a result set it again.
     */
    private int dotCount = 0;             // To record times of . we clicked
    /**
     * Filled only by the equal key from the display text and reset to empty after each evaluation
     * attempt and on clear, so between presses it is normally empty.
     */
    private String expression = "";     // Expression to be parsed
    private String tempText = "";
    private String currentInput = "";   // Text taken from the display
    private Double result = 0.0;        // Evaluate result

    /**
     * 0 means silent; 1 to 3 select a loaded sound in onClick, and other values also play nothing.
     * Read from settings by loadSettings.
     */
    private int soundIndex = 0;
    /**
     * Style number 1 to 4 used by applyButtonStyle; the initial 2 is replaced in onCreate by
     * loadSettings, which stores and uses 1 when no value is saved or the saved one is below 1.
     * Values above 4 are not clamped and leave the style fields unchanged.
     */
    public int styleIndex = 2;
    private SettingsAdapter historyAdapter;
    /**
     * Drive the back-key sequence in onKeyDown: exitDialogShown records that the rating dialog was
     * offered once, and backPressed stays true for 2000 ms after the exit toast so a quick further
     * press finishes the activity.
     */
    private boolean exitDialogShown;
    private boolean backPressed;
    private ListView historyList;
    /**
     * Key-value store created in loadSettings; it holds the style and sound indices, the
     * interstitalAdCount counter and the last result under STANDARD.
     */
    private SettingsStore settings;
    private ImageButton leftAdButton;
    private ImageButton rightAdButton;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * List of history entries behind historyAdapter; replaced with a new instance in onCreate and
     * on clear, and appended to twice per successful evaluation.
     */
    private HistoryStore history;

    // Attributes to update the background and color of the whole activity
    private int numButtonBackground;
    /**
     * Drawable and colour resource ids chosen by the style switch in applyButtonStyle; they are
     * written at each ViewGroup before its children are visited, so leaf views read the current
     * style's values. textColor is also read whenever a history adapter is built.
     */
    private int toolButtonBackground;
    private int symbolButtonBackground;
    private int historyButtonBackground;
    private int operateButtonBackground;
    private int textColor;

    private String lastText;

    private Boolean expressionReady = true;
    /**
     * Set by the equal key and cleared by the next digit, which first empties the display;
     * operators do not clear it, so text appended after a result is discarded by a following
     * digit.
     */
    private Boolean resultShown = false;
    /**
     * appendOperator appends only while this is false: each non-operator key sets it false and
     * appending an operator sets it true, so a second operator in a row is ignored. The percent
     * key also reads it to choose between "1%" and "%".
     */
    private Boolean canAppendOperator = true;
    private int lastResultCode;
    /**
     * Rebinds the history list to a fresh HistoryStore instance; the clear key calls it. textColor
     * must already hold a colour resource from applyButtonStyle, because ContextCompat.getColor
     * resolves it here.
     */
    private void refreshHistoryAdapter() {
        history = new HistoryStore();
        historyAdapter = new SettingsAdapter(this, 0, history.items);
        int color = ContextCompat.getColor(this, textColor);
        historyAdapter.setTextColor(color);
        historyList.setAdapter(historyAdapter);
    }

    /**
     * Concatenates the whitespace-separated tokens of the private file xth.txt, so the "1" plus
     * line break written by writeCounterFile reads back as "1". If the file is missing or
     * unreadable the exception is printed and an empty buffer is returned, which showInterstitial
     * treats as 0.
     */
    private StringBuffer readCounterFile() {
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream stream = super.openFileInput("xth.txt");
            Scanner scanner = new Scanner(stream);
            while (scanner.hasNext()) {
                sb.append(scanner.next());
            }
            scanner.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Recursively restyles the tree under v for the current styleIndex. At each ViewGroup the
     * switch reloads the background and colour ids and sets per-digit drawables on num0 to num9 by
     * id, then each child is visited; at a leaf, the class and id pick a background and an icon.
     * Digit backgrounds are written both here and at each NumButton leaf, so the last write in
     * traversal order decides what a digit shows. The ids looked up here must exist in the layout,
     * or findViewById returns null and the setter throws.
     */
    private void applyButtonStyle(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup parent = ((ViewGroup)v);
            switch (styleIndex) {
                case 1:
                    numButtonBackground = R.drawable.background_num_button_style1;
                    toolButtonBackground = R.drawable.background_tool_button_style1;
                    symbolButtonBackground = R.drawable.background_symbol_button_style1;
                    historyButtonBackground = R.drawable.background_history_button_style1;
                    operateButtonBackground = R.drawable.background_operate_button_style1;
                    textColor = R.color.text_color_style1;
                    NumButton num0Style1 = (NumButton) findViewById(R.id.num0);
                    num0Style1.setBackgroundResource(R.drawable.green_purple_zero);
                    NumButton num1Style1 = (NumButton) findViewById(R.id.num1);
                    num1Style1.setBackgroundResource(R.drawable.green_purple_one);
                    NumButton num2Style1 = (NumButton) findViewById(R.id.num2);
                    num2Style1.setBackgroundResource(R.drawable.green_purple_two);
                    NumButton num3Style1 = (NumButton) findViewById(R.id.num3);
                    num3Style1.setBackgroundResource(R.drawable.green_purple_three);
                    NumButton num4Style1 = (NumButton) findViewById(R.id.num4);
                    num4Style1.setBackgroundResource(R.drawable.green_purple_four);
                    NumButton num5Style1 = (NumButton) findViewById(R.id.num5);
                    num5Style1.setBackgroundResource(R.drawable.green_purple_five);
                    NumButton num6Style1 = (NumButton) findViewById(R.id.num6);
                    num6Style1.setBackgroundResource(R.drawable.green_purple_six);
                    NumButton num7Style1 = (NumButton) findViewById(R.id.num7);
                    num7Style1.setBackgroundResource(R.drawable.green_purple_sev);
                    NumButton num8Style1 = (NumButton) findViewById(R.id.num8);
                    num8Style1.setBackgroundResource(R.drawable.green_purple_eig);
                    NumButton num9Style1 = (NumButton) findViewById(R.id.num9);
                    num9Style1.setBackgroundResource(R.drawable.green_purple_nine);
                    break;
                case 2:
                    numButtonBackground = R.drawable.background_num_button_style2;
                    toolButtonBackground = R.drawable.background_tool_button_style2;
                    symbolButtonBackground = R.drawable.background_symbol_button_style2;
                    historyButtonBackground = R.drawable.background_history_button_style2;
                    operateButtonBackground = R.drawable.background_operate_button_style2;
                    textColor = R.color.text_color_style2;
                    NumButton num0Style2 = (NumButton) findViewById(R.id.num0);
                    num0Style2.setBackgroundResource(R.drawable.orange_blue_zero);
                    NumButton num1Style2 = (NumButton) findViewById(R.id.num1);
                    num1Style2.setBackgroundResource(R.drawable.orange_blue_one);
                    NumButton num2Style2 = (NumButton) findViewById(R.id.num2);
                    num2Style2.setBackgroundResource(R.drawable.orange_blue_two);
                    NumButton num3Style2 = (NumButton) findViewById(R.id.num3);
                    num3Style2.setBackgroundResource(R.drawable.orange_blue_three);
                    NumButton num4Style2 = (NumButton) findViewById(R.id.num4);
                    num4Style2.setBackgroundResource(R.drawable.orange_blue_four);
                    NumButton num5Style2 = (NumButton) findViewById(R.id.num5);
                    num5Style2.setBackgroundResource(R.drawable.orange_blue_five);
                    NumButton num6Style2 = (NumButton) findViewById(R.id.num6);
                    num6Style2.setBackgroundResource(R.drawable.orange_blue_six);
                    NumButton num7Style2 = (NumButton) findViewById(R.id.num7);
                    num7Style2.setBackgroundResource(R.drawable.orange_blue_sev);
                    NumButton num8Style2 = (NumButton) findViewById(R.id.num8);
                    num8Style2.setBackgroundResource(R.drawable.orange_blue_eight);
                    NumButton num9Style2 = (NumButton) findViewById(R.id.num9);
                    num9Style2.setBackgroundResource(R.drawable.orange_blue_nine);
                    break;
                case 3:
                    numButtonBackground = R.drawable.background_num_button_style3;
                    toolButtonBackground = R.drawable.background_tool_button_style3;
                    symbolButtonBackground = R.drawable.background_symbol_button_style3;
                    historyButtonBackground = R.drawable.background_history_button_style3;
                    operateButtonBackground = R.drawable.background_operate_button_style3;
                    textColor = R.color.text_color_style3;
                    NumButton num0Style3 = (NumButton) findViewById(R.id.num0);
                    num0Style3.setBackgroundResource(R.drawable.orange_blue_zero);
                    NumButton num1Style3 = (NumButton) findViewById(R.id.num1);
                    num1Style3.setBackgroundResource(R.drawable.orange_blue_one);
                    NumButton num2Style3 = (NumButton) findViewById(R.id.num2);
                    num2Style3.setBackgroundResource(R.drawable.orange_blue_two);
                    NumButton num3Style3 = (NumButton) findViewById(R.id.num3);
                    num3Style3.setBackgroundResource(R.drawable.orange_blue_three);
                    NumButton num4Style3 = (NumButton) findViewById(R.id.num4);
                    num4Style3.setBackgroundResource(R.drawable.orange_blue_four);
                    NumButton num5Style3 = (NumButton) findViewById(R.id.num5);
                    num5Style3.setBackgroundResource(R.drawable.orange_blue_five);
                    NumButton num6Style3 = (NumButton) findViewById(R.id.num6);
                    num6Style3.setBackgroundResource(R.drawable.orange_blue_six);
                    NumButton num7Style3 = (NumButton) findViewById(R.id.num7);
                    num7Style3.setBackgroundResource(R.drawable.orange_blue_sev);
                    NumButton num8Style3 = (NumButton) findViewById(R.id.num8);
                    num8Style3.setBackgroundResource(R.drawable.orange_blue_eight);
                    NumButton num9Style3 = (NumButton) findViewById(R.id.num9);
                    num9Style3.setBackgroundResource(R.drawable.orange_blue_nine);
                    break;
                case 4:
                    numButtonBackground = R.drawable.background_num_button_style4;
                    toolButtonBackground = R.drawable.background_tool_button_style4;
                    symbolButtonBackground = R.drawable.background_symbol_button_style4;
                    historyButtonBackground = R.drawable.background_history_button_style4;
                    operateButtonBackground = R.drawable.background_operate_button_style4;
                    textColor = R.color.text_color_style4;
                    NumButton num0Style4 = (NumButton) findViewById(R.id.num0);
                    num0Style4.setBackgroundResource(R.drawable.green_purple_zero);
                    NumButton num1Style4 = (NumButton) findViewById(R.id.num1);
                    num1Style4.setBackgroundResource(R.drawable.green_purple_one);
                    NumButton num2Style4 = (NumButton) findViewById(R.id.num2);
                    num2Style4.setBackgroundResource(R.drawable.green_purple_two);
                    NumButton num3Style4 = (NumButton) findViewById(R.id.num3);
                    num3Style4.setBackgroundResource(R.drawable.green_purple_three);
                    NumButton num4Style4 = (NumButton) findViewById(R.id.num4);
                    num4Style4.setBackgroundResource(R.drawable.green_purple_four);
                    NumButton num5Style4 = (NumButton) findViewById(R.id.num5);
                    num5Style4.setBackgroundResource(R.drawable.green_purple_five);
                    NumButton num6Style4 = (NumButton) findViewById(R.id.num6);
                    num6Style4.setBackgroundResource(R.drawable.green_purple_six);
                    NumButton num7Style4 = (NumButton) findViewById(R.id.num7);
                    num7Style4.setBackgroundResource(R.drawable.green_purple_sev);
                    NumButton num8Style4 = (NumButton) findViewById(R.id.num8);
                    num8Style4.setBackgroundResource(R.drawable.green_purple_eig);
                    NumButton num9Style4 = (NumButton) findViewById(R.id.num9);
                    num9Style4.setBackgroundResource(R.drawable.green_purple_nine);
                    break;
                // Styles outside 1 to 4 keep whatever ids the fields held before, which is 0 until
                // a valid style has been applied.
                default:
                    break;
            }
            // Children are styled after the switch above has set the fields, so each leaf below
            // this group sees this call's style ids.
            for (int index = 0; index < parent.getChildCount(); index++) {
                View view = parent.getChildAt(index);
                applyButtonStyle(view);
            }
        }else {
            if (v instanceof NumButton) {
                // Integer division maps styles 2 and 3 to 1 (white text, orange_blue icons) and
                // styles 1 and 4 to 0 or 2 (black text, green_purple icons); the same test recurs
                // for the other icon keys below.
                if (styleIndex/2 == 1){
                    ((NumButton) v).setTextColor(Color.WHITE);
                }else {
                    ((NumButton) v).setTextColor(Color.BLACK);
                }
                v.setBackgroundResource(numButtonBackground);
            }else if (v instanceof OperateButton) {
                // Backspace and dot share the digit background; other OperateButton ids take the
                // operate background.
                switch (v.getId()) {
                    case R.id.backSpace:
                        v.setBackgroundResource(numButtonBackground);
                        break;
                    case R.id.dot:
                        v.setBackgroundResource(numButtonBackground);
                        break;
                    default:
                        v.setBackgroundResource(operateButtonBackground);
                        break;
                }
            }else if (v instanceof ToolButton) {
                v.setBackgroundResource(toolButtonBackground);
            }else if (v instanceof SymbolButton) {
                v.setBackgroundResource(symbolButtonBackground);
            }else if (v instanceof HistoryButton) {
                v.setBackgroundResource(historyButtonBackground);
            }

            // Icon selection by id runs for every leaf after the background step; the ids cast to
            // ImageButton here must be ImageButtons in the layout, or the cast throws
            // ClassCastException.
            switch (v.getId()) {
                case R.id.clear:
                    if (styleIndex/2 == 1) {
                        ((ImageButton)v).setImageResource(R.drawable.orange_blue_ac);
                    }else {
                        ((ImageButton)v).setImageResource(R.drawable.green_purple_ac);
                    }
                    break;
                case R.id.setting:
                    // The setting key also restyles the four operator keys and equal by id, doing
                    // the same as their own cases below when the traversal reaches them.
                    if (styleIndex == 1) {
                        ((ImageButton)v).setImageResource(R.drawable.green_set);
                        SymbolButton chuyiStyle1 = (SymbolButton)findViewById(R.id.divide);
                        chuyiStyle1.setBackgroundResource(R.drawable.green_chuyi);
                        SymbolButton chengyiStyle1 = (SymbolButton)findViewById(R.id.multiply);
                        chengyiStyle1.setBackgroundResource(R.drawable.green_chengyi);
                        SymbolButton reduceStyle1 = (SymbolButton) findViewById(R.id.minus);
                        reduceStyle1.setBackgroundResource(R.drawable.green_reduce);
                        SymbolButton addStyle1 = (SymbolButton)findViewById(R.id.plus);
                        addStyle1.setBackgroundResource(R.drawable.green_add);
                        SymbolButton denghaoStyle1 = (SymbolButton)findViewById(R.id.equal);
                        denghaoStyle1.setBackgroundResource(R.drawable.green_denghao);
                    }else if (styleIndex == 2) {
                        ((ImageButton)v).setImageResource(R.drawable.orange_set);
                        SymbolButton chuyiStyle2 = (SymbolButton)findViewById(R.id.divide);
                        chuyiStyle2.setBackgroundResource(R.drawable.orange_chuyi);
                        SymbolButton chengyiStyle2 = (SymbolButton)findViewById(R.id.multiply);
                        chengyiStyle2.setBackgroundResource(R.drawable.orange_chengyi);
                        SymbolButton reduceStyle2 = (SymbolButton)findViewById(R.id.minus);
                        reduceStyle2.setBackgroundResource(R.drawable.orange_reduce);
                        SymbolButton addStyle2 = (SymbolButton)findViewById(R.id.plus);
                        addStyle2.setBackgroundResource(R.drawable.orange_add);
                        SymbolButton denghaoStyle2 = (SymbolButton)findViewById(R.id.equal);
                        denghaoStyle2.setBackgroundResource(R.drawable.orange_denghao);
                    }else if (styleIndex == 3) {
                        ((ImageButton)v).setImageResource(R.drawable.blue_set);
                        SymbolButton chuyiStyle2 = (SymbolButton)findViewById(R.id.divide);
                        chuyiStyle2.setBackgroundResource(R.drawable.blue_chuyi);
                        SymbolButton chengyiStyle2 = (SymbolButton)findViewById(R.id.multiply);
                        chengyiStyle2.setBackgroundResource(R.drawable.blue_chengyi);
                        SymbolButton reduceStyle2 = (SymbolButton)findViewById(R.id.minus);
                        reduceStyle2.setBackgroundResource(R.drawable.blue_reduce);
                        SymbolButton addStyle2 = (SymbolButton)findViewById(R.id.plus);
                        addStyle2.setBackgroundResource(R.drawable.blue_add);
                        SymbolButton denghaoStyle2 = (SymbolButton)findViewById(R.id.equal);
                        denghaoStyle2.setBackgroundResource(R.drawable.blue_denghao);
                    }else if(styleIndex == 4) {
                        ((ImageButton)v).setImageResource(R.drawable.purple_set);
                        SymbolButton chuyiStyle4 = (SymbolButton)findViewById(R.id.divide);
                        chuyiStyle4.setBackgroundResource(R.drawable.purple_chuyi);
                        SymbolButton chengyiStyle4 = (SymbolButton)findViewById(R.id.multiply);
                        chengyiStyle4.setBackgroundResource(R.drawable.purple_chengyi);
                        SymbolButton reduceStyle4 = (SymbolButton)findViewById(R.id.minus);
                        reduceStyle4.setBackgroundResource(R.drawable.purple_reduce);
                        SymbolButton addStyle4 = (SymbolButton)findViewById(R.id.plus);
                        addStyle4.setBackgroundResource(R.drawable.purple_add);
                        SymbolButton denghaoStyle4 = (SymbolButton)findViewById(R.id.equal);
                        denghaoStyle4.setBackgroundResource(R.drawable.purple_denghao);
                    }
                    break;

                case R.id.posneg:
                    if (styleIndex/2 == 1) {
                        ((ImageButton)v).setImageResource(R.drawable.orange_blue_jiajianhao);
                    }else {
                        ((ImageButton)v).setImageResource(R.drawable.green_purple_jiajianhao);
                    }
                    break;

                case R.id.percent:
                    if (styleIndex/2 == 1){
                        ((ImageButton)v).setImageResource(R.drawable.orange_blue_precent);
                    }else {
                        ((ImageButton)v).setImageResource(R.drawable.green_purple_precent);
                    }
                    break;

                case R.id.divide:
                    if (styleIndex == 1) {
                        SymbolButton chuyiStyle1 = (SymbolButton)findViewById(R.id.divide);
                        chuyiStyle1.setBackgroundResource(R.drawable.green_chuyi);
                    }else if (styleIndex == 2) {
                        SymbolButton chuyiStyle2 = (SymbolButton)findViewById(R.id.divide);
                        chuyiStyle2.setBackgroundResource(R.drawable.orange_chuyi);
                    }else if(styleIndex == 3) {
                        SymbolButton chuyiStyle2 = (SymbolButton)findViewById(R.id.divide);
                        chuyiStyle2.setBackgroundResource(R.drawable.blue_chuyi);
                    }else if(styleIndex == 4) {
                        SymbolButton chuyiStyle4 = (SymbolButton)findViewById(R.id.divide);
                        chuyiStyle4.setBackgroundResource(R.drawable.purple_chuyi);
                    }
                    break;

                case R.id.multiply:
                    if (styleIndex == 1) {
                        SymbolButton chengyiStyle1 = (SymbolButton)findViewById(R.id.multiply);
                        chengyiStyle1.setBackgroundResource(R.drawable.green_chengyi);
                    }else if(styleIndex == 2) {
                        SymbolButton chengyiStyle2 = (SymbolButton)findViewById(R.id.multiply);
                        chengyiStyle2.setBackgroundResource(R.drawable.orange_chengyi);
                    }else if(styleIndex == 3){
                        SymbolButton chengyiStyle2 = (SymbolButton)findViewById(R.id.multiply);
                        chengyiStyle2.setBackgroundResource(R.drawable.blue_chengyi);
                    }else if(styleIndex == 4) {
                        SymbolButton chengyiStyle4 = (SymbolButton)findViewById(R.id.multiply);
                        chengyiStyle4.setBackgroundResource(R.drawable.purple_chengyi);
                    }
                    break;

                case R.id.minus:
                    if (styleIndex == 1) {
                        SymbolButton reduceStyle1 = (SymbolButton)findViewById(R.id.minus);
                        reduceStyle1.setBackgroundResource(R.drawable.green_reduce);
                    }else if (styleIndex == 2) {
                        SymbolButton reduceStyle2 = (SymbolButton)findViewById(R.id.minus);
                        reduceStyle2.setBackgroundResource(R.drawable.orange_reduce);
                    }else if (styleIndex == 3) {
                        SymbolButton reduceStyle2 = (SymbolButton)findViewById(R.id.minus);
                        reduceStyle2.setBackgroundResource(R.drawable.blue_reduce);
                    }else if(styleIndex == 4) {
                        SymbolButton reduceStyle4 = (SymbolButton) findViewById(R.id.minus);
                        reduceStyle4.setBackgroundResource(R.drawable.purple_reduce);
                    }
                    break;

                case R.id.plus:
                    if (styleIndex == 1) {
                        SymbolButton addStyle1 = (SymbolButton)findViewById(R.id.plus);
                        addStyle1.setBackgroundResource(R.drawable.green_add);
                    }else if (styleIndex == 2) {
                        SymbolButton addStyle2 = (SymbolButton)findViewById(R.id.plus);
                        addStyle2.setBackgroundResource(R.drawable.orange_add);
                    }else if (styleIndex == 3) {
                        SymbolButton addStyle2 = (SymbolButton)findViewById(R.id.plus);
                        addStyle2.setBackgroundResource(R.drawable.blue_add);
                    }else if (styleIndex == 4) {
                        SymbolButton addStyle4 = (SymbolButton)findViewById(R.id.plus);
                        addStyle4.setBackgroundResource(R.drawable.purple_add);
                    }
                    break;

                case R.id.history:
                    if (styleIndex/2 == 1) {
                        ((ImageButton) v).setImageResource(R.drawable.orange_blue_history);
                    }else {
                        ((ImageButton) v).setImageResource(R.drawable.green_purple_history);
                    }
                    break;

                case R.id.backSpace:
                    if (styleIndex/2 == 1) {
                        ((ImageButton)v).setImageResource(R.drawable.orange_blue_jiantou);
                    }else {
                        ((ImageButton)v).setImageResource(R.drawable.green_purple_jiantou);
                    }
                    break;

                case R.id.openBracket:
                    if (styleIndex/2 == 1) {
                        ((ImageButton)v).setImageResource(R.drawable.orange_blue_zuokuo);
                    }else {
                        ((ImageButton)v).setImageResource(R.drawable.green_purple_zuokuo);
                    }
                    break;

                case R.id.closeBracket:
                    if (styleIndex/2 == 1) {
                        ((ImageButton)v).setImageResource(R.drawable.orange_blue_youkuo);
                    }else {
                        ((ImageButton)v).setImageResource(R.drawable.green_purple_youkuo);
                    }
                    break;

                case R.id.equal:
                    if (styleIndex == 1) {
                        SymbolButton denghaoStyle1 = (SymbolButton)findViewById(R.id.equal);
                        denghaoStyle1.setBackgroundResource(R.drawable.green_denghao);
                    }else if (styleIndex == 2) {
                        SymbolButton denghaoStyle2 = (SymbolButton)findViewById(R.id.equal);
                        denghaoStyle2.setBackgroundResource(R.drawable.orange_denghao);
                    }else if (styleIndex == 3) {
                        SymbolButton denghaoStyle2 = (SymbolButton)findViewById(R.id.equal);
                        denghaoStyle2.setBackgroundResource(R.drawable.blue_denghao);
                    }else if(styleIndex == 4) {
                        SymbolButton denghaoStyle4 = (SymbolButton)findViewById(R.id.equal);
                        denghaoStyle4.setBackgroundResource(R.drawable.purple_denghao);
                    }
                    break;

                case R.id.dot:
                    if (styleIndex == 1){
                        ((ImageButton)v).setImageResource(R.drawable.calculation_semicolon_icon);
                    }else if(styleIndex == 2){
                        ((ImageButton)v).setImageResource(R.drawable.calculation_semicolon_icon_white);
                    }else if(styleIndex == 3){
                        ((ImageButton)v).setImageResource(R.drawable.calculation_semicolon_icon_white);
                    }else if(styleIndex == 4){
                        ((ImageButton)v).setImageResource(R.drawable.calculation_semicolon_icon);
                    }
                    break;
            }

        }
        // Runs at the end of every call, including each recursive one, so the history text colour
        // follows the new style; historyAdapter is null during onCreate's first pass, which is why
        // this is guarded.
        if (historyAdapter != null) {
            int color = ContextCompat.getColor(this, textColor);
            historyAdapter.setTextColor(color);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the item and rebuilds the adapter around history.items instead of notifying the old
     * one, reapplying the style's text colour; the equal key calls it twice per result, once for
     * the NumberItem and once for an empty HistoryReset.
     */
    private void addHistoryItem(Object item) {
        history.add(item);
        historyAdapter = new SettingsAdapter(this, 0, history.items);
        int color = ContextCompat.getColor(this, textColor);
        historyAdapter.setTextColor(color);
        historyList.setAdapter(historyAdapter);

    }

    /**
     * Appends the full-width operator symbol only when the previous key was a non-operator and the
     * display has text. Example: display "12", press plus: the digit had set canAppendOperator
     * false, so "12＋" is shown and the flag becomes true; pressing minus next leaves "12＋"
     * unchanged.
     */
    private void appendOperator(String operator) {
        // Append operator to current input if there is any
        if(!canAppendOperator) {
            canAppendOperator = true;
            // The flag is set to true before this check, so on an empty display the operator is
            // dropped and a following operator is still refused until another non-operator key.
            if (display.length() != 0) {
                lastText = display.getText().toString();
                display.setContentText(lastText + operator);
                // A new operand starts after the operator, so it may take its own dot.
                dotCount = 0;
            }
        }
    }

    /**
     * Overwrites xth.txt in private mode with data plus a line break from println; errors are
     * printed and not rethrown, so callers get no signal of a failed write.
     */
    private void writeCounterFile(String data) {
        FileOutputStream fos = null;
        PrintStream ps = null;
        try {
            fos = super.openFileOutput("xth.txt", MODE_PRIVATE);
            ps = new PrintStream(fos);
            ps.println(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    ps.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays sound id num once at full left and right volume, priority 1, no loop, normal rate; ids
     * come from loadSounds.
     */
    private void playSound(int num) {
        soundPool.play(num, 1, 1, 1, 0, 1);
    }

    private void loadSounds() {
        // At most 16 simultaneous streams on the system stream; the three returned ids are kept
        // for onClick's soundIndex switch.
        soundPool = new SoundPool(16, AudioManager.STREAM_SYSTEM, 5);
        soundOne = soundPool.load(this, R.raw.sound1, 1);
        soundTwo = soundPool.load(this, R.raw.sound4, 1);
        soundThree = soundPool.load(this, R.raw.sound5, 1);
    }

    /**
     * Creates the settings store and loads styleIndex and soundIndex, writing defaults of 1 and 0
     * when a key is absent. onCreate calls this before applyButtonStyle, and onActivityResult
     * calls it after reading the intent extra, so the stored style replaces the extra's value.
     */
    private void loadSettings() {
        settings = new SettingsStore(this);
        String styleKey = getString(R.string.styleIndexKey);
        if (settings.contains(styleKey)) {
            styleIndex = settings.getInt(styleKey);
            // A stored value below 1, such as 0 or -3, is clamped to 1 and written back; there is
            // no upper clamp.
            if(styleIndex <1) {
                styleIndex = 1;
                settings.updateInt(styleKey, styleIndex);
            }
        }else {
            settings.putInt(styleKey, 1);
            styleIndex = 1;
        }
        String soundKey = getString(R.string.soundIndexKey);
        if (settings.contains(soundKey)) {
            soundIndex = settings.getInt(soundKey);
        }else {
            settings.putInt(soundKey, 0);
            soundIndex = 0;
        }
    }

    /**
     * Called after the settings or history screen is launched. The stored count starts at 0 and
     * the first call only raises it to 1; from then on each call goes to showInterstitial, whose
     * own file counter decides whether an ad is shown.
     */
    private void updateInterstitialCount() {
        int number = 0;
        if (settings.contains("interstitalAdCount")) {
            number = settings.getInt("interstitalAdCount");
        }else {
            settings.putInt("interstitalAdCount", 0);
        }
        if (number > 0) {
            // Show interstitial ad.
            showInterstitial();
        }else {
            settings.updateInt("interstitalAdCount", ++number);
        }
    }


    /**
     * Sizes each NumButton under parentView from the full physical screen size: API 17 and later
     * use getRealSize, API 14 to 16 call getRawWidth and getRawHeight by reflection, older devices
     * fall back to DisplayMetrics. Each nested ViewGroup recurses and recomputes the size. Digits
     * get computeTextSize plus 2, e.g. 35 on a 1080x1920 screen. An exception, including a
     * reflection failure, is printed and stops sizing the rest of the group where it occurred. The
     * local display here is the screen, not the calculator display field.
     */
    public void applyTextSizes(ViewGroup parentView) {
        try {
            int width = 0;
            int height = 0;
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                width = size.x;
                height = size.y;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawWidth = Display.class.getMethod("getRawWidth");
                Method mGetRawHeight = Display.class.getMethod("getRawHeight");
                width = (Integer) mGetRawWidth.invoke(display);
                height = (Integer) mGetRawHeight.invoke(display);
            } else {
                width = outMetrics.widthPixels;
                height = outMetrics.heightPixels;
            }

            int textSize = computeTextSize(width, height);
            for (int index = 0; index < parentView.getChildCount(); index++) {
                View view = parentView.getChildAt(index);
                if (view instanceof ViewGroup) {
                    applyTextSizes((ViewGroup) view);
                }else if (view instanceof NumButton) {
                    ((NumButton) view).setTextSize(textSize + 2);
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the interstitial ad every other call; the counter is kept in xth.txt.
     */
    protected void showInterstitial() {
        StringBuffer typeBuffer = readCounterFile();
        int next = 0;
        int type;
        String typeString = typeBuffer.toString();
        try {
            // Empty or non-numeric file content, including the empty buffer from a missing file,
            // makes parseInt throw and is treated as 0.
            type = Integer.parseInt(typeString);
        }catch (NumberFormatException e) {
            e.printStackTrace();
            type = 0;
        }
        // State 1 shows a loaded ad and leaves next at 0; state 0 moves to 1; any other number
        // also resets to 0. So the file cycles 0 to 1 with no ad, then 1 to 0 with an ad, and
        // repeats.
        if (type == 1) {
            // Show the ad if it's ready
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }else if (type >=0 && type <=1) {
            next = type + 1;
        }
        // The new state is written back even when no ad was loaded, so a skipped ad is not retried
        // on the next call.
        String string = String.valueOf(next);
        Log.i("ContentValues", "showInterstitial: " + string);
        writeCounterFile(string);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // Looks up the banner container once and caches it; if called before setContentView the
        // lookup yields null and is retried on the next call.
        if (bannerContainer == null) {
            bannerContainer = (ViewGroup) findViewById(R.id.banner_view_container);
        }
        return bannerContainer;
    }
    private ViewGroup bannerContainer;
    /**
     * Builds a two-button dialog: the positive button opens this app's store page through a
     * market: URI when isMarketAvailable finds a handler, otherwise shows the R.string.toast
     * message; the negative button only dismisses. Used by the left top button, the first back
     * press and setClick.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("☺☺☺☺☺").setMessage(getString(R.string.score_app)).setPositiveButton(getString(R.string.hard_top_finish), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean marketAvailable = MainActivity.isMarketAvailable(MainActivity.this);
                if (marketAvailable) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());//跳转至应用详细页面
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(intent);
                }else {
                    Toast.makeText(MainActivity.this, MainActivity.this
                            .getString(R.string.toast), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(getString(R.string.hard_top_cancel), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Applies the style chosen in the settings screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is read first, but loadSettings below overwrites styleIndex from the stored
        // value, so the store must already hold the new style for the change to show; data must be
        // non-null with extras for this line to succeed.
        styleIndex = data.getExtras().getInt("Style");
        Log.i("main", "" + styleIndex);
        lastResultCode = resultCode;
        loadSettings();
        // Restyles the whole window from the decor view, which also recolours the history
        // adapter's text.
        applyButtonStyle(this.getWindow().getDecorView());

    }

    public void onClick(View v) {

        Log.i("main", "onClick: " + soundIndex);

        // isNotOperator is true for every key except plus, minus, divide, multiply and percent.
        // Those other keys clear canAppendOperator, which lets the next operator be appended.
        boolean isNotOperator = v.getId() != R.id.plus &&
                v.getId() != R.id.minus &&
                v.getId() != R.id.divide &&
                v.getId() != R.id.multiply &&
                v.getId() != R.id.percent;
        if (isNotOperator) {
            canAppendOperator = false;
        }

        // soundIndex 0, or any value other than 1 to 3, plays nothing.
        switch (soundIndex) {
            case 1:
                playSound(soundOne);
                break;
            case 2:
                playSound(soundTwo);
                break;
            case 3:
                playSound(soundThree);
                break;
            default:
                break;
        }
        // If result is shown, clear the display:
        if (v instanceof NumButton) {
            // Only digit keys start a fresh entry after a result; operators, brackets and other
            // keys append to the result text instead.
            if (resultShown) {
                display.setText("");
                resultShown = false;
                dotCount = 0;
            }
        }
        switch (v.getId()) {
            // Open the settings screen
            case R.id.setting:
                Intent changeStyleIntent = new Intent(MainActivity.this, SetingActivity.class);
                // Pass the current style so the settings screen can show it
                changeStyleIntent.putExtra("Style", styleIndex);
                // Request code 0; onActivityResult does not check it and restyles on any result.
                startActivityForResult(changeStyleIntent, 0);
                // Counted right after the launch, so the interstitial decision runs while the
                // settings screen is opening.
                updateInterstitialCount();
                break;
            case R.id.clear:
                onButtonPressed();
                // Clearing resets the history list too, while resultShown is left as it was;
                // canAppendOperator was already set false at the top because clear is not an
                // operator.
                refreshHistoryAdapter();
                // Set the current display as blank
                display.setContentText("");
                // Reset the dot count to 0
                dotCount = 0;
                // Reset the expression
                expression = "";
                break;
            case R.id.openBracket:
                // Brackets are appended without any balance check; the equal key adds the missing
                // partners before evaluating.
                onButtonPressed();
                // Append the symbol to display when it is pressed.
                currentInput = display.getText().toString();
                currentInput = currentInput + "(";
                display.setContentText(currentInput);
                break;
            case R.id.closeBracket:
                onButtonPressed();
                // Append the symbol to display when it is pressed.
                currentInput = display.getText().toString();
                currentInput = currentInput + ")";
                display.setContentText(currentInput);
                break;
            case R.id.num0:
                // Append the number 0 to display when it is pressed.
                display.setContentText(display.getText() + "0");
                // Digits append straight to the display text with no length or leading-zero limit,
                // and call onButtonPressed after the text change, unlike the other keys.
                onButtonPressed();
                break;
            case R.id.num1:
                // Append the number 1 to display when it is pressed.
                display.setContentText(display.getText() + "1");
                onButtonPressed();
                break;
            case R.id.num2:
                // Append the number 2 to display when it is pressed.
                display.setContentText(display.getText() + "2");
                onButtonPressed();
                break;
            case R.id.num3:
                // Append the number 3 to display when it is pressed.
                display.setContentText(display.getText() + "3");
                onButtonPressed();
                break;
            case R.id.num4:
                // Append the number 4 to display when it is pressed.
                display.setContentText(display.getText() + "4");
                onButtonPressed();
                break;
            case R.id.num5:
                // Append the number 5 to display when it is pressed.
                display.setContentText(display.getText() + "5");
                onButtonPressed();
                break;
            case R.id.num6:
                // Append the number 6 to display when it is pressed.
                display.setContentText(display.getText() + "6");
                onButtonPressed();
                break;
            case R.id.num7:
                // Append the number 7 to display when it is pressed.
                display.setContentText(display.getText() + "7");
                onButtonPressed();
                break;
            case R.id.num8:
                // Append the number 8 to display when it is pressed.
                display.setContentText(display.getText() + "8");
                onButtonPressed();
                break;
            case R.id.num9:
                // Append the number 9 to display when it is pressed.
                display.setContentText(display.getText() + "9");
                onButtonPressed();
                break;
            case R.id.dot:
                // At most one dot per operand. dotCount is reset by an operator, clear or a digit
                // after a result, backspace sets it from the operand left at the end, and a dot is
                // refused on an empty display, so "." is never the first character.
                onButtonPressed();
                // If the dot count is 0 and the display is not empty, add a dot to the display.
                if (dotCount == 0 && display.length() != 0)
                {
                    // The dot goes onto the display text only; dotCount turns to 1 so the same
                    // operand cannot take another.
                    display.setContentText(display.getText() + ".");
                    dotCount++;
                }
                break;
            case R.id.posneg:
                onButtonPressed();
                // Add a minus to negate the value of the expression
                if (display.length() != 0) {
                    String displayText = display.getText().toString();
                    // Only the first character is tested, so the sign goes at the start of the
                    // text rather than around the whole expression: "5＋3" becomes "-5＋3", and
                    // pressing again strips the ASCII '-' back to "5＋3".
                    if (displayText.toCharArray()[0] == '-') {
                        display.setContentText(displayText.substring(1, displayText.length()));
                    }else {
                        display.setContentText("-" + displayText);
                    }
                }
                break;

            case R.id.backSpace:
                onButtonPressed();
                // Delete the last character, or the whole bracket group it closes
                currentInput = display.getText().toString();
                if (currentInput.length() > 0) {
                    if (currentInput.endsWith(".")) {
                        dotCount = 0;
                    }
                    // Default cut drops one character; for a trailing ')' the loop below widens
                    // the cut to the whole bracket group.
                    String newExpr = currentInput.substring(0, currentInput.length() - 1);
                    if (currentInput.endsWith(")")) {
                        char[] charList = currentInput.toCharArray();
                        int count = 1;
                        // Starts at the character before the ')' with one bracket open; if no
                        // matching '(' is found the cut falls back to this index, removing the ')'
                        // and the character before it, e.g. "12)" becomes "1".
                        int index = charList.length - 2;
                        // Scans leftward counting nesting: each ')' opens a level and each '('
                        // closes one; at zero, i is the matching '('. Example "2×(3.5＋1)": the
                        // scan stops at the '(' at index 2, so newExpr is "2×".
                        for (int i = charList.length - 2; i >= 0; i--) {
                            if (charList[i] == ')') {
                                count += 1;
                            }else if (charList[i] == '(') {
                                count -= 1;
                            }else if(charList[i] == '.') {
                                // A dot inside the removed group frees the dot allowance again.
                                // The check stops at the matching "(", and dotCount is set
                                // again below from the operand left.
                                dotCount = 0;
                            }
                            if (count == 0) {
                                index = i;
                                break;
                            }
                        }
                        // Math.max keeps a lone ")" from producing substring(0, -1); it becomes
                        // the empty string.
                        newExpr = currentInput.substring(0, Math.max(index, 0));
                    }
                    // A leftover lone "-" or a trailing "sqrt" clears the display, and a '^' left
                    // at the end is removed too, so "2^3" becomes "2".
                    if (newExpr.equals("-") || newExpr.endsWith("sqrt")) {
                        newExpr = "";
                    }else if (newExpr.endsWith("^")){
                        newExpr = newExpr.substring(0, newExpr.length() - 1);
                    }
                    // The operand left at the end keeps its dot, also when an operator was deleted.
                    dotCount = newExpr.matches(".*\\.\\d*") ? 1 : 0;
                    // dotCount was just recomputed by the regex, which matches only when the text
                    // ends in a dot followed by digits alone: "3.5" and "7." give 1, while "3.5＋2"
                    // and "3.5＋" give 0.
                    display.setContentText(newExpr);
                }
                break;
            case R.id.minus:
                onButtonPressed();
                // Operators are shown as full-width characters and the equal key maps them to
                // ASCII before evaluation; the ASCII '-' from the sign key is a different
                // character and passes through unchanged.
                appendOperator("－");
                break;
            case R.id.divide:
                onButtonPressed();
                appendOperator("÷");
                break;
            case R.id.multiply:
                onButtonPressed();
                appendOperator("×");
                break;
            case R.id.plus:
                onButtonPressed();
                appendOperator("＋");
                break;
            case R.id.equal:
                onButtonPressed();
                // Set before evaluating, so both a result and the "Invalid Expression" message are
                // replaced by the next digit.
                resultShown = true;
                // expression is normally empty here, so it ends up equal to the display text.
                if (display.length() != 0) {
                    currentInput = display.getText().toString();
                    expression += currentInput;
                    expressionReady = true;
                }
                // An empty display evaluates the literal "0.0", which is not saved to settings
                // below.
                if (expression.length()==0) {
                    expression = "0.0";
                }else {

                    // Missing brackets are added at the end for unclosed '(' and at the start for
                    // extra ')': "(2＋3" becomes "(2＋3)" and "2＋3)" becomes "(2＋3)".
                    int countLeft = countChar(expression, '(');
                    int countRight = countChar(expression, ')');
                    if (countLeft != countRight) {
                        if (countLeft > countRight) {
                            for (int i = 0; i < countLeft - countRight; i++) {
                                expression += ")";
                            }
                        }else {
                            for(int i = 0; i < countRight - countLeft; i++) {
                                expression = "(" + expression;
                            }
                        }
                    }
                    // The balanced text is kept in currentInput before symbol mapping, so history
                    // and settings show the display's characters.
                    currentInput = expression;
                    expression = expression.replaceAll("＋", "+");
                    expression = expression.replaceAll("－", "-");
                    expression = expression.replaceAll("÷", "/");
                    expression = expression.replaceAll("×", "*");
                    // Percent becomes division by 100: "50%" turns into "50/100" and the "1%"
                    // inserted by the percent key into "1/100". replaceAll treats its first
                    // argument as a regex, and none of these symbols is special there.
                    expression = expression.replaceAll("%", "/100");
                }

                try {
                    ExpressionEvaluator evaluator = new ExpressionEvaluator();
                    // The result is cast to Double; a non-Double result or any evaluation error
                    // lands in the catch below.
                    result= (Double)evaluator.evaluate(expression);

                    // Saved under STANDARD, the same name the history key passes to
                    // HistoryActivity as calcName.
                    if (!expression.equals("0.0")) {
                        settings.putString("STANDARD", (currentInput + " = " + result));
                    }
                    // Shown in Double's string form, e.g. 5 appears as "5.0".
                    display.setContentText("" + result);
                    addHistoryItem(new NumberItem(currentInput + " = " + result));
                    addHistoryItem(new HistoryReset(""));
                    expression = "";
                }catch (Exception e) {
                    // The failed text is discarded along with expression, and because resultShown
                    // is already true the next digit clears this message.
                    display.setContentText("Invalid Expression");
                    expression = "";
                    e.printStackTrace();
                }
                break;
            case R.id.history:
                onButtonPressed();
                // HistoryActivity is started without a result, so returning from it does not
                // restyle this screen.
                Intent historyIntent = new Intent(MainActivity.this, HistoryActivity.class);
                historyIntent.putExtra("calcName", "STANDARD");
                historyIntent.putExtra("StyleIndex", styleIndex);
                startActivity(historyIntent);
                updateInterstitialCount();
                break;
            case R.id.percent:
                onButtonPressed();
                currentInput = display.getText().toString();
                // After an operator (flag true) or on an empty display, "1%" is inserted and the
                // flag cleared so a following operator can be appended; otherwise a plain '%'
                // follows the number, e.g. "50" becomes "50%".
                if (canAppendOperator || currentInput.length() == 0) {
                    currentInput = currentInput + "1%";
                    canAppendOperator = false;
                }else {
                    currentInput = currentInput + "%";
                }
                display.setContentText(currentInput);
                break;
        }

    }


    /**
     * Sets up the calculator screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings load before the styling below, since applyButtonStyle needs a valid styleIndex.
        loadSettings();
        loadSounds();

        // The layout must be set before any findViewById below.
        this.setContentView(R.layout.activity_main);
        // Text sizing starts at the content root, so only NumButtons inside it are sized.
        applyTextSizes((ViewGroup) this.findViewById(R.id.content));
        historyList = (ListView) findViewById(R.id.editText1);
        // historyAdapter is still null on this pass, so only the buttons are styled; the list gets
        // an adapter on the first clear or evaluation.
        applyButtonStyle(this.getWindow().getDecorView());

        history = new HistoryStore();
        this.display = (AutoResizeTextView) findViewById(R.id.editText2);
        display.setMinTextSize(10f);
        display.setTextSize(50f);
        leftAdButton = (ImageButton) findViewById(R.id.zuoAnNiu);
        leftAdButton.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        showRateDialog();
                    }
                }
        );
        rightAdButton = (ImageButton) findViewById(R.id.youAnNui);
        rightAdButton.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        onRightButtonClicked();
                    }
                }
        );
        // The right top button is wired up but hidden.
        rightAdButton.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        // Ends the whole app process, including any other screens in it, before the ad and
        // superclass cleanup below; anything that must finish on destroy has to run before this
        // call.
        android.os.Process.killProcess(android.os.Process.myPid());
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key sequence: the first press offers the rating dialog, the second shows the exit
        // toast and opens a 2000 ms window, and a press inside that window finishes the activity;
        // after the window closes, a press shows the toast again. Back is consumed by returning
        // true, other keys go to the superclass.
        boolean flag = true;
        if(keyCode != KeyEvent.KEYCODE_BACK) {
            flag = super.onKeyDown(keyCode, event);
        }else if (this.backPressed) {
            this.finish();
        }else {
            if (!exitDialogShown) {
                showRateDialog();
                exitDialogShown = true;
            }else {
                Toast.makeText(this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                this.backPressed = true;
                // The Handler uses the looper of the thread handling the key, the UI thread, so
                // the reset runs there 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        backPressed = false;
                    }
                }, 2000);
            }
        }
        return flag;
    }

    @Override
    public void onPause() {
        // Pauses the banner, when one exists, before the superclass pause; onResume resumes it
        // after the superclass resume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Shows the rating dialog; bound from the layout.
     * @param view  view
     */
    public void setClick(View view) {
        showRateDialog();
    }

}
