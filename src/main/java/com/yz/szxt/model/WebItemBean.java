/*
 * Describes one module entry in a list that the BaseRecyclerViewAdapterHelper multi-type adapter
 * can show. Each entry has an id, name, picture, link, child modules, an unread count, a checked
 * flag, a show type and an order. isTile decides whether the entry is shown as a tile, and
 * getItemType combines that result with showType to pick the view type. Equality and hashing use
 * only moduId, so two entries with the same id match in sets and list lookups even when their
 * other fields differ.
 */
package com.yz.szxt.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 功         能: 用于判断平铺(Tile)的Item
 */
public class WebItemBean implements Serializable, MultiItemEntity {
    public static final long serialVersionUID = -9206677727660492374L;
    public String moduId;
    public String moduName;
    public String moduPic;
    public String moduUrl;
    /**
     * When non-empty, the entry counts as a tile even if it has both a picture and a link.
     */
    public List<WebItemBean> sonModule;
    public int unReadCount;

    public boolean isChecked;  // 是否已选中
    /**
     * Starts at 0; in getItemType, 0 and any value other than 1 or 2 give the default layout.
     */
    public int showType = 0;
    public int order;  // 排序

    // -------------------------------------- get set 方法区 BEGIN ---------------------------
    public String getModuId() {
        return moduId;
    }

    public String getModuName() {
        return moduName;
    }

    public String getModuPic() {
        return moduPic;
    }

    public String getModuUrl() {
        return moduUrl;
    }

    public List<WebItemBean> getSonModule() {
        return sonModule;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getShowType() {
        return showType;
    }

    public int getOrder() {
        return order;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setModuId(String moduId) {
        this.moduId = moduId;
    }

    public void setModuName(String moduName) {
        this.moduName = moduName;
    }

    public void setModuPic(String moduPic) {
        this.moduPic = moduPic;
    }

    public void setModuUrl(String moduUrl) {
        this.moduUrl = moduUrl;
    }

    public void setSonModule(List<WebItemBean> sonModule) {
        this.sonModule = sonModule;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    // -------------------------------------- get set 方法区 END ---------------------------

    /**
     * 判断是否是平铺：
     * 图片或链接为空
     * 或者
     * 有子模块
     */
    public boolean isTile() {
        // The empty check comes first, so an entry with no link counts as a tile whatever its
        // children are; for example, a picture with an empty link returns true here.
        if (TextUtils.isEmpty(moduPic) || TextUtils.isEmpty(moduUrl)) {
            return true;
        }

        // Reached only when both picture and link are present, so the result now depends only on
        // whether there are child modules.
        if (sonModule == null || sonModule.isEmpty()) {  // 没有子模块
            return false;
        } else {  // 有子模块
            return true;
        }
    }

    /**
     * 返回相应的ItemType
     *
     * @return ItemType
     */
    @Override
    public int getItemType() {
        // The tens digit comes from showType (1 gives 2, 2 gives 3, anything else gives 1) and the
        // units digit is 1 for a tile and 2 otherwise; for example, showType 2 with child modules
        // gives 31, and showType 5 with picture, link and no children gives 12.
        if (isTile()) {  // 平铺
            switch (showType) {
                case 1:
                    return 21;
                case 2:
                    return 31;
                case 0:
                default:
                    return 11;
            }
        } else {
            switch (showType) {
                case 1:
                    return 22;

                case 2:
                    return 32;
                case 0:
                default:
                    return 12;
            }
        }
    }

    @Override
    public String toString() {
        return "WebItemBean{" +
                "moduId='" + moduId + '\'' +
                ", moduName='" + moduName + '\'' +
                ", moduPic='" + moduPic + '\'' +
                ", moduUrl='" + moduUrl + '\'' +
                ", sonModule=" + sonModule +
                ", unReadCount='" + unReadCount + '\'' +
                ", isChecked=" + isChecked +
                ", showType=" + showType +
                ", order=" + order +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so an instance of a subclass never equals a WebItemBean.
        if (o == null || WebItemBean.class != o.getClass()) return false;
        WebItemBean itemBean = (WebItemBean) o;
        // Two entries that both have a null moduId are equal.
        return Objects.equals(moduId, itemBean.moduId);  // 根据Id判断ItemBean
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps hashCode consistent with
        // equals.
        return Objects.hash(moduId);
    }
}
