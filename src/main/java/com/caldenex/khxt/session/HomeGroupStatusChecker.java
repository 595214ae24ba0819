/*
 * Gates features on the stored user's home_group_status, which is read again from PreferenceStore
 * on every check. Both checks show a toast that explains any blocked state. isServiceEnabled
 * passes only status 2, while isGroupStatusAllowed also passes status 0 without a toast. Status
 * values outside 0 to 5 are refused without a message.
 */
package com.caldenex.khxt.session;

import android.content.Context;

import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.bean.mine.UserInfoBean;

public class HomeGroupStatusChecker {
    private static HomeGroupStatusChecker instance;
    /**
     * Static and overwritten on every getInstance call, so both checks use whichever context was
     * passed most recently.
     */
    private static Context context;

    public static HomeGroupStatusChecker getInstance(Context context) {
        if (instance == null) {
            instance = new HomeGroupStatusChecker();
        }
        HomeGroupStatusChecker.context = context;
        return instance;
    }


    public boolean isServiceEnabled() {
        // The returned profile is used without a null check, so it must not be null here.
        UserInfoBean userInfo = PreferenceStore.getInstance(context).getUserInfo();
        switch (userInfo.getHome_group_status()) {
            case 0:
                ToastUtils.showMessage(context, "请申请绑定家庭组");
                return false;
            case 1:
                ToastUtils.showMessage(context, "正在审核中");
                return false;
            case 2:
                return true;
            case 3:
                ToastUtils.showMessage(context, "您的服务已到期，如有疑问请联系客服!");
                return false;
            case 4:
                ToastUtils.showMessage(context, "审核未通过，具体原因请咨询客服!");
                return false;
            case 5:
                ToastUtils.showMessage(context, "您的服务已被终止，具体原因请咨询客服!");
                return false;
        }
        return false;
    }


    public boolean isGroupStatusAllowed() {
        UserInfoBean userInfo = PreferenceStore.getInstance(context).getUserInfo();
        switch (userInfo.getHome_group_status()) {
            // Unlike isServiceEnabled, status 0 returns true here and shows nothing.
            case 0:
                return true;
            case 1:
                ToastUtils.showMessage(context, "正在审核中");
                return false;
            case 2:
                return true;
            case 3:
                ToastUtils.showMessage(context, "您的服务已到期，如有疑问请联系客服!");
                return false;
            case 4:
                ToastUtils.showMessage(context, "审核未通过，具体原因请咨询客服!");
                return false;
            case 5:
                ToastUtils.showMessage(context, "您的服务已被终止，具体原因请咨询客服！");
                return false;
        }
        return false;
    }

}
