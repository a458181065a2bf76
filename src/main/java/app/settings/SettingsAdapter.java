/*
 * Renders a mixed settings list whose rows are plain objects, picking a layout by each item's
 * runtime type, from section headers and icon rows to sound, appearance and history rows. The host
 * sets listeners, text color, the selected icon and the selected sound, and getView reads these
 * fields each time it builds a row. The sound choice is the one piece of state the adapter changes
 * itself: tapping a sound row updates selectedSound, plays the sample from the SoundPool loaded at
 * construction, redraws the list and saves the index to SettingsStore.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alion.bblite.R;
import com.example.liwei.historycalculator_android.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsAdapter extends ArrayAdapter<Object> {



    /**
     * The context must be stored before loadSounds runs, because the samples are loaded through
     * it; the store is created last and is only used when a sound is saved.
     */
    public SettingsAdapter(Context context, int resource, List<Object> items) {
        super(context, resource, items);
        this.context = context;

        loadSounds();
        this.settingsStore=new SettingsStore(this.context);


    }

    private void loadSounds() {

        // Allows up to 16 simultaneous streams on the system stream; each load at priority 1
        // returns a sample ID that is kept in the matching field for playSound.
        soundPool=new SoundPool(16, AudioManager.STREAM_SYSTEM,5);

        sound1Id = soundPool.load(context, R.raw.sound1, 1);
        sound4Id = soundPool.load(context, R.raw.sound4, 1);
        sound5Id = soundPool.load(context, R.raw.sound5, 1);
    }

    /**
     * Writes selectedSound under the key taken from the soundIndexKey string resource, updating
     * the entry if the store already has it and adding it otherwise.
     */
    private void saveSoundSetting(){
        String soundKey=context.getString(R.string.soundIndexKey);
        if(this.settingsStore.contains(soundKey)){
            settingsStore.update(soundKey,this.selectedSound);
        }else{
            settingsStore.put(soundKey,this.selectedSound);
        }
    }
    /**
     * Plays the sample once at full left and right volume, with priority 1, no loop and normal
     * rate.
     */
    private void playSound(int soundId){
        soundPool.play(soundId,1,1,1,0,1);
    }



    /**
     * Builds a new row on every call and ignores convertView, so no view is recycled. The
     * instanceof checks run in order and the first match picks the layout; an item of any other
     * type produces an empty View.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Object item = getItem(position);

        View itemView=new View(this.context);
        if (item instanceof SettingItem) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_setingitem, parent, false);
            ImageView iconImg = (ImageView) itemView.findViewById(R.id.icon_imageView);
            TextView titleTxt = (TextView) itemView.findViewById(R.id.title_textView);
            ImageView detailView=(ImageView) itemView.findViewById(R.id.detailView);

            iconImg.setImageResource(((SettingItem) item).getIconResId());
            titleTxt.setText(((SettingItem) item).getTitle());

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }
            );

        }else if (item instanceof NumberItem){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.numbers_text_item, parent, false);

            TextView textItem = (TextView) itemView.findViewById(R.id.number_item_textView);
            textItem.setText(((NumberItem) item).getText());
            // Text color comes from setTextColor; that setter does not redraw, so a new color
            // appears only on rows built afterwards.
            textItem.setTextColor(textColor);

        }else if (item instanceof HistoryReset){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.symbol_text_item, parent, false);

            TextView textItem = (TextView) itemView.findViewById(R.id.symbol_item_textView);
            textItem.setText(((HistoryReset) item).getText());
            textItem.setTextColor(textColor);


        }else if (item instanceof String) {
            // A String item is rendered as a section header.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_settingheader, parent, false);
            TextView dynamicView = (TextView) itemView.findViewById(R.id.group_list_item_text);
            dynamicView.setText((String) item);

        }else if (item instanceof LineItem){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.line_text_item, parent, false);

            TextView textItem = (TextView) itemView.findViewById(R.id.line_item_textView);
            textItem.setText(((LineItem) item).getText());
            textItem.setTextColor(textColor);
        }else if(item instanceof AppearanceStyleItem) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.appearance_style_item, parent, false);

            // The grid, its data and its adapter are rebuilt each time this row is built, and
            // these fields keep only the latest ones.
            gridView=(GridView)itemView.findViewById(R.id.gridView);
            int []bodyIds=new int[]{
                    R.mipmap.calculator_01_icon_60,
                    R.mipmap.calculator_02_icon_60,
                    R.mipmap.calculator_03_icon_60,
                    R.mipmap.calculator_04_icon_60};

            // Each map binds one icon resource under the key "image", which SimpleAdapter places
            // into the R.id.image view of a grid cell.
            gridItems = new ArrayList<Map<String, Object>>();
            for(int i=0;i<bodyIds.length;i++){
                Map<String,Object> map=new HashMap<String, Object>();
                map.put("image",bodyIds[i]);
                gridItems.add(map);
            }
            String [] from=new String[]{"image"};
            int [] to=new int[]{R.id.image};
            iconAdapter = new CheckedPositionAdapter(this.context, gridItems, R.layout.grid_icon_item,from,to);
            // CheckedPositionAdapter treats selectedIcon as 1-based: 0 leaves every icon
            // unhighlighted, and 3 highlights the third icon.
            iconAdapter.setCheckedPosition(this.selectedIcon);

            gridView.setAdapter(iconAdapter);
            // Grid taps go to the listener passed to setItemClickListener; a listener set later
            // reaches only grids built after it.
            gridView.setOnItemClickListener(this.itemClickListener);



        }else if(item instanceof SoundSwitchItem){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.sound_switch_item, parent, false);
            SwitchCompat _switch=(SwitchCompat) itemView.findViewById(R.id.soundSwitch);
            // The checked state is applied before the listener is attached, so showing the stored
            // state does not fire the host's listener.
            _switch.setChecked(((SoundSwitchItem)item).getChecked());
            _switch.setOnCheckedChangeListener(this.checkedChangeListener);
            TextView title=(TextView)itemView.findViewById(R.id.titleView);
            title.setText(((SoundSwitchItem)item).getTitle());


        }else if(item instanceof SoundPickerItem){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.sound_picker_item, parent, false);
            TextView title=(TextView)itemView.findViewById(R.id.titleView);
            title.setText(((SoundPickerItem)item).getTitle());
            ImageView checkedImage=(ImageView)itemView.findViewById(R.id.checkImageView);
            checkedImage.setImageResource(R.mipmap.setting_ring_selected);
            // Only the row whose soundIndex equals selectedSound shows the check image.
            if(this.selectedSound==((SoundPickerItem)item).getSoundIndex()){
                checkedImage.setVisibility(View.VISIBLE);
            }else{
                checkedImage.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // soundIndex selects from {0, sound1Id, sound4Id, sound5Id}, so it must be 0
                    // to 3; for example, index 2 plays sound4, while index 0 passes 0 instead of a
                    // loaded sample ID.
                    selectedSound =((SoundPickerItem)item).getSoundIndex();
                    playSound(new int[]{0, sound1Id, sound4Id, sound5Id}[selectedSound]);
                    ((SoundPickerItem)item).setSelected(true);
                    // Redrawing moves the check image to the tapped row, and then the new index is
                    // saved.
                    notifyDataSetChanged();
                    saveSoundSetting();
                }
            });

        }else if (item instanceof HistoryItem) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.history_text_item, parent, false);
            TextView dynamicView = (TextView) itemView.findViewById(R.id.history_item_textView);
            dynamicView.setText(((HistoryItem)item).getText());
            dynamicView.setTextColor(this.textColor);
        }else if(item instanceof RateUsItem){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.rate_us_item, parent, false);
            TextView title=(TextView)itemView.findViewById(R.id.title_textView);
            title.setText(((RateUsItem)item).getTitle());
            // Opens a chooser for an email send intent with a fixed recipient, a fixed subject and
            // an empty body; the message/rfc822 type limits the choices to apps that handle email.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] to = {"feedback@mail.example"};
                    Intent emailItent = new Intent(Intent.ACTION_SEND);
                    emailItent.setType("message/rfc822");
                    emailItent.putExtra(Intent.EXTRA_EMAIL, to);
                    emailItent.putExtra(Intent.EXTRA_SUBJECT, "Questions&Suggestions");
                    emailItent.putExtra(Intent.EXTRA_TEXT, "");

                    context.startActivity(Intent.createChooser(emailItent, ""));

                }
            });
        }

        return itemView;
    }
    private Context context;
    private View.OnClickListener clickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load; a row's soundIndex of 1, 2 or 3 maps to these three
     * fields in that order.
     */
    private int sound1Id;
    private int sound4Id;
    private int sound5Id;
    private GridView gridView;
    private List<Map<String,Object>> gridItems;
    private CheckedPositionAdapter iconAdapter;
    /**
     * 1-based position of the highlighted appearance icon; the default 0 highlights none.
     */
    private int selectedIcon=0;

    /**
     * Selects a sound without playing or saving it, then redraws so the check mark follows the new
     * choice.
     */
    public void setSelectedSound(int selectedSound) {
        this.selectedSound = selectedSound;
        this.notifyDataSetChanged();
    }

    /**
     * Index of the chosen sound, matched against each SoundPickerItem's soundIndex; it stays 0
     * until the host sets it or a sound row is tapped.
     */
    private int selectedSound;

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener=listener;
    }
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener=listener;
    }
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        this.checkedChangeListener=listener;
    }
    private SettingsStore settingsStore;

    /**
     * Redraws so that the rebuilt appearance row highlights the new icon; the value is 1-based.
     */
    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
        this.notifyDataSetChanged();
    }

    /**
     * Color applied to the text of number, symbol, line and history rows; it stays 0 until
     * setTextColor is called.
     */
    private int textColor;

    public void setTextColor(int selectedTextColor) {
        this.textColor = selectedTextColor;

    }
}
