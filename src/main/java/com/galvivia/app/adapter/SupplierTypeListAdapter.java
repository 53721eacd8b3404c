/*
 * Lists PackageSupplierTypeData names and marks selected types by their background: getView picks
 * the selected or plain drawable from each item's Selected flag. The adapter never changes that
 * flag itself, so whoever flips it in the shared list sees the new background only when the list
 * view redraws its rows. getItem and getItemId return the position, and recycled rows reuse a
 * holder of the layout and text view kept in the tag.
 */
package com.galvivia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.PackageSupplierTypeData;

import java.util.List;

/**
 * Rows of the supplier-type list of the signature dialog; the selected type has its own background.
 */
@SuppressLint("InflateParams")
public class SupplierTypeListAdapter extends BaseAdapter {

	private Context context;
	private List<PackageSupplierTypeData> workList;
	private LayoutInflater inflater = null;

	public SupplierTypeListAdapter(Context context, List<PackageSupplierTypeData> workList) {
		this.context = context;
		this.workList = workList;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return workList.size();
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
		if (vi == null) {
			vi = inflater.inflate(R.layout.list_supplier_type, null);
			holder = new ViewHolder();
			// mainLayout is kept in the holder because the background goes on the row's layout,
			// not on the text.
			holder.mainLayout = (LinearLayout) vi.findViewById(R.id.mainLayout);
			holder.txtName = (TextView) vi.findViewById(R.id.txtName);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.txtName.setText(workList.get(position).getName());
		// Set in both branches so a recycled row does not keep a stale look.
		if (workList.get(position).getSelected()) {
			holder.mainLayout.setBackgroundResource(R.drawable.supplier_type_bg_s);
		} else {
			holder.mainLayout.setBackgroundResource(R.drawable.supplier_type_bg);
		}
		return vi;
	}

	public static class ViewHolder {
		public LinearLayout mainLayout;
		public TextView txtName;
	}
}
