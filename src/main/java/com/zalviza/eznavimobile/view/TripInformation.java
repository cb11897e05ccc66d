/*
 * Shows trip statistics (average and maximum speed, driving distance, and total, driving and
 * stopped time) that native code supplies for one of three periods, and lets the user reset the
 * trip data after a confirmation dialog. EzUpdateScreen inflates the layout, binds the buttons and
 * value TextViews, sets the labels and then calls updateData to fill the values. onClick changes
 * the selected period and refreshes. The dialog's OK button resets the native trip data and
 * refreshes again. updateData relies on the TextView fields, so it can only run after
 * EzUpdateScreen has bound them.
 */
package com.zalviza.eznavimobile.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.Messagebox;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;

public class TripInformation extends ViewActivity {
	/**
	 * Period code passed to NativeCall.GetTripInfo: 0 for accumulated, 1 for recent and 3 for
	 * today. It is kept as a field so that EzUpdateScreen can restore the selection after it
	 * re-inflates the layout.
	 */
	int m_nSelectedItem=0;
	Button btnAcc;
	Button btnToday;
	Button btnRecent;
	TextView tvAvgSpd;
	TextView tvMaxSpd;
	TextView tvDrivingDist;
	TextView tvTotalTime;
	TextView tvDrivingTime;
	TextView tvStoppedTime;
	TextView tvTitle;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only ids that the base ViewActivity.OnClick reports as unhandled (false) are processed
		// here.
		if (super.OnClick(id) == false) {
			if (id == R.id.button2) {
				resetMessage().show();
			} else if (id == R.id.button_recent) {
				m_nSelectedItem = 1;

				btnRecent.setSelected(true);
				btnToday.setSelected(false);
				btnAcc.setSelected(false);
			} else if (id == R.id.button_today) {
				m_nSelectedItem = 3;
				btnRecent.setSelected(false);
				btnToday.setSelected(true);
				btnAcc.setSelected(false);
			} else if (id == R.id.button_acc) {
				m_nSelectedItem = 0;
				btnRecent.setSelected(false);
				btnToday.setSelected(false);
				btnAcc.setSelected(true);
			}
			// Runs for every id the base class did not handle, including the reset button. In that
			// case it refreshes before the user confirms, and the dialog's OK refreshes again
			// after the reset.
			updateData();
		}
	}
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_tripinfo);
		EzSetTopBar();

		btnRecent = (Button) findViewById(R.id.button_recent);
		btnRecent.setOnClickListener(this);
		btnToday = (Button) findViewById(R.id.button_today);
		btnToday.setOnClickListener(this);
		btnAcc = (Button) findViewById(R.id.button_acc);
		btnAcc.setOnClickListener(this);

		// Re-applies the selection to the freshly inflated buttons. m_nSelectedItem only ever
		// holds 0, 1 or 3 here, so exactly one button ends up selected.
		btnRecent.setSelected(m_nSelectedItem == 1);
		btnToday.setSelected(m_nSelectedItem == 3);
		btnAcc.setSelected(m_nSelectedItem == 0);

		tvAvgSpd = (TextView) findViewById(R.id.textView3);
		tvMaxSpd = (TextView) findViewById(R.id.textView5);

		tvDrivingDist = (TextView) findViewById(R.id.textView7);
		tvTotalTime = (TextView) findViewById(R.id.textView9);
		tvDrivingTime = (TextView) findViewById(R.id.textView11);
		tvStoppedTime = (TextView) findViewById(R.id.textView13);

		// Order matters: onSetText uses the buttons found above, and updateData writes into the
		// value TextViews bound just before it.
		onSetText();
		updateData();
	}
	@Override
	public void EzSetTopBar() {
		ImageButton btnBack = (ImageButton) findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);

		ImageButton btnMap = (ImageButton) findViewById(R.id.button_gotomap);
		btnMap.setOnClickListener(this);

		Button btnReset = (Button) findViewById(R.id.button2);
		// The reset button lives in the top bar, and clicking it opens the confirmation built by
		// resetMessage.
		m_app.EzSetTextRes(btnReset, R.string.trip_reset, R.dimen.EZ_TEXT_22PT);
		btnReset.setOnClickListener(this);
	}
	@Override
	public void EzSetBottomBar() {
		
	}
	@Override
	public void EzGetIntentData() {
		
	}
	
	public void onSetText() {
		m_app.EzSetTextRes(btnRecent, R.string.trip_recent, R.dimen.EZ_TEXT_24PT);

		m_app.EzSetTextRes(btnToday, R.string.trip_today, R.dimen.EZ_TEXT_24PT);
		
		m_app.EzSetTextRes(btnAcc, R.string.trip_accumulated, R.dimen.EZ_TEXT_24PT);

		// The label views use even-numbered ids, and the value views bound in EzUpdateScreen use
		// the odd-numbered ids that follow them.
		m_app.EzSetTextRes((TextView) findViewById(R.id.textView2), R.string.trip_averageSpeed, R.dimen.EZ_TEXT_28PT);
		
		m_app.EzSetTextRes((TextView) findViewById(R.id.textView4), R.string.trip_maxSpeed, R.dimen.EZ_TEXT_28PT);
		
		m_app.EzSetTextRes((TextView) findViewById(R.id.textView6), R.string.trip_drivingDist, R.dimen.EZ_TEXT_28PT);
		m_app.EzSetTextRes((TextView) findViewById(R.id.textView8), R.string.trip_totalTime, R.dimen.EZ_TEXT_28PT);
		m_app.EzSetTextRes((TextView) findViewById(R.id.textView10), R.string.trip_drivingTime, R.dimen.EZ_TEXT_28PT);
		m_app.EzSetTextRes((TextView) findViewById(R.id.textView12), R.string.trip_stoppedTime, R.dimen.EZ_TEXT_28PT);
	}
	/**
	 * Builds the dialog but does not show it; the caller calls show(). OK clears the trip data in
	 * native code, reloads the displayed values and dismisses the dialog. Cancel runs no code of
	 * its own.
	 */
	public Messagebox resetMessage() {
		Messagebox msg = new Messagebox(this);
		
		msg.SetButton1(R.string.comm_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NativeCall.TripOnInit();
				updateData();
				dialog.dismiss();
			}
		});
		
		msg.SetButton2(R.string.comm_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing to do.
			}
		});
		msg.SetMessage(R.string.MSG_INIT_ECOTRIP);
		return msg;
	}
	public void updateData() {
		// Fixed-size buffers that the native call fills in place.
		char[] szTitle = new char[256];
		char[] szAvgSpeed = new char[32];
		char[] szMaxSpeed = new char[32];
		char[] szDrivingDist = new char[32];
		char[] szTotalTime = new char[32];
		char[] szDrivingTime = new char[32];
		char[] szStoppedTime = new char[32];
		
		NativeCall.GetTripInfo(m_nSelectedItem, szTitle, szAvgSpeed, szMaxSpeed, szDrivingDist, szTotalTime, szDrivingTime, szStoppedTime);
		
		String km_h = m_app.EzGetStringRes(R.string.comm_kilometerPerHour);
		String km = m_app.EzGetStringRes(R.string.comm_kilometer);

		// String.valueOf copies all 32 chars, and trim() drops the trailing '\0' padding because
		// it removes every char up to ' '. For example, "12.5" followed by 28 NULs becomes "12.5",
		// and the unit string is then appended after a space.
		m_app.EzSetText(tvAvgSpd, String.valueOf(szAvgSpeed).trim()+" "+km_h, R.dimen.EZ_TEXT_28PT);
		m_app.EzSetText(tvMaxSpd, String.valueOf(szMaxSpeed).trim()+" "+km_h, R.dimen.EZ_TEXT_28PT);
		m_app.EzSetText(tvDrivingDist, String.valueOf(szDrivingDist).trim()+" "+km, R.dimen.EZ_TEXT_28PT);
		// The three time values are shown as native code formats them, with no unit appended.
		m_app.EzSetText(tvTotalTime, String.valueOf(szTotalTime).trim(), R.dimen.EZ_TEXT_28PT);
		m_app.EzSetText(tvDrivingTime, String.valueOf(szDrivingTime).trim(), R.dimen.EZ_TEXT_28PT);
		m_app.EzSetText(tvStoppedTime, String.valueOf(szStoppedTime).trim(), R.dimen.EZ_TEXT_28PT);
	}

}
