// Stand-in for JPush's JPushInterface (push service not available here): keeps alias, tags and the stopped flag in memory and answers tag/alias operations to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean pushStopped;
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) Log.d(TAG, "init " + context.getPackageName());
    }

    public static void stopPush(Context context) {
        // Only a flag is set here; JPush's stopPush also stops its push service, so messages stop
        // arriving.
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answer(context, JPushMessage.OP_ALIAS, sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(newTags);
        answer(context, JPushMessage.OP_TAG, sequence);
    }

    // The service answers with a broadcast to the app's JPushMessageReceiver (action RECEIVE_MESSAGE, category = package).
    private static void answer(Context context, int op, int sequence) {
        Intent intent = new Intent(JPushMessage.ACTION_RECEIVE_MESSAGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessage.EXTRA_OP, op);
        intent.putExtra(JPushMessage.EXTRA_SEQUENCE, sequence);
        // The error code is always 0 here, while JPush's service reports failed operations with a
        // nonzero code.
        intent.putExtra(JPushMessage.EXTRA_ERROR_CODE, 0);
        intent.putExtra(JPushMessage.EXTRA_ALIAS, alias);
        intent.putExtra(JPushMessage.EXTRA_TAGS, tags.toArray(new String[0]));
        context.sendBroadcast(intent);
    }
}
