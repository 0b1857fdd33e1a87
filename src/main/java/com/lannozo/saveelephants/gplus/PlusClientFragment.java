/*
 * Keeps one PlusClient per activity in a fragment without a view, connecting it in onStart and
 * disconnecting it in onStop. A failed connection is only stored until signIn asks for it. signIn
 * then resolves it by starting the consent screen with the caller's request code. The activity
 * must pass its onActivityResult calls to handleOnActivityResult, which reconnects on RESULT_OK.
 * onConnected hands the client to the hosting activity, which must implement OnSignedInListener.
 */
package com.lannozo.saveelephants.gplus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;

/**
 * UI-less fragment that owns the activity's PlusClient: it connects while the activity is started
 * and tells the activity (an OnSignedInListener) once the person is signed in.
 */
public class PlusClientFragment extends Fragment implements ConnectionCallbacks, OnConnectionFailedListener {
	private static final String TAG = "PlusClientFragment";
	private static final String ARG_VISIBLE_ACTIVITIES = "visible_activities";
	private static final int INVALID_REQUEST_CODE = -1;

	public interface OnSignedInListener {
		void onSignedIn(PlusClient plusClient);
	}

	private PlusClient mPlusClient;
	private ConnectionResult mLastConnectionResult;
	/**
	 * INVALID_REQUEST_CODE means no sign-in was asked for, so connection failures are stored
	 * without showing any consent screen.
	 */
	private int mRequestCode = INVALID_REQUEST_CODE;

	/** Finds the activity's fragment by its tag, or adds a new one. */
	public static PlusClientFragment getPlusClientFragment(FragmentActivity activity, String[] visibleActivities) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		PlusClientFragment fragment = (PlusClientFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new PlusClientFragment();
			Bundle args = new Bundle();
			args.putStringArray(ARG_VISIBLE_ACTIVITIES, visibleActivities);
			fragment.setArguments(args);
			// The tag lets a later call, for example after the activity is recreated, find this
			// fragment instead of adding a second one.
			fragmentManager.beginTransaction().add(fragment, TAG).commit();
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments set by getPlusClientFragment; a fragment made any other way has none
		// and fails here.
		mPlusClient = new PlusClient.Builder(getActivity(), this, this)
				.setVisibleActivities(getArguments().getStringArray(ARG_VISIBLE_ACTIVITIES)).build();
	}

	@Override
	public void onStart() {
		super.onStart();
		mPlusClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		mPlusClient.disconnect();
	}

	/** Signs the person in, asking for consent with this request code when they have not given it. */
	public void signIn(int requestCode) {
		mRequestCode = requestCode;
		if (mPlusClient.isConnected()) {
			// When already connected, this goes straight to the signed-in callback and passes a
			// null hint.
			onConnected(null);
		} else if (mLastConnectionResult != null) {
			resolveLastResult();
		} else {
			mPlusClient.connect();
		}
	}

	public void signOut() {
		if (mPlusClient.isConnected()) {
			mPlusClient.clearDefaultAccount();
			mPlusClient.disconnect();
		}
	}

	/** Called from the activity's onActivityResult: reconnects once the person has consented. */
	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			mPlusClient.connect();
		} else {
			// A cancelled consent clears the request code, so later failures are stored but no
			// longer reopen the consent screen.
			mRequestCode = INVALID_REQUEST_CODE;
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mLastConnectionResult = null;
		mRequestCode = INVALID_REQUEST_CODE;
		((OnSignedInListener) getActivity()).onSignedIn(mPlusClient);
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mLastConnectionResult = result;
		if (mRequestCode != INVALID_REQUEST_CODE) {
			resolveLastResult();
		}
	}

	private void resolveLastResult() {
		try {
			mLastConnectionResult.startResolutionForResult(getActivity(), mRequestCode);
		} catch (IntentSender.SendIntentException e) {
			// When the resolution can't start, the stored result is dropped and connect is
			// retried; because mRequestCode is still set, a new failure is resolved again.
			mLastConnectionResult = null;
			mPlusClient.connect();
		}
	}
}
