/*
 * Feeds the configured app sections to a ListView, one row each, showing the section name and,
 * when an icon path is set, an icon read from the assets. The list is copied from the config once,
 * so its order fixes each row's position and id. SectionOnClickListener copies the same config
 * values and indexes them by click position, so both lists must come out in the same order. Rows
 * are recycled with a ViewHolder kept in the view's tag.
 */
package com.cyvotia.app724738.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.config.Section;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.ui.ViewHolder;
import com.cyvotia.app724738.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {

	private List<Section> sections;
	private LayoutInflater inflater;
	private Activity context;

	public SectionAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Later config changes are not seen until a new adapter is built.
		sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}

	public int getCount() {
		return sections.size();
	}

	public Object getItem(int position) {
		return sections.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.section_entry, null);

			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.sectionIcon);
			holder.title = (TextView) view.findViewById(R.id.sectionName);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Section entry = sections.get(position);

		holder.title.setText(entry.getSectionName());
		// Cleared first because a reused row may still show another section's icon.
		holder.imageView.setImageBitmap(null);

		if (entry.getIconPath() != null) {
			// Example: icon path home.png opens tabbar_images/home.png in the assets.
			String iconPath = "tabbar_images/" + entry.getIconPath();

			InputStream in = null;
			try {
				in = context.getAssets().open(iconPath);

				Bitmap bitmap = ImageUtils.load(in);

				holder.imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}

		view.setTag(holder);

		return view;
	}
}
