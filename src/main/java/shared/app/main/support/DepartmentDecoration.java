/*
 * Reuses UserDecoration's header lookup and its cache, but reads the name from a DepartmentBean.
 * Any other row yields null.
 */
package shared.app.main.support;

import android.content.Context;

import com.yz.szxt.model.DepartmentBean;

/**
 * Letter headers over a sorted department list shown by an IndexedListAdapter: the pinyin initial of each department's name.
 */
public class DepartmentDecoration extends UserDecoration {

    public DepartmentDecoration(Context context) {
        super(context);
    }

    @Override
    public String nameOf(Object item) {
        return item instanceof DepartmentBean ? ((DepartmentBean) item).getDeptName() : null;
    }
}
