/*
 * Shows a flat list of users, one row each, with the display name and two side bars in the user's
 * color that appear only when the user is selected. Row views are reused through a ViewHolder that
 * records the bound position on each bind. A tap on the inner frame reports that position to every
 * OnADListener registered through setOnADListener, in the order they were added.
 */
package com.galvivia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.PackageUserData;

import java.util.LinkedList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
	/**
	 * Listeners are kept in order of registration, and nothing prevents the same listener from
	 * being added twice.
	 */
	private List<OnADListener> onADListeners = new LinkedList<OnADListener>();
	private Context context;
	private static LayoutInflater inflater = null;
	private List<PackageUserData> workList;

	public UserListAdapter(Context ctx, List<PackageUserData> _workList) {
		super();
		context = ctx;
		workList = _workList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public static class ViewHolder {
		public LinearLayout mainFrame;
		public FrameLayout mainLayout;
		public TextView txtName;
		public View viewLeftColor;
		public View viewRightColor;

		public int position;
	}

	// 將onItemClickListener儲存進自定義的List陣列裡
	public void setOnADListener( OnADListener listener){
		onADListeners.add(listener);
	}

	/**
	 * The live list is returned, so callers can add or remove listeners directly.
	 */
	public List<OnADListener> getOnADListener(){
		return onADListeners;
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

		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_user, null);
			holder = new ViewHolder();

			holder.mainFrame = (LinearLayout) vi.findViewById(R.id.mainFrame);
			holder.mainLayout = (FrameLayout) vi.findViewById(R.id.mainLayout);

			holder.viewLeftColor = vi.findViewById(R.id.viewLeftColor);
			holder.viewRightColor = vi.findViewById(R.id.viewRightColor);

			holder.txtName = (TextView) vi.findViewById(R.id.txtName);

			holder.mainFrame.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			// The position is read from the tag at tap time because the row may have been rebound
			// to another user since inflation.
			holder.mainLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ViewHolder tmpHolder = (ViewHolder) v.getTag();

					for (OnADListener listener : onADListeners) {
						listener.onItemClick(tmpHolder.position);
					}
				}
			});
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.position = position;

		holder.txtName.setText(workList.get(position).getDisplayName());
		// Both bars get the user's color on every bind, even when they end up hidden below.
		holder.viewLeftColor.setBackgroundColor(workList.get(position).getColor());
		holder.viewRightColor.setBackgroundColor(workList.get(position).getColor());

		if(workList.get(position).getSelected()){
			holder.viewLeftColor.setVisibility(View.VISIBLE);
			holder.viewRightColor.setVisibility(View.VISIBLE);
		}else{
			holder.viewLeftColor.setVisibility(View.GONE);
			holder.viewRightColor.setVisibility(View.GONE);
		}

		// Refreshed on every bind so the click handler sees this bind's position.
		holder.mainLayout.setTag(holder);

		return vi;
	}


}
