/*
 * Shows a list of remote clients reported by a background service and lets the user act on each
 * one through a context menu. On create and on resume the activity starts or binds MyService,
 * registers its Messenger, and asks for the last data and a full list. Replies arrive in
 * IncomingHandler, which passes a list string to returnvalue, a status code to SetNewTextInfo, or
 * an empty-list signal to ClearAllList, and these methods update aList and its SimpleAdapter on
 * the UI thread. A 500 ms timer scrolls to the first offline row and recolors the visible rows,
 * while the static timer3 repeats full-list requests every MyService.timer3Int seconds. The static
 * fields refreshTime, newPid, listIsEmpty, timer3 and partydialog live on the class, so they
 * outlive a single instance.
 */
package com.solberix.mumonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity{
	
	/**
	 * Set true as soon as bindService is called, before the connection exists; it gates
	 * doUnbindService and sendMessageToService.
	 */
	boolean mIsBound;
	
	/**
	 * Status and timestamp label, written by SetNewTextInfo, IncomingHandler and returnvalue; each
	 * writer checks it for null.
	 */
	public static TextView refreshTime;
	public LinearLayout refreshLabel;
	
	public ListView listView;   
	/**
	 * One map per row, keyed flag, txt, inff, status, pids and server. It is the adapter's backing
	 * data and is only changed inside runOnUiThread, followed by notifyDataSetChanged.
	 */
	public List<HashMap<String, String>> aList;
	public SimpleAdapter adapter;
	
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; every sender checks it
	 * before use.
	 */
	Messenger mService = null;
	/**
	 * Passed as replyTo so the service can answer into IncomingHandler.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		Log.i("APK", "-------- STARTED APK! ---------");
		
		refreshLabel=(LinearLayout) findViewById(R.id.refreshLayout);
		refreshTime=(TextView) findViewById(R.id.refreshTime);
		
		listView = (ListView)findViewById(R.id.listview);  
		registerForContextMenu(listView); 
		
		// Must run before the poll timer and before any service reply, because both use aList,
		// adapter and listView.
		CreatingList();
		
		refreshLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// Asks the service for the full list; the answer comes back as
            	// MSG_SET_STRING_VALUE.
            	MyService.Func("request", "all");
             }
         });
		
		// The periodic refresh starts only for a positive interval; zero or less leaves it off.
		if(MyService.timer3Int>0) StartListRefreshTimer();
		
		timer1 = new Timer();
		TimerTask task2 = new TimerTask() {
			@Override
			public void run() {  handler2.post(updateUI2);  }
		};
	    // Runs at once and then every 500 ms. The task runs on the timer thread, so it posts
	    // updateUI2 to handler2, and the views are touched on the thread that created handler2.
	    timer1.schedule(task2, 0, 500); 
	    
	    CheckIfServiceIsRunning(); //check if service is alive
	    // Start service if not running
	    
	    if(MyService.connected==true){
			// When already connected, both the service's last data and a fresh full list are
			// requested.
			sendMessageToService(MyService.MSG_REQUEST_LAST_DATA);
			MyService.Func("request", "all");
		}
		
	}
	
	/**
	 * If the service already runs, it is bound only when not yet bound. Otherwise it is started
	 * first, so it keeps running after the activity unbinds, and then bound.
	 */
	private void CheckIfServiceIsRunning() {
        if (MyService.isRunning()) {
        	if(mIsBound==false) doBindService();
        } else {
        	startService(new Intent(getApplicationContext(),MyService.class)); 
        	doBindService();
        }
    }

	void doBindService() {
        bindService(new Intent(this, MyService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

	void doUnbindService() {
        if (mIsBound) {
            if (mService != null) {
                try {
                    // Unregisters our messenger before the unbind, while the connection
                    // still exists.
                    Message msg = Message.obtain(null, MyService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {  }
            }
            unbindService(mConnection);
            mIsBound = false;
        }
    }
	
	// Nova konekcija - servis se konektovao
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
        	mService = new Messenger(service);
        	try {
                // Registers mMessenger as the reply target; the service answers through
                // IncomingHandler.
                Message msg = Message.obtain(null, MyService.MSG_REGISTER_CLIENT);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {}
        }
        // Only the messenger is cleared; mIsBound stays true, so doUnbindService still calls
        // unbindService later.
        public void onServiceDisconnected(ComponentName className) {  mService = null;  }
    };
    
    // Za komunikaciju sa servisom, sve dobijene rezultate iz servisa nama
    class IncomingHandler extends Handler {
    	/**
    	 * Dispatches on msg.what. The handler is created with the activity, so it runs on the main
    	 * thread.
    	 */
    	@SuppressLint("SimpleDateFormat")
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MyService.MSG_SET_STRING_VALUE:
                	// This brings the raw list string under key "str1", in the format parsed by
                	// returnvalue.
                	String recVal = msg.getData().getString("str1");
                	returnvalue(recVal);
                	Log.i("dobio", recVal);
                	break;
                case MyService.MSG_UPDATE_STATUS: //info labela u status baru
                	// arg1 values 1 to 5 each choose a status text; any other value leaves the
                	// label as it was.
                	switch(msg.arg1){
                		case 1: SetNewTextInfo("Connecting to "+MyService.IP_ADDRESS+":"+MyService.PORT+", wait 5sec"); break;
                		case 2: SetNewTextInfo("Connected to server! - Click here to refresh list"); break;
                		case 3: SetNewTextInfo("Got disconnected from the PC, wait for reconnection"); break;
                		case 4: SetNewTextInfo("Connecting to "+MyService.IP_ADDRESS+":"+MyService.PORT+" timed out, wait for reconnection"); break;
                		case 5: SetNewTextInfo("Got disconnected from the PC, server crashed"); break;
                		
                	}
                	break;
                case MyService.MSG_SEND_EMPTY_LIST: //clear cela lista
                	ClearAllList();
                	// The timestamp is refreshed only while connected, so a disconnect message set
                	// by MSG_UPDATE_STATUS is not overwritten.
                	if(MyService.connected==true){
                		// The pattern puts a tab between the time and the date, for example
                		// "14:05:09<tab>3-Mar-2020".
                		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss	d-MMM-yyyy");
            			String updateTime = df.format(Calendar.getInstance().getTime());
            			if(refreshTime!=null) refreshTime.setText("Last data received on:	"+updateTime);
            		}
                	break;
                default:  super.handleMessage(msg);
            }        }
    }
	
	/*Poll task, oznacava offline klijente u vidljivom dijelu liste*/
    final Handler handler2 = new Handler();
    /**
     * Every 500 ms this selects the first row whose status reads "Status: Offline", but only when
     * the ListView count matches aList, so the adapter has caught up. It then paints each visible
     * row red with white text if offline, or transparent with green text otherwise.
     */
    final Runnable updateUI2 = new Runnable() {
        public void run() {
        	for (int i = 0; i < aList.size(); i++) {
        		if(aList.get(i).get("status").equals("Status: Offline")==true){
        			if(listView.getCount()==aList.size()) listView.setSelection(i);
        			break;
        		}
        	}
         	int firstVisiblePosition = listView.getFirstVisiblePosition();
         	// Child views exist only for visible rows. For example, with visible positions 3 to 7,
         	// children 0 to 4 are read.
         	for (int i = firstVisiblePosition, j = listView.getLastVisiblePosition(); i <= j; i++) {
        	      View listItem = listView.getChildAt(i - firstVisiblePosition);
        	      TextView tt = ((TextView)listItem.findViewById( R.id.statuss ));
        	      // The empty-list placeholder has an empty status, so it takes the green,
        	      // transparent branch.
        	      if(tt.getText().toString().equals("Status: Offline")==true){
	        	      LinearLayout ss = ((LinearLayout)listItem.findViewById( R.id.mainLayListItem ));
	        	      ss.setBackgroundColor(Color.parseColor("#ff0000"));
	        	      tt.setTextColor(Color.WHITE);
        	      }
        	      else{
        	    	  LinearLayout ss = ((LinearLayout)listItem.findViewById( R.id.mainLayListItem ));
	        	      ss.setBackgroundColor(Color.TRANSPARENT);
	        	      tt.setTextColor(Color.parseColor("#058005"));
        	      }
         	}
         }
     };
	
	/**
	 * newInfo and newPid are filled by onCreateContextMenu and read later by onContextItemSelected
	 * and its dialogs.
	 */
	public String newInfo; //information in contextmenu
	public static String newPid; //PID in contextmenu
	/**
	 * True while only the placeholder row is shown; both context menu methods do nothing in that
	 * state.
	 */
	public static Boolean listIsEmpty=true;
	
	/* Pokrece timer za periodicno osvjezavanje liste. */
	public static void StartListRefreshTimer(){
		// A screen created again replaces the refresh timer of the one before it.
		if(timer3!=null) timer3.cancel();
		// The period is converted from seconds to milliseconds, so timer3Int 30 gives 30000 ms,
		// and the first run is immediate.
		timer3 = new Timer();
		timer3.schedule( new TimerTask(){
			public void run() {  FullListRefresh();  }
		}, 0, MyService.timer3Int*1000L);
	}
	
	public static void FullListRefresh(){
		Log.i("u intervalu", "se nalazim");
        // Requests are skipped while paused or disconnected; onResume clears timerpaused.
        if(MyService.timerpaused==false && MyService.connected==true) MyService.Func("request", "all");
    }

	/* Ikone za iteme u listi */
	int[] icons = {R.drawable.dl1, R.drawable.elf1, R.drawable.boss1, R.drawable.dl2, R.drawable.mg1, R.drawable.summ1, R.drawable.mg3, R.drawable.dl3, 
				   R.drawable.mg2, R.drawable.bk1, R.drawable.sm1, R.drawable.dl1, R.drawable.elf1, R.drawable.boss1, R.drawable.dl2, R.drawable.mg1, 
				   R.drawable.summ1, R.drawable.mg3, R.drawable.dl3, R.drawable.mg2, R.drawable.bk1, R.drawable.sm1, R.drawable.dl1, R.drawable.elf1, 
				   R.drawable.boss1, R.drawable.dl2, R.drawable.mg1, R.drawable.summ1, R.drawable.mg3, R.drawable.dl3, R.drawable.mg2, R.drawable.bk1, 
				   R.drawable.sm1, R.drawable.dl1, R.drawable.elf1, R.drawable.boss1, R.drawable.dl2, R.drawable.mg1, R.drawable.summ1, R.drawable.mg3, 
				   R.drawable.dl3, R.drawable.mg2, R.drawable.bk1, R.drawable.sm1, R.drawable.dl1, R.drawable.elf1, R.drawable.boss1, R.drawable.dl2, 
				   R.drawable.mg1, R.drawable.summ1, R.drawable.mg3, R.drawable.dl3, R.drawable.mg2, R.drawable.bk1, R.drawable.sm1};
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// No menu is built on the placeholder row, since it has no PID to act on.
		if(listIsEmpty==false){
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			if (info != null){
				/*Uzima ime korisnika i pid kliknutog itema*/
				newInfo=((TextView)info.targetView.findViewById(R.id.players)).getText().toString();
				// substring(5) drops the five-character "PID: " prefix added by returnvalue, so
				// "PID: 4312" becomes "4312".
				newPid=((TextView)info.targetView.findViewById(R.id.pidss)).getText().toString().substring(5);
				menu.setHeaderTitle("Functions for "+newInfo);
				// Item ids 1 to 4 are the cases handled in onContextItemSelected.
				menu.add(0, 1, 0, "Activate this window");
				menu.add(0, 2, 0, "Rename info");
				menu.add(0, 3, 0, "Send /party");
				menu.add(0, 4, 0, "Kill this client");
			}
		}
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		if(listIsEmpty==false){
			// The id is one of 1 to 4 set in onCreateContextMenu; any other id falls through the
			// switch.
			int menuItemIndex = item.getItemId();  //Get the context menu item they clicked on
			Log.i("context", String.valueOf(menuItemIndex));
			switch(menuItemIndex){ //Do the appropriate action
				case 1: //Activate
					MyService.Func("activate", newPid);
					break;
				case 2: //Rename
					AlertDialog.Builder alert = new AlertDialog.Builder(this); /*TEXTBOX U ALERTDIALOGU*/
					alert.setTitle("Change client's info");
					alert.setMessage("Enter new title on which you could distinguishe this client from others:");
					final EditText input = new EditText(this);
					input.setHint(newInfo); //newInfo je gore definisano 
					input.setSingleLine();
					alert.setView(input);
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					     InputMethodManager imm = (InputMethodManager)getSystemService(      Context.INPUT_METHOD_SERVICE);  imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					      String value = input.getText().toString();
					      // The payload is the PID and the new name joined by "|||", for example
					      // "4312|||Main". Empty input sends nothing.
					      if(value.length()!=0) MyService.Func("rename", newPid+"|||"+value);
					    }});
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					  }  }); 
					alert.show();
					// After the dialog shows, the field takes focus and the keyboard is forced
					// open; both dialog buttons hide it again.
					input.requestFocus();
				    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					break;
				case 3: //Party from x to y (u partydialog)
					// Kept in a static field so closePartyDialog can cancel it.
					partydialog = new PartyDialog(this);
					partydialog.setTitle("Send /party from "+newInfo+" to the:"); //newInfo je info - username
					partydialog.show();
					break;
				
				case 4: //Kill client
					AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
					alert2.setTitle("Confirm client kill");
					alert2.setMessage("Are you sure you want to kill client: "  +newInfo+ "?");  //newInfo je info - username
					alert2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					    MyService.Func("kill", newPid);
					  }});
					alert2.setNegativeButton("No", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					  }  });
					alert2.show();
					break;
			}
	    }
	    // Returns true even when the list is empty and nothing ran.
	    return true;
    }
	
	public static void closePartyDialog(){
		// Needs partydialog to have been created by context menu item 3 first.
		partydialog.cancel();
	}
	
	@Override
	protected void onResume() {  
		super.onResume();
		CheckIfServiceIsRunning(); //check if service is alive
	    // Start service if not running
		
		if(MyService.connected==true){ 
			/* Ako smo konektovani... */   
			sendMessageToService(MyService.MSG_REQUEST_LAST_DATA);
			MyService.Func("request", "all");
		}
		else{ /* Ako nismo konektovani... */
			// The disconnected text is shown only when no connection attempt is under way; the
			// list is reset to the placeholder either way.
			if(MyService.startedconnecting==false) SetNewTextInfo("You are disconnected, wait for reconnection");
			ClearAllList();
		}
		// Coming back to the screen stops the alarm and resumes the periodic refresh.
		MyService.Func("alarm", "stop");
		MyService.timerpaused=false;
	}
	
	void sendMessageToService(int intvaluetosend) {
		if (mIsBound) {
			if (mService != null) {
			    try {
			        // The value goes in arg1; for example, onCreate and onResume send MSG_REQUEST_LAST_DATA.
			        Message msg = Message.obtain(null, MyService.MSG_SET_INT_VALUE, intvaluetosend, 0);
			        msg.replyTo = mMessenger;
			        mService.send(msg);
			    } catch (RemoteException e) {   }
			}      
		}
	}
	
	/* Kreira adapter za listu i listener za klik na item */
	public void CreatingList(){
		aList = new ArrayList<HashMap<String,String>>();   //aList is List<HashMap<String, String>> and gets set as the adapter for the list  
		// from and to pair by index, so "flag" goes to iconn, "txt" to players, and so on. "flag"
		// holds a drawable id as text, which SimpleAdapter uses as an image resource.
		String[] from={"flag","txt","inff","status", "pids", "server"};                   
		int[] to={R.id.iconn,R.id.players,R.id.inff,R.id.statuss, R.id.pidss, R.id.serverss}; 
		adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listview_layout, from, to);  
		listView.setAdapter(adapter);   

		/* Gasi alarm kada se klikne na item */
		AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener(){   
			public void onItemClick(AdapterView<?> parent, View container, int position, long id){
				// Tapping any row stops the alarm; the row itself is not used.
				MyService.Func("alarm", "stop");
			}
		};   
		listView.setOnItemClickListener(itemClickListener2);
		
	}
	
	/*Sluzi za prikaz gornje informativne labele*/
	public void SetNewTextInfo(final String newInfo){
		runOnUiThread(new Runnable() {
			public void run() {
				// Posting to the UI thread lets the service callbacks call this from any thread.
				if(refreshTime!=null) refreshTime.setText(newInfo);
			}
		});
	}
	
	
	/*Prazni listu sa kompovima*/
	public void ClearAllList(){
		runOnUiThread(new Runnable() {
			public void run() {
				if(adapter != null) {
					// Marks the list empty so context menus are suppressed until returnvalue fills
					// it again.
					listIsEmpty=true;
					aList.clear();
					HashMap<String, String> hm = new HashMap<String,String>();  
					hm.put("txt", "The list is empty!"); 
					hm.put("inff", "no MU clients found, or not connected to the PC");
					hm.put("status", ""); 
					hm.put("pids", "");   
					hm.put("server", "");
					// The placeholder row shows the notify icon, and its empty pids and status
					// give it no PID.
					hm.put("flag", Integer.toString(R.drawable.notify));
					aList.add(hm);
					adapter.notifyDataSetChanged();   
				}
			}
		});
	}
	
	/*Dijeli primljeni string preko ### na grupe, a svaku grupu preko *** na iteme liste */
	@SuppressLint("SimpleDateFormat") 
	public void returnvalue(final String value){
		runOnUiThread(new Runnable() {
			public void run() {
				// value holds five groups split by "###" (names, PCs, statuses, PIDs, servers),
				// each with items split by "***". For example
				// "a***b###p1***p2###Online***Offline###10***20###s1***s2" gives two rows, the
				// first being "a", "PC: p1", "Status: Online", "PID: 10", "Server: s1".
				String[] getValue = value.split("\\#\\#\\#");  //get data as 5 in 1. 
				if(adapter != null) {  
					listIsEmpty=false;
					aList.clear();
					// The row count comes from the first group only, so groups 1 to 4 must each
					// hold at least that many items. Past the 55 entries of the icons table the
					// icons start over.
					int splitSize=getValue[0].split("\\*\\*\\*").length;
					for(int i=0; i<splitSize; i++){
						HashMap<String, String> hm = new HashMap<String,String>();  
						hm.put("txt", getValue[0].split("\\*\\*\\*")[i]); 
						hm.put("inff", "PC: "+getValue[1].split("\\*\\*\\*")[i]); 
						hm.put("status", "Status: "+getValue[2].split("\\*\\*\\*")[i]); 
						hm.put("pids", "PID: "+getValue[3].split("\\*\\*\\*")[i]);   
						hm.put("server", "Server: "+getValue[4].split("\\*\\*\\*")[i]);
						// Row index 55 wraps to icons[0], row 56 to icons[1].
						hm.put("flag", Integer.toString(icons[i % icons.length]));
						aList.add(hm); 
					}
					adapter.notifyDataSetChanged();   
				}
				
				/*update textviewa nakon dolazka liste*/
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss	d-MMM-yyyy");
				String updateTime = df.format(Calendar.getInstance().getTime());
				if(refreshTime!=null) refreshTime.setText("Last data received on:	"+updateTime);
			}
		});
	}
	
	
	/**
	 * Static so a later StartListRefreshTimer call can cancel the previous timer. timer1 belongs
	 * to each instance and is cancelled in onDestroy.
	 */
	public static Timer timer3;
	Timer timer1;
	public static PartyDialog partydialog;
	
	/**
	 * Parallel to settingsIcons by index, six entries each.
	 */
	public static String[] settings_inf = {"Server IP address", "Server PORT number", "Refresh interval [sec]", "Display notifications", 
		"Notification alarm", "Notify server DC"};
	public static int[] settingsIcons = {R.drawable.ip, R.drawable.port, R.drawable.time, R.drawable.notify, R.drawable.sound, R.drawable.offline4};
	
	/*OnBackButton click*/
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    // Yes unbinds, stops the service and finishes the activity; No only closes the dialog.
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	DestroyActivity(true); finish(); break;
	        case DialogInterface.BUTTON_NEGATIVE: break;
	        }
	    }
	};
    
    @Override
    public void onBackPressed() {
    	// Back does not leave at once; it asks for confirmation through dialogClickListener.
    	new AlertDialog.Builder(this).setTitle("Confirm Exit").setMessage("Are you sure you want to quit this application?")
        .setNegativeButton("No", dialogClickListener).setPositiveButton("Yes", dialogClickListener).show();
    }
    
    /**
     * Errors from unbinding or stopping are logged and swallowed, so the caller's finish still
     * runs.
     */
    private void DestroyActivity(Boolean KillService){
		try {
		    // Unbind comes before stopService so MSG_UNREGISTER_CLIENT reaches the service while it still exists.
		    doUnbindService();
		    if(KillService==true) stopService(new Intent(this, MyService.class));
		}
		catch (Throwable t) {  Log.e("MainActivity", "Failed to unbind from the service", t);  }
    }
    
    
    
    @Override 
    protected void onDestroy() {
    	// Unbinding on destroy still leaves the started service running; the poll of this screen ends.
    	DestroyActivity(false);
    	// Stops the 500 ms poll so updateUI2 is no longer posted for a destroyed screen.
    	timer1.cancel();
    	Log.i("APK", "-------- CLOSED APK! ---------");
        super.onDestroy();
    }
    
    /* Kreiranje Options menia sa 3 buttona*/
	@Override  public boolean onCreateOptionsMenu(Menu menu) {  getMenuInflater().inflate(R.menu.activity_main, menu);  return true;  }
	/**
	 * Returns true for the three handled items and false otherwise, so the framework can pass
	 * unhandled items on.
	 */
	@Override  public boolean onOptionsItemSelected(MenuItem item) {
		boolean b=false; 
		switch (item.getItemId()){
		case R.id.changesettings: //change settings
			// Opens the Settings activity.
			Intent intent = new Intent(); intent.setClass(this, Settings.class); startActivity(intent); b=true; break;
			
		case R.id.showabout: //show about
			AboutDialog about = new AboutDialog(this);
			about.setTitle("About " + getString(R.string.app_name));
			about.show();
            b=true; break;
            
		case R.id.quitapp: //quit app
			// The quit item shares the back button's confirmation dialog and listener.
			new AlertDialog.Builder(this).setTitle("Confirm Exit").setMessage("Are you sure you want to quit this application?")
            .setNegativeButton("No", dialogClickListener).setPositiveButton("Yes", dialogClickListener).show(); 
			b=true; break;
		}
		return b;
	}
}
