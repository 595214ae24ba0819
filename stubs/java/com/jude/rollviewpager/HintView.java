// Stand-in for RollPagerView's HintView: the page indicator shown over the pager.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
