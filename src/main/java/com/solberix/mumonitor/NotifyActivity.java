/*
 * Shows the details of an alarm the user tapped in a notification and tells the PC to stop it. On
 * creation it sends "alarm,stop" and "request,all" through MyService's static connection, then
 * fills six text views from the intent extras. onNewIntent refreshes the same views when the
 * activity is already on top. Back and the action bar's home button both finish it.
 */
package com.solberix.mumonitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

public class NotifyActivity extends Activity {

	public TextView notifyPC, notifyServer, notifyInfo, notifyStatus, notifyTime, notifyPid;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		
		// getActionBar exists only from Honeycomb on, so the up arrow is enabled just there.
		if (Integer.valueOf(Build.VERSION.SDK) >=  Build.VERSION_CODES.HONEYCOMB) 
			getActionBar().setDisplayHomeAsUpEnabled(true);
		
		notifyInfo = (TextView) findViewById(R.id.notifyInfo);
		notifyPC = (TextView) findViewById(R.id.notifyPC);
		notifyStatus = (TextView) findViewById(R.id.notifyStatus);
		notifyPid = (TextView) findViewById(R.id.notifyPid);
		notifyServer = (TextView) findViewById(R.id.notifyServer);
		notifyTime = (TextView) findViewById(R.id.notifyTime);
		
		// Sends the stop and refresh commands; they do nothing while the service has no connected
		// socket.
		MyService.Func("alarm", "stop");
		MyService.Func("request", "all");

		// View names differ from extras: notifyInfo shows lastPlayer, notifyPC shows lastInfo,
		// notifyServer shows lastNetwork.
		notifyInfo.setText(getIntent().getStringExtra("lastPlayer"));
		notifyPC.setText(getIntent().getStringExtra("lastInfo"));
		notifyStatus.setText(getIntent().getStringExtra("lastStatus"));
		notifyStatus.setTextColor(Color.parseColor("#BF2424"));
		notifyPid.setText(getIntent().getStringExtra("lastPid"));
		notifyServer.setText(getIntent().getStringExtra("lastNetwork"));
		notifyTime.setText(getIntent().getStringExtra("lastTime"));

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	 
	    // Without setIntent, getIntent still returns the first intent. This path does not resend
	    // the stop command.
	    if(intent != null) {	    	
	    	notifyInfo.setText(intent.getStringExtra("lastPlayer"));
			notifyPC.setText(intent.getStringExtra("lastInfo"));
			notifyStatus.setText(intent.getStringExtra("lastStatus"));
			notifyStatus.setTextColor(Color.parseColor("#BF2424"));
			notifyPid.setText(intent.getStringExtra("lastPid"));
			notifyServer.setText(intent.getStringExtra("lastNetwork"));
			notifyTime.setText(intent.getStringExtra("lastTime"));
	    }
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;
	    }
	    // Returns true for every item, including ones not handled.
	    return true;
	}
}
