/*
 * Exercises the app's update prompt against the stub server by editing the shared version offer in
 * the server's store between fresh launches. Each launch reads whatever offer the store holds at
 * that moment, so the order of edits matters: optional first, then forced, then forced with a
 * package the server cannot supply. The hand-off to the installer is checked on the outgoing
 * intent and on the bytes written to external storage. findProgress walks the download dialog's
 * view tree to read its bar.
 */
package com.caldenex.khxt.account;

import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;

import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** Update: an optional update can be put off; taken, it downloads with progress and goes to the installer; a forced one cannot be put off; a failed download is told and offered again. */
    @Test
    public void anOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        Host.ensureServer();
        // The offer is changed in place and never written back, so each later put is what the next
        // launch is offered.
        JSONObject offer = Host.server().store().data.getJSONObject("version");
        offer.put("versionCode", 209);
        // A version_must of "0" lets the prompt be cancelled without closing the app.
        offer.put("version_must", "0");
        Host h = new Host().launch();
        for (int page = 0; page < 3; page++) h.swipe("split_vip", true);
        assertTrue(h.screen(), h.screen().contains("确定要更新到最新版本吗") && h.screen().contains("1. 修复已知问题"));
        h.click("取消");
        h.click("同意");
        assertEquals(LoginActivity.class, h.top().getClass());

        h = new Host().launch();
        // The pause gives the app time to fetch the offer, and this time the prompt comes up over
        // the login screen without any swiping.
        h.waitMs(500);
        assertEquals(LoginActivity.class, h.top().getClass());
        h.click("确定");
        // The permission request raised by confirming is granted here, before the download is
        // awaited.
        h.permission(true);
        h.waitMs(1500);
        Intent install = h.outside();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.caldenex.khxt.provider", install.getData().getAuthority());
        File apk = new File(Environment.getExternalStorageDirectory(), "kanjiagou.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/apk/update.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // The dialog shown last is the download one, and its bar must have reached 100.
        assertEquals(100, findProgress(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).getProgress());

        offer.put("version_must", "1");
        h = new Host().launch();
        h.waitMs(500);
        assertTrue(h.screen(), h.screen().contains("确定要更新到最新版本吗"));
        h.back();
        assertTrue("a forced update stays", h.screen().contains("确定要更新到最新版本吗"));
        h.click("取消");
        assertNull("putting off a forced update closes the app", h.top());

        // version_must is still "1" from above, so this failure hits a forced offer.
        offer.put("version_url", "apk/missing.apk"); // a package the server no longer has
        h = new Host().launch();
        h.waitMs(500);
        h.click("确定");
        h.waitMs(1500);
        assertEquals("下载失败", h.latestToast());
        assertNull("nothing goes to the installer", h.outside());
        assertTrue("the forced update is offered again", h.screen().contains("确定要更新到最新版本吗"));
    }

    /**
     * Searches depth-first, visiting children in order, and returns the first ProgressBar found or
     * null when the tree holds none.
     */
    private static ProgressBar findProgress(android.view.View v) {
        if (v instanceof ProgressBar) return (ProgressBar) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ProgressBar p = findProgress(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
