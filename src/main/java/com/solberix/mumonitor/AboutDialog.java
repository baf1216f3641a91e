/*
 * Builds a dialog from the about layout and fills its two text views with the full contents of the
 * info and legal raw resources, read as UTF-8.
 */
package com.solberix.mumonitor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Shows the texts of raw/info and raw/legal, in the manner of PartyDialog and SoundDialog.
 */
public class AboutDialog extends Dialog {

	public AboutDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById, which finds nothing until it is.
		setContentView(R.layout.about);

		TextView infoText = (TextView) findViewById(R.id.info_text);
		infoText.setText(readRawTextFile(R.raw.info));
		TextView legalText = (TextView) findViewById(R.id.legal_text);
		legalText.setText(readRawTextFile(R.raw.legal));
	}

	/**
	 * The \A delimiter matches only at the start of input, so the one token is the whole resource;
	 * an empty resource has no token and gives an empty string.
	 */
	String readRawTextFile(int id) {
		InputStream inputStream = getContext().getResources().openRawResource(id);
		Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		return text;
	}
}
