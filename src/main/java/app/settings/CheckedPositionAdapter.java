/*
 * A SimpleAdapter that highlights at most one row by showing its backView image and hiding that
 * image on every other row. The caller sets a 1-based checked position, and setting it redraws the
 * list.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.alion.bblite.R;

import java.util.List;
import java.util.Map;

public class CheckedPositionAdapter extends SimpleAdapter {
    /**
     * 1-based index of the highlighted row; 0, the default, matches no row because no position
     * equals -1.
     */
    private int checkedPosition;
    public CheckedPositionAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
    public void setCheckedPosition(int position){
        this.checkedPosition=position;
        this.notifyDataSetChanged();

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // SimpleAdapter binds the mapped data first, then the highlight is adjusted; for example,
        // checkedPosition 2 shows backView only at position 1.
        convertView= super.getView(position,convertView,parent);
        ImageView backView=(ImageView)convertView.findViewById(R.id.backView);
        // checkedPosition counts from 1
        if(position==(checkedPosition-1)){
            backView.setVisibility(View.VISIBLE);

        }else{
            backView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
