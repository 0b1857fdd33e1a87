package com.lannozo.saveelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannozo.saveelephants.utilities.Constant;
import com.lannozo.saveelephants.utilities.JSONParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The pedometer and the leaderboard of cause 13. */
public class WalkTest extends AppTestBase {
	static final String NOT_CONNECTED = "Sorry, We are not able to connect with our server. Please try again";

	private int register(String name) throws Exception {
		String answer = new JSONParser().getJSONFromUrl(Constant.URL + "login.json?name=" + name + "&email=" + name + "@example.com&picture=http://localhost/" + name + ".png");
		return new org.json.JSONObject(answer).getJSONObject("data").getInt("userId");
	}

	private void walk(int userId, int causeId, int steps) throws Exception {
		new JSONParser().getJSONFromUrl(Constant.URL + "saveStepsByCauseId.json?userId=" + userId + "&causeId=" + causeId + "&noOfSteps=" + steps);
	}

	/** Home's start button opens the pedometer; the step detector counts three steps. */
	private Activity walkThreeSteps() {
		Activity home = Robolectric.setupActivity(Home_DN_Activity.class);
		ViewGroup screen = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		screen.getChildAt(0).performClick();
		assertEquals(13, settings.getCauseId());
		assertEquals(PedometerCalcActivity.class.getName(), nextStarted().getComponent().getClassName());

		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
		sensors.addSensor(stepDetector);
		Activity pedometer = Robolectric.setupActivity(PedometerCalcActivity.class);
		for (int i = 0; i < 3; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepDetector, new float[] { 1 }).build());
		}
		assertEquals("3", ((TextView) pedometer.findViewById(R.id.pedoValue)).getText().toString());
		return pedometer;
	}

	@Test
	public void stopCreditsTheStepsToTheUserForCause13() throws Exception {
		register("ann");
		settings.setUserId(register("bob"));
		Activity pedometer = walkThreeSteps();
		pedometer.findViewById(R.id.stop).performClick();
		waitFor(pedometer::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pedometer).getResultCode());
		assertTrue(new JSONParser().getJSONFromUrl(Constant.URL + "getLeaderBoardByCauseId.json?byCondition=top10people&causeId=13")
				.contains("{\"userName\":\"bob\",\"totalNoOfSteps\":3,"));
	}

	@Test
	public void stopWithTheServerDownKeepsTheCount() throws Exception {
		Activity pedometer = walkThreeSteps();
		server.stop();
		pedometer.findViewById(R.id.stop).performClick();
		waitFor(() -> NOT_CONNECTED.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pedometer.isFinishing());
		assertEquals("3", ((TextView) pedometer.findViewById(R.id.pedoValue)).getText().toString());
	}

	@Test
	public void leaderboardListsCause13MostStepsFirst() throws Exception {
		walk(register("ann"), 13, 50);
		int bob = register("bob");
		walk(bob, 13, 70);
		walk(bob, 13, 10);
		walk(register("cy"), 7, 500);
		LeaderBoardActivity board = Robolectric.setupActivity(LeaderBoardActivity.class);
		assertEquals(R.drawable.lb_button_hover, shadowOf(board.findViewById(R.id.f_leaderboard).getBackground()).getCreatedFromResId());
		ListView list = board.getListView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		String[][] expected = { { "bob", "80" }, { "ann", "50" } };
		for (int i = 0; i < expected.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.profileName)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.profStepsNumber)).getText().toString());
		}
	}

	@Test
	public void leaderboardTellsWhenItCannotConnect() throws Exception {
		server.stop();
		Robolectric.setupActivity(LeaderBoardActivity.class);
		waitFor(() -> NOT_CONNECTED.equals(ShadowToast.getTextOfLatestToast()));

		goOffline();
		Robolectric.setupActivity(LeaderBoardActivity.class);
		assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
	}
}
