/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, so
 * switching tabs does not recreate them. initView creates and adds all four on the first start, or
 * on recreation looks them up together with the saved tab id. switchTab and switchFragment then
 * keep currentFragment, currentCheckedId and the tabs' selected flags in step. Two receivers
 * registered in initListeners and unregistered in onDestroy watch connectivity and pass web-update
 * and new-message broadcasts to the fragments. Back sends the task to the background instead of
 * finishing, and the push user is set in initData and cleared in onDestroy.
 */
package com.yz.szxt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import lib.cache.CacheManager;
import app.fragment.ContactsFragment;
import app.fragment.MessageFragment;
import app.fragment.MineFragment;
import app.fragment.WorkListFragment;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.MessageListBean;
import com.yz.szxt.model.QueryByUser;
import com.yz.szxt.push.PushManager;
import com.yz.szxt.receiver.NetWorkConnectionChangeReceiver;
import com.yz.szxt.ui.BottomView;

public class MainActivity extends BaseActivity {
    // 四个 tab
    public BottomView tabMessage;
    public BottomView tabContacts;
    public BottomView tabWork;
    public BottomView tabMine;
    // 记录当前选中的 tab id
    public int currentCheckedId;
    // 四个 fragment
    public MessageFragment messageFragment;
    public ContactsFragment contactsFragment;
    public WorkListFragment workNewFragment;
    public MineFragment mineNewFragment;
    /**
     * The fragment now shown. switchFragment compares against it to skip switches to the same
     * fragment, and it is saved so recreation shows the same one again.
     */
    public Fragment currentFragment;
    // 网络变化的广播
    public NetWorkConnectionChangeReceiver networkReceiver;
    // 网页更新和消息刷新的广播
    public UpdateReceiver updateReceiver;

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that was never registered. The null checks work
        // because initListeners creates and registers each receiver together, and any error is
        // logged so super.onDestroy still runs.
        try {
            // 若添加 receiver，则需要 remove
            if (updateReceiver != null) {
                unregisterReceiver(updateReceiver);
            }
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
            // 移除消息推送
            PushManager.getInstance().unRegistPushAndUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event is handled. moveTaskToBack(true) moves the task back even when
        // this activity is not its root, so the activity stays alive.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 假退到后台运行，不销毁
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment needs each fragment to be attached to the fragment manager. initView reads
        // them back under these same keys.
        outState.putInt("currentCheckedId", currentCheckedId);
        getSupportFragmentManager().putFragment(outState, "messageFragment", messageFragment);
        getSupportFragmentManager().putFragment(outState, "contactsFragment", contactsFragment);
        getSupportFragmentManager().putFragment(outState, "workNewFragment", workNewFragment);
        getSupportFragmentManager().putFragment(outState, "mineNewFragment", mineNewFragment);
        getSupportFragmentManager().putFragment(outState, "currentFragment", currentFragment);
    }

    @Override
    public void initData() {
        // Re-binds the push account on each creation. When no user is cached nothing is done,
        // whereas LoginActivity unsets the account in that case.
        QueryByUser queryByUser = CacheManager.get("queryByUser", null);
        if (queryByUser != null) {
            PushManager.getInstance().setUserAccount(queryByUser.getAppUAC());
        }
    }

    @Override
    public void initListeners() {
        // Each tab routes its own view id to switchTab, so the tab view ids must be the R.id
        // values that switchTab compares against.
        tabMessage.setOnClickListener(new TabClickListener());
        tabContacts.setOnClickListener(new TabClickListener());
        tabWork.setOnClickListener(new TabClickListener());
        tabMine.setOnClickListener(new TabClickListener());
        // Three actions go to one receiver, and connectivity changes go to a separate receiver.
        // Both are registered on this activity, which is why onDestroy must unregister them.
        updateReceiver = new UpdateReceiver();
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.yz.yzoa.action.updateweb");
        updateFilter.addAction("com.yz.yzoa.action.refreshweb");
        updateFilter.addAction("com.yz.yzoa.action.refreshmessage");
        registerReceiver(updateReceiver, updateFilter);
        networkReceiver = new NetWorkConnectionChangeReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, networkFilter);
    }

    /**
     * 获取各个 tab 的引用，并创建或恢复各个 Fragment
     *
     * @param savedInstanceState 保存的状态，第一次启动时为 null
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        try {
            tabMessage = findViewById(R.id.bottom_tab_message);
            tabContacts = findViewById(R.id.bottom_tab_contacts);
            tabWork = findViewById(R.id.bottom_tab_work);
            tabMine = findViewById(R.id.bottom_tab_mine);
            // 第一次启动的时候，savedInstanceState 为 null；恢复创建的时候，savedInstanceState 不为 null
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // On recreation the fragment manager has already re-attached the fragments, so they
            // are only looked up, not added again. Because currentFragment already equals the
            // saved tab's fragment, switchTab's switchFragment call does nothing. Only the
            // selection flags change, and for work or mine the version check and WebView teardown
            // run.
            if (savedInstanceState != null) {
                messageFragment = (MessageFragment) getSupportFragmentManager().getFragment(savedInstanceState, "messageFragment");
                contactsFragment = (ContactsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "contactsFragment");
                workNewFragment = (WorkListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "workNewFragment");
                mineNewFragment = (MineFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mineNewFragment");
                currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
                currentCheckedId = savedInstanceState.getInt("currentCheckedId");
                if (currentCheckedId != 0) {
                    switchTab(currentCheckedId);
                }
            } else {
                messageFragment = new MessageFragment();
                contactsFragment = new ContactsFragment();
                workNewFragment = new WorkListFragment();
                mineNewFragment = new MineFragment();
                // 默认第一个能看到的
                currentFragment = messageFragment;
                // The selected tab is stored as its view id, so a first start saves the message
                // tab's id.
                currentCheckedId = tabMessage.getId();
                // 第一次启动时，将各个 fragment 加入容器
                fragmentTransaction.add(R.id.main_container, messageFragment);
                fragmentTransaction.add(R.id.main_container, contactsFragment);
                fragmentTransaction.add(R.id.main_container, workNewFragment);
                fragmentTransaction.add(R.id.main_container, mineNewFragment);
            }
            // 先全部隐藏，再显示当前的
            fragmentTransaction.hide(messageFragment);
            fragmentTransaction.hide(contactsFragment);
            fragmentTransaction.hide(workNewFragment);
            fragmentTransaction.hide(mineNewFragment);
            fragmentTransaction.show(currentFragment);
            fragmentTransaction.commit();
            // 把记录的选中 tab 显示出来
            int checkedId = currentCheckedId;
            try {
                tabMessage.setSelected(false);
                tabContacts.setSelected(false);
                tabWork.setSelected(false);
                tabMine.setSelected(false);
                findViewById(checkedId).setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换 tab
     *
     * @param checkedId 切换的 tabId
     */
    public final void switchTab(int checkedId) {
        // Does nothing until initView has bound all four tabs. An id that matches none of the
        // branches changes nothing on screen but is still stored in currentCheckedId.
        if (tabMessage == null || tabContacts == null || tabWork == null || tabMine == null) {
            return;
        }
        if (checkedId == R.id.bottom_tab_message) {
            // A missing fragment is recreated here, and switchFragment adds it to the container
            // because it is not yet attached.
            if (messageFragment == null) {
                messageFragment = new MessageFragment();
            }
            switchFragment(currentFragment, messageFragment);
            tabMessage.setSelected(true);
            tabContacts.setSelected(false);
            tabWork.setSelected(false);
            tabMine.setSelected(false);
        } else if (checkedId == R.id.bottom_tab_contacts) {
            if (contactsFragment == null) {
                contactsFragment = new ContactsFragment();
            }
            switchFragment(currentFragment, contactsFragment);
            tabMessage.setSelected(false);
            tabContacts.setSelected(true);
            tabWork.setSelected(false);
            tabMine.setSelected(false);
        } else if (checkedId == R.id.bottom_tab_work) {
            if (workNewFragment == null) {
                workNewFragment = new WorkListFragment();
            }
            switchFragment(currentFragment, workNewFragment);
            tabMessage.setSelected(false);
            tabContacts.setSelected(false);
            tabWork.setSelected(true);
            tabMine.setSelected(false);
            // The check runs on the thread pool only while CacheManager.get("isGetWebVersion", false) is
            // false. destroyWebView runs right away without waiting for it.
            MyApplication.instance.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // 还没获取过网页版本时才检查
                    if (!CacheManager.get("isGetWebVersion", false)) {
                        checkOfflinePackage();
                    }
                }
            });
            // Only the work and mine tabs tear down the shared WebView and trigger the version
            // check. The message and contacts tabs do neither.
            MyApplication.instance.destroyWebView();
        } else if (checkedId == R.id.bottom_tab_mine) {
            if (mineNewFragment == null) {
                mineNewFragment = new MineFragment();
            }
            switchFragment(currentFragment, mineNewFragment);
            tabMessage.setSelected(false);
            tabContacts.setSelected(false);
            tabWork.setSelected(false);
            tabMine.setSelected(true);
            MyApplication.instance.getThreadPool().execute(new Runnable() {
                // 还没获取过网页版本时才检查
                @Override
                public void run() {
                    if (!CacheManager.get("isGetWebVersion", false)) {
                        checkOfflinePackage();
                    }
                }
            });
            MyApplication.instance.destroyWebView();
        }
        // 记录当前 checked 编号
        currentCheckedId = checkedId;
    }

    /**
     * One instance per tab is created in initListeners. It holds no state of its own.
     */
    public class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switchTab(v.getId());
        }
    }

    /**
     * 隐藏当前 Fragment，显示目标 Fragment
     *
     * @param from 当前显示的 Fragment
     * @param to   需要显示的 Fragment
     */
    public void switchFragment(Fragment from, Fragment to) {
        // The no-op check uses the currentFragment field, not from; from is only hidden. A
        // fragment that is not yet attached is added and shown in the same transaction. commit is
        // asynchronous, so the change applies on a later main-thread pass.
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {    // 目标 Fragment 还没加入容器：隐藏当前的，加入并显示目标
                transaction.hide(from);
                transaction.add(R.id.main_container, to);
                transaction.show(to);
                transaction.commit();
            } else {  // 目标 Fragment 已加入容器：隐藏当前的，显示目标
                transaction.hide(from);
                transaction.show(to);
                transaction.commit();
            }
        }
    }

    /**
     * updateweb and refreshweb are handled the same way: the work list reloads and the mine
     * fragment refreshes. refreshmessage passes a MessageListBean to the message fragment, and any
     * other action is ignored.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MessageListBean messageListBean;
                if (intent != null && TextUtils.equals(intent.getAction(), "com.yz.yzoa.action.updateweb")) {
                    if (workNewFragment != null) {
                        workNewFragment.reloadData();
                    }
                    if (mineNewFragment != null) {
                        mineNewFragment.refreshData();
                    }
                } else if (intent != null && TextUtils.equals(intent.getAction(), "com.yz.yzoa.action.refreshweb")) {
                    if (workNewFragment != null) {
                        workNewFragment.reloadData();
                    }
                    if (mineNewFragment != null) {
                        mineNewFragment.refreshData();
                    }
                } else if (intent != null && TextUtils.equals(intent.getAction(), "com.yz.yzoa.action.refreshmessage")) {
                    messageListBean = null;
                    // A bean is built only when both extras are present. An intent carrying only
                    // msgId leads to onNewMessage(null).
                    if (intent.hasExtra("msgId") && intent.hasExtra("msgReceiveId")) {
                        String msgId = intent.getStringExtra("msgId");
                        String msgReceiveId = intent.getStringExtra("msgReceiveId");
                        messageListBean = new MessageListBean();
                        messageListBean.setMsgId(msgId);
                        messageListBean.setMsgReceiveId(msgReceiveId);
                    }
                    if (messageFragment != null) {
                        messageFragment.onNewMessage(messageListBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
