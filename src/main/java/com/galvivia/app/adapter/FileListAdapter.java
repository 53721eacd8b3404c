/*
 * Shows an expandable list with categories as groups and folders as children, and each child row
 * lays out its folder's file views inline while that folder is expanded. Click listeners are
 * attached once per inflated child row and find their target through the ViewHolder tag, which
 * getChildView refreshes with the group and child position on each bind. Both listeners only
 * change the FileCategoryData/FileForderData model and then call notifyDataSetChanged, so every
 * row is rebuilt from the model. optType is handed to each ViewFile as it is created.
 */
package com.galvivia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.FileCategoryData;
import com.galvivia.app.data.FileData;
import com.galvivia.app.data.FileForderData;

import com.galvivia.app.view.InterfaceDailogCallBack;
import com.galvivia.app.view.OnViewListener;
import com.galvivia.app.view.ViewFile;

import java.util.List;

public class FileListAdapter extends BaseExpandableListAdapter {

	private Context activity;
	List<FileCategoryData> workList;
	private static LayoutInflater inflater = null;
	/**
	 * Read only when addItem builds ViewFile objects, so rows already drawn keep the old value
	 * until they are bound again.
	 */
	int optType=0;
	
	public FileListAdapter(Context context,
			List<FileCategoryData> workList) {
		this.activity = context;
		this.workList = workList;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getOptType() {
		return optType;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Returns null. The getView methods read children straight from workList by position
		// instead.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View vi = convertView;
		final ViewHolder holder;

		if (convertView == null) {

			vi = inflater.inflate(R.layout.list_file_chield, null);

			holder = new ViewHolder();
			holder.forderLayout  = (LinearLayout)vi.findViewById(R.id.forderLayout);
			holder.itemLayout = (LinearLayout)vi.findViewById(R.id.itemLayout);
			holder.checkLayout  = (FrameLayout)vi.findViewById(R.id.checkLayout);
			
			holder.txtForderName  = (TextView)vi.findViewById(R.id.txtForderName);
			holder.imgCheck  = (ImageView)vi.findViewById(R.id.imgCheck);
			holder.imgArrow  = (ImageView)vi.findViewById(R.id.imgArrow);
			
			holder.checkLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ViewHolder tmpHolder = (ViewHolder)v.getTag();
					
					// Flips the folder's selected flag and then copies the new value to every file
					// in it. For example, a folder with two of three files ticked and itself
					// unticked becomes ticked, and all three files become ticked.
					workList.get(tmpHolder.groupPosition).getFileForderList().get(tmpHolder.childPosition)
											.setSelected(!workList.get(tmpHolder.groupPosition).getFileForderList().get(tmpHolder.childPosition).getSelected());
					
					for(FileData fileData:workList.get(tmpHolder.groupPosition).getFileForderList().get(tmpHolder.childPosition).getFileList())
					{
						fileData.setSelected(workList.get(tmpHolder.groupPosition).getFileForderList().get(tmpHolder.childPosition).getSelected());
					}
					
					notifyDataSetChanged();
				}
			});
			
			holder.forderLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ViewHolder tmpHolder = (ViewHolder)v.getTag();
					
					// This expand flag belongs to the model and is separate from the list view's
					// group expansion. It decides only whether the folder's files are drawn inside
					// this child row.
					workList.get(tmpHolder.groupPosition).getFileForderList().get(tmpHolder.childPosition)
											.setExpand(!workList.get(tmpHolder.groupPosition).getFileForderList().get(tmpHolder.childPosition).getExpand());
					
					notifyDataSetChanged();
				}
			});
			
			vi.setTag(holder);
		} else {

			holder = (ViewHolder) vi.getTag();
		}

		holder.groupPosition=groupPosition;
		holder.childPosition=childPosition;
		holder.txtForderName.setText(workList.get(groupPosition).getFileForderList().get(childPosition).getForderName());
		// Cleared before binding because a recycled row may still hold another folder's file
		// views. Without this, files would pile up across binds.
		holder.itemLayout.removeAllViews();
		
		if(workList.get(groupPosition).getFileForderList().get(childPosition).getSelected())
		{
			holder.imgCheck.setImageResource(R.drawable.bnt_tickbox_s);
		}
		else
		{
			holder.imgCheck.setImageResource(R.drawable.bnt_tickbox);
		}
		
		// A folder with no files shows no arrow and no items, whatever its expand flag says.
		if(workList.get(groupPosition).getFileForderList().get(childPosition).getFileList().size()==0)
		{
			holder.imgArrow.setVisibility(View.GONE);
		}
		else
		{
			// When expanded, the arrow hides and the file views are added. When collapsed, the
			// arrow shows as a hint that there is more to open.
			if(workList.get(groupPosition).getFileForderList().get(childPosition).getExpand())
			{
				holder.imgArrow.setVisibility(View.GONE);
				addItem(holder.itemLayout, workList.get(groupPosition).getFileForderList().get(childPosition), 
						workList.get(groupPosition).getFileForderList().get(childPosition).getFileList());
			}
			else
			{
				holder.imgArrow.setVisibility(View.VISIBLE);
			}
		}
		
		holder.checkLayout.setTag(holder);
		holder.forderLayout.setTag(holder);
		
		return vi;
	}

	/**
	 * Builds a new ViewFile for each file on every bind, each carrying the current optType and its
	 * parent folder. A ViewFile's completion triggers a full redraw so that folder and sibling
	 * rows pick up its change. Attach and camera callbacks are ignored here.
	 */
	private void addItem(LinearLayout itemLayout, FileForderData fileForderData, List<FileData> fildList) {
		
		ViewFile viewFile; 
		
		for(FileData fileData:fildList)
		{
			viewFile = new ViewFile(activity,optType, fileForderData, fileData);
			viewFile.setOnViewListener(new OnViewListener() {
				
				@Override
				public void onComplete(Object selectInfo) {
					
					notifyDataSetChanged();
				}

				@Override
				public void onAttachClick(View view,
						InterfaceDailogCallBack dailogCallBack) {}

				@Override
				public void onCameraClick(View view,
						InterfaceDailogCallBack dailogCallBack) {}
			});
	
			itemLayout.addView(viewFile);
		}
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {

		return workList.get(groupPosition).getFileForderList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return groupPosition;
	}

	@Override
	public int getGroupCount() {

		return workList.size();
		
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View vi = convertView;
		final GroupViewHolder holder;

		if (convertView == null) {

			vi = inflater.inflate(R.layout.list_file_group, null);

			holder = new GroupViewHolder();

			holder.mainLayout = (LinearLayout) vi.findViewById(R.id.mainLayout);
			holder.txtName = (TextView) vi.findViewById(R.id.txtName);
			holder.imgArrow = (ImageView) vi.findViewById(R.id.imgArrow);

			vi.setTag(holder);

		} else {

			holder = (GroupViewHolder) vi.getTag();
		}

		holder.positionIdx = groupPosition;
		holder.txtName.setText(workList.get(groupPosition).getCategoryName());
		
		// The group arrow shows only while the group is collapsed and has at least one folder.
		if(!isExpanded && workList.get(groupPosition).getFileForderList().size() != 0)
		{
			holder.imgArrow.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.imgArrow.setVisibility(View.GONE);
		}

	    return vi;
	}

	@Override
	public boolean hasStableIds() {

		// The ids are plain positions, so they do not follow an item when the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Child rows react only through their own check and folder listeners, not through list
		// item selection.
		return false;
	}
	
	public static class GroupViewHolder {
		
		public int positionIdx;
		public LinearLayout mainLayout;
		public TextView txtName;
		public ImageView imgArrow;
	}
	
	public static class ViewHolder{
		/**
		 * Refreshed on each bind so the shared listeners act on the row's current folder.
		 */
		public int groupPosition;
		public int childPosition;
		public LinearLayout forderLayout;
		public FrameLayout checkLayout;
		public LinearLayout itemLayout;
		
		public TextView txtForderName;
		public ImageView imgCheck;
		public ImageView imgArrow;
	}
}
