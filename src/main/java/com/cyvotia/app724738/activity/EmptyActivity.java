package com.cyvotia.app724738.activity;

import android.os.Bundle;

import com.cyvotia.app724738.R;

/**
 * Used as placeholder for tests.
 * 
 */
public class EmptyActivity extends BaseActivity
{

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only loads the test layout; all other setup comes from BaseActivity.
		setContentView(R.layout.fortestsonly);
	}

}
