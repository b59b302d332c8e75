/*
 * Shows a bundled web page chosen by the launching intent: the "section" extra goes through
 * HashUtils.getMd5Hash, and the result names the folder under android_asset/www whose index.html
 * is loaded.
 */
package com.cyvotia.app724738.phonegap;

import android.os.Bundle;

import com.cyvotia.app724738.util.HashUtils;
import com.phonegap.DroidGap;

public class PhoneGapActivity extends DroidGap {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String section = getIntent().getExtras().getString("section");

        section = HashUtils.getMd5Hash(section);

        String path = "file:///android_asset/www/" + section + "/index.html";

        super.loadUrl(path);
    }
}
