/*
 * Embeds PhoneGapActivity in an activity group: its own intent extras are copied to a new intent,
 * which the local activity manager starts under the id "PhoneGapActivity", and that activity's
 * decor view becomes this group's content.
 */
package com.cyvotia.app724738.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent(this, PhoneGapActivity.class);
		i.putExtras(getIntent().getExtras());

		View view = getLocalActivityManager()
				.startActivity("PhoneGapActivity",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		this.setContentView(view);
	}
}
