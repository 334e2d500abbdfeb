/*
 * Binds call log entries to list rows. Each row shows a name, number and call type from parallel
 * lists, plus a coloured initial and a contact photo. getView reuses rows through a view holder,
 * then loadPhoto serves the photo from an in-memory cache or starts a background loader. The
 * loader looks up the contact, scales the photo and stores it in the cache. It sets the photo only
 * if the row still shows the same number, since rows are recycled while loads run.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.call.blacker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.call.blacker.utils.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CallLogAdapter extends ArrayAdapter<String> {
    /**
     * names, numbers and types share indices. The row count comes from names, which is handed to
     * the ArrayAdapter base, so the other lists need at least as many entries.
     */
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<String> numbers = new ArrayList<String>();
    public ArrayList<String> types = new ArrayList<String>();
	/**
	 * Each entry is a drawable resource id used as the initial's background.
	 */
	private final ArrayList<Integer> colors;
	private final ArrayList<String> initials;
    private Activity activity;
    /**
     * Keyed by phone number and shared by every row, so once a result has arrived for a number,
     * later rows with it skip the lookup. Nothing in this class removes entries.
     */
    private HashMap<String, Bitmap> photoCache = new HashMap<String, Bitmap>();

    public CallLogAdapter(Activity activity, ArrayList<String> names,
                          ArrayList<String> numbers, ArrayList<String>types,
                          ArrayList<Integer> colors, ArrayList<String> initials) {

        super(activity, R.layout.activity_calllog_call, names);
        this.activity = activity;
        this.names = names;
        this.numbers = numbers;
        this.types = types;
        this.colors = colors;
        this.initials = initials;
    }

    static class CallLogViewHolder {
        public TextView nameView;
        public TextView numberView;
        public TextView typeView;
        public TextView initialView;
        public ImageView photoView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        CallLogViewHolder viewHolder;

        // Only a fresh row is inflated and searched for its views. A recycled row gets its holder
        // back from the tag, which saves those lookups while scrolling.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.activity_calllog_call, null,
                    true);
            viewHolder = new CallLogViewHolder();
            viewHolder.nameView = (TextView) rowView
                    .findViewById(R.id.txtName);
            viewHolder.numberView = (TextView) rowView
                    .findViewById(R.id.txtNumber);
            viewHolder.typeView = (TextView) rowView
                    .findViewById(R.id.txtType);
            viewHolder.initialView = (TextView) rowView
                    .findViewById(R.id.txtImage);
            viewHolder.photoView= (ImageView) rowView.findViewById(R.id.head_img);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (CallLogViewHolder) rowView.getTag();
        }

        viewHolder.nameView.setText(names.get(position));
        viewHolder.numberView.setText(numbers.get(position));
        viewHolder.typeView.setText(types.get(position));
        // An empty name or a missing colour throws here. The trace is printed and the rest of the
        // row still binds. The initial is cleared first, so a recycled row keeps no earlier letter.
        viewHolder.initialView.setText("");
        try {
        	viewHolder.initialView.setText(names.get(position).substring(0, 1).toUpperCase());
            viewHolder.initialView.setBackgroundResource(colors.get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loadPhoto(viewHolder.photoView, numbers.get(position));

        return rowView;
    }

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
                ContactUtils.executeTask(new CallLogPhotoLoader(imageView, number), new Void[0]);
            }
        } else {
            imageView.setImageResource(R.drawable.ic_face);
        }
    }

    class CallLogPhotoLoader extends AsyncTask<Void, Void, Bitmap> {
        private ImageView imageView;
        private String number;

        public CallLogPhotoLoader(ImageView imageView, String number) {
            this.imageView = imageView;
            this.number = number;
        }

        protected Bitmap doInBackground(Void... params) {
            ContactUtils.getContactName(activity, number);
            String id = ContactUtils.getContactId(activity,
                    number);
            // With no contact photo, the bundled default face is decoded. onPostExecute then
            // caches it for this number as well, so later rows skip the lookup.
            if (ContactUtils.hasContactPhoto(activity,
                    number))
                return ContactUtils.loadContactPhoto(activity, Long.parseLong(id));
            else {
                return BitmapFactory.decodeResource(activity
                        .getResources(), R.drawable.ic_face);
            }
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // The target edge is 60 dp in pixels, so at density 2.0 it is 120. A 300 x 200
                // photo exceeds it both ways and becomes 120 x 120, without keeping its aspect
                // ratio. An 80 x 200 photo is kept as it is, since both sides must be larger.
                int size = (int) (60 * activity.getResources()
                        .getDisplayMetrics().density);
                final Bitmap scaled;
                if (bitmap.getWidth() > size && bitmap.getHeight() > size)
                    scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
                else
                    scaled = bitmap;
                // The result is cached even when the row has moved on, so the next row showing
                // this number reads it straight from photoCache.
                photoCache.put(number, scaled);
                if (number.equals(imageView.getTag())) {
                    imageView.setImageBitmap(scaled);
                }
            }
        }
    }
}
