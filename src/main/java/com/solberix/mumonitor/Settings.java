/*
 * Shows the app's settings as a list and lets each row be edited in place. Row i is a map of
 * "inf", "data" and "seticn" taken from index i of MainActivity.settings_inf,
 * MyService.settings_data and MainActivity.settingsIcons. Tapping a row picks an editor by
 * position; each editor writes MyService's static fields and its preferences editor, then replaces
 * that row and notifies the adapter. Rows 0 and 4 are edited in separate dialog classes, so a 250
 * ms timer re-reads them instead. The activity also starts and binds MyService over a Messenger,
 * registering as a client, and unregisters and unbinds in onDestroy.
 */
package com.solberix.mumonitor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Settings extends Activity {

	public SimpleAdapter adapter;
	public ListView listView;
	public List<HashMap<String, String>> aList;
	/**
	 * Static so the static closeFunctionDialog and closeIPDialog can reach the open dialog. They
	 * need ChangeSound or ChangeIP2 to have run first.
	 */
	public static SoundDialog functionsdlg;
	public static IpDialog Ipdlg;
	/**
	 * Stopped in onResume if it is still playing when this screen comes back.
	 */
	public static Ringtone r = null;
	Timer timer1;

	//Service
	boolean mIsBound;
	Messenger mService = null;
	/**
	 * Passed as replyTo on every outgoing message, so the service's replies reach IncomingHandler
	 * on this thread.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);        
		
		//Activate application back button only for API 11+
		if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			// The action bar and its up arrow exist only from API 11; a tap on the arrow reaches
			// onOptionsItemSelected as android.R.id.home.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}	
		
		listView = (ListView) findViewById(R.id.listview22);
		// Must run before the timer starts, because TimerMethod reads rows 0 and 4 of aList.
		CreatingList();

		//Change the list content periodically without re-creating the entire list
		timer1 = new Timer();
		// Starts at once and repeats every 250 ms, until onDestroy cancels it.
		timer1.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();                  
			}
		},0 , 250);	
		
		CheckIfServiceIsRunning();
	}

	private void CheckIfServiceIsRunning() {
		//Start the service if it is not running yet, then bind to it.
		if (MyService.isRunning()) {
			doBindService();
		} else {
			// Starting the service, not just binding, keeps it running after this activity
			// unbinds; BIND_AUTO_CREATE alone would tie its life to the binding.
			startService(new Intent(getApplicationContext(), MyService.class));
			doBindService();
		}
	}

	//Service bind
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = new Messenger(service);
			try {
				// register this client with the service
				Message msg = Message.obtain(null, MyService.MSG_REGISTER_CLIENT);
				msg.replyTo = mMessenger;
				mService.send(msg);
			}
			catch (RemoteException e) {
			}
		}
		public void onServiceDisconnected(ComponentName className) {
			// Cleared so doUnbindService and sendMessageToService stop sending to a lost
			// connection.
			mService = null;
		}
	};

	void doBindService() {
		bindService(new Intent(this, MyService.class), mConnection, Context.BIND_AUTO_CREATE);
		// Set as soon as the bind is requested, before onServiceConnected runs, so mService can
		// still be null while this is true; that is why both senders also check mService.
		mIsBound = true;
	}

	void doUnbindService() {
		if (mIsBound) {
			//if we received the service, we want to de-register ourselves from it.
			if (mService != null) {
				try {
					Message msg = Message.obtain(null, MyService.MSG_UNREGISTER_CLIENT);
					msg.replyTo = mMessenger;
					mService.send(msg);
				}
				catch (RemoteException e) {
				}
			}
			// Unbinding comes after the unregister message, which needs the live connection.
			unbindService(mConnection);
			mIsBound = false;
		}
	}

	void sendMessageToService(int intvaluetosend) {
		// When the service is not connected yet, the value is dropped without retry.
		if (mIsBound && mService != null) {
			try {
				// The value goes in arg1; arg2 is unused.
				Message msg = Message.obtain(null, MyService.MSG_SET_INT_VALUE, intvaluetosend, 0);
				msg.replyTo = mMessenger;
				mService.send(msg);
			}
			catch (RemoteException e) {
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class IncomingHandler extends Handler { // Handler of incoming messages from service.
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			// No message types are handled yet; every message falls through to the default
			// Handler.
			switch (msg.what) {
			default:
				super.handleMessage(msg);
			}
		}
	}	

	protected void onResume(){
		super.onResume();

		if (r != null && r.isPlaying()) {
			r.stop();
		}
	}

	//Change the data periodically
	public void TimerMethod() {
		// The Timer thread cannot touch aList or the adapter, so the work is posted to the UI
		// thread.
		runOnUiThread(new Runnable() { // This method runs in the same thread as the UI.
			@Override
			public void run() {
				// Only rows 4 and 0 are polled: their values change in SoundDialog and IpDialog,
				// which do not update aList. For example, if IpDialog stores a new address in
				// settings_data[0], row 0 shows it within 250 ms.
				if(!aList.get(4).get("data").equals(MyService.settings_data[4])) {
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("inf", MainActivity.settings_inf[4]); 
					hm.put("data", MyService.settings_data[4]);  
					hm.put("seticn", Integer.toString(MainActivity.settingsIcons[4]));
					// A new map replaces the old one rather than editing it; notifyDataSetChanged
					// then redraws the list from aList.
					aList.set(4, hm);
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				if(!aList.get(0).get("data").equals(MyService.settings_data[0])) {
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("inf", MainActivity.settings_inf[0]); 
					hm.put("data", MyService.settings_data[0]);
					hm.put("seticn", Integer.toString(MainActivity.settingsIcons[0]));
					aList.set(0, hm);
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	public boolean onOptionsItemSelected(MenuItem item) {       
		switch (item.getItemId()) {
		// Only the up arrow is handled; true is returned for every item, so no item is passed on
		// to other handlers.
		case android.R.id.home:
			// Back to MainActivity.java
			finish();
			break;
		}
		return true;
	}

	public void CreatingList() {
		aList = new ArrayList<HashMap<String, String>>();
		// One row per entry of settings_inf, so settings_data and settingsIcons must be at least
		// as long. Icon ids are stored as strings because SimpleAdapter binds a string to an
		// ImageView by reading it as a resource id.
		for(int i=0;i<MainActivity.settings_inf.length;i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("inf", MainActivity.settings_inf[i]); 
			hm.put("data", MyService.settings_data[i]);  
			hm.put("seticn", Integer.toString(MainActivity.settingsIcons[i]));
			aList.add(hm);
		}

		// Keys used in Hashmap
		String[] from = {"inf", "data", "seticn"};

		// Ids of views in settingslist
		int[] to = { R.id.namex, R.id.datax, R.id.settingsiconn};

		// Instantiating an adapter to store each items
		// R.layout.settingslist defines the layout of each item
		adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.settingslist, from, to);

		// Setting the adapter to the listView
		listView.setAdapter(adapter);

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?>parent, View container, int position,
					long id) {
				// Positions are fixed array indices: 0 IP, 1 port, 2 refresh interval, 3
				// notifications, 4 sound, 5 disconnect notifications. Any other position does
				// nothing.
				switch(position) {
				case 0:
					ChangeIP2();
					break;
				case 1:
					ChangePORT();
					break;
				case 2:
					ChangeTimeInt();
					break;
				case 3:
					ChangeNotifications();
					break;
				case 4:
					ChangeSound();
					break;
				case 5:
					ChangeDCNotifications();
					break;
				default:
					break;
				}
			}
		};

		// Setting the itemclick handler for the listitems
		listView.setOnItemClickListener(itemClickListener);

	}

	public void ChangeSound() {
		functionsdlg = new SoundDialog(Settings.this);
		functionsdlg.setCanceledOnTouchOutside(false);
		functionsdlg.setTitle("Change notify sound");
		functionsdlg.show();
	}

	public void ChangeDCNotifications() {
		// Flips the flag, mirrors it as "yes" or "no" in settings_data[5] and saves it under
		// "dcnotifications"; commit writes it synchronously.
		if(MyService.displayDCNotifications) {
			MyService.displayDCNotifications = false;
			MyService.settings_data[5] = "no";
			MyService.editor.putBoolean("dcnotifications", MyService.displayDCNotifications);
		} else {
			MyService.displayDCNotifications = true;
			MyService.settings_data[5] = "yes";
			MyService.editor.putBoolean("dcnotifications", MyService.displayDCNotifications);
		}
		MyService.editor.commit();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("inf", MainActivity.settings_inf[5]); 
		hm.put("data", MyService.settings_data[5]);
		hm.put("seticn", Integer.toString(MainActivity.settingsIcons[5]));
		aList.set(5, hm);
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void ChangeNotifications() {
		// Same toggle as ChangeDCNotifications, but for index 3 and the key "notifications".
		if(MyService.displayNotifications) {
			MyService.displayNotifications = false;
			MyService.settings_data[3] = "no";
			MyService.editor.putBoolean("notifications", MyService.displayNotifications);
		} else {
			MyService.displayNotifications = true;
			MyService.settings_data[3] = "yes";
			MyService.editor.putBoolean("notifications", MyService.displayNotifications);
		}
		MyService.editor.commit();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("inf", MainActivity.settings_inf[3]); 
		hm.put("data", MyService.settings_data[3]);
		hm.put("seticn", Integer.toString(MainActivity.settingsIcons[3]));
		aList.set(3, hm);
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	public static void closeFunctionDialog() {
		functionsdlg.cancel();
	}
	
	public static void closeIPDialog() {
		Ipdlg.cancel();
	}

	public void ChangeTimeInt() {  
        AlertDialog.Builder alert = new AlertDialog.Builder(this); 

        alert.setTitle("Change list refresh rate");
        alert.setMessage("Higher number = less battery consumption (ex: 300s = 5min, 0s = disabled, if disabled list gets updated only if something has changed).");

        // Set an EditText view to get user input 
        final EditText input = new EditText(this);
        // The hint shows the current value. Empty input fails the check in the Ok handler, so OK
        // on an empty box keeps the old interval.
        input.setHint(String.valueOf(MyService.timer3Int));
        // A phone keypad is numeric but can also enter symbols such as + and *, which the check in
        // the Ok handler rejects.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
                public void onClick(DialogInterface dialog, int whichButton) { 
                	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    String value = input.getText().toString(); 
                    // Only a number of seconds is taken: keypad symbols, or more than nine digits, are
                    // ignored like an empty entry.
                    if(value.matches("\\d{1,9}")) {
	                    	// The running refresh timer is cancelled before the new interval is
	                    	// stored. For example, "300" stores 300, shows "300" in row 2 and
	                    	// starts a new timer; "0" stores 0 and leaves no timer running.
	                    	if(MainActivity.timer3 != null) {
	                    		MainActivity.timer3.cancel(); //Terminate the timer thread
	                    	}
	                        MyService.timer3Int = Integer.parseInt(value);
	                        MyService.settings_data[2] = value;
	                        MyService.editor.putInt("timer3", MyService.timer3Int);
	                        MyService.editor.commit();
	                        HashMap<String, String> hm = new HashMap<String, String>();
	                        hm.put("inf", MainActivity.settings_inf[2]); 
	                        hm.put("data", MyService.settings_data[2]);
	                        hm.put("seticn", Integer.toString(MainActivity.settingsIcons[2]));
	                        aList.set(2, hm);
	                        if(adapter != null) {
	                            adapter.notifyDataSetChanged();
	                        }
	                        if (Integer.parseInt(value) > 0) {
	                         	MainActivity.StartListRefreshTimer();
	                        }
                    }
              } 
        }); 

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
            public void onClick(DialogInterface dialog, int whichButton) { 
            	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);   
        		
            } 
        }); 

        alert.show(); 
        // Focus and SHOW_FORCED open the keyboard at once; because it is forced, both buttons hide
        // it again explicitly.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public void ChangeIP2() {
		Ipdlg = new IpDialog(Settings.this);
		Ipdlg.setTitle("Change the IP");
		Ipdlg.show();
	}

	public void ChangePORT() {  
		AlertDialog.Builder alert = new AlertDialog.Builder(this); 

		alert.setTitle("Change server PORT"); 
		alert.setMessage("Enter new server's PORT number");

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setHint(String.valueOf(MyService.PORT));
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				String value = input.getText().toString(); 
				// Only a port number is taken: keypad symbols, or a number past 65535, are ignored like
				// an empty entry.
				if(value.matches("\\d{1,5}") && Integer.parseInt(value) <= 65535) {
					// For example, "8080" is stored as the int 8080 in MyService.PORT, kept as the
					// string in settings_data[1] and saved under "serverport".
					MyService.PORT = Integer.parseInt(value);	
					Log.i("s-PORT", String.valueOf(MyService.PORT));
					MyService.settings_data[1] = value;
					MyService.editor.putInt("serverport", MyService.PORT);
					MyService.editor.commit();
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("inf", MainActivity.settings_inf[1]); 
					hm.put("data", MyService.settings_data[1]);
					hm.put("seticn", Integer.toString(MainActivity.settingsIcons[1]));
					aList.set(1, hm);
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// The connection flags are set before Disconnect, and timerpaused stays true
					// for the whole Disconnect call, being cleared only after it returns.
					MyService.manually = true;
					MyService.timerpaused = true;
					MyService.startedconnecting = false;
					MyService.connected = false;
					MyService.Disconnect();
					MyService.timerpaused = false;
				}
			} 
		}); 

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0); 
			} 
		}); 

		alert.show(); 
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	@Override
	protected void onDestroy() {
		try {
			// unbindService throws IllegalArgumentException when the connection is not registered.
			// Catching it here still lets the timer be cancelled and super.onDestroy run.
			doUnbindService();
		}
		catch (Throwable t) {
			Log.e("MainActivity", "Failed to unbind from the service", t);
		}
		// Stops further TimerMethod runs once the activity is gone.
		timer1.cancel();
		super.onDestroy();
	} 
}
