/*
 * Feeds a list of CodeData rows to a list view, showing each row's name only. The count and row
 * texts come from the list given to the constructor, so edits to that list appear once the list
 * view redraws. getItem and getItemId both return the position, so a click handler looks the row
 * up by index in its own list.
 */
package com.galvivia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.CodeData;

import java.util.List;

/**
 * Single-choice rows of the code-list dialog; the caller's item click does the work.
 */
@SuppressLint("InflateParams")
public class CodeListAdapter extends BaseAdapter {

	private Context context;
	private List<CodeData> workList;
	private LayoutInflater inflater = null;

	public CodeListAdapter(Context context, List<CodeData> workList) {
		this.context = context;
		this.workList = workList;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.workList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// No view to recycle: inflate a row and keep its TextView in a holder in the tag, so later
		// reuse skips findViewById.
		if (vi == null) {
			vi = inflater.inflate(R.layout.list_code, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) vi.findViewById(R.id.txtName);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.txtName.setText(workList.get(position).getName());
		return vi;
	}

	public static class ViewHolder {
		public TextView txtName;
	}
}
