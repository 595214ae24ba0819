/*
 * Backs an editable list of alarm contacts in which every row is both display and form: the phone
 * field and the call and message toggles write straight into the row's AlarmCallBean, so the bound
 * list itself is the edited state. Each holder keeps the text watcher it attached last and swaps
 * it on every bind. Switching call or message on needs a number first, and clearing the number
 * switches both off; each such change refreshes the whole list.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.ListBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.alarm.AlarmCallBean;

public class AlarmPhoneListAdapter extends ListBaseAdapter<AlarmCallBean> {


    /**
     * @param context  | 上下文对象
     * @param listener | item点击回调的接口
     */
    public AlarmPhoneListAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerHolder<AlarmCallBean> createHolder(View itemView) {
        return new AlarmPhoneHolder(itemView, listener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_alarmphonlist;
    }

    /**
     * Binds one alarm contact row; the holder is reused across positions, so every listener is
     * rebuilt on each bind around the bean now shown.
     */
    private class AlarmPhoneHolder extends RecyclerHolder<AlarmCallBean> {
        private EditText phoneInput;
        private ImageView telButton;
        private ImageView msgButton;
        /**
         * Watcher attached during the last bind, kept so the next bind can detach it before the
         * field is reused.
         */
        private TextWatcher phoneWatcher;

        public AlarmPhoneHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            phoneInput = (EditText) itemView.findViewById(R.id.item_alarmphonelist_phonenum);
            telButton = (ImageView) itemView.findViewById(R.id.item_alarmphonelist_phone);
            msgButton = (ImageView) itemView.findViewById(R.id.item_alarmphonelist_message);
        }

        @Override
        public void bindData(final AlarmCallBean bean, int position) {
            // Detaching first matters: setText below fires text watchers, and the old watcher
            // would copy this row's number into the previously bound bean.
            if (phoneWatcher != null) {
                phoneInput.removeTextChangedListener(phoneWatcher);
            }
            phoneInput.setText(bean.getAlarmCall());
            telButton.setImageResource(bean.isTel()? R.drawable.phone_select :R.drawable.phone_unselect);
            msgButton.setImageResource(bean.isMsg()? R.drawable.message_select :R.drawable.message_unselect);
            phoneInput.addTextChangedListener(phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Caps the number at 18 characters; pasting 20 characters deletes indices 18
                    // to 20, leaving 18, and the watcher's re-run caused by that delete sees
                    // length 18 and trims nothing.
                    if(editable.length()>18) {
                        editable.delete(18,editable.length());
                        ToastUtils.showMessage(context,"电话号码不能超过18位");
                    }
                    // An emptied number cannot keep call or message enabled, so both flags are
                    // cleared and the list redrawn to show the unselected icons.
                    if(phoneInput.getText().length()==0){
                        bean.setMsg(false);
                        bean.setTel(false);
                        notifyDataSetChanged();
                    }
                    // Runs after any trimming, so the bean receives the final field text.
                    bean.setAlarmCall(phoneInput.getText().toString());
                }
            });
            telButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is refused with a toast while CommonUtils.isEmptyOrNull reports
                    // the number as empty, so a flag is only switched on for a row that has a
                    // number.
                    if(CommonUtils.isEmptyOrNull(phoneInput.getText().toString())){
                        ToastUtils.showMessage(context,"请输入手机号码");
                        return;
                    }
                    // The icon is not changed here; flipping the flag and refreshing the list
                    // redraws it from the bean in bindData.
                    bean.setTel(!bean.isTel());
                    notifyDataSetChanged();
                }
            });
            msgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonUtils.isEmptyOrNull(phoneInput.getText().toString())){
                        ToastUtils.showMessage(context,"请输入手机号码");
                        return;
                    }
                    bean.setMsg(!bean.isMsg());
                    notifyDataSetChanged();
                }
            });


        }
    }
}
