/*
 * Two-level help entry. Each HelpCenterBean carries an id, a title, a help_pid value and a list of
 * HelpChild entries that have the same three fields. Both levels are serializable holders whose
 * accessors only copy values.
 */
package com.caldenex.khxt.bean.mine.set;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelpCenterBean implements Serializable {
    private int help_id;
    private String help_title;

    private int help_pid;
    private List<HelpChild> children;

    /**
     * Starts with an empty ArrayList so that getChildren is non-null on a fresh object;
     * setChildren can still replace it with null.
     */
    public HelpCenterBean() {
        children = new ArrayList<>();
    }

    public int getHelp_id() {
        return help_id;
    }

    public void setHelp_id(int help_id) {
        this.help_id = help_id;
    }

    public int getHelp_pid() {
        return help_pid;
    }

    public void setHelp_pid(int help_pid) {
        this.help_pid = help_pid;
    }

    public String getHelp_title() {
        return help_title;
    }

    public void setHelp_title(String help_title) {
        this.help_title = help_title;
    }

    public List<HelpChild> getChildren() {
        return children;
    }

    public void setChildren(List<HelpChild> children) {
        this.children = children;
    }

    /**
     * Declared as a non-static inner class, so every HelpChild holds a hidden reference to the
     * HelpCenterBean that created it, and Java serialization of a child writes that enclosing
     * object too.
     */
    public class HelpChild implements Serializable {
        private int help_id;
        private String help_title;

        private int help_pid;


        public int getHelp_id() {
            return help_id;
        }

        public void setHelp_id(int help_id) {
            this.help_id = help_id;
        }

        public int getHelp_pid() {
            return help_pid;
        }

        public void setHelp_pid(int help_pid) {
            this.help_pid = help_pid;
        }

        public String getHelp_title() {
            return help_title;
        }

        public void setHelp_title(String help_title) {
            this.help_title = help_title;
        }

    }
}
