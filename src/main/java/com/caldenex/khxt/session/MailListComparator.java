/*
 * Orders contact entries by name for an indexed list: "@" entries come first, "#" entries come
 * last, and all others follow Chinese-locale collation.
 */
package com.caldenex.khxt.session;

import com.caldenex.khxt.bean.mine.MailListBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：列表排序规则
 */
public class MailListComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBeans((MailListBean) lhs, (MailListBean) rhs);
    }

    /**
     * The special names are checked before collation. If o1 is "@" or o2 is "#", the result is -1;
     * the mirror case gives 1. For example, "李" against "#" returns -1, so "#" ends up at the end.
     */
    public int compareBeans(MailListBean o1, MailListBean o2) {
        Collator ca = Collator.getInstance(Locale.CHINA);
        List<MailListBean> mailListBeanList = new ArrayList<>();
        mailListBeanList.add(o1);
        mailListBeanList.add(o2);
        if (o1.getName().equals("@") || o2.getName().equals("#")) {
            return -1;
        } else if (o1.getName().equals("#") || o2.getName().equals("@")) {
            return 1;
        } else {
            Arrays.sort(new List[]{mailListBeanList}, ca);
            return ca.compare(o1.getName(), o2.getName());
        }
    }
}
