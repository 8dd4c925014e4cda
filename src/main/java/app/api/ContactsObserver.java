/*
 * Turns the contacts response into lists and reports them. Its users and departments fields arrive
 * as JSON strings. Each entry gets a filled pinyin search unit and a sort key. Both lists are
 * cached through the data helper and then passed on. Errors from the stream come through
 * BaseObserver to onError. Every path ends in one FileDownloader.notifyResult.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.ApiSerivceGetDepartAndUserDatasListener;
import com.yz.szxt.model.DepartmentBean;
import com.yz.szxt.model.GetDepartAndUserDatasBean;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.retrofit.ExceptionHandle;
import com.yz.szxt.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import common.util.FileDownloader;
import lib.pinyin.model.PinyinSearchUnit;
import lib.pinyin.util.PinyinUtils;

/**
 * Parses the users and departments the server sends as JSON text, fills each one's pinyin unit and
 * sort key from its name, stores them under searchUserBeans and searchDepartmentBeans and hands
 * them on with code 0.
 */
public final class ContactsObserver extends BaseObserver {
    public final ApiSerivceGetDepartAndUserDatasListener listener;

    public ContactsObserver(ApiSerivceGetDepartAndUserDatasListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, null, null, this.listener);
    }

    @Override
    public void onNext(Object o) {
        // A null item is reported as -1 with no lists.
        GetDepartAndUserDatasBean bean = (GetDepartAndUserDatasBean) o;
        if (bean == null) {
            FileDownloader.notifyResult(-1, "获取通讯录失败", null, null, this.listener);
            return;
        }
        Gson gson = new Gson();
        // A missing field stays null here and becomes an empty list below, so neither the cache
        // nor the listener ever gets a null list.
        List<UserBean> users = bean.getUsers() == null ? null : gson.fromJson(bean.getUsers(), new TypeToken<List<UserBean>>() {}.getType());
        List<DepartmentBean> departments = bean.getDepartments() == null ? null : gson.fromJson(bean.getDepartments(), new TypeToken<List<DepartmentBean>>() {}.getType());
        if (users == null) {
            users = new ArrayList<>();
        }
        if (departments == null) {
            departments = new ArrayList<>();
        }
        // Units and keys are filled before caching, so the stored lists already carry them.
        for (UserBean user : users) {
            user.setSortKey(fillPinyin(user.getLabelPinyinSearchUnit(), user.getUserName()));
        }
        for (DepartmentBean department : departments) {
            department.setSortKey(fillPinyin(department.getLabelPinyinSearchUnit(), department.getDeptName()));
        }
        // The lists are stored before the listener is told, so a listener that reads the cache
        // sees the new lists.
        MyApplication.instance.getDataHelper().putList("searchUserBeans", users);
        MyApplication.instance.getDataHelper().putList("searchDepartmentBeans", departments);
        FileDownloader.notifyResult(0, "获取通讯录成功", users, departments, this.listener);
    }

    /**
     * Fills the unit from name as FileListActivity does for file names and gives the sort key of
     * its pinyin.
     */
    public static String fillPinyin(PinyinSearchUnit unit, String name) {
        // Changes the caller's unit in place: afterwards it holds name as its base data, with the
        // pinyin filled from it.
        unit.setBaseData(name);
        PinyinUtils.fillPinyin(unit);
        // The pinyin is upper-cased before toSortKey; for example, a pinyin of zhangsan is passed
        // on as ZHANGSAN.
        return StringUtil.toSortKey(PinyinUtils.getPinyin(unit).toUpperCase());
    }
}
