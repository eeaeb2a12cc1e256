/*
 * Adapts a JSON array of albums to rows that show the album name, its phrase and the first image.
 * The image is scaled to nine tenths of the given width. A subclass adds click handling on top of
 * getView.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.ImageUtil;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片专区“产品字体”样式：每行一个图集，首张图铺满行宽，下面是名称和简介。
 */
public class ImageStyleOfProductFontAdapter extends BaseAdapter {
	protected final FragmentActivity context;
	protected JSONArray data;
	private final int width;
	private final FinalBitmap finalBitmap;

	public ImageStyleOfProductFontAdapter(FragmentActivity context, JSONArray data, int width, int height) {
		this.context = context;
		// A null array becomes empty, so getCount returns 0 instead of failing.
		this.data = data == null ? new JSONArray() : data;
		this.width = width;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

	/**
	 * Only swaps the data. The caller must still call notifyDataSetChanged to redraw.
	 */
	public void updateDataSources(JSONArray data) {
		this.data = data == null ? new JSONArray() : data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up on every bind rather than cached in a holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_style_product_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image_style_item_image);
		TextView name = (TextView) convertView.findViewById(R.id.image_style_item_name);
		TextView phrase = (TextView) convertView.findViewById(R.id.image_style_item_phrase);
		JSONObject album = data.optJSONObject(position);
		name.setText(text(album, "name"));
		phrase.setText(text(album, "phrase"));
		JSONArray imgs = album.optJSONArray("imgs");
		JSONObject first = imgs == null ? null : imgs.optJSONObject(0);
		if (first != null) {
			// The target width is width*9/10, so 1080 gives 972. The image's own width and height
			// are passed along so ImageUtil can size the view.
			ImageUtil.imageShowForLinearLayout(image, "http://www.pictures.example" + first.optString("imageUrl"),
					width * 9 / 10, first.optInt("width"), first.optInt("height"), finalBitmap);
		} else {
			// An album without images shows the placeholder drawable.
			image.setImageResource(R.drawable.game_image);
		}
		return convertView;
	}

	/** JSON 中缺少或为 null 的字段显示为空。 */
	protected static String text(JSONObject obj, String key) {
		// isNull is true both for a missing key and for a JSON null, so neither shows the text
		// "null".
		return obj == null || obj.isNull(key) ? "" : obj.optString(key);
	}
}
