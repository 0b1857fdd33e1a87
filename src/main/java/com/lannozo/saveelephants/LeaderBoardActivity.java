/*
 * Fetches the top-ten leaderboard for one cause and shows it in a list. onCreate checks
 * connectivity and, if online, runs an AsyncTask that shows a progress dialog and downloads JSON
 * off the main thread. Back on the main thread, it clears the shared static list in Constant,
 * parses the response into it and binds an adapter. When offline, only a toast appears.
 */
package com.lannozo.saveelephants;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lannozo.saveelephants.utilities.Constant;
import com.lannozo.saveelephants.utilities.JSONParser;
import com.lannozo.saveelephants.utilities.LeaderBoardAdapter;
import com.lannozo.saveelephants.utilities.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderBoardActivity extends ListActivity {
	ListView lv;
	private Button leaderBoard;
	JSONParser jParser = new JSONParser();
	private ProgressDialog Dialog;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboard);
		Dialog = new ProgressDialog(this);
		leaderBoard = (Button) findViewById(R.id.f_leaderboard);
		leaderBoard.setBackgroundResource(R.drawable.lb_button_hover);
		lv = getListView();
		if (Utils.isInternetConnectionActive(LeaderBoardActivity.this))
			new LeaderBoardAsyncTask().execute("");
		else 
			showToast(getString(R.string.no_internet));
	}

	private void showToast(String msg) {
		Toast.makeText(LeaderBoardActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	LeaderBoardAdapter adapter; 
	/**
	 * Expects an object with a "data" object holding a boolean "status" and a "leaderBoard" array;
	 * each entry becomes a map of four string fields. A false status adds nothing. The adapter is
	 * set only when the list has rows, so an empty result leaves the list view without an adapter.
	 * Any JSON error stops parsing and is swallowed, keeping the rows already added.
	 */
	public void parseJSON(String result) {
		try {
			if(result != null){
				JSONObject jsonObject = new JSONObject(result);
				JSONObject dataObj = jsonObject.getJSONObject("data");
				Boolean status = dataObj.getBoolean("status");
				if (status) {
					JSONArray causesAry = dataObj.getJSONArray("leaderBoard");
					for (int i = 0; i < causesAry.length(); i++) {
						JSONObject cause = causesAry.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userName", cause.getString("userName"));
						map.put("totalNoOfSteps", cause.getString("totalNoOfSteps"));
						map.put("picture", cause.getString("picture"));
						map.put("noOfCauses", cause.getString("noOfCauses"));
						Constant.leaderBoardList.add(map);
					}
				}
				if (Constant.leaderBoardList.size() > 0) {
					adapter = new LeaderBoardAdapter(LeaderBoardActivity.this, Constant.leaderBoardList);
					lv.setAdapter(adapter);
				}				
			}	
		} catch (Exception e) {
		}
	}
	
	private class LeaderBoardAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Set to false only when the download throws. A null JSON string with no exception still
		 * reaches parseJSON, which skips null.
		 */
		Boolean result = true;
		String json = null;
		@Override
		protected void onPreExecute() {
			LeaderBoardActivity.this.Dialog.setCancelable(false);
			Dialog.setMessage("Please wait...");
			Dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				json = jParser.getJSONFromUrl(Constant.URL + "getLeaderBoardByCauseId.json?"+"byCondition="+"top10people"+"&causeId="+"13");
				} catch (Exception e) {
				result = false;
			}
			System.out.println(json);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (Dialog.isShowing())
					Dialog.dismiss();
				if (this.result) {
					// The list is static and shared, so clearing it first keeps rows from an
					// earlier visit from piling up.
					Constant.leaderBoardList.clear();
					parseJSON(result);
				}
				else {
					Toast.makeText(getApplicationContext(), "Sorry, We are not able to connect with our server. Please try again", Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e){}
			
		}
	}
}
