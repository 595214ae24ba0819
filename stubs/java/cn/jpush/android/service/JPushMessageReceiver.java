// Stand-in for JPush's JPushMessageReceiver (push service not available here): turns the tag/alias answer broadcast into its callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

import java.util.Arrays;
import java.util.LinkedHashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] tags = intent.getStringArrayExtra(JPushMessage.EXTRA_TAGS);
        JPushMessage message = new JPushMessage(intent.getIntExtra(JPushMessage.EXTRA_SEQUENCE, 0),
                intent.getIntExtra(JPushMessage.EXTRA_ERROR_CODE, 0),
                intent.getStringExtra(JPushMessage.EXTRA_ALIAS),
                tags == null ? null : new LinkedHashSet<>(Arrays.asList(tags)));
        int op = intent.getIntExtra(JPushMessage.EXTRA_OP, 0);
        // Only tag and alias answers reach a callback in this stub. JPush's receiver also
        // dispatches custom messages, notifications and connection events to their own methods.
        if (op == JPushMessage.OP_TAG) {
            onTagOperatorResult(context, message);
        } else if (op == JPushMessage.OP_ALIAS) {
            onAliasOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
