/*
 * Shows a dialog of eight direction buttons plus a cancel button, and turns each direction tap
 * into a "party" command for MyService. Each direction button calls MyService.Func with the
 * command name "party" and a payload built from MainActivity.newPid, the separator "|||" and a
 * direction keyword, then shows a short toast. Cancel and the back key both close the dialog
 * through MainActivity.closePartyDialog.
 */
package com.solberix.mumonitor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class PartyDialog extends Dialog {
		
	/**
	 * Static, so it is shared by every instance: each new dialog overwrites it, and toasts from
	 * any instance use the most recently passed context.
	 */
	private static Context mContext = null;
	
	Button buttoncancel;
	Button ButtonTopLeft;
	Button ButtonTop;
	Button ButtonTopRight;
	Button ButtonLeft;
	Button ButtonRight;
	Button ButtonBottomLeft;
	Button ButtonBottom;
	Button ButtonBottomRight;			
	
    public PartyDialog(Context context) {
        super(context);
        mContext = context;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before the findViewById calls below, or they return null and
		// the setOnClickListener calls fail.
		setContentView(R.layout.partyfunctions);
		
		buttoncancel = (Button) findViewById(R.id.buttonCancel);
		ButtonTopLeft = (Button) findViewById(R.id.buttonTopLeft);	
		ButtonTop = (Button) findViewById(R.id.buttonTop);	
		ButtonTopRight = (Button) findViewById(R.id.buttonTopRight);	
		ButtonLeft = (Button) findViewById(R.id.buttonLeft);	
		ButtonRight = (Button) findViewById(R.id.buttonRight);	
		ButtonBottomLeft = (Button) findViewById(R.id.buttonBottomLeft);	
		ButtonBottom = (Button) findViewById(R.id.buttonBottom);	
		ButtonBottomRight = (Button) findViewById(R.id.buttonBottomRight);
		
		ButtonTopLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// MainActivity.newPid is read at click time, not when the dialog is built. For
				// example, if newPid is 1234 the payload is "1234|||topleft". The other seven
				// buttons differ only in the keyword.
				MyService.Func("party", MainActivity.newPid + "|||" + "topleft");
				Toast.makeText(mContext, "sent /party to the top left", Toast.LENGTH_SHORT).show();
			}
		});

		ButtonTop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyService.Func("party", MainActivity.newPid + "|||" + "top");
				Toast.makeText(mContext, "sent /party to the top", Toast.LENGTH_SHORT).show();
			}
		});
		
		ButtonTopRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyService.Func("party", MainActivity.newPid + "|||" + "topright");
				Toast.makeText(mContext, "sent /party to the top right", Toast.LENGTH_SHORT).show();
			}
		});

		ButtonLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyService.Func("party", MainActivity.newPid + "|||" + "left");
				Toast.makeText(mContext, "sent /party to the left", Toast.LENGTH_SHORT).show();
			}
		});
		
		ButtonRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyService.Func("party", MainActivity.newPid + "|||" + "right");
				Toast.makeText(mContext, "sent /party to the right", Toast.LENGTH_SHORT).show();
			}
		});		
		
		ButtonBottomLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyService.Func("party", MainActivity.newPid + "|||" + "bottomleft");
				Toast.makeText(mContext, "sent /party to the bottom left", Toast.LENGTH_SHORT).show();
			}
		});
		
		ButtonBottom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyService.Func("party", MainActivity.newPid + "|||" + "bottom");
				Toast.makeText(mContext, "sent /party to the bottom", Toast.LENGTH_SHORT).show();
			}
		});		
		
		ButtonBottomRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyService.Func("party", MainActivity.newPid + "|||" + "bottomright");
				Toast.makeText(mContext, "sent /party to the bottom right", Toast.LENGTH_SHORT).show();
			}
		});				

		buttoncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The dialog does not dismiss itself here; closing is left to
				// MainActivity.closePartyDialog.
				MainActivity.closePartyDialog();
			}
		});
    }
	
	@Override 
    public void onBackPressed() {
		// Replaces Dialog's default cancel-on-back, so the back key takes the same close path as
		// the cancel button.
		MainActivity.closePartyDialog();
    }
}
