/*
 * Shows a list of PackageSupplierData as rows of company name, phone number and e-mail. The count
 * and each row come from the list given to the constructor, and getItem and getItemId return the
 * bare position rather than the supplier. Each inflated row keeps a holder of its three TextViews
 * in its tag, so recycled rows skip findViewById.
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

import com.galvivia.app.data.PackageSupplierData;

import java.util.List;

/**
 * Rows of the supplier list of the signature dialog: name, phone and e-mail.
 */
@SuppressLint("InflateParams")
public class SupplierListAdapter extends BaseAdapter {

	private Context context;
	private List<PackageSupplierData> workList;
	private LayoutInflater inflater = null;

	public SupplierListAdapter(Context context, List<PackageSupplierData> workList) {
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
			vi = inflater.inflate(R.layout.list_supplier, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) vi.findViewById(R.id.txtName);
			holder.txtTel = (TextView) vi.findViewById(R.id.txtTel);
			holder.txtEmail = (TextView) vi.findViewById(R.id.txtEmail);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// All three texts are set on every call, so a recycled row never keeps the previous
		// supplier's values.
		PackageSupplierData supplierData = workList.get(position);
		holder.txtName.setText(supplierData.getCompanyName());
		holder.txtTel.setText(supplierData.getPhoneNumber());
		holder.txtEmail.setText(supplierData.geteMail());
		return vi;
	}

	public static class ViewHolder {
		public TextView txtName;
		public TextView txtTel;
		public TextView txtEmail;
	}
}
