/*
 * Passes the context to UserDecoration and adds nothing, so changes to how the headers are drawn
 * belong in UserDecoration.
 */
package com.oa.base.widget;

import android.content.Context;

import shared.app.main.support.UserDecoration;

/**
 * The user list's letter headers under the name SelectUserActivity uses; it draws exactly what UserDecoration draws.
 */
public class IndexDecoration extends UserDecoration {

    public IndexDecoration(Context context) {
        super(context);
    }
}
