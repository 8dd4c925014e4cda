/*
 * Supplies the header text that NormalDecoration asks for by position. It reads the row from the
 * IndexedListAdapter's dataList, takes its name through nameOf (which subclasses override) and
 * turns that name into a pinyin initial, cached by name. Any other adapter, an out-of-range
 * position or a row without a name yields null.
 */
package shared.app.main.support;

import android.content.Context;

import com.yz.szxt.model.UserBean;
import com.yz.szxt.ui.NormalDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.pinyin.util.PinyinUtils;
import tree.adapter.IndexedListAdapter;

/**
 * Letter headers over a sorted user list shown by an IndexedListAdapter: the pinyin initial of each user's name.
 */
public class UserDecoration extends NormalDecoration {

    /**
     * Initials already worked out, by name; headers are asked for on every frame.
     */
    public Map<String, String> letters = new HashMap<>();

    public UserDecoration(Context context) {
        super(context);
    }

    @Override
    public String getHeaderName(int pos) {
        if (!(adapter instanceof IndexedListAdapter)) {
            return null;
        }
        List<?> dataList = ((IndexedListAdapter<?>) adapter).dataList;
        if (dataList == null || pos < 0 || pos >= dataList.size()) {
            return null;
        }
        String name = nameOf(dataList.get(pos));
        if (name == null) {
            return null;
        }
        String letter = letters.get(name);
        // The cache is keyed by name and never cleared, so rows with the same name share one
        // lookup.
        if (letter == null) {
            letter = PinyinUtils.getFirstLetter(new lib.pinyin.model.PinyinSearchUnit(name));
            letters.put(name, letter);
        }
        return letter;
    }

    /**
     * The name a row's header letter comes from; null for rows of another kind.
     */
    public String nameOf(Object item) {
        return item instanceof UserBean ? ((UserBean) item).getUserName() : null;
    }
}
