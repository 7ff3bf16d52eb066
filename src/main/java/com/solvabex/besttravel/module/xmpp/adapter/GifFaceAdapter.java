/*
 * Fills a grid with face images named in the list, handing each one to Glide as a URI inside the
 * app's assets folder so that loading and decoding are done by Glide. Cell views are reused
 * through a holder kept in the view's tag.
 */
package com.solvabex.besttravel.module.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;

import java.util.List;

public class GifFaceAdapter extends BaseAdapter
{
	/**
	 * Joined directly with each face name; for a name "a.jpg" the loaded URI ends in
	 * "yushujpg/a.jpg".
	 */
	public static final String ASSET_PATH = "file:///android_asset/yushujpg/";
	private List<String> faces;
	private Context context;

	public GifFaceAdapter(List<String> faces, Context context)
	{
		this.faces = faces;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return faces == null ? 0 : faces.size();
	}

	public String getFace(int psoition)
	{
		return faces.get(psoition);
	}

	@Override
	public Object getItem(int position)
	{

		return getFace(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GifViewHolder holder = null;
		if (convertView == null)
		{
			holder = new GifViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.face_gif_image, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.face_img);

			convertView.setTag(holder);
		} else
		{
			holder = (GifViewHolder) convertView.getTag();
		}

		// Glide ties the request to the reused image view, replacing any load still pending for it
		// from an earlier position.
		Glide.with(context).load(ASSET_PATH + faces.get(position)).into(
				holder.image);

		return convertView;
	}

	class GifViewHolder
	{
		ImageView image;
		TextView text;
	}

}
