/*
 * Supplies the album grid's cells as bare ImageViews sized for thumbnails, on top of the shared
 * feed adapter that is driven by the album load callback. The constructor reads the thumbnail
 * width and height from system config once, so every cell made later gets the same fixed size. The
 * image view is itself the cell, so no view holder setup or update is done.
 */
package com.cyvotia.app724738.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.album.callback.AlbumLoadCallBack;
import com.cyvotia.app724738.feed.AbstractFeedAdapter;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {

	int thumbWidth;
	int thumbHeight;
	
	public AlbumAdapter(Context context, AlbumLoadCallBack callback) {
		super(context, callback);
		thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
		thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);	
		
		// Config sizes are scaled by screen density and truncated back to int; for example, the
		// default 64 at density 1.5 becomes 96 pixels.
		float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
		thumbWidth *= density;
		thumbHeight *= density;		
	}

	@Override
	public View createView(LayoutInflater inflater) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setPadding(5, 5, 5, 5);
		return view;
		
    }

	@Override
	public void initViewHolder(View view, ViewHolder holder) {
		
	}

	@Override
	public void updateViewHolder(View view, ViewHolder holder, Entity entry) {
		
	}
	
	@Override
	public ImageView getImageView(View view) {
		// This cast holds only because createView returns the ImageView itself as the cell view.
		return (ImageView)view;
	}



}
