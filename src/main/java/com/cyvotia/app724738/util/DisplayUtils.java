package com.cyvotia.app724738.util;

import com.cyvotia.app724738.SystemManager;

public class DisplayUtils {

    /**
     * Scales the given value by the display density.
     */
    public static int getDIP(int px) {
        // Zero returns early without reading the display metrics. Results truncate, e.g. 3 at
        // density 1.5 gives 4.
        return px == 0 ? px : (int) (px * SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density);
    }
}
