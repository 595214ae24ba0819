/*
 * Provides one shared instance that builds tag and alias requests and passes them to
 * TagRequestDispatcher, together with a shared, incrementing sequence number and the most recently
 * supplied context. setTags and setAlias differ only in which field they fill and in the
 * isAliasAction flag. parseTags turns a comma-separated string into an ordered set of tags, or
 * null when the string is empty or any tag fails validation.
 */
package com.obsalor;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

// 标签别名管理
public class TagAliasOperator {
    private static TagAliasOperator sInstance;
    private static Context mContext;
    protected String logTag = TagAliasOperator.class.getName();
    boolean enabled;

    public static TagAliasOperator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagAliasOperator();
        }

        // Each call overwrites the stored context, so later requests use the context from the last
        // getInstance call.
        TagAliasOperator.mContext = context;

        return sInstance;
    }

    public void setTags(int action, Set<String> tags) {
        TagRequestDispatcher.TagAliasBean tagAliasBean = new TagRequestDispatcher.TagAliasBean();
        tagAliasBean.action = action;
        // Incremented before execute, so each request is sent with a new number.
        TagRequestDispatcher.sequence++;
        tagAliasBean.tags = tags;
        tagAliasBean.isAliasAction = false;
        TagRequestDispatcher.getInstance().execute(mContext, TagRequestDispatcher.sequence, tagAliasBean);
    }

    public void setAlias(int action, String alias) {
        TagRequestDispatcher.TagAliasBean tagAliasBean = new TagRequestDispatcher.TagAliasBean();
        tagAliasBean.action = action;
        TagRequestDispatcher.sequence++;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagRequestDispatcher.getInstance().execute(mContext, TagRequestDispatcher.sequence, tagAliasBean);
    }

    public Set<String> parseTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            Logger.error(this.logTag, "Tag is empty");
            return null;
        } else {
            // split drops trailing empty strings: "a,b," gives two parts, while ",," gives none
            // and ends in the empty-set check.
            String[] tagtArray = tags.split(",");
            // Keeps insertion order and drops duplicates: "x,y,x" becomes [x, y].
            Set<String> tagSet = new LinkedHashSet<>();
            String[] parts = tagtArray;
            int length = tagtArray.length;

            for(int index = 0; index < length; ++index) {
                String tagString = parts[index];
                // A single invalid tag rejects the whole string.
                if (!TagValidator.validate(tagString)) {
                    Logger.error(this.logTag, "Tag is error empty");
                    return null;
                }

                tagSet.add(tagString);
            }

            if (tagSet.isEmpty()) {
                Logger.error(this.logTag, "Tag is error emptySet");
                return null;
            }

            return tagSet;
        }
    }
}
