/*
 * Checks a tag or alias request and passes it to JPushInterface as either setAlias or setTags,
 * with the caller's sequence number unchanged.
 */
package com.obsalor;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends tag and alias requests to the push service. Only the "set" action (2) is used by the app.
 */
public class TagRequestDispatcher {
    public static final int ACTION_SET = 2;
    private static final String TAG = "TagRequestDispatcher";
    public static int sequence = 1;
    private static TagRequestDispatcher instance;

    public static synchronized TagRequestDispatcher getInstance() {
        if (instance == null) {
            instance = new TagRequestDispatcher();
        }
        return instance;
    }

    public void execute(Context context, int sequence, TagAliasBean bean) {
        // Invalid requests are logged and dropped; nothing is thrown.
        if (context == null || bean == null) {
            Logger.error(TAG, "context or bean is null");
            return;
        }
        // Any action other than ACTION_SET is refused.
        if (bean.action != ACTION_SET) {
            Logger.error(TAG, "unsupported action: " + bean.action);
            return;
        }
        // isAliasAction picks the field that is sent: alias for an alias request, otherwise tags;
        // the other field is ignored.
        if (bean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }

    /**
     * A plain data carrier filled in by the caller; execute reads action, isAliasAction and then
     * either alias or tags.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
