/*
 * Tests open MeetingActivity through open, which passes a MeetingItemBean whose name becomes the
 * title and whose fileUrl is downloaded from the test server into the cache helper's download
 * directory and then shown in readerView. readerText returns "" until readerView has a child, so
 * waits can poll it. DownloadCallback objects made in the test drive the progress row directly,
 * and the main looper is idled so their updates land before the asserts.
 */
package com.yz.szxt;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yz.szxt.activity.MeetingActivity;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.MeetingItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import shared.app.main.support.DownloadCallback;

import static com.yz.szxt.AppTestSupport.server;
import static com.yz.szxt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The meeting file screen opened with its MeetingItemBean: download with the progress row, then
 * the document reader.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest {

    static MeetingActivity open(String name, String fileUrl) {
        MeetingItemBean bean = new MeetingItemBean();
        bean.setName(name);
        bean.setFileUrl(fileUrl);
        // The activity reads the bean under "meetingItemBean"; without that extra it finishes, as
        // the last test shows.
        Intent intent = new Intent(MyApplication.instance, MeetingActivity.class).putExtra("meetingItemBean", bean);
        return Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
    }

    /** The text the reader stand-in shows (a TextView in a ScrollView), or "" before a file is open. */
    static String readerText(MeetingActivity activity) {
        return activity.readerView.getChildCount() == 0 ? ""
                : ((TextView) ((ViewGroup) activity.readerView.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void meetingFileIsDownloadedAndShown() {
        MeetingActivity activity = open("周例会", server().getBaseUrl() + "files/meeting_agenda.txt");
        assertEquals("周例会", activity.titleView.getText().toString());
        waitFor(() -> readerText(activity).startsWith("会议议程"));
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The download is saved under the url's last path segment.
        assertTrue(new File(MyApplication.instance.getCacheHelper().getDownloadDir(), "meeting_agenda.txt").isFile());
    }

    @Test
    public void progressRowShowsPercentFailureWithRetryAndHidesOnSuccess() {
        // A missing file fails the download. The row stays visible, and percentText becomes an
        // enabled "重试" button.
        MeetingActivity activity = open("资料", server().getBaseUrl() + "files/missing.txt");
        waitFor(() -> "下载失败".contentEquals(activity.statusText.getText()));
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        assertEquals("重试", activity.percentText.getText().toString());
        assertTrue(activity.percentText.isEnabled());

        // 0.42 becomes 42 for both the text and the bar, and the button is disabled while
        // downloading.
        new DownloadCallback(activity, "").onProgress(0.42f);
        ShadowLooper.idleMainLooper();
        assertEquals("下载中", activity.statusText.getText().toString());
        assertEquals("42%", activity.percentText.getText().toString());
        assertEquals(42, activity.progressBar.getProgress());
        assertFalse(activity.percentText.isEnabled());

        // the file is on the server now: the tap on "重试" (enabled again after a failure) gets it
        new DownloadCallback(activity, "").onDownStatus(-1, "下载失败");
        ShadowLooper.idleMainLooper();
        activity.meetingItem.setFileUrl(server().getBaseUrl() + "files/meeting_agenda.txt");
        assertTrue(activity.percentText.performClick());
        waitFor(() -> readerText(activity).startsWith("会议议程"));
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertEquals("下载成功", activity.statusText.getText().toString());
    }

    @Test
    public void fileAlreadyThereOpensAtOnceAndNoMeetingClosesTheScreen() throws Exception {
        // Writing local.txt into the download directory beforehand means it opens without a
        // download, since the server does not have it.
        File dir = new File(MyApplication.instance.getCacheHelper().getDownloadDir());
        dir.mkdirs();
        Files.write(new File(dir, "local.txt").toPath(), "本地已有的资料".getBytes(StandardCharsets.UTF_8));
        // not on the server: only the file already there can be shown
        MeetingActivity activity = open("资料", server().getBaseUrl() + "files/local.txt");
        waitFor(() -> readerText(activity).equals("本地已有的资料"));
        assertEquals(View.GONE, activity.progressLayout.getVisibility());

        // Built without the extra, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(MeetingActivity.class).setup().get().isFinishing());
    }
}
