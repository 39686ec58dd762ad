/*
 * Inflates activity_main when created and writes one fixed test line through Logger.e; nothing
 * else happens here.
 */
package com.zalvivan.android;

import android.app.Activity;
import android.os.Bundle;

import com.zalvivan.android.frameworks.util.Logger;

public class AndroidActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Logger.e("wpx","test androidwpx.jar --------------------");
	}
}
