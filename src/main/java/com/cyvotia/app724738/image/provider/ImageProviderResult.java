/*
 * Holds the decoded Bitmap for one image load; getData returns null until ImageProvider calls
 * setData on a successful decode.
 */
package com.cyvotia.app724738.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app724738.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap>
{
	private Bitmap	image;
	
	@Override
	public Bitmap getData()
	{
		return image;
	}
	
	public void setData(Bitmap image)
	{
		this.image = image;
	}
}
