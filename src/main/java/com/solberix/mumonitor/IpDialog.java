/*
 * Lets the user manage a list of server IP addresses kept as one semicolon-terminated string in
 * MyService.iparray and saved under "iparray" through MyService.editor. Add, edit and remove each
 * rebuild that string, commit it, then call CreatingList, which splits it again into aList and
 * rebinds the ListView. A long press records the position in listeditint, which the context menu's
 * edit and remove actions then read. Tapping an entry makes it MyService.IP_ADDRESS, saves it as
 * "serverip", clears the service's connection flags, calls Disconnect and closes the dialog
 * through Settings.
 */
package com.solberix.mumonitor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class IpDialog extends Dialog implements View.OnCreateContextMenuListener {
	/**
	 * Static, so each new IpDialog overwrites it; the alert builder, EditText and list adapter are
	 * all built on it.
	 */
	private static Context mContext = null;
	Button buttonAdd;
	ListView listIp;
	ArrayList<String> aList;
	/**
	 * Position of the last long-pressed entry; -1 until a long press happens, and edit and remove
	 * do nothing with it at -1.
	 */
	int listeditint = -1;
	/**
	 * Index passed to setSelection at the end of CreatingList: the new entry after an add, the
	 * changed entry after an edit, and 0 after a cancel.
	 */
	int itemYouNeed = 0;

	public IpDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ip_list);

		buttonAdd = (Button) findViewById(R.id.buttonAdd);
		listIp = (ListView) findViewById(R.id.listIP);

		// This dialog is also set as the menu listener, so onCreateContextMenu below supplies the
		// items.
		registerForContextMenu(listIp);
		listIp.setOnCreateContextMenuListener(this);

		buttonAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AddNewIpToList(0);
			}
		});
		CreatingList();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean returnval = true;
		switch (item.getItemId()) {
		case 3001: // edit the long-pressed entry
			AddNewIpToList(1);
			break;
		case 3002:
			RemoveIpfromList();
			break;
		default:
			returnval = super.onMenuItemSelected(featureId, item);
		}
		return returnval;
	}

	private void RemoveIpfromList() {
		// For aList [a, b, c] with listeditint 1, the rebuilt string is "a;c;".
		if (listeditint != -1) {
			// Entries are stored as "a;b;", and the list holds them without the empty pieces, so
			// the loop runs over the list itself.
			int oldSize = aList.size();
			MyService.iparray = "";
			for (int i = 0; i < oldSize; i++) {
				if (i != listeditint) {
					MyService.iparray =  MyService.iparray + aList.get(i) + ";";
				}
			}

			MyService.editor.putString("iparray", MyService.iparray);
			MyService.editor.commit();

			CreatingList();
		}
	}

	/**
	 * A type of 0 adds a new address; any other value edits the entry at listeditint, with the
	 * field prefilled.
	 */
	private void AddNewIpToList(final int type) {
		
		final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		if (type == 0) {
			alert.setTitle("Add new IP");
			alert.setMessage("Enter server's IP address");
		}
		else {
			alert.setTitle("Edit IP");
			alert.setMessage("Change server's IP address");
		}

		final EditText input = new EditText(mContext);

		input.setHint(MyService.IP_ADDRESS);
		input.setSingleLine();

		if (type != 0 && listeditint != -1) {
			input.setText(aList.get(listeditint));
		}

		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				String value = input.getText().toString();

				// Empty input closes the dialog with the list and the stored string unchanged.
				if (value.length() != 0) {

					int oldSize = aList.size();
					if (type == 0) {
						// Appending keeps the terminator, so "a;b;" plus "c" gives "a;b;c;".
						MyService.iparray = MyService.iparray + value + ";";
					} else {
						// rebuild the list, replacing the edited entry
						MyService.iparray = "";
						for (int i = 0; i < oldSize; i++) {
							if (i == listeditint) {
								MyService.iparray = MyService.iparray + value + ";";
								itemYouNeed = i;
							}
							else {
								MyService.iparray =  MyService.iparray + aList.get(i) + ";";
							}
						}
					}
					// For "a;b;", oldSize is 2, so the selection goes to the new entry at index 2.
					if (type == 0) itemYouNeed = oldSize;

					MyService.editor.putString("iparray", MyService.iparray);
					MyService.editor.commit();

					CreatingList();
				}

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				itemYouNeed = 0;
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			}
		});

		alert.show();
		// The keyboard is forced open here and hidden again by both the Ok and Cancel handlers.
		input.requestFocus();
		((InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				InputMethodManager.SHOW_FORCED, 0);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		// Menu info that is not adapter info gives no menu at all.
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}
		int id = info.position;

		menu.setHeaderTitle(aList.get(id));
		menu.add(0, 3001, 0, "Edit this IP");
		menu.add(0, 3002, 0, "Remove the IP");
	}

	private void CreatingList() {

		// "a;;b;" splits into [a, "", b]; the empty piece is skipped below, and an empty string
		// yields an empty list.
		String[] iparray = MyService.iparray.split(";");

		aList = new ArrayList<String>();

		if (iparray.length >= 1) {
			for (int i = 0; i < iparray.length; i++) {
				if (!iparray[i].equals("")) {
					aList.add(iparray[i]);
				}
			}

			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					mContext, android.R.layout.simple_list_item_1, aList);
			listIp.setAdapter(arrayAdapter);

			listIp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View container,
						int position, long id) {

					MyService.IP_ADDRESS = aList.get(position);
					MyService.settings_data[0] = MyService.IP_ADDRESS;
					
					MyService.editor.putString("serverip",
							MyService.IP_ADDRESS);
					MyService.editor.commit();

					CreatingList();

					MyService.manually = true;
					// The connection flags are cleared before Disconnect, and timerpaused is set
					// back to false only after it returns.
					MyService.timerpaused = true;
					MyService.startedconnecting = false;
					MyService.connected = false;
					MyService.Disconnect();
					MyService.timerpaused = false;
					Settings.closeIPDialog();
				}
			});

			listIp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View container, int position, long id) {
					// remember the entry for the context menu actions
					listeditint = position;
					// Returning false leaves the long press unconsumed, so the registered context
					// menu still opens.
					return false;
				}
			});

			listIp.setSelection(itemYouNeed);
		}

	}

}
