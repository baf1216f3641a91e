/*
 * A dialog that lets the user pick one of seven alert sounds, plays a preview of each pick and
 * saves it. On creation it checks the radio button matching MyService.soundInt. Each radio click
 * writes the new number to MyService.soundInt, a label to MyService.settings_data[4], and the
 * number under the "sound" key through MyService.editor, then plays the sound. All previews go
 * through the shared static Settings.r, and the OK button and the back key both stop it before
 * handing off to Settings.closeFunctionDialog().
 */
package com.solberix.mumonitor;

import android.app.Dialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class SoundDialog extends Dialog {

	/**
	 * Static, so each new dialog overwrites it; the click handlers use only its application
	 * context.
	 */
	private static Context mContext = null;
	Button buttonok;
	RadioButton radio1;
	RadioButton radio2;
	RadioButton radio3;
	RadioButton radio4;
	RadioButton radio5;
	RadioButton radio6;
	RadioButton radio7;

	public SoundDialog(Context context) {
		super(context);
		mContext = context;

	}

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.soundfunctions);

		radio1 = (RadioButton) findViewById(R.id.radioS1);
		radio2 = (RadioButton) findViewById(R.id.radioS2);
		radio3 = (RadioButton) findViewById(R.id.radioS3);
		radio4 = (RadioButton) findViewById(R.id.radioS4);
		radio5 = (RadioButton) findViewById(R.id.radioS5);
		radio6 = (RadioButton) findViewById(R.id.radioS6);
		radio7 = (RadioButton) findViewById(R.id.radioS7);
		buttonok = (Button) findViewById(R.id.buttonOk);

		
		// Only values 1 to 7 check a button; any other value leaves all seven unchecked.
		switch (MyService.soundInt) {
		case 1:
			radio1.setChecked(true);
			break;
		case 2:
			radio2.setChecked(true);
			break;
		case 3:
			radio3.setChecked(true);
			break;
		case 4:
			radio4.setChecked(true);
			break;
		case 5:
			radio5.setChecked(true);
			break;
		case 6:
			radio6.setChecked(true);
			break;
		case 7:
			radio7.setChecked(true);
			break;
		}

		radio1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				MyService.soundInt = 1;
				// Slot 4 of the shared settings array holds the text label for the chosen sound,
				// set in step with soundInt.
				MyService.settings_data[4] = "sound #1";
				MyService.editor.putInt("sound", MyService.soundInt);
				// The choice is committed at click time, so it is already stored when OK or back
				// closes the dialog.
				MyService.editor.commit();
				// stop the ringtone
				if (Settings.r != null) {
					// Stops the earlier preview so two sounds never overlap; the enclosing null
					// check covers a first click, when no preview has played yet.
					if (Settings.r.isPlaying()) {
						Settings.r.stop();
					}
				}

				// Sounds 1 to 4 are raw resources bundled in this app's own package (not1 to
				// not4), addressed through an android.resource URI.
				Uri notification = Uri
						.parse("android.resource://com.solberix.mumonitor/raw/not1");
				// Storing the new ringtone in Settings.r lets the next click, OK or back find and
				// stop it.
				Settings.r = RingtoneManager.getRingtone(mContext
						.getApplicationContext(), notification);
				Settings.r.play();
			}
		});

		radio2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyService.soundInt = 2;
				MyService.settings_data[4] = "sound #2";
				MyService.editor.putInt("sound", MyService.soundInt);
				MyService.editor.commit();

				// stop the ringtone
				if (Settings.r != null) {
					if (Settings.r.isPlaying()) {
						Settings.r.stop();
					}
				}

				Uri notification = Uri
						.parse("android.resource://com.solberix.mumonitor/raw/not2");
				Settings.r = RingtoneManager.getRingtone(mContext
						.getApplicationContext(), notification);
				Settings.r.play();
			}
		});

		radio3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyService.soundInt = 3;
				MyService.settings_data[4] = "sound #3";
				MyService.editor.putInt("sound", MyService.soundInt);
				MyService.editor.commit();

				// stop the ringtone
				if (Settings.r != null) {
					if (Settings.r.isPlaying()) {
						Settings.r.stop();
					}
				}

				Uri notification = Uri
						.parse("android.resource://com.solberix.mumonitor/raw/not3");
				Settings.r = RingtoneManager.getRingtone(mContext
						.getApplicationContext(), notification);
				Settings.r.play();
			}
		});

		radio4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyService.soundInt = 4;
				MyService.settings_data[4] = "sound #4";
				MyService.editor.putInt("sound", MyService.soundInt);
				MyService.editor.commit();

				// stop the ringtone
				if (Settings.r != null) {
					if (Settings.r.isPlaying()) {
						Settings.r.stop();
					}
				}

				Uri notification = Uri
						.parse("android.resource://com.solberix.mumonitor/raw/not4");
				Settings.r = RingtoneManager.getRingtone(mContext
						.getApplicationContext(), notification);
				Settings.r.play();
			}
		});

		radio5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyService.soundInt = 5;
				// Sounds 5 to 7 are the system defaults: 5 is the notification sound, 6 the
				// ringtone and 7 the alarm.
				MyService.settings_data[4] = "default notification";
				MyService.editor.putInt("sound", MyService.soundInt);
				MyService.editor.commit();
				// stop the ringtone
				if (Settings.r != null) {
					if (Settings.r.isPlaying()) {
						Settings.r.stop();
					}
				}
				Uri notification = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// getDefaultUri can return null when no default is set; then nothing plays and
				// Settings.r still holds the stopped earlier ringtone.
				if (notification != null) {
					Settings.r = RingtoneManager.getRingtone(mContext
							.getApplicationContext(), notification);
					// getRingtone returns null when the URI cannot be resolved to a playable
					// sound, so play is skipped.
					if (Settings.r != null) {
						Settings.r.play();
					}
				}

			}
		});

		radio6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyService.soundInt = 6;
				// Same flow as sound 5, but it uses the default ringtone URI.
				MyService.settings_data[4] = "default ringtone";
				MyService.editor.putInt("sound", MyService.soundInt);
				MyService.editor.commit();
				// stop the ringtone
				if (Settings.r != null) {
					if (Settings.r.isPlaying()) {
						Settings.r.stop();
					}
				}

				Uri notification = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
				if (notification != null) {
					Settings.r = RingtoneManager.getRingtone(mContext
							.getApplicationContext(), notification);
					if (Settings.r != null) {
						Settings.r.play();
					}
				}

			}
		});

		radio7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyService.soundInt = 7;
				// Same flow as sound 5, but it uses the default alarm URI.
				MyService.settings_data[4] = "default alarm";
				MyService.editor.putInt("sound", MyService.soundInt);
				MyService.editor.commit();
				// stop the ringtone
				if (Settings.r != null) {
					if (Settings.r.isPlaying()) {
						Settings.r.stop();
					}
				}

				Uri notification = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_ALARM);
				if (notification != null) {
					Settings.r = RingtoneManager.getRingtone(mContext
							.getApplicationContext(), notification);
					if (Settings.r != null) {
						Settings.r.play();
					}
				}

			}
		});

		buttonok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				
				// stop the ringtone
				if (Settings.r != null) {
					// OK does not save anything itself; the selection was already committed when
					// the radio button was clicked.
					if (Settings.r.isPlaying()) {
						Settings.r.stop();
					}
				}

				// Closing is left to Settings rather than calling dismiss here.
				Settings.closeFunctionDialog();

			}

		});
	}

	/**
	 * The back key behaves like OK: it stops any preview and closes through Settings, so the last
	 * clicked sound stays saved.
	 */
	public void onBackPressed() {
		// stop the ringtone
		if (Settings.r != null) {
			if (Settings.r.isPlaying()) {
				Settings.r.stop();
			}
		}
		Settings.closeFunctionDialog();
	}

}
