package shared.app.main.support;

import android.content.Context;

import com.yz.szxt.model.DepartmentBean;
import com.yz.szxt.ui.NormalDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.pinyin.util.PinyinUtils;
import tree.adapter.IndexedListAdapter;

/**
 * Letter headers over a sorted department list shown by an IndexedListAdapter: the pinyin initial of each department's name.
 */
public class DepartmentDecoration extends NormalDecoration {

    /**
     * Initials already worked out, by name; headers are asked for on every frame.
     */
    public Map<String, String> letters = new HashMap<>();

    public DepartmentDecoration(Context context) {
        super(context);
    }

    @Override
    public String getHeaderName(int pos) {
        if (!(adapter instanceof IndexedListAdapter)) {
            return null;
        }
        List<?> dataList = ((IndexedListAdapter<?>) adapter).dataList;
        if (dataList == null || pos < 0 || pos >= dataList.size() || !(dataList.get(pos) instanceof DepartmentBean)) {
            return null;
        }
        String name = ((DepartmentBean) dataList.get(pos)).getDeptName();
        if (name == null) {
            return null;
        }
        String letter = letters.get(name);
        if (letter == null) {
            letter = PinyinUtils.getFirstLetter(new lib.pinyin.model.PinyinSearchUnit(name));
            letters.put(name, letter);
        }
        return letter;
    }
}
