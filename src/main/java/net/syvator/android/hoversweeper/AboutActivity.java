/*
 * Android activity that shows the about layout and closes itself when its aboutLayout view is
 * clicked, returning to whatever started it.
 */
package net.syvator.android.hoversweeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class AboutActivity extends Activity implements View.OnClickListener
{
	private LinearLayout aboutLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		
		aboutLayout = (LinearLayout)findViewById(R.id.aboutLayout);
		// The activity is its own listener, so a click on this layout reaches onClick, which calls
		// finish.
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		finish();
	}
}
