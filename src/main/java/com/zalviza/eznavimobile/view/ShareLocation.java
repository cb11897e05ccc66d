package com.zalviza.eznavimobile.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

/**
 * Shares a place as text: its name and its latitude and longitude in degrees. The extras pointX
 * (longitude) and pointY (latitude) are in 1/100000 degree.
 */
public class ShareLocation extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String text = String.format(Locale.US, "%s\n%.5f,%.5f", intent.getStringExtra("name"),
				intent.getIntExtra("pointY", 0) / 100000.0, intent.getIntExtra("pointX", 0) / 100000.0);
		
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(send, null));
		finish();
	}
}
