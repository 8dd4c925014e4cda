/*
 * UI tests for the main screen against AppTestSupport's server, signed in as admin. openMain
 * builds MainActivity and waits until the message fragment holds its first page of ten. row
 * scrolls the RecyclerView until a holder for the position is bound, and pull imitates a finished
 * swipe. The tests cover the following: tab switching and its restore on recreate, the order and
 * rows of the list, paging, refresh, opening messages into WebViewCommonActivity, refresh
 * broadcasts that mark messages read, and the sign-in-again dialog for a rejected token. Loaded
 * data is checked through waitFor rather than at once, because loading completes after the
 * triggering call returns.
 */
package com.yz.szxt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yz.szxt.activity.LoginActivity;
import com.yz.szxt.activity.MainActivity;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.model.GetTokenBean;
import com.yz.szxt.model.MessageListBean;
import com.yz.szxt.ui.HeadDrawable;
import com.yz.szxt.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.fragment.MessageFragment;
import lib.cache.CacheManager;
import ui.dialog.ConfirmDialog;

import static com.yz.szxt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMessagesTest {

    /** Signs in as admin and opens the main screen until its first message page is shown. */
    private static ActivityController<MainActivity> openMain() {
        AppTestSupport.signIn("admin");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MessageFragment messages = controller.get().messageFragment;
        // Waiting for exactly ten rows lets the tests index 0 to 9 freely; m12 through m03 fill
        // the first page.
        waitFor(() -> messages.adapter.getData().size() == 10);
        return controller;
    }

    private static View row(MessageFragment fragment, int position) {
        RecyclerView list = fragment.recyclerView;
        // scrollToPosition only requests a layout, so the holder appears only once layout has run,
        // hence the wait. Scrolling to the last row also triggers load-more, which the paging test
        // relies on.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull on the list as SwipeRefreshLayout ends it: spinner on, its listener called. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) alone never calls the listener, because only a touch gesture does.
        // So the private mListener is read by reflection and called after the spinner is turned
        // on, as a real pull ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchFragmentsKeepTheCheckedTabAndBackMovesToBackground() {
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        assertTrue(main.messageFragment.isVisible() && main.tabMessage.isSelected());
        assertFalse(main.contactsFragment.isVisible() || main.mineNewFragment.isVisible());
        assertEquals("消息", main.tabMessage.labelView.getText().toString());
        assertNotNull(main.tabMessage.iconView.getDrawable());

        main.tabContacts.performClick();
        // The tab click commits a fragment transaction; executing it now makes the show and hide
        // visible to isVisible.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.contactsFragment.isVisible() && main.tabContacts.isSelected());
        assertFalse(main.messageFragment.isVisible() || main.tabMessage.isSelected());

        // recreate rebuilds the activity, and the checked contacts tab must come back selected and
        // shown, with messages hidden.
        controller.recreate();
        MainActivity again = controller.get();
        again.getSupportFragmentManager().executePendingTransactions();
        assertTrue(again.tabContacts.isSelected() && again.contactsFragment.isVisible());
        assertFalse(again.tabMessage.isSelected() || again.messageFragment.isVisible());
        waitFor(() -> !again.contactsFragment.contacts.isEmpty()); // the shown tab loads by itself

        // The hidden work fragment loads nothing until the updateweb broadcast asks it to.
        assertTrue(again.workNewFragment.adapter.getData().isEmpty()); // hidden: not loaded yet
        again.sendBroadcast(new Intent("com.yz.yzoa.action.updateweb"));
        waitFor(() -> !again.workNewFragment.adapter.getData().isEmpty());

        // Back on the main screen moves the task to the background instead of finishing the
        // activity.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(again).isTaskMovedToBack());
        assertFalse(again.isFinishing());

        ConnectivityManager cm = again.getSystemService(ConnectivityManager.class);
        // With no active network, a connectivity broadcast makes the screen toast the network
        // error string.
        shadowOf(cm).setActiveNetworkInfo(null);
        again.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> again.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messagesTabShowsTheNewestTenWithTheirRows() throws Exception {
        MessageFragment fragment = openMain().get().messageFragment;
        List<MessageListBean> data = fragment.adapter.getData();
        assertEquals("m12", data.get(0).getMsgId());
        for (int i = 1; i < data.size(); i++) {
            // The send time is strictly decreasing, so equal times would fail here as well.
            assertTrue(data.get(i - 1).getSendTime() > data.get(i).getSendTime());
        }
        View first = row(fragment, 0);
        MessageListBean m12 = data.get(0);
        HeadDrawable badge = (HeadDrawable) ((ImageView) first.findViewById(R.id.headImg)).getDrawable();
        // m12's badge uses the colour StringUtil.typeColor gives for type "0", with the label
        // shown in headText.
        assertEquals(Color.parseColor(StringUtil.typeColor("0")), badge.color);
        assertEquals("通知公告", text(first, R.id.headText));
        assertEquals(m12.getTitle(), text(first, R.id.nameText));
        assertEquals(m12.getContent(), text(first, R.id.contentText));
        assertEquals(StringUtil.formatTime(m12.getSendTime()), text(first, R.id.timeText));
        // The read dot shows for unread m12; row 6 is m06, which the server marks read, so its dot
        // is gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.read).getVisibility());
        assertEquals(View.GONE, row(fragment, 6).findViewById(R.id.read).getVisibility()); // m06, read

        // Emptying the list first proves that the pull refills it from the server rather than
        // keeping the old rows.
        data.clear();
        fragment.adapter.notifyDataSetChanged();
        pull(fragment.refreshLayout);
        waitFor(() -> fragment.adapter.getData().size() == 10 && !fragment.refreshLayout.isRefreshing());
        assertEquals("m12", fragment.adapter.getData().get(0).getMsgId());
    }

    @Test
    public void pagingFollowsTheLastSendTimeAndEndsOnAShortOrEmptyPage() {
        MessageFragment fragment = openMain().get().messageFragment;
        // The tenth send time becomes the cursor. Scrolling to row 9 loads messages sent before
        // it, and the two that come back make twelve, ending with m01.
        long lastOfFirst = fragment.adapter.getData().get(9).getSendTime();
        row(fragment, 9);
        waitFor(() -> fragment.adapter.getData().size() == 12);
        assertEquals(lastOfFirst, fragment.lastSendTime);
        assertEquals("m01", fragment.adapter.getData().get(11).getMsgId());
        // The second page held 2 of 10, so reaching its end asks nothing more and the cursor stays
        // the same.
        row(fragment, 11);
        waitFor(() -> !fragment.adapter.isLoading());
        assertEquals(lastOfFirst, fragment.lastSendTime); // a short page asks no further

        // Driving loadMessages as a first-page load with a cursor of 1 gets an empty page back,
        // which empties the list and turns load-more off.
        fragment.lastSendTime = 1; // nothing was sent before: the first page comes back empty
        fragment.loadType = -1;
        fragment.loadMessages();
        waitFor(() -> fragment.adapter.getData().isEmpty());
        assertFalse(fragment.adapter.isLoadMoreEnable());
    }

    @Test
    public void openingAMessageShowsItsPageAndMarksItRead() throws Exception {
        MainActivity main = openMain().get();
        MessageFragment fragment = main.messageFragment;
        // Index 2 is m10. The click marks this same bean read and opens the msg detail page with
        // msgId=m10 on the server's base url.
        MessageListBean m10 = fragment.adapter.getData().get(2);
        row(fragment, 2).performClick();
        waitFor(() -> "1".equals(m10.getReadState()));
        Intent page = shadowOf(main).getNextStartedActivity();
        String url = page.getStringExtra("url");
        assertTrue(url.startsWith(AppTestSupport.server().getBaseUrl() + "OAPlus/view/msg/detail.html?msgId=m10"));
        assertEquals(View.GONE, row(fragment, 2).findViewById(R.id.read).getVisibility());

        // Built from the same intent, the page loads the exact url. The back icon and the close
        // button each finish it, and resetIsFinishing between them keeps the second check
        // meaningful.
        WebViewCommonActivity web = Robolectric.buildActivity(WebViewCommonActivity.class, page).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        shadowOf(web.webView).getWebChromeClient().onReceivedTitle(web.webView, "消息详情");
        assertEquals("消息详情", web.titleText.getText().toString());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
        shadowOf(web).resetIsFinishing();
        web.closeButton.performClick();
        assertTrue(web.isFinishing());

        // Reloading from the server after the click keeps m10 read there too.
        pull(fragment.refreshLayout); // the server kept it read
        waitFor(() -> !fragment.refreshLayout.isRefreshing());
        assertEquals("1", fragment.adapter.getData().get(2).getReadState());
    }

    @Test
    public void netCallsOpenTheirPageOtherTypesWithoutPageAreNotSupported() {
        MainActivity main = openMain().get();
        MessageFragment fragment = main.messageFragment;
        // For m11 the url is fixed to the netCall detail page, and callId c03, listType 1 and
        // callRefer are passed as extras. peek waits without consuming the intent that get then
        // takes.
        row(fragment, 1).performClick(); // m11, a net call: no page from the server
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(AppTestSupport.server().getBaseUrl() + "OAPlus/view/netCall/detailNetCall.html", call.getStringExtra("url"));
        assertEquals("c03", call.getStringExtra("callId"));
        assertEquals("1", call.getStringExtra("listType"));
        assertEquals("noReadNetCall.html", call.getStringExtra("callRefer"));

        // An unknown msgType only toasts message_type_not_supported and starts nothing.
        fragment.adapter.getData().get(5).setMsgType("9"); // m07: a type the app does not know
        row(fragment, 5).performClick();
        waitFor(() -> main.getString(R.string.message_type_not_supported).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pushRefreshMarksItsMessageReadOrReloadsTheFirstPage() {
        MainActivity main = openMain().get();
        MessageFragment fragment = main.messageFragment;
        MessageListBean m08 = fragment.adapter.getData().get(4);
        // With both ids, the receiver marks that item read in place: the same m08 object changes
        // to "1".
        main.sendBroadcast(new Intent("com.yz.yzoa.action.refreshmessage")
                .putExtra("msgId", m08.getMsgId()).putExtra("msgReceiveId", m08.getMsgReceiveId()));
        waitFor(() -> "1".equals(m08.getReadState()));

        // Without ids, the broadcast reloads the first page, and clearing first makes the size of
        // 10 prove that reload.
        fragment.adapter.getData().clear();
        main.sendBroadcast(new Intent("com.yz.yzoa.action.refreshmessage"));
        waitFor(() -> fragment.adapter.getData().size() == 10);
        assertEquals("1", fragment.adapter.getData().get(4).getReadState()); // read on the server too
    }

    @Test
    public void anExpiredTokenAsksToSignInAgain() throws Exception {
        MainActivity main = openMain().get();
        // Caching a token the server rejects makes the next request fail. A ConfirmDialog then
        // asks to sign in again, and its right button starts LoginActivity with isFromExitApp and
        // finishes the main screen.
        GetTokenBean expired = new GetTokenBean();
        expired.access_token = "expired";
        CacheManager.put("getToken", expired);
        pull(main.messageFragment.refreshLayout);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.login_expired), text(dialog.getWindow().getDecorView(), R.id.message));

        dialog.findViewById(R.id.rightButton).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFromExitApp", false));
        assertTrue(main.isFinishing());
    }
}
