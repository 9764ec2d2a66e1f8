/*
 * Counts, items and icons are read from the activity's resource list on every call, never copied,
 * so the grid follows any later change to that list. A recycled view keeps its size and crop. It
 * only gets a new icon and a new click listener for its current position.
 */
package com.im.possible.framework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows the activity's resources as square icons; tapping one starts its action.
 */
public class ImageAdapter extends BaseAdapter {
	private AbstractScreenActivity activity;
	/**
	 * Side of each square cell in pixels, used for both width and height.
	 */
	private int singleBlockSize;

	public ImageAdapter(AbstractScreenActivity activity, int singleBlockSize) {
		this.activity = activity;
		this.singleBlockSize = singleBlockSize;
	}

	@Override
	public int getCount() {
		return this.activity.getResourceList().size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.getResourceList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids hold only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the grid recycling only views that this adapter made.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(this.activity);
			imageView.setLayoutParams(new GridView.LayoutParams(
					this.singleBlockSize, this.singleBlockSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setImageResource(this.activity.getResourceList()
				.get(position).getIcon());
		// The listener is set on every bind so that a recycled view starts the action for its new
		// position, not its old one.
		imageView.setOnClickListener(view -> this.activity.startAction(position));
		return imageView;
	}
}
