/*
 * Adapter over a list of maps keyed userName, totalNoOfSteps and picture, with one leaderboard row
 * per map and the row position as the item id. getView reuses a recycled row when it is given one,
 * fills in the texts, resets the picture to the placeholder and starts an ImageLoader for the
 * row's picture address. The address is also stored as the image's tag, and the loader compares
 * against it before setting the bitmap.
 */
package com.lannozo.saveelephants.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannozo.saveelephants.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the leaderboard: name, steps and picture, the picture loaded off the main thread with a
 * placeholder until it arrives or when it can't be had.
 */
public class LeaderBoardAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The list is held by reference rather than copied, so changes to it show after
	 * notifyDataSetChanged.
	 */
	private final ArrayList<HashMap<String, String>> data;

	public LeaderBoardAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.activity_leaderboard_values, parent, false);
		HashMap<String, String> person = data.get(position);
		((TextView) row.findViewById(R.id.profileName)).setText(person.get("userName"));
		((TextView) row.findViewById(R.id.profStepsNumber)).setText(person.get("totalNoOfSteps"));
		ImageView image = (ImageView) row.findViewById(R.id.profileImage);
		// Reset first, so a recycled row never keeps the previous person's picture while the new
		// one loads.
		image.setImageResource(R.drawable.avatar50);
		image.setTag(person.get("picture"));
		new ImageLoader(image).execute(person.get("picture"));
		return row;
	}

	private static class ImageLoader extends AsyncTask<String, Void, Bitmap> {
		private final ImageView image;
		private String url;

		ImageLoader(ImageView image) {
			this.image = image;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			url = urls[0];
			try {
				InputStream is = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (Exception e) {
				// Any failure, including a null or malformed address, yields null and the
				// placeholder stays.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A recycled row may show another person by now.
			if (bitmap != null && url.equals(image.getTag())) {
				image.setImageBitmap(bitmap);
			}
		}
	}
}
