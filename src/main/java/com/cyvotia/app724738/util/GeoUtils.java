/*
 * Builds one space-separated line from an address. It adds the feature name, the address lines,
 * the locality, the admin area and the country in that order, skipping each part that StringUtils
 * reports as null.
 */
package com.cyvotia.app724738.util;

import android.location.Address;

/**
 * Geo specific utils.
 */
public final class GeoUtils {

    /**
     * Makes an address readable as a single line for maps.
     */
    public static final String getAddressForMaps(Address address) {

        StringBuilder mapAddr = new StringBuilder();

        if (!StringUtils.isNull(address.getFeatureName())) {
            mapAddr.append(address.getFeatureName()).append(" ");
        }

        // The bound is inclusive, and the max index is -1 when there are no address lines, so the
        // loop then runs zero times.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isNull(address.getAddressLine(i))) {
                mapAddr.append(address.getAddressLine(i)).append(" ");
            }
        }

        if (!StringUtils.isNull(address.getLocality())) {
            mapAddr.append(address.getLocality()).append(" ");
        }

        if (!StringUtils.isNull(address.getAdminArea())) {
            mapAddr.append(address.getAdminArea()).append(" ");
        }

        if (!StringUtils.isNull(address.getCountryName())) {
            mapAddr.append(address.getCountryName()).append(" ");
        }

        // Trim drops the trailing space each appended part leaves; an address with no parts gives
        // an empty string.
        return mapAddr.toString().trim();
    }
}
