/*
 * Adapts a list of ClassModle to an AdapterView as single-line rows showing each class name, using
 * the class_item layout and its tree_text view. Rows are recycled through convertView, with the
 * holder stored as the view tag.
 */
package com.elneria.hxs.famliy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.libs.bean.ClassModle;
import com.elneria.hxs.famliy.R;

import java.util.List;

public class ClassChoosenAdapter extends BaseAdapter {
	private Context context;
	private List<ClassModle> list;

	public ClassChoosenAdapter(Context context, List<ClassModle> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null. Each item id is simply its position.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.class_item, null);
			holder.tree_text = (TextView) convertView
					.findViewById(R.id.tree_text);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder as its tag, so only the text is replaced
			// below.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tree_text.setText(list.get(position).getClassName());

		return convertView;
	}

	public class ViewHolder {
		private TextView tree_text;
	}
}
