/*
 * A drop-down list of related people shown under a given view. The caller creates it with
 * getInstance, registers a HomeDataCallback through setListener, fills it with setRelationPeople
 * or addSelfItem, and calls toggle from a click. Tapping an entry closes the window and reports
 * the choice to the callback. While open, the window dims the host Activity to alpha 0.7 and
 * restores full opacity when closed, so the context must be an Activity.
 */
package com.caldenex.khxt.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ScreenUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.HomeDataBean;
import com.caldenex.khxt.callback.HomeDataCallback;

import java.util.List;

public class RelationPeopleSelector {
    private static Context appContext;
    private static RelationPeopleSelector instance;

    /**
     * Builds a new selector on every call and overwrites the static context each time, so callers
     * should keep the returned object.
     */
    public static RelationPeopleSelector getInstance(Context context) {
        instance = new RelationPeopleSelector(context);
        return instance;
    }

    private List<HomeDataBean.RelationPeopleBean> relationPeople;
    private HomeDataCallback listener;
    private View contentView;
    private PopupWindow popupWindow;
    private LinearLayout peopleLayout;

    public RelationPeopleSelector(Context context) {
        appContext = context;
        RelationPeopleSelector.this.listener = listener;
        contentView = LayoutInflater.from(appContext).inflate(R.layout.window_seletpeople, null);
        // Fixed width of 142 dp; the height wraps the entries.
        popupWindow = new PopupWindow(contentView, ScreenUtils.dpToPx(appContext, 142.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable with a transparent background, so a tap outside or Back
        // closes the window and fires the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) appContext).getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                ((Activity) appContext).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) appContext).getWindow().setAttributes(lp);
            }
        });
        peopleLayout = (LinearLayout) contentView.findViewById(R.id.selectpeople_ll);
        peopleLayout.removeAllViews();
    }

    /**
     * Replaces any entries with a single item. Tapping it closes the window and calls onEmpty, so
     * setListener must have been called first.
     */
    public void addSelfItem() {
        peopleLayout.removeAllViews();
        TextView textView = new TextView(appContext);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        textView.setText("个人主页");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onEmpty();
            }
        });
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 10);
        textView.setTextSize(15);
        peopleLayout.addView(textView);
    }

    /**
     * Rebuilds the list with one centred label per person, using the relation name when present
     * and the user name otherwise.
     */
    public void setRelationPeople(List<HomeDataBean.RelationPeopleBean> relationPeople) {
        this.relationPeople = relationPeople;
        peopleLayout.removeAllViews();
        for (int i = 0; i < relationPeople.size(); i++) {
            TextView textView = new TextView(appContext);
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            HomeDataBean.RelationPeopleBean bean = relationPeople.get(i);
            // A null entry ends the loop, so people after it get no item.
            if (bean == null) {
                return;
            }
            if (!CommonUtils.isEmptyOrNull(bean.getRelation_people_name())) {
                textView.setText(bean.getRelation_people_name());
            } else {
                textView.setText(bean.getUserName());
            }
            // The index is copied to an effectively final local, so each click handler looks up
            // its own person in the current list.
            int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRelationPeopleLoaded(RelationPeopleSelector.this.relationPeople.get(finalI));
                    dismiss();
                }
            });
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setTextSize(15);
            peopleLayout.addView(textView);
        }
    }

    /**
     * If the window is showing, closes it; otherwise dims the Activity to alpha 0.7 and opens the
     * window below the given view.
     */
    public void toggle(View view) {
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            WindowManager.LayoutParams lp = ((Activity) appContext).getWindow()
                    .getAttributes();
            lp.alpha = 0.7f;
            ((Activity) appContext).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) appContext).getWindow().setAttributes(lp);
            popupWindow.showAsDropDown(view);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setListener(HomeDataCallback listener) {
        this.listener = listener;
    }
}
