/*
 * Counts steps from the step detector sensor while this screen is in the foreground. The listener
 * is registered in onResume and removed in onPause, so steps taken while another screen covers
 * this one are not counted. The stop button sends the count, with the stored user and cause ids,
 * to the server in a background task. A successful send returns RESULT_OK and closes the screen,
 * while a failed one leaves the screen open for another try.
 */
package com.lannozo.saveelephants;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannozo.saveelephants.pedometer.PedometerSettings;
import com.lannozo.saveelephants.utilities.Constant;
import com.lannozo.saveelephants.utilities.JSONParser;

/**
 * Counts the steps walked while it is shown, from the device's step detector, and on stop credits
 * them to the signed-in person for the chosen cause on the server.
 */
public class PedometerCalcActivity extends Activity implements SensorEventListener {
	private PedometerSettings mPedometerSettings;
	private SensorManager mSensorManager;
	private TextView mStepValueView;
	/**
	 * Starts at zero for each instance and only grows, by one for each detector event.
	 */
	private int mSteps = 0;
	JSONParser jParser = new JSONParser();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_calcpedometer_dn);
		mPedometerSettings = new PedometerSettings(PreferenceManager.getDefaultSharedPreferences(this));
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mStepValueView = (TextView) findViewById(R.id.pedoValue);
		mStepValueView.setText(String.valueOf(mSteps));

		((Button) findViewById(R.id.stop)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the count as it stands at the click; steps detected while the request runs
				// still show on screen but are not part of this send.
				new SaveStepsAsyncTask().execute(mSteps);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor stepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		// Devices without a step detector return null here, so the listener is never registered
		// and the count stays at 0.
		if (stepDetector != null) {
			mSensorManager.registerListener(this, stepDetector, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The step detector reports one event a step.
		mSteps++;
		mStepValueView.setText(String.valueOf(mSteps));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private class SaveStepsAsyncTask extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... steps) {
			try {
				// With userId 1, causeId 3 and 120 steps, this requests Constant.URL plus
				// saveStepsByCauseId.json?userId=1&causeId=3&noOfSteps=120; an id that was never
				// set goes out as -1.
				jParser.getJSONFromUrl(Constant.URL + "saveStepsByCauseId.json?userId=" + mPedometerSettings.getUserId()
						+ "&causeId=" + mPedometerSettings.getCauseId() + "&noOfSteps=" + steps[0]);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			if (saved) {
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Sorry, We are not able to connect with our server. Please try again", Toast.LENGTH_LONG).show();
			}
		}
	}
}
