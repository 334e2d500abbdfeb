package com.security.antivrus.sontrall.virus.cleaner.boost.call.blacker.adapter;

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

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.call.blacker.utils.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds rows from parallel lists indexed by position. Only names sets the count, so numbers,
 * dates and colors must be at least as long.
 */
public class ContactListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private ArrayList<String> names;
	private ArrayList<String> numbers;
	private ArrayList<String> dates;
	private ArrayList<String> attempts;
	private final Context context;
	private final ArrayList<Integer> colors;
	private final ArrayList<String> labels;
	/**
	 * Keyed by phone number and holding already-scaled bitmaps. It lives as long as the adapter.
	 */
	private HashMap<String, Bitmap> photoCache = new HashMap<String, Bitmap>();

	public ContactListAdapter(final Context context, ArrayList<String> names,
			ArrayList<String> numbers, ArrayList<String> dates,
			ArrayList<String> attempts, final ArrayList<Integer> colors, ArrayList<String> labels) {
		super();
		this.context = context;
		this.names = names;
		this.numbers = numbers;
		this.dates=dates;
		this.attempts = attempts;
		this.colors = colors;
		this.labels = labels;
	}

	class ContactViewHolder {
		TextView nameView;
		TextView numberView;
		TextView dateView;
		TextView attemptView;
		TextView initialView;
		ImageView photoView;

		public ContactViewHolder(View view) {
			this.nameView = (TextView) view.findViewById(R.id.txtName);
			this.numberView = (TextView) view.findViewById(R.id.txtNumber);
			this.dateView = (TextView) view.findViewById(R.id.txtDate);
			this.attemptView = (TextView) view.findViewById(R.id.txtAttempt);
			this.initialView = (TextView) view.findViewById(R.id.txtImage);
			this.photoView = (ImageView) view.findViewById(R.id.head_img);
		}
	}

	@Override
	public int getCount() {
		return this.names.size();
	}

	@Override
	public Object getItem(int position) {
		return this.names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on first use and reused for later rows.
		if (inflater == null) {
			inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		ContactViewHolder holder;

		// Inflates and tags a holder only for a new row. Recycled rows reuse their holder from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rowview2,
					parent, false);

			holder = new ContactViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		//get details from the array lists and put them in their respective views
		holder.nameView.setText(names.get(position));
		holder.numberView.setText(numbers.get(position));
		holder.dateView.setText(dates.get(position));
		holder.attemptView.setText(attempts.get(position));
		// Failures in setting the colour or initial are swallowed, so name, number and date still
		// show. The initial is cleared first, so a recycled row keeps no earlier letter.
		holder.initialView.setText("");
		try {
			holder.initialView.setBackgroundResource(colors.get(position));
			holder.initialView.setText(names.get(position).substring(0, 1)
					.toUpperCase());
		} catch (Exception ex) {
		}

		loadPhoto(holder.photoView, numbers.get(position));

		return convertView;
	}
	/*Load the contact photo for the number into the image view, using the cache when possible.*/
	private void loadPhoto(ImageView imageView, String number) {

		// A null or empty number gets the default face with no lookup. The tag names the row's
		// number, so a load that finishes after the row is recycled leaves the row alone.
		imageView.setTag(number);
		if (number != null && number.length() > 0) {
			if (photoCache.containsKey(number)) {
				imageView.setImageBitmap(photoCache.get(number));
			} else {
				// On a cache miss the photo loads in the background, and the result is cached in
				// onPostExecute. Until then the row shows the default face.
				imageView.setImageResource(R.drawable.ic_face);
				ContactUtils.executeTask(new ContactPhotoLoader(imageView, number), new Void[0]);
			}
		} else {
			imageView.setImageResource(R.drawable.ic_face);
		}
	}

	class ContactPhotoLoader extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String number;

		public ContactPhotoLoader(ImageView imageView, String number) {
			this.imageView = imageView;
			this.number = number;
		}

		/**
		 * Returns the contact photo when one exists, otherwise the decoded default face.
		 */
		protected Bitmap doInBackground(Void... params) {
			ContactUtils.getContactName(context, number);
			String id = ContactUtils.getContactId(context,
					number);
			if (ContactUtils.hasContactPhoto(context,
					number))
				return ContactUtils.loadContactPhoto(context, Long.parseLong(id));
			else {
				return BitmapFactory.decodeResource(context
						.getResources(), R.drawable.ic_face);
			}
		}

		protected void onPostExecute(final Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap != null) {
				// The target size is 60 dp in pixels. For example, density 2.0 gives 120 px.
				int size = (int) (60 * context.getResources()
						.getDisplayMetrics().density);
				final Bitmap scaled;
				// Scaled to a square only when both sides exceed the target. Smaller images are
				// kept as they are.
				if (bitmap.getWidth() > size && bitmap.getHeight() > size)
					scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
				else
					scaled = bitmap;
				// Caching by number lets later rows for the same number skip the background load.
				photoCache.put(number, scaled);
				if (number.equals(imageView.getTag())) {
					imageView.setImageBitmap(scaled);
				}
			}
		}

	}
}
