/*
 * Robolectric tests of the contacts features against the in-process office server. They cover the
 * tree tab, stored lists and their refresh, the people and department searches with their index
 * bar and group headers, choosing within one department, the user profile actions, tree building
 * and pinyin matching. Most tests start from contactsTab, which signs in and waits for the tree
 * adapter. rows lays a list out and reads its row texts, open checks a recorded intent and builds
 * its screen, and type waits until a filter settles on a count. The expected names and counts
 * depend on the data the server returns.
 */
package com.yz.szxt;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yz.szxt.activity.MainActivity;
import com.yz.szxt.activity.SearchDepartmentActivity;
import com.yz.szxt.activity.SearchUserActivity;
import com.yz.szxt.activity.SelectUserActivity;
import com.yz.szxt.activity.UserInfoActivity;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.ContactsBean;
import com.yz.szxt.model.DepartmentBean;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.tree.Node;
import com.yz.szxt.tree.TreeHelper;
import com.yz.szxt.ui.HeadDrawable;
import com.yz.szxt.ui.IndexLayout;
import com.yz.szxt.ui.NormalDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.SessionStore;
import app.fragment.ContactsFragment;
import app.util.CommonUtil;
import lib.cache.CacheManager;
import ui.dialog.ConfirmDialog;

import static com.yz.szxt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in again through contactsTab or builds its own data, so tests do not depend on
 * one another's order.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** Signs in as admin, opens the main screen and its contacts tab, and waits for the tree. */
    static ContactsFragment contactsTab() {
        AppTestSupport.signIn("admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_tab_contacts).performClick();
        ContactsFragment fragment = main.contactsFragment;
        // The adapter is set once the tab's data has loaded, which can happen after setup returns.
        waitFor(() -> fragment.recyclerView.getAdapter() != null);
        return fragment;
    }

    /** Lays the list out 1080 px wide and height px high and gives the shown rows' texts. */
    static List<String> rows(RecyclerView list, int textId, int height) {
        // A RecyclerView creates child rows only during layout. Only the rows that fit into the
        // given height become children, so 1920 px shows every row of these lists, while 300 px
        // shows just the first few.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children are in screen order, so the texts follow the visible rows from top to
            // bottom.
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the recorded intent targets the expected class before building the activity
        // from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(TextView edit, String text, RecyclerView list, int count) {
        edit.setText(text);
        // Waits for the expected item count instead of a fixed time, because the filter can apply
        // its result later.
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void contactsTreeOpensUsersAndSearch() {
        ContactsFragment fragment = contactsTab();
        RecyclerView tree = fragment.recyclerView;
        // With only the root expanded, the tree shows the root and its three departments.
        assertEquals(Arrays.asList("示范单位", "综合办公室", "信息技术部", "财务部"), rows(tree, R.id.nameText, 1920));
        assertEquals("示范单位", CacheManager.get("rootDepartmentName", ""));
        // Loading the tree also caches the root name and the eight users that the search screens
        // read.
        assertEquals(8, MyApplication.instance.getDataHelper().getList("searchUserBeans", new ArrayList<>(), UserBean.class).size());

        // Child 1 is the first department under the root; clicking it expands it in place.
        tree.getChildAt(1).performClick();
        assertEquals(Arrays.asList("示范单位", "综合办公室", "李四", "钱七", "信息技术部", "财务部"), rows(tree, R.id.nameText, 1920));
        View lisi = tree.getChildAt(2);
        // The user row under the expanded department is indented 120 px.
        assertEquals(120, lisi.getPaddingLeft());
        assertEquals("李四", ((TextView) lisi.findViewById(R.id.headText)).getText().toString());
        // No photo is loaded, so the head shows the coloured HeadDrawable.
        assertTrue(((android.widget.ImageView) lisi.findViewById(R.id.headImg)).getDrawable() instanceof HeadDrawable);

        // Clicking a user row opens the profile, with the UserBean passed as an extra.
        lisi.performClick();
        Intent info = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("u01", ((UserBean) info.getSerializableExtra("userBean")).getUserID());
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());

        // A second click on the same department collapses it back to four rows.
        tree.getChildAt(1).performClick();
        assertEquals(4, rows(tree, R.id.nameText, 1920).size());

        fragment.rootView.findViewById(R.id.tv_search_btn).performClick();
        Intent search = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SearchUserActivity.class.getName(), search.getComponent().getClassName());
        // The tree's search opens from the root department's id with all data shown.
        assertEquals("d0", search.getStringExtra("parentdepartmentId"));
        assertTrue(search.getBooleanExtra("showAllData", false));
    }

    @Test
    public void storedListsFirstThenRefreshAsksTheServer() {
        DepartmentBean old = new DepartmentBean();
        old.setDeptID("x1");
        old.setDeptName("旧部门");
        MyApplication.instance.getDataHelper().putList("searchDepartmentBeans", Arrays.asList(old));
        ContactsFragment fragment = contactsTab();
        // The stored list is shown before any request, so the one stored department replaces the
        // tree rows.
        assertEquals(Arrays.asList("旧部门"), rows(fragment.recyclerView, R.id.nameText, 1920));

        // The refresh icon animates while the request runs, and the animation is cleared once the
        // four server rows arrive.
        fragment.refreshIcon.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment.refreshIcon.getAnimation());
        waitFor(() -> fragment.recyclerView.getAdapter().getItemCount() == 4);
        assertNull(fragment.refreshIcon.getAnimation());

        // An expired token: the refresh ends in the login-expired dialog.
        CacheManager.put(SessionStore.GET_TOKEN, new com.yz.szxt.model.GetTokenBean());
        fragment.refreshIcon.performClick();
        // The dialog appears after the failed request returns, so the test waits for it instead of
        // checking at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void searchPeopleFiltersIndexesAndOpens() {
        ContactsFragment fragment = contactsTab();
        fragment.rootView.findViewById(R.id.tv_search_btn).performClick();
        SearchUserActivity screen = open(SearchUserActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivity());
        waitFor(() -> screen.adapter != null);
        RecyclerView list = screen.recyclerView;
        assertEquals("示范单位", screen.titleView.getText().toString());
        // Rows are ordered by the pinyin of the names, not by character code.
        assertEquals(Arrays.asList("李四", "欧阳娜娜", "钱七", "孙八", "王五", "张三", "赵六", "周九"), rows(list, R.id.widget_name_text, 1920));
        IndexLayout.IndexBar bar = screen.indexLayout.getIndexBar();
        // The index bar lists each initial once, in list order.
        assertEquals(Arrays.asList("L", "O", "Q", "S", "W", "Z"), bar.indexsList);
        NormalDecoration headers = (NormalDecoration) list.getItemDecorationAt(0);
        // Position 6 is the second of the three Z rows: it belongs to group Z but does not start
        // it, while position 5 does.
        assertEquals("Z", headers.getHeaderName(6));
        assertTrue(headers.isFirstInGroup(5));
        assertFalse(headers.isFirstInGroup(6));

        // A touch on the bar's "W" scrolls 王五 to the top.
        bar.layout(0, 0, 60, 600);
        // 4.5 cells down is the middle of the fifth cell; the cells run L, O, Q, S, W, so this
        // touches W.
        float y = bar.getBlockTop() + bar.getCellHeight() * 4.5f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 30, y, 0));
        // A 300 px list shows only the top rows, so the first row shows where the list scrolled
        // to.
        assertEquals("王五", rows(list, R.id.widget_name_text, 300).get(0));

        assertEquals(View.GONE, screen.clearButton.getVisibility());
        // zs matches by pinyin initials, and the index bar shrinks to match the filtered list.
        type(screen.searchEdit, "zs", list, 1);
        assertEquals(Arrays.asList("张三"), rows(list, R.id.widget_name_text, 1920));
        assertEquals(Arrays.asList("Z"), bar.indexsList);
        assertEquals(View.VISIBLE, screen.clearButton.getVisibility());
        screen.clearButton.performClick();
        // Clearing the field brings back all eight people.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("", screen.searchEdit.getText().toString());

        screen.departmentButton.performClick();
        Intent departments = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchDepartmentActivity.class.getName(), departments.getComponent().getClassName());
        // Child 1 is the second row of the restored list.
        list.getChildAt(1).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals("欧阳娜娜", ((UserBean) info.getSerializableExtra("userBean")).getUserName());
    }

    @Test
    public void searchDepartmentsOpensItsPeople() {
        contactsTab();
        // Opened directly with showAllData only, without the root id that the tree's search
        // passes.
        Intent intent = new Intent(MyApplication.instance, SearchUserActivity.class).putExtra("showAllData", true);
        SearchUserActivity users = Robolectric.buildActivity(SearchUserActivity.class, intent).setup().get();
        waitFor(() -> users.adapter != null);
        users.departmentButton.performClick();
        SearchDepartmentActivity screen = open(SearchDepartmentActivity.class, shadowOf(users).getNextStartedActivity());
        waitFor(() -> screen.adapter != null);
        RecyclerView list = screen.recyclerView;
        // The department search is flat, so a sub-department appears among the top-level ones,
        // ordered by pinyin.
        assertEquals(Arrays.asList("财务部", "软件开发组", "示范单位", "信息技术部", "综合办公室"), rows(list, R.id.widget_name_text, 1920));
        assertEquals(Arrays.asList("C", "R", "S", "X", "Z"), screen.indexLayout.getIndexBar().indexsList);

        assertEquals(View.GONE, screen.clearButton.getVisibility());
        // rjkf matches the sub-department's name by its pinyin initials.
        type(screen.searchEdit, "rjkf", list, 1);
        assertEquals(View.VISIBLE, screen.clearButton.getVisibility());
        // Lays out the filtered list so that child 0 exists to be clicked.
        rows(list, R.id.widget_name_text, 1920);
        list.getChildAt(0).performClick();
        // Clicking a department opens the people screen for that department only: its title is the
        // department name and the department button is hidden.
        SearchUserActivity department = open(SearchUserActivity.class, shadowOf(screen).getNextStartedActivity());
        waitFor(() -> department.adapter != null);
        assertEquals(Arrays.asList("欧阳娜娜", "赵六"), rows(department.recyclerView, R.id.widget_name_text, 1920));
        assertEquals("软件开发组", department.titleView.getText().toString());
        assertEquals(View.GONE, department.departmentButton.getVisibility());
    }

    @Test
    public void selectPeopleOfOneDepartment() {
        contactsTab();
        Intent intent = new Intent(MyApplication.instance, SelectUserActivity.class)
                .putExtra("parentdepartment", "信息技术部").putExtra("parentdepartmentId", "d2").putExtra("showAllData", false);
        SelectUserActivity screen = Robolectric.buildActivity(SelectUserActivity.class, intent).setup().get();
        waitFor(() -> screen.userAdapter != null);
        RecyclerView list = screen.recyclerView;
        assertEquals(Arrays.asList("张三", "周九"), rows(list, R.id.widget_name_text, 1920));
        assertEquals(Arrays.asList("Z"), screen.indexLayout.getIndexBar().indexsList);
        assertEquals("Z", ((NormalDecoration) list.getItemDecorationAt(0)).getHeaderName(1));
        assertEquals(View.GONE, screen.selectDepartmentButton.getVisibility());

        assertEquals(View.GONE, screen.clearSearchButton.getVisibility());
        // Typing a Chinese character filters too, not only pinyin.
        type(screen.searchEdit, "周", list, 1);
        assertEquals(View.VISIBLE, screen.clearSearchButton.getVisibility());
        rows(list, R.id.widget_name_text, 1920);
        list.getChildAt(0).performClick();
        UserInfoActivity info = open(UserInfoActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("周九", info.userNameView.getText().toString());
    }

    @Test
    public void userInfoActions() {
        contactsTab();
        // These are the users cached at sign-in; index 0 is the signed-in admin, and indexes 1 and
        // 2 are other users.
        List<UserBean> users = MyApplication.instance.getDataHelper().getList("searchUserBeans", new ArrayList<>(), UserBean.class);
        Intent intent = new Intent(MyApplication.instance, UserInfoActivity.class);
        UserInfoActivity zhang = Robolectric.buildActivity(UserInfoActivity.class, new Intent(intent).putExtra("userBean", users.get(1))).setup().get();
        assertEquals("张三", zhang.userNameView.getText().toString());
        assertEquals("示范单位", zhang.rootDepartmentView.getText().toString());
        assertEquals("信息技术部", zhang.deptNameView.getText().toString());
        assertEquals("工程师", zhang.positionView.getText().toString());
        assertEquals("13800000002", zhang.mobileView.getText().toString());
        assertEquals("zhangsan@example.com", zhang.emailView.getText().toString());
        zhang.findViewById(R.id.tv_call).performClick();
        // The call action dials the mobile number through a tel: URI.
        assertEquals("tel:13800000002", shadowOf(zhang).getNextStartedActivity().getDataString());
        zhang.findViewById(R.id.tv_send).performClick();
        Intent sms = shadowOf(zhang).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
        zhang.findViewById(R.id.btn_addContact).performClick();
        Intent insert = shadowOf(zhang).getNextStartedActivity();
        assertEquals("张三", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000002", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // The short-number call opens a web view screen with the user's id and name as extras.
        zhang.findViewById(R.id.tv_shortCall).performClick();
        Intent call = shadowOf(zhang).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("u02", call.getStringExtra("userId"));
        assertEquals("张三", call.getStringExtra("userName"));
        zhang.findViewById(R.id.tv_companyCall).performClick();
        // Toasts are shown through the main looper, so it runs before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(zhang.getString(R.string.companyPhoneError), ShadowToast.getTextOfLatestToast());

        // 王五 hides his mobile: placeholder text, call and SMS refused.
        UserInfoActivity wang = Robolectric.buildActivity(UserInfoActivity.class, new Intent(intent).putExtra("userBean", users.get(2))).setup().get();
        assertEquals(wang.getString(R.string.phoneNumHide), wang.mobileView.getText().toString());
        wang.findViewById(R.id.tv_call).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(wang.getString(R.string.phoneNumHideCall), ShadowToast.getTextOfLatestToast());
        wang.findViewById(R.id.tv_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(wang.getString(R.string.phoneNumHideSms), ShadowToast.getTextOfLatestToast());
        // Neither refused action started an activity.
        assertNull(shadowOf(wang).getNextStartedActivity());
        // and 添加联系人 leaves the hidden number out
        wang.findViewById(R.id.btn_addContact).performClick();
        insert = shadowOf(wang).getNextStartedActivity();
        assertEquals("王五", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertFalse(insert.hasExtra(ContactsContract.Intents.Insert.PHONE));

        // One's own profile (李四 is admin) hides the actions.
        UserInfoActivity own = Robolectric.buildActivity(UserInfoActivity.class, new Intent(intent).putExtra("userBean", users.get(0))).setup().get();
        assertEquals(View.GONE, own.findViewById(R.id.tv_call).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_addContact).getVisibility());
    }

    @Test
    public void treeBuilding() throws Exception {
        UserBean late = new UserBean();
        late.setSort("10");
        UserBean early = new UserBean();
        early.setSort("2");
        DepartmentBean root = new DepartmentBean();
        List<Object> data = Arrays.asList(
                new ContactsBean("u1", "d1", "甲", late, null),
                new ContactsBean("u2", "d1", "乙", early, null),
                new ContactsBean("d2", "d1", "子部门", null, root),
                new ContactsBean("d1", "0", "总部", null, root),
                new ContactsBean("u3", "nowhere", "丙", new UserBean(), null));
        // The 1 is the expandRootID, the level down to which nodes start expanded.
        List<Node> nodes = TreeHelper.getSortedNodes(data, 1);
        StringBuilder order = new StringBuilder();
        for (Node node : nodes) {
            // Each node is written as its name, its level, and + when expanded.
            order.append(node.getName()).append(node.getLevel()).append(node.isExpand() ? "+" : "").append(' ');
        }
        // Departments first, then users by Sort as numbers; a missing parent makes a root; node 1
        // opens with the nodes above it.
        assertEquals("总部0+ 子部门1+ 乙1 甲1 丙0 ", order.toString());
        // All five nodes are visible while both departments are expanded.
        assertEquals(5, TreeHelper.filterVisibleNode(nodes).size());
        nodes.get(0).setExpand(false);
        // Collapsing the top node hides its three descendants, leaving it and the orphan root.
        assertEquals(2, TreeHelper.filterVisibleNode(nodes).size());
        // The childless sub-department gets icon -1.
        assertEquals(-1, nodes.get(1).getIcon());
    }

    @Test
    public void pinyinMatch() {
        UserBean zhang = new UserBean();
        zhang.setUserName("张三");
        UserBean ouyang = new UserBean();
        ouyang.setUserName("欧阳娜娜");
        List<UserBean> users = Arrays.asList(zhang, ouyang);
        // Full pinyin, initials, mixed case, the last syllable, a single character, and initials
        // with a space all match.
        for (String key : new String[]{"zhangsan", "zs", "ZhangS", "san", "张", "z s"}) {
            assertEquals(key, Arrays.asList(zhang), CommonUtil.filterUsers(key, users));
        }
        assertEquals(Arrays.asList(ouyang), CommonUtil.filterUsers("oynn", users));
        assertEquals(Arrays.asList(ouyang), CommonUtil.filterUsers("yangna", users));
        // Initials that do not fit, and characters out of order, match nothing.
        assertTrue(CommonUtil.filterUsers("zx", users).isEmpty());
        assertTrue(CommonUtil.filterUsers("三张", users).isEmpty());
    }
}
