/*
 * Lists blood pressure levels in a dialog and reports the level the user picks. build(callback)
 * inflates the layout and sets up the RecyclerView with a linear layout manager and a spacing
 * decoration. It also sizes the panel to 60% of the screen width and fills an adapter from the
 * data of BloodLevelBean's shared instance, with this object as the adapter's listener. When the
 * adapter calls onItemChosen, the result goes to the callback and the dialog closes. build() must
 * come before show().
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.dialog.DialogBlLevelAdapter;
import com.caldenex.khxt.bean.BloodLevelBean;
import com.caldenex.khxt.view.SpaceItemDecoration;

import java.util.List;

/**
 * description: 血压级别对话框。
 */
public class BloodLevelDialog implements ItemClickListener {

    private Context context;
    private Dialog dialog;
    private LinearLayout container;
    private Display display;
    private ResultCallback callback;
    private DialogBlLevelAdapter levelAdapter;

    private RecyclerView recyclerView;

    public BloodLevelDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BloodLevelDialog build(ResultCallback callback) {
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blood_level_view, null);
        recyclerView = view.findViewById(R.id.bloodRecycleView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        container = view.findViewById(R.id.lLayout_bg);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // For example, a 1080 px wide display gives (int)(1080 * 0.6) = 648 px of width, and the
        // height wraps the list.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.6),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // setPadding takes pixels, so this is 20 px on each side whatever the screen density.
        container.setPadding(20, 20, 20, 20);

        List<BloodLevelBean> levels = BloodLevelBean.getInstance().getDatas();
        // The adapter gets this dialog as its listener, which is how onItemChosen below is
        // reached.
        levelAdapter = new DialogBlLevelAdapter(context, levels, this);
        recyclerView.setAdapter(levelAdapter);

        return this;
    }

    @Override
    public void onItemChosen(Object result) {
        // The callback comes from build(), so build() must have run. The result is reported before
        // the dialog is dismissed.
        callback.onResult(result);
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    /**
     * This dialog acts on onItemChosen, not on clicks by position.
     */
    @Override
    public void onItemClick(int pos) {
    }

    /**
     * 选择结果回调。
     */
    public interface ResultCallback {

        /**
         * The result is whatever object the adapter passes. No type is imposed here.
         */
        void onResult(Object result);

    }

}
