/*
 * Lists blood-pressure level choices for a dialog. Each row shows the level name, and the five
 * known names are extended with a number range. A tap on the name passes that level to the item
 * listener.
 */
package com.caldenex.khxt.adapter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.BloodLevelBean;

import java.util.List;

public class DialogBlLevelAdapter extends RecyclerBaseAdapter<BloodLevelBean> {
    /**
     * Holds the same list reference that was passed to the base adapter.
     */
    private List<BloodLevelBean> levels;
    public DialogBlLevelAdapter(Context context, List<BloodLevelBean> datas, ItemClickListener listener) {
        super(context,datas,listener);
        this.levels = datas;
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new BloodLevelHolder(v,listener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_dialog_blood_level_view;
    }

    class BloodLevelHolder extends RecyclerHolder<BloodLevelBean> {
        private TextView nameView;
        public BloodLevelHolder(View v, ItemClickListener listener) {
            super(v,listener);
            nameView = (TextView) v.findViewById(R.id.item_bloodName_tv);
        }

        /**
         * The level name must not be null, because it is compared with equals.
         */
        @Override
        public void bindData(final BloodLevelBean data, int pos) {
            // The plain name is set first, so any name outside the five known ones shows as it is.
            nameView.setText(data.getLevelName());
            // Each known name is replaced by the name followed by its range. For example, "正常"
            // becomes "正常120-70", and "高" becomes "高160-90".
            if(data.getLevelName().equals("低")) {
                nameView.setText("低90-55");
            } else if (data.getLevelName().equals("偏低")) {
                nameView.setText("偏低100-65");
            } else if (data.getLevelName().equals("正常")) {
                nameView.setText("正常120-70");
            } else if (data.getLevelName().equals("偏高")) {
                nameView.setText("偏高140-80");
            } else if (data.getLevelName().equals("高")) {
                nameView.setText("高160-90");
            }
            // Only the name view takes the tap. The handler is reset on each bind so that it
            // carries the current level.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemChosen(data);
                }
            });
        }
    }
}
