/*
 * Shows a feedback thread's comments in a list, with one layout for the user's own comments and
 * another for all other replies. A row with an image attachment shows a picture instead of text.
 * getView first asks the shared ImageCache. On a miss it starts a background download, and
 * ImageLoadCallback stores the full image and a 150x150 JPEG thumbnail in the external cache's img
 * folder and then fills the row. Every row also shows its comment's creation time.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVPersistenceUtils;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.huishuakapa6.credit.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class FeedbackAdapter extends BaseAdapter {
	/**
	 * Finds bitmaps by attachment URL, first in a memory cache capped at 20 entries and then in
	 * the thumbnail file on disk.
	 */
	public static class ImageCache {
		android.support.v4.util.LruCache<String, Bitmap> memoryCache;
		Context context;

		public ImageCache(Context context) {
			this.context = context;
			memoryCache = new android.support.v4.util.LruCache<String, Bitmap>(20);
		}

		/**
		 * Files are named only by the URL's last path segment, so two URLs that end in the same
		 * segment share one file.
		 */
		static String fileNameOf(String url) {
			return Uri.parse(url).getLastPathSegment();
		}

		/**
		 * Creates the img folder on first use; the full-size download is stored under the bare
		 * segment name.
		 */
		public static File cacheFile(String url) {
			File folder = new File(AVOSCloud.applicationContext.getExternalCacheDir(), "img");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			return new File(folder, fileNameOf(url));
		}

		/**
		 * Uses the same folder as cacheFile and adds a .tn suffix, so a URL ending in a.png maps
		 * to a.png.tn.
		 */
		static File thumbnailFile(String url) {
			File folder = new File(AVOSCloud.applicationContext.getExternalCacheDir(), "img");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			return new File(folder, fileNameOf(url) + ".tn");
		}

		/**
		 * Returns null when neither the memory cache nor the thumbnail file holds the image, since
		 * decodeFile gives null for a missing file.
		 */
		public Bitmap getBitmap(String url) {
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(thumbnailFile(url).getAbsolutePath());
			}
			return bitmap;
		}

		/**
		 * Scales the download to 150x150 without keeping its aspect ratio and writes both the
		 * original bytes and the JPEG thumbnail. It returns the bitmap decoded from the thumbnail
		 * bytes. If a write fails, the error is only printed and null is returned. Both streams
		 * are closed either way.
		 */
		public Bitmap saveBitmap(String url, byte[] data) {
			FileOutputStream bigFileFos = null;
			FileOutputStream smallFileFos = null;
			Bitmap bitmap = null;
			try {
				Bitmap smallBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length),
						150, 150, false);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] smallData = baos.toByteArray();
				bigFileFos = new FileOutputStream(cacheFile(url), false);
				bigFileFos.write(data);
				smallFileFos = new FileOutputStream(thumbnailFile(url), false);
				smallFileFos.write(smallData);
				bitmap = BitmapFactory.decodeByteArray(smallData, 0, smallData.length);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				AVPersistenceUtils.closeQuietly(bigFileFos);
				AVPersistenceUtils.closeQuietly(smallFileFos);
			}
			return bitmap;
		}
	}

	/**
	 * Built once per process from the application context when the class loads, so every adapter
	 * instance shares it.
	 */
	public static final ImageCache imageCache = new ImageCache(AVOSCloud.applicationContext);
	public class FeedbackViewHolder {
	TextView contentView;
	TextView timeView;
	ImageView imageView;
}

	Context context;
	private FeedbackThread thread;
	/**
	 * HH is the 24-hour clock, so 14:05 shows as 14:05.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public FeedbackAdapter(Context context, FeedbackThread thread) {
		this.context = context;
		this.thread = thread;
	}

	@Override
	public int getCount() {
		return thread.getCommentsList().size();
	}

	@Override
	public Object getItem(int position) {
		return thread.getCommentsList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Gives 0 for comments the user wrote and 1 for any other type; getView picks the layout
		// from this value.
		return ((Comment) getItem(position)).getCommentType().equals(Comment.CommentType.USER) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackViewHolder viewHolder;
		// Because there are two view types, a recycled view comes from the same type, so its tag
		// holds a holder for the matching layout.
		if (convertView == null) {
			if (getItemViewType(position) == 0) {
				convertView = LayoutInflater.from(context).inflate(R.layout.feedback_user_reply_custom, parent, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.feedback_dev_reply_custom, parent, false);
			}
			viewHolder = new FeedbackViewHolder();
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.custom_feedback_content);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.custom_feedback_timestamp);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.custom_feedback_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FeedbackViewHolder) convertView.getTag();
		}
		Comment comment = (Comment) getItem(position);
		if (comment.getAttachment() != null && comment.getAttachment().getUrl() != null) {
			viewHolder.contentView.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.VISIBLE);
			View.OnClickListener clickListener = new ImageClickListener(this, comment);
			Bitmap bitmap = imageCache.getBitmap(comment.getAttachment().getUrl());
			if (bitmap != null) {
				viewHolder.imageView.setImageBitmap(bitmap);
				viewHolder.imageView.setOnClickListener(clickListener);
			} else {
				// A recycled row may still show another comment's image and listener, so both are
				// cleared until this download finishes.
				viewHolder.imageView.setOnClickListener(null);
				viewHolder.imageView.setImageBitmap(null);
				comment.getAttachment().getDataInBackground(new ImageLoadCallback(this, comment, viewHolder, clickListener));
			}
		}else{
			viewHolder.contentView.setVisibility(View.VISIBLE);
			viewHolder.contentView.setText(comment.getContent());
			viewHolder.imageView.setVisibility(View.GONE);
		}
		
		// Set for both branches, so a recycled row never keeps a stale time.
		viewHolder.timeView.setText(dateFormat.format(comment.getCreatedAt()));
		return convertView;
	}
}
