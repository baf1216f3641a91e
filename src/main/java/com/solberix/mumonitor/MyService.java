/*
 * Keeps a TCP link to a PC server open from a foreground service and forwards what the server
 * sends to bound activities and to system notifications. A Timer ticks every three seconds and
 * calls TimerMethod, which starts Connect2Server whenever nothing is connected, connecting or
 * paused. The connection thread reads lines, splits each into player, command and value, and hands
 * them to returnvalue. That method caches list payloads for replay to clients and updates the
 * foreground text, or raises an alarm notification. Socket, streams and connection flags are
 * static, so activities can call SendText, Func and Disconnect without binding.
 */
package com.solberix.mumonitor;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {
  
  /**
   * Clients get this Messenger's binder from onBind; its handler is created during construction,
   * so it runs on the main thread's looper.
   */
  final Messenger mMessenger = new Messenger(new IncomingHandler());
  
  /**
   * counter is advanced by incrementby on each timer tick, but only while debugging is true.
   */
  private int counter = 0, incrementby = 1;
  
  private Boolean debugging = false;
  
  private NotificationManager notifyMgr = null;
  
  /**
   * Fixed ids make every StartForegroundNotification call update one notification and every
   * disconnect alert replace the previous one; triggerNotification uses random ids instead.
   */
  public static final int NOTIFICATION_FOREGROUND = 34444, NOTIFICATION_APP_DC = 35555;
  
  /**
   * Separates fields of outgoing text, e.g. Func("alarm", "stop") builds "alarm,stop".
   */
  public static final String spr = ",";
  
  public final String spr2 = ";";
  
  public static Thread thrd;
  
  public static Timer timer2;
  
  /**
   * Display strings filled in onCreate: 0 server ip, 1 port, 2 timer3, 3 notifications yes/no, 4
   * sound label, 5 disconnect notifications yes/no. Slot 4 keeps its old value when the sound
   * setting is outside 1 to 7.
   */
  public static String[] settings_data = {
    
    "", "", "", "", "", ""
  };
  
  /**
   * Used only when no "serverip" preference is saved.
   */
  public static String IP_ADDRESS = "192.168.1.100";
  
  public static int PORT = 48662, soundInt = 5, timer3Int = 0;
  
  public static Boolean displayNotifications = true, displayDCNotifications = false;
  
  public static String iparray = "";
  
  /**
   * With killingapp, suppresses the disconnect alert; set in onDestroy and cleared again on a
   * successful connect.
   */
  public static Boolean manually = false,
  
  killingapp = false;
  
  /**
   * Number of "Online" entries in the last renew list, shown in the foreground notification.
   */
  public static int lastClientCount = 0;
  
  /**
   * The single shared connection: created by the connection thread, cleared by Disconnect.
   */
  public static Socket s = null;
  
  public static BufferedReader in = null;
  
  public static PrintWriter out2 = null;
  
  /**
   * A new attempt starts only while all three are false; the failure paths and Disconnect reset
   * the first two.
   */
  public static Boolean connected = false,
  
  startedconnecting = false,
  
  timerpaused = false;
  
  public static SharedPreferences.Editor editor;
  
  /**
   * Last list payload for replay: type 1 means lastCameString holds a renew list, 2 means an empty
   * list, 0 means nothing has come yet.
   */
  public String lastCameString;
  
  public int lastCameType = 0;
  
  /**
   * Reply Messengers of bound clients, changed and walked only while holding the service's
   * monitor.
   */
  ArrayList < Messenger > mClients = new ArrayList < Messenger > ();
  
  /**
   * what codes shared with the bound clients.
   */
  static final int MSG_REGISTER_CLIENT = 1,
  
  MSG_UNREGISTER_CLIENT = 2,
  
  MSG_SET_INT_VALUE = 3,
  
  MSG_SET_STRING_VALUE = 4,
  
  MSG_CHANGE_FOREGROUND = 5,
  
  MSG_UPDATE_STATUS = 6,
  
  MSG_SEND_EMPTY_LIST = 7,
  
  MSG_REQUEST_LAST_DATA = 8;
  
  public SharedPreferences settings;
  
  @SuppressLint("HandlerLeak")
  class IncomingHandler extends Handler {
    
    @Override
    public void handleMessage(Message msg) {
      
      switch (msg.what) {
        
        case MSG_REGISTER_CLIENT:
          
          // mClients is shared with the connection thread, which goes through the synchronized
          // sendMessage methods.
          synchronized (MyService.this) {
            mClients.add(msg.replyTo);
          }
          
          // sendMessageToUI sends to every registered client, so clients already registered
          // receive the replay too.
          switch (lastCameType) {
            
            case 1:
              
              sendMessageToUI(lastCameString);
              break;
            
            case 2:
              
              sendMessageEmptList();
              break;
          }
          break;
        
        case MSG_UNREGISTER_CLIENT:
          
          synchronized (MyService.this) {
            mClients.remove(msg.replyTo);
          }
          break;
        
        case MSG_SET_INT_VALUE:
          
          // arg1 carries a sub-command; any value other than MSG_REQUEST_LAST_DATA is ignored.
          switch (msg.arg1) {
            
            // This asks for the same replay as registration, without adding the client again.
            case MSG_REQUEST_LAST_DATA:
              
              switch (lastCameType) {
                
                case 1:
                  
                  sendMessageToUI(lastCameString);
                  break;
                
                case 2:
                  
                  sendMessageEmptList();
                  break;
              }
              break;
          }
          
          break;
        
        default:
          
          // Unknown what codes go to the base Handler.
          super.handleMessage(msg);
      }
    }
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    
    return mMessenger.getBinder();
    
  }
  
  /**
   * Walks the list from the end so that removing a dead client at index i does not shift the
   * entries still to visit. Each client gets its own Bundle and Message with the text under key
   * "str1".
   */
  private synchronized void sendMessageToUI(String valuetosend) {
    
    for (int i = mClients.size() - 1; i >= 0; i--) {
      
      try {
        
        Bundle b = new Bundle();
        
        b.putString("str1", valuetosend);
        
        Message msg = Message.obtain(null, MSG_SET_STRING_VALUE);
        
        msg.setData(b);
        
        mClients.get(i).send(msg);
        
      } catch (RemoteException e) {
        
        mClients.remove(i);
      }
    }
  }
  
  /**
   * arg1 codes: 1 connecting, 2 connected, 3 disconnected (read failure, closed stream or unknown
   * host), 4 connect failed with an IOException.
   */
  private synchronized void sendMessageUpdateStatus(int valuetosend) {
    
    for (int i = mClients.size() - 1; i >= 0; i--) {
      
      try {
        
        mClients.get(i).send(Message.obtain(null, MSG_UPDATE_STATUS, valuetosend, 0));
        
      } catch (RemoteException e) {
        
        mClients.remove(i);
      }
    }
  }
  
  /**
   * Sets lastCameType to 2 so later registrants get the empty list as well; lastCameString is left
   * as it was.
   */
  private synchronized void sendMessageEmptList() {
    
    lastCameType = 2;
    
    for (int i = mClients.size() - 1; i >= 0; i--) {
      
      try {
        
        Bundle b = new Bundle();
        
        b.putString("str2", "");
        
        Message msg = Message.obtain(null, MSG_SEND_EMPTY_LIST);
        
        msg.setData(b);
        
        mClients.get(i).send(msg);
        
      } catch (RemoteException e) {
        
        mClients.remove(i);
      }
    }
  }
  
  @Override
  public void onCreate() {
    
    super.onCreate();
    
    Log.i("SERVICE", "-------- STARTED SERVICE! ---------");
    
    isRunning = true;
    
    // Cleared again here, so that a service created anew in the same process raises disconnect alerts.
    killingapp = false;
    
    // The editor is kept in a static field so it can be used beyond this method.
    settings = getSharedPreferences("nestopr0", MODE_PRIVATE);
    
    editor = settings.edit();
    
    // Filled from the same keys as the static fields below, with the current static values as
    // defaults, so both agree.
    settings_data[0] = settings.getString("serverip", IP_ADDRESS);
    
    settings_data[1] = String.valueOf(settings.getInt("serverport", PORT));
    
    settings_data[2] = String.valueOf(settings.getInt("timer3", timer3Int));
    
    if (settings.getBoolean("notifications", displayNotifications)) {
      
      settings_data[3] = "yes";
      
    } else {
      
      settings_data[3] = "no";
    }
    
    if (settings.getBoolean("dcnotifications", displayDCNotifications)) {
      
      settings_data[5] = "yes";
      
    } else {
      
      settings_data[5] = "no";
    }
    
    // Sound numbers: 1 to 4 are bundled sounds, 5 the default notification, 6 the default
    // ringtone, 7 the default alarm; the notification builders use the same mapping.
    switch (settings.getInt("sound", soundInt)) {
      
      case 1:
        
        settings_data[4] = "sound #1";
        break;
      
      case 2:
        
        settings_data[4] = "sound #2";
        break;
      
      case 3:
        
        settings_data[4] = "sound #3";
        break;
      
      case 4:
        
        settings_data[4] = "sound #4";
        break;
      
      case 5:
        
        settings_data[4] = "default notification";
        break;
      
      case 6:
        
        settings_data[4] = "default ringtone";
        break;
      
      case 7:
        
        settings_data[4] = "default alarm";
        break;
    }
    
    IP_ADDRESS = settings.getString("serverip", IP_ADDRESS);
    
    PORT = settings.getInt("serverport", PORT);
    
    timer3Int = settings.getInt("timer3", timer3Int);
    
    displayNotifications = settings.getBoolean("notifications", displayNotifications);
    
    displayDCNotifications = settings.getBoolean("dcnotifications", displayDCNotifications);
    
    soundInt = settings.getInt("sound", soundInt);
    
    iparray = settings.getString("iparray", iparray);
    
    notifyMgr = ((NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE));
    
    // Posted before the timer starts, so that it can't replace the connected text of a fast first connect.
    StartForegroundNotification();
    
    timer2 = new Timer();
    
    // Delay 0 makes the first tick, and so the first connect attempt, run right away on the
    // Timer's own thread, then every 3000 ms.
    timer2.schedule(new TimerTask() {
      
      @Override
      public void run() {
        
        TimerMethod();
      }
    }, 0, 3000);
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    
    Log.i("MyService", "Received start id " + startId + ": " + intent);
    
    // We want this service to continue running until it is explicitly
    
    // stopped, so return sticky.
    
    return START_STICKY;
    
  }
  
  private static boolean isRunning = false;
  
  /**
   * Static, so it can be read without binding; true from onCreate to the end of onDestroy.
   */
  public static boolean isRunning() {
    
    return isRunning;
  }
  
  @Override
  public void onDestroy() {
    
    // Flags are set before Disconnect so that when the reader thread sees the closed socket its
    // failure path raises no disconnect alert. The timer is cancelled first so that no tick starts
    // a new attempt.
    killingapp = true;
    
    manually = true;
    
    timer2.cancel();
    
    StopForegroundNotification(); // for start-forground
    
    Disconnect();
    
    Log.i("SERVICE", "-------- CLOSED SERVICE! ---------");
    
    super.onDestroy();
    
    Log.i("MyService", "Service Stopped.");
    
    isRunning = false;
    
  }
  
  public void TimerMethod() {
    
    // This method is called directly by the timer
    // and runs in the same thread as the timer.
    if (debugging) {
      
      Log.i("TimerTick", "Timer doing work." + counter);
      
      try {
        
        counter += incrementby;
        
      } catch (Throwable t) { //you should always ultimately catch all exceptions in timer tasks.
        
        Log.e("TimerTick", "Timer Tick Failed.", t);
      }
    }
    // A tick during an attempt does nothing; after a failure both flags are false again, so a
    // retry starts at most about three seconds later.
    if ( !timerpaused && !connected && !startedconnecting)
      Connect2Server();
  }
  
  /**
   * Does nothing without a connected socket. Each message goes out as the text, ";", then "1" and
   * a newline. For example "request,all" is sent as "request,all;1". checkError flushes and
   * reports any write failure, which drops the connection.
   */
  public static void SendText(String sometext) {
    
    if (s != null)
      
      if (s.isConnected()) {
        
        Log.i("Debuger", "Sending: " + sometext);
        
        out2.print(sometext + ";");
        
        out2.println("1");
        
        if (out2.checkError()) {
          
          Log.i("Debuger", "Text couldn't be sent");
          
          Disconnect();
          
        } else {
          
          Log.i("Debuger", "Text sent!");
        }
      }
    
  }
  
  // For Start Foreground *****************
  
  public void StartForegroundNotification() {
    
    // With connected true and three online clients the text reads "Connected to PC, Client(s): 3".
    String title = "Mu Monitor Service", message;
    
    if (connected) {
      
      message = "Connected to PC, Client(s): " + lastClientCount;
      
    } else {
      
      message = "NOT connected to PC";
    }
    
    // Create notification to be displayed while the service runs
    
    Notification notify = new Notification(R.drawable.ic_launcher, null, 0);
    
    Intent notifIntent = new Intent(this, MainActivity.class);
    
    // The PendingIntent to launch our activity if the user selects
    
    // the notification
    
    PendingIntent i = PendingIntent.getActivity(this, 0, notifIntent, 0);
    
    // Tapping the notification opens MainActivity.
    notify.setLatestEventInfo(this, title, message, i);
    
    // FLAG_NO_CLEAR stops the user from swiping the status notification away.
    notify.flags |= Notification.FLAG_NO_CLEAR;
    
    // Start service in foreground mode
    
    startForeground(NOTIFICATION_FOREGROUND, notify);
    
  }
  
  // For Stop Foreground *******************
  
  public void StopForegroundNotification() {
    
    // true also removes the foreground notification.
    stopForeground(true);
    
  }
  
  @SuppressLint("SimpleDateFormat")
  public void triggerDCNotification() {
    
    // Alerts only when the drop was not caused by onDestroy and notifications are enabled; callers
    // also check displayDCNotifications first.
    if ( !manually && !killingapp)
      if (displayNotifications) {
        
        // The earlier alert is cancelled so the new one sounds and vibrates again under the same
        // id.
        notifyMgr.cancel(NOTIFICATION_APP_DC);
        
        String alert = "Mu Monitor disconnected!", title = "Mu Monitor disconnected", message =
          
          "You got disconnected from the PC server";
        
        Notification notify = new Notification(R.drawable.offline3, alert, System.currentTimeMillis());
        
        // The title and message go into the notification; a tap on it opens the app.
        PendingIntent i = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        
        notify.setLatestEventInfo(this, title, message, i);
        
        // ... the vibrate,
        
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        
        // ... the sound.
        
        switch (soundInt) {
          
          // A soundInt outside 1 to 7 matches no case, leaving only vibration and lights.
          case 1:
            
            notify.sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not1");
            break;
          
          case 2:
            
            notify.sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not2");
            break;
          
          case 3:
            
            notify.sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not3");
            break;
          
          case 4:
            
            notify.sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not4");
            break;
          
          case 5:
            
            notify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            break;
          
          case 6:
            
            notify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            break;
          
          case 7:
            
            notify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            break;
        }
        
        // lights
        
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        
        notify.flags |= Notification.FLAG_AUTO_CANCEL; // clicking the notification clears it
        
        notifyMgr.notify(NOTIFICATION_APP_DC, notify);
      }
  }
  
  /**
   * Alarm details travel as extras to NotifyActivity. SINGLE_TOP delivers them through onNewIntent
   * when that activity is already on top.
   */
  public void triggerNotification(String alert, String title, String message, String player, String info,
    String status, String pid, String network, String thetime) {
    
    if (displayNotifications) {
      
      Notification notify = new Notification(R.drawable.mumini2, alert, System.currentTimeMillis());
      
      Intent notifIntent = new Intent(this, NotifyActivity.class);
      
      notifIntent.putExtra("lastPlayer", player);
      
      notifIntent.putExtra("lastInfo", info);
      
      notifIntent.putExtra("lastStatus", status);
      
      notifIntent.putExtra("lastPid", pid);
      
      notifIntent.putExtra("lastNetwork", network);
      
      notifIntent.putExtra("lastTime", thetime);
      
      notifIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      
      Random random = new Random();
      
      // A random request code from 100000 to 999999 makes each PendingIntent distinct. Otherwise
      // Android would return the existing one, extras included, for an equal Intent with request
      // code 0.
      int m = random.nextInt(900000) + 100000;
      
      PendingIntent i = PendingIntent.getActivity(this, m, notifIntent, 0);
      
      notify.setLatestEventInfo(this, title, message, i);
      
      // ... the vibrate,
      
      notify.defaults |= Notification.DEFAULT_VIBRATE;
      
      // ... the sound.
      
      switch (soundInt) {
        
        case 1:
          
          notify.sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not1");
          break;
        
        case 2:
          
          notify.sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not2");
          break;
        
        case 3:
          
          notify.sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not3");
          break;
        
        case 4:
          
          notify.sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not4");
          break;
        
        case 5:
          
          notify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
          break;
        
        case 6:
          
          notify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
          break;
        
        case 7:
          
          notify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
          break;
      }
      
      // lights
      
      notify.defaults |= Notification.DEFAULT_LIGHTS;
      
      notify.flags |= Notification.FLAG_AUTO_CANCEL; // clicking the notification clears it
      
      Random rand = new Random();
      
      // A random id lets alerts stack instead of replacing each other.
      int n = rand.nextInt(900000) + 100000;
      
      notifyMgr.notify(n, notify);
    }
  }
  
  public void Connect2Server() {
    
    // Interrupts and drops any earlier thread before starting a new one; the new thread does
    // nothing if an open socket still exists.
    if (thrd != null) {
      
      thrd.interrupt();
      thrd = null;
    }
    
    thrd = new Thread() {
      
      @SuppressLint("Wakelock")
      @Override
      public void run() {
        
        if (s == null || s.isClosed()) {
          
          try {
            
            Log.i("process", "Started connecting...");
            
            startedconnecting = true;
            
            sendMessageUpdateStatus(1);
            
            InetAddress ProperIP = InetAddress.getByName(IP_ADDRESS);
            
            s = new Socket();
            
            // Connect timeout of 5000 ms; a timeout or refusal ends in the IOException branch with
            // status 4.
            s.connect(new InetSocketAddress(ProperIP, PORT), 5000);
            
            in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            
            // Autoflush is on, so each println in SendText flushes.
            out2 = new PrintWriter(s.getOutputStream(), true);
            
            Log.i("Debuger", "Connected");
            
            connected = true;
            
            manually = false;
            
            s.setKeepAlive(true);
            
            Random random = new Random();
            
            int m = random.nextInt(900000) + 100000;
            
            // Handshake with a random six-digit number, e.g. "482913,connected;1".
            SendText(String.valueOf(m) + spr + "connected");
            
            StartForegroundNotification();
            
            sendMessageUpdateStatus(2);
            
            // The loop stops when Disconnect sets in to null or after a failure.
            while (in != null) {
              
              try {
                
                if (in != null) {
                  
                  // At end of stream readLine returns null and the equals call throws, so a server
                  // close takes the catch branch.
                  String cameString = in.readLine();
                  
                  if (cameString != "" && ! cameString.equals("1")) {
                    
                    // Lines are split on "|||", e.g. "list|||empty|||x" gives player "list",
                    // command "empty", value "x"; lines with fewer than three parts are dropped.
                    String[] getValue = cameString.split("\\|\\|\\|");
                    
                    if (getValue.length >= 3) {
                      
                      String player = getValue[0], command = getValue[1], value = getValue[2];
                      
                      returnvalue(player, command, value);
                    }
                  }
                  
                } else {
                  
                  // Teardown order: alert, flags reset, empty list and status 3 to clients,
                  // Disconnect, then the foreground text redrawn as not connected.
                  if (displayDCNotifications)
                    triggerDCNotification();
                  
                  startedconnecting = false;
                  
                  connected = false;
                  
                  sendMessageEmptList();
                  
                  sendMessageUpdateStatus(3);
                  
                  Log.i("dc", "from stop IN");
                  
                  Disconnect();
                  
                  StartForegroundNotification();
                  
                  break;
                }
                
              } catch (Exception e) {
                
                if (displayDCNotifications)
                  triggerDCNotification();
                
                startedconnecting = false;
                
                connected = false;
                
                sendMessageEmptList();
                
                sendMessageUpdateStatus(3);
                
                Log.i("dc", "from exception");
                
                Disconnect();
                
                StartForegroundNotification();
                
                break;
              }
            }
            
          } catch (UnknownHostException e) {
            
            startedconnecting = false;
            
            connected = false;
            
            sendMessageEmptList();
            
            sendMessageUpdateStatus(3);
            
            Log.i("dc", "from unknown");
            
            Disconnect();
            
            StartForegroundNotification();
            
            Log.i("Unknown host", e.toString());
            
          } catch (IOException e) {
            
            // A failed connect reports status 4 and raises no disconnect alert.
            startedconnecting = false;
            
            connected = false;
            
            sendMessageEmptList();
            
            sendMessageUpdateStatus(4);
            
            Log.i("dc", "from IO");
            
            Disconnect();
            
            StartForegroundNotification();
          }
        }
      }
    };
    
    thrd.start();
    
  }
  
  /**
   * Static so activities can drop the connection. Socket state is cleared only when a socket
   * exists. manually stays set until the next connect, so that the reader noticing the closed
   * socket raises no alert, and later disconnects raise alerts again.
   */
  public static void Disconnect() {
    
    Log.i("Debuger", "Disconnecting...");
    
    // Streams are nulled before the socket is closed, so the reader loop can see that in is null.
    // Closing the socket also makes a blocked readLine throw, which sends the reader to its catch
    // branch.
    if (s != null) {
      
      if (thrd != null) {
        
        thrd.interrupt();
        thrd = null;
      }
      
      try {
        
        if (in != null)
          
          in = null;
        
        if (out2 != null)
          
          out2 = null;
        
        if (s != null)
          
          s.close();
        
      } catch (IOException e) {
        
        e.printStackTrace();
      }
      
      s = null;
      
      startedconnecting = false;
      
      connected = false;
      
      Log.i("Debuger", "Disconnected");
      
    }
  }
  
  /**
   * For example, Func("request", "all") sends "request,all;1".
   */
  public static void Func(String function, String value) {
    
    SendText(function + spr + value);
  }
  
  @SuppressLint("SimpleDateFormat")
  public void returnvalue(String player, String command, String value) {
    
    // Messages for player "list" feed the client cache and the foreground count; "notification"
    // raises an alarm. Other players are ignored.
    if (player.equals("list")) {
      
      if (command.equals("renew")) {
        
        lastCameString = value;
        
        lastCameType = 1;
        
        // A renew value holds "###" sections split into "***" entries; entry count comes from
        // section 0 and each entry's state from section 2. For example
        // "a***b###x***y###Online***Offline" gives two entries and lastClientCount 1.
        String[] getValue = value.split("\\#\\#\\#");
        
        int processcount = getValue[0].split("\\*\\*\\*").length;
        
        lastClientCount = 0;
        
        Log.i("svee", value);
        
        for (int i1 = 0; i1 < processcount; i1++) {
          
          if (getValue[2].split("\\*\\*\\*")[i1].equals("Online"))
            
            lastClientCount++;
        }
        
        StartForegroundNotification();
        
        sendMessageToUI(value);
        
      } else if (command.equals("empty")) {
        
        // Both the cache type and the client count are reset before the notification is redrawn.
        lastCameType = 2;
        
        sendMessageEmptList();
        
        lastClientCount = 0;
        
        StartForegroundNotification();
      }
      
    } else
      
      if (player.equals("notification")) {
        
        // The value needs five "***" fields: player, info, status, pid and network; command names
        // the event in the alert and title. The time is formatted from the device clock when the
        // message arrives.
        String[] getValue = value.split("\\*\\*\\*");
        
        SimpleDateFormat df = new SimpleDateFormat("HH:mm\t\td-MMM-yyyy");
        
        triggerNotification("MU " + command + "!", "MU " + getValue[0] + " got " + command,
          "Click here to stop the alarm on the PC", getValue[0], getValue[1], getValue[2], getValue[3],
          
          getValue[4], df.format(Calendar.getInstance().getTime()));
        
      }
  }
}
