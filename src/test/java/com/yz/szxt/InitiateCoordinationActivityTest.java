/*
 * Opens InitiateCoordinationActivity with an explicit intent and checks its title, the number of
 * receiver and file rows, the character counter, and the toast that each kind of tap shows.
 */
package com.yz.szxt;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yz.szxt.activity.InitiateCoordinationActivity;
import com.yz.szxt.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The coordination screen opened by intent: its two grids, the text count and the taps' toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class InitiateCoordinationActivityTest {

    @Test
    public void gridsTextCountAndTapsShowAsTheScreenSays() {
        InitiateCoordinationActivity activity = Robolectric.buildActivity(InitiateCoordinationActivity.class,
                new Intent(MyApplication.instance, InitiateCoordinationActivity.class)).setup().get();
        // Idling the main looper lets the posted work that fills the grids run before the children
        // are counted.
        ShadowLooper.idleMainLooper();
        assertEquals("发起协同", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        assertEquals(1, activity.receiverList.getChildCount());
        assertEquals(31, activity.receiverAdapter.getItemViewType(0));
        assertEquals(7, activity.fileList.getChildCount());

        activity.inputEditText.setText("下周一开会");
        // The counter shows the typed length out of the 500 allowed: the text has five characters,
        // so "5/500".
        assertEquals("5/500", activity.countView.getText().toString());

        assertEquals("更多！！！", toastOnTap(activity.receiverList.getChildAt(0)));
        assertEquals("播放或者打开！！！", toastOnTap(activity.fileList.getChildAt(6)));
        assertEquals("删除！！！", toastOnTap(activity.fileList.getChildAt(6).findViewById(R.id.receiver_remove_button)));
    }

    /**
     * Returns the latest toast after the click and the idling, and null when no toast has been
     * shown yet.
     */
    static String toastOnTap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }
}
