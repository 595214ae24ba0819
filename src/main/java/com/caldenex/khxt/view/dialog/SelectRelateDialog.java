/*
 * Shows a centred dialog with a title and a vertical RecyclerView list of strings. Tapping a row
 * passes that row's position to an IntListener and closes the dialog. setRelates supplies the
 * rows, and setSelectedRelate marks one row by its text.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.ScreenUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.SelectRelateAdapter;
import com.caldenex.khxt.callback.IntListener;

import java.util.List;

public class SelectRelateDialog extends Dialog {

    private SelectRelateAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private List<String> relates;
    private IntListener relateListener;

    public SelectRelateDialog(@NonNull Context context, final IntListener listener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_selectrelate);
        relateListener = listener;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The size scales with the screen: on a 1080 by 1920 screen the width is 1080 * 250 / 375
        // = 720 and the height is 1920 * 315 / 667 = 906 after integer division.
        params.width = ScreenUtils.getScreenWidth(context) * 250 / 375;
        params.height = ScreenUtils.getScreenHeight(context) * 315 / 667;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
        titleView = (TextView) findViewById(R.id.selectrelate_title);
        recyclerView = (RecyclerView) findViewById(R.id.selectrelate_lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data and gets its rows later from setRelates.
        adapter = new SelectRelateAdapter(context, null, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is an index into the list last passed to setRelates; the dialog
                // closes right after reporting it.
                listener.onIntSelected(position);
                dismiss();
            }

            @Override
            public void onItemChosen(Object o) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setRelates(List<String> data) {
        relates = data;
        adapter.setData(data);
    }

    public void setSelectedRelate(String relate) {
        // The row is marked by its text rather than its index, and notifyDataSetChanged redraws
        // every row so the new mark shows.
        adapter.selectedItem = relate;
        adapter.notifyDataSetChanged();
    }
}
