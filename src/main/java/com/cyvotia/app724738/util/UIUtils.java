/*
 * Finds a free view id by probing the parent's hierarchy upward from one.
 */
package com.cyvotia.app724738.util;

import android.view.View;

/**
 * View helpers.
 */
public final class UIUtils {

    /**
     * Returns the lowest positive id that no view in the parent's hierarchy uses yet.
     */
    public static int getNextViewId(View parent) {
        int id = 1;
        // With ids 1 and 3 taken, this returns 2.
        while (parent.findViewById(id) != null) {
            id++;
        }
        return id;
    }
}
