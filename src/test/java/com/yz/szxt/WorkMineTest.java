/*
 * Covers the main screen's work and mine tabs, the attachments list and the file reader. Each tab
 * test signs in, builds MainActivity, taps a tab and then waits for the fragment's adapter to fill
 * from the server. Rows are reached by laying the RecyclerView out at a fixed size so that view
 * holders exist, and the swipe refresh is fired through the layout's private listener. Module
 * trees built with module() check how MineFragment flattens them and how WebItemBean chooses an
 * item type from picture, link, children and showType.
 */
package com.yz.szxt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yz.szxt.activity.FileListActivity;
import com.yz.szxt.activity.FileOpenActivity;
import com.yz.szxt.activity.MainActivity;
import com.yz.szxt.activity.SearchUserActivity;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.GetTokenBean;
import com.yz.szxt.model.WebItemBean;
import com.yz.szxt.ui.HeadDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.fragment.BaseFragment;
import app.fragment.MineFragment;
import app.fragment.WorkListFragment;
import lib.cache.CacheManager;
import ui.dialog.AboutDialog;

import static com.yz.szxt.AppTestSupport.signIn;
import static com.yz.szxt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkMineTest {

    /** Signs in as admin, opens the main screen and taps a tab. */
    private static MainActivity openTab(int tabId) {
        signIn("admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        return main;
    }

    /** The list's row at position, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView under test has no size until it is measured, and an exact 1080 by 5000 is
        // tall enough for the rows these tests use to be bound, so their holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // An id of 0 means the row itself is the TextView.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    /** The refresh the swipe gesture starts. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field, and calling
        // onRefresh on it runs the same refresh a swipe would, with no touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // This consumes the next started intent and fails unless it targets the given screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static WebItemBean module(String pic, String url, int showType, WebItemBean... sons) {
        WebItemBean item = new WebItemBean();
        item.setModuPic(pic);
        item.setModuUrl(url);
        item.setShowType(showType);
        // With no sons the child list is null rather than empty; otherwise it is a mutable list,
        // so a test can add a null child to it.
        item.setSonModule(sons.length == 0 ? null : new ArrayList<>(Arrays.asList(sons)));
        return item;
    }

    @Test
    public void workTabListsModulesWithUnreadCountsAndOpensThem() throws Exception {
        MainActivity main = openTab(R.id.bottom_tab_work);
        WorkListFragment work = main.workNewFragment;
        // The test waits until some module carries the unread count 3, so the list it checks
        // already has counts applied.
        waitFor(() -> work.adapter.getData().stream().anyMatch(m -> m.getUnReadCount() == 3));
        List<WebItemBean> first = work.adapter.getData();
        // the group heads, then their modules as tiles (showType 0) or rows (showType 1)
        assertEquals(Arrays.asList(11, 12, 12, 12, 12, 21, 22, 22, 22),
                first.stream().map(WebItemBean::getItemType).collect(Collectors.toList()));
        // Row 0 is a group head, and the head's view is the TextView itself.
        assertEquals("常用应用", text(row(work.recyclerView, 0), 0));
        View todo = row(work.recyclerView, 4);
        assertEquals("待办事项", text(todo, R.id.contentText));
        assertEquals("3", text(todo, R.id.countText));
        assertEquals(View.VISIBLE, todo.findViewById(R.id.countText).getVisibility());
        // The module icon is drawn as a HeadDrawable background.
        assertTrue(todo.findViewById(R.id.iconImg).getBackground() instanceof HeadDrawable);

        pull(work.refreshLayout);
        // Each load replaces the adapter's list rather than changing it in place, so a new
        // reference shows that the pull, and then the refresh broadcast, each caused a reload.
        waitFor(() -> work.adapter.getData() != first);
        List<WebItemBean> second = work.adapter.getData();
        main.sendRefreshBroadcast();
        waitFor(() -> work.adapter.getData() != second);

        // Row 1 opens the notice list page from the APK's bundled assets.
        row(work.recyclerView, 1).performClick();
        assertEquals("file:///android_asset/www/OAPlus/view/notice/noticeList.html",
                started(main, WebViewCommonActivity.class).getStringExtra("url"));
    }

    @Test
    public void mineTabShowsUserAndLeafModulesAndRefreshes() throws Exception {
        MainActivity main = openTab(R.id.bottom_tab_mine);
        MineFragment mine = main.mineNewFragment;
        assertEquals("admin", mine.userName.getText().toString());
        assertEquals("综合办公室", mine.department.getText().toString());
        // The mine tab shows only leaf modules, five of them with this account.
        waitFor(() -> mine.adapter.getData().size() == 5);
        assertEquals("使用帮助", text(row(mine.recyclerView, 4), R.id.contentText));

        List<WebItemBean> first = mine.adapter.getData();
        // Clearing the name shows that the pull reloads the user header as well as the modules.
        mine.userName.setText("");
        pull(mine.refreshLayout);
        waitFor(() -> mine.adapter.getData() != first && "admin".equals(mine.userName.getText().toString()));

        mine.rootView.findViewById(R.id.search_layout).performClick();
        assertTrue(started(main, SearchUserActivity.class).getBooleanExtra("showAllData", false));

        // a token the server refuses: the login-expired confirmation
        CacheManager.put("getToken", new GetTokenBean());
        pull(mine.refreshLayout);
        waitFor(() -> main.expiredDialog != null && main.expiredDialog.isShowing());
    }

    @Test
    public void mineFunctionModulesRun() throws Exception {
        MainActivity main = openTab(R.id.bottom_tab_mine);
        MineFragment mine = main.mineNewFragment;
        waitFor(() -> mine.adapter.getData().size() == 5);
        // Camera permission is granted up front, so the scan row goes straight to the scanner.
        shadowOf(main.getApplication()).grantPermissions("android.permission.CAMERA");

        row(mine.recyclerView, 0).performClick();
        started(main, FileListActivity.class);

        row(mine.recyclerView, 1).performClick();
        // Clearing the cache loads error.html into the application's storageWebView; the success
        // toast appears only after onPageFinished, which the test calls by hand.
        WebView web = MyApplication.instance.storageWebView;
        assertEquals(AppTestSupport.server().getBaseUrl() + "OAPlus/error.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));

        row(mine.recyclerView, 2).performClick();
        // The scanner is started for a result, and receiving SCAN_RESULT opens the bundled
        // scanCode page with the code and the access token in its query.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "qr-42"));
        String page = started(main, WebViewCommonActivity.class).getStringExtra("url");
        assertTrue(page, page.startsWith("file:///android_asset/www/OAPlus/view/login/scanCode.html?code=qr-42&access_token="));

        row(mine.recyclerView, 3).performClick();
        // The About dialog's message must include the app version and a size in MB.
        Dialog about = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AboutDialog).findFirst().get();
        String message = text(about.findViewById(R.id.message), 0);
        assertTrue(message, message.contains("V1.0.0") && message.contains("MB"));
    }

    @Test
    public void actionDispatch() {
        MainActivity main = openTab(R.id.bottom_tab_mine);
        BaseFragment mine = main.mineNewFragment;
        // A full URL is opened as-is in WebViewCommonActivity.
        mine.handleAction("http://example.com/app?id=1");
        assertEquals("http://example.com/app?id=1", started(main, WebViewCommonActivity.class).getStringExtra("url"));
        // a single variant is not one of the whole keys
        mine.handleAction("appkey-richScan");
        // An unsupported key gives a toast rather than starting anything.
        waitFor(() -> "暂不支持该功能".equals(ShadowToast.getTextOfLatestToast()));
        // neither link, URL nor key: nothing happens
        mine.handleAction("mailbox");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void moduleFlatteningAndItemTypes() {
        WebItemBean b = module("#fff", "b.html", 0), d = module("#fff", "d.html", 0);
        WebItemBean c = module("#fff", "c.html", 0, d);
        // The tree is a with children b and c, and c has child d; a extra null child and a null
        // top-level entry must both be skipped.
        WebItemBean a = module("", "", 0, b, c);
        a.getSonModule().add(null);
        List<WebItemBean> leaves = new ArrayList<>();
        new MineFragment().flattenModules(leaves, Arrays.asList(a, null));
        // Only modules without children are kept, in depth-first order, so a and c drop out and
        // the result is b then d.
        assertEquals(Arrays.asList(b, d), leaves);

        // tiles: no picture, no link, or children; showType 2 and unknown ones
        assertEquals(31, module("#fff", "", 2).getItemType());
        c.setShowType(2);
        // c has children, so showType 2 gives 31, and an unknown 7 gives 11, as a head does; a
        // linked leaf gives 32 for 2 and falls back to 12 for 7.
        assertEquals(31, c.getItemType());
        c.setShowType(7);
        assertEquals(11, c.getItemType());
        assertEquals(32, module("#fff", "x.html", 2).getItemType());
        assertEquals(12, module("#fff", "x.html", 7).getItemType());
    }

    @Test
    public void attachmentsListFilterAndOpen() throws Exception {
        File dir = new File(MyApplication.instance.getCacheHelper().getDownloadDir());
        dir.mkdirs();
        // Names are written in UTF-8 and the contents repeat them, so the reader text can be
        // matched below.
        for (String name : new String[]{"测试报告.txt", "abc.txt", "北京.docx"}) {
            Files.write(new File(dir, name).toPath(), ("内容" + name).getBytes("UTF-8"));
        }
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class).setup().get();
        waitFor(() -> list.fileAdapter.getItemCount() == 3);
        // The listing must come back in this fixed order.
        assertEquals("abc.txt 北京.docx 测试报告.txt", names(list));

        assertEquals(View.GONE, list.clearButton.getVisibility());
        EditText search = list.findViewById(R.id.search_text_input);
        // csbg is not a substring of any name, yet it leaves exactly 测试报告.txt and makes the clear
        // button visible.
        search.setText("csbg");
        waitFor(() -> list.fileAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, list.clearButton.getVisibility());
        assertEquals("测试报告.txt", names(list));
        list.clearButton.performClick();
        waitFor(() -> list.fileAdapter.getItemCount() == 3);
        assertEquals(View.GONE, list.clearButton.getVisibility());

        // Row 2 is 测试报告.txt in the listed order; opening it starts FileOpenActivity, whose reader
        // must show the file's contents.
        row(list.fileRecycler, 2).performClick();
        Intent open = started(list, FileOpenActivity.class);
        FileOpenActivity reader = Robolectric.buildActivity(FileOpenActivity.class, open).setup().get();
        assertTrue(allText(reader.readerView).contains("内容测试报告.txt"));

        // Without an intent naming a file, the reader finishes at once.
        assertTrue(Robolectric.buildActivity(FileOpenActivity.class).setup().get().isFinishing());
    }

    private static String names(FileListActivity list) {
        return list.fileAdapter.items.stream().map(f -> f.getFileName()).collect(Collectors.joining(" "));
    }

    private static String allText(View view) {
        // The texts of all TextViews are joined depth-first with no separator; any other leaf view
        // adds an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
