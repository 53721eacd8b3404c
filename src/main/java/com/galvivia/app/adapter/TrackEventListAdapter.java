/*
 * Binds a two-level expandable list in which each group is a branch from workList, showing its ID
 * and name, and each child is one of that branch's track events. A child row shows its category,
 * question, score or pass/fail icons, dates, notes, attached images and an editable response.
 * Response text is copied into the model item as it changes. The send icon asks for confirmation,
 * then a background thread marks the item finished and posts it as JSON. On success the item, and
 * the branch once empty, is removed on the UI thread and the local database is updated; a Handler
 * then closes the wait dialog, shows a toast and refreshes the list.
 */
package com.galvivia.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvivia.app.R;

import com.galvivia.app.util.HD_Dialog;
import com.galvivia.app.util.ImageIconLoader;

import com.galvivia.app.data.DataResult;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageRelationData;
import com.galvivia.app.data.PackageTrackEventData;
import com.galvivia.app.data.PostTrackEventData;
import com.galvivia.app.data.TrackEventData;

import com.galvivia.app.view.DailogImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrackEventListAdapter extends BaseExpandableListAdapter {
    /**
     * Static, so all adapter instances share one inflater, and each constructor replaces it with
     * one from its own context.
     */
    private static LayoutInflater inflater = null;
    private Activity context;
    List<TrackEventData> workList;
    ImageIconLoader imageIconLoader = null;
    /**
     * Holds the member ID as text for the image URLs built in addImages; it is filled once in the
     * constructor.
     */
    String memberId = "";

    public TrackEventListAdapter(Activity ctx, List<TrackEventData> _workList)
    {
    	super();
    	context = ctx;
    	workList = _workList;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageIconLoader = new ImageIconLoader(context);

        LocalSet locSet = new LocalSet(context);
        memberId = locSet.getUserData().getMemberID() + "";
    }
	/**
	 * Caches a child row's views together with the group and child position the row is currently
	 * bound to. Listeners are attached once per inflated view, so they find their item through
	 * these positions, read at event time via view tags, rather than through captured parameters.
	 */
	public static class ViewHolder{
        public LinearLayout mainLayout;
        public int groupPosition;
        public int childPosition;
        public TextView txtCategories;
        public TextView txtSubCategories;

        public LinearLayout categoriesLayout;
        public LinearLayout subCategoriesLayout;
        public LinearLayout contentLayout;

        public View viewTopLine;
        public View viewBottomLine;

        public TextView txtQuestionIndex;
        public TextView txtQuestionContent;
        public TextView txtScore;

        public TextView txtCheckDate;
        public TextView txtImprovementOrderDate;
        public TextView txtMemo;
        public TextView txtImporveDescription;
        public TextView txtReadyDate;
        public TextView txtDetails;
        public TextView txtPicture;
        public LinearLayout layoutImageItems;
        public EditText txtTrackerResponse;
        public ImageView imgSend;
        public LinearLayout detailsLayout;

        public ImageView imgO;
        public ImageView imgX;
    }
    
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		 // No child object is exposed; rows read their items straight from workList using the
		 // holder positions.
		 return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
       // The ID is only the child position, so it repeats across groups and shifts when a child is
       // removed, which fits hasStableIds returning false.
       return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		// Everything in this branch runs once per newly inflated row; the code after the branch
		// runs on every bind, including rebinds of recycled rows.
		if(convertView==null){
            vi = inflater.inflate(R.layout.list_track_event_chield, null);
            holder = new ViewHolder();
            holder.mainLayout = (LinearLayout)vi.findViewById(R.id.mainLayout);
            holder.categoriesLayout = (LinearLayout)vi.findViewById(R.id.categoriesLayout);
            holder.subCategoriesLayout = (LinearLayout)vi.findViewById(R.id.subCategoriesLayout);
            holder.contentLayout = (LinearLayout)vi.findViewById(R.id.contentLayout);
            holder.layoutImageItems = (LinearLayout)vi.findViewById(R.id.layoutImageItems);
            holder.detailsLayout = (LinearLayout)vi.findViewById(R.id.detailsLayout);

			holder.txtCategories = (TextView) vi.findViewById(R.id.txtCategories);
			holder.txtSubCategories = (TextView) vi.findViewById(R.id.txtSubCategories);

			holder.txtQuestionIndex = (TextView)vi.findViewById(R.id.txtQuestionIndex);
			holder.txtQuestionContent = (TextView)vi.findViewById(R.id.txtQuestionContent);
			holder.txtScore = (TextView) vi.findViewById(R.id.txtScore);

			holder.txtCheckDate = (TextView) vi.findViewById(R.id.txtCheckDate);
			holder.txtImprovementOrderDate = (TextView) vi.findViewById(R.id.txtImprovementOrderDate);
			holder.txtMemo = (TextView) vi.findViewById(R.id.txtMemo);
			holder.txtImporveDescription = (TextView) vi.findViewById(R.id.txtImporveDescription);
			holder.txtReadyDate = (TextView) vi.findViewById(R.id.txtReadyDate);
			holder.txtDetails = (TextView) vi.findViewById(R.id.txtDetails);
			holder.txtPicture = (TextView) vi.findViewById(R.id.txtPicture);
			holder.txtTrackerResponse = (EditText) vi.findViewById(R.id.txtTrackerResponse);
			holder.imgSend = (ImageView) vi.findViewById(R.id.imgSend);

			holder.imgO = (ImageView) vi.findViewById(R.id.imgO);
			holder.imgX = (ImageView) vi.findViewById(R.id.imgX);

			holder.viewTopLine = vi.findViewById(R.id.viewTopLine);
			holder.viewBottomLine = vi.findViewById(R.id.viewBottomLine);

			holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

			// A final copy is needed so the anonymous watcher can capture the holder.
			final ViewHolder rowHolder = holder;
			// Because this watcher stays on the view, the setText call later in the bind also
			// fires it and writes the same trimmed text back to the item.
			holder.txtTrackerResponse.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
 					// The watcher copies the text into the model after every change, from keys or
 					// an input method alike; otherwise text typed into a recycled row would be
 					// lost when the row rebinds.
					workList.get(rowHolder.groupPosition).getTrackEventList().get(rowHolder.childPosition)
							.setTrackerResponse(rowHolder.txtTrackerResponse.getText().toString().trim());
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
			holder.imgSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This is the holder stored as the send icon's tag during the latest bind, so
					// its positions point at the row's current item.
					ViewHolder tmpHolder = (ViewHolder)view.getTag();
					// The response is copied again before the dialog, so the item carries the
					// latest trimmed text even if the watcher's last write was missed.
					workList.get(tmpHolder.groupPosition).getTrackEventList().get(tmpHolder.childPosition)
							.setTrackerResponse(tmpHolder.txtTrackerResponse.getText().toString().trim());
					showUploadDailog(tmpHolder);
				}
			});
			holder.txtPicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewHolder tmpHolder = (ViewHolder)view.getTag();
					// This loads the images into this row only. Setting pictureStatus to 2 makes
					// later binds show the images directly and keep the link hidden.
					addImages(tmpHolder.layoutImageItems,
							workList.get(tmpHolder.groupPosition).getTrackEventList().get(tmpHolder.childPosition)
									.getTrackEventFileMapping());

					workList.get(tmpHolder.groupPosition).getTrackEventList().get(tmpHolder.childPosition).setPictureStatus(2);
					tmpHolder.txtPicture.setVisibility(View.GONE);
				}
			});

            vi.setTag(holder);
        }else{
        	holder=(ViewHolder)vi.getTag();
        }

		// These must be set before the txtTrackerResponse setText further down; that call fires
		// the watcher, which writes into the item at these positions.
		holder.groupPosition=groupPosition;
		holder.childPosition = childPosition;

		//categories
		if(childPosition > 0 && workList.get(groupPosition).getTrackEventList().get(childPosition).getCategory()
				.equals(workList.get(groupPosition).getTrackEventList().get(childPosition-1).getCategory())){
			// The header is shown for the first child and for any child whose category differs
			// from the previous child's; for categories A, A, B, headers appear on children 0 and
			// 2.
			holder.categoriesLayout.setVisibility(View.GONE);
		}else{
			holder.categoriesLayout.setVisibility(View.VISIBLE);
		}
		holder.txtCategories.setText(workList.get(groupPosition).getTrackEventList().get(childPosition).getCategory());


		//content
		holder.txtQuestionIndex.setText(workList.get(groupPosition).getTrackEventList().get(childPosition).getIndex() + "");
		holder.txtQuestionContent.setText(workList.get(groupPosition).getTrackEventList().get(childPosition).getContent());
		holder.txtSubCategories.setText(workList.get(groupPosition).getTrackEventList().get(childPosition).getSubcategory());
		holder.txtScore.setText(workList.get(groupPosition).getTrackEventList().get(childPosition).getScore() + "");

		String tmpDate = "";
		String chkDate = workList.get(groupPosition).getTrackEventList().get(childPosition).getCheckDate();
		// Only the text before the first space is kept, which drops a time part after a space.
		String tmp[] = chkDate.split(" ");
		if(tmp.length > 0){
			chkDate = tmp[0];
		}
		holder.txtCheckDate.setText("檢核日期: " + chkDate);

		tmpDate = workList.get(groupPosition).getTrackEventList().get(childPosition).getImprovementOrderDate();
		// The value is cut to its first 10 characters; for example, a 19-character "yyyy-MM-dd
		// HH:mm:ss" value keeps only the date part. Any value starting with "1900" is then
		// blanked, so it shows as no date.
		if(tmpDate.length()>10){
			tmpDate = tmpDate.substring(0,10);
		}
		if(tmpDate.indexOf("1900")==0)
			tmpDate = "";
		holder.txtImprovementOrderDate.setText(tmpDate);

		tmpDate = workList.get(groupPosition).getTrackEventList().get(childPosition).getReadyDate();
		if(tmpDate.length()>10){
			tmpDate = tmpDate.substring(0,10);
		}
		if(tmpDate.indexOf("1900")==0)
			tmpDate = "";
		holder.txtReadyDate.setText(tmpDate);

		// In check mode the numeric score is replaced by icons, chosen only by whether the score
		// is above zero; outside check mode both icons are hidden and the score is shown.
		if(workList.get(groupPosition).getTrackEventList().get(childPosition).isIsCheckMode()){
			holder.txtScore.setVisibility(View.GONE);

			if(workList.get(groupPosition).getTrackEventList().get(childPosition).getScore()> 0){
				// 不合格 有分數
				holder.imgO.setVisibility(View.GONE);
				holder.imgX.setVisibility(View.VISIBLE);
			}else{
				// 合格 =0
				holder.imgO.setVisibility(View.VISIBLE);
				holder.imgX.setVisibility(View.GONE);
			}
		}else{
			holder.imgO.setVisibility(View.GONE);
			holder.imgX.setVisibility(View.GONE);
			holder.txtScore.setVisibility(View.VISIBLE);
		}

		//Details
		holder.detailsLayout.setVisibility(View.GONE);
		holder.txtMemo.setText(workList.get(groupPosition).getTrackEventList().get(childPosition).getMemo());
		holder.txtImporveDescription.setText(workList.get(groupPosition).getTrackEventList().get(childPosition)
				.getImporveDescription());
		// This fires the watcher registered above, which writes the trimmed text back to the item
		// now at groupPosition and childPosition.
		holder.txtTrackerResponse.setText(workList.get(groupPosition).getTrackEventList().get(childPosition)
				.getTrackerResponse());

		// Image views from whatever item this recycled row showed before are cleared first,
		// otherwise they would pile up across binds.
		holder.layoutImageItems.removeAllViews();

		// A pictureStatus of 0 hides the picture link, 1 shows it, and any other value, such as
		// the 2 set by a tap, hides the link and shows the images inline.
		if(workList.get(groupPosition).getTrackEventList().get(childPosition).getPictureStatus() == 0){
			holder.txtPicture.setVisibility(View.GONE);
		}else if(workList.get(groupPosition).getTrackEventList().get(childPosition).getPictureStatus() == 1){
			holder.txtPicture.setVisibility(View.VISIBLE);
		}else{
			holder.txtPicture.setVisibility(View.GONE);
			addImages(holder.layoutImageItems,
					workList.get(groupPosition).getTrackEventList().get(childPosition)
							.getTrackEventFileMapping());

		}

		// Tags are refreshed on every bind, so the click handlers added at inflation see this
		// bind's positions.
		holder.txtPicture.setTag(holder);
		holder.imgSend.setTag(holder);
		holder.txtTrackerResponse.setTag(holder);
		holder.mainLayout.setTag(holder);

        return vi;
	}

	/**
	 * Builds one ImageView per file mapping, each tagged with a GetFile URL made from the server
	 * base, memberId and fileId. The image is loaded through ImageIconLoader, and tapping it opens
	 * a DailogImage. An empty list adds nothing.
	 */
	private void addImages(LinearLayout layout, List<PackageRelationData.TrackEventFileMappingData> trackEventFileMappingList){
		for (PackageRelationData.TrackEventFileMappingData trackEventFileMappingData : trackEventFileMappingList) {
			ImageView imgView = new ImageView(context);

			String url = HD_Data.SERVER_URL + "GetFile?MemberId=" + memberId
					+ "&fileID=" + trackEventFileMappingData.getFileId() + "&isStream=true&isAttach=True";
			imgView.setTag(url);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog receives the decimal hashCode of the tagged URL, not the URL
					// itself.
					String imgPath = String.valueOf(view.getTag().toString().hashCode());
					DailogImage dailogImage = new DailogImage(context, R.style.CustomDailogTheme, imgPath);
					dailogImage.show();
				}
			});
			imageIconLoader.DisplayImage(url, imgView, null, null, 0, false);
			layout.addView(imgView);
		}
	}

	/**
	 * Wraps the single item in the RefTrackEvents list of a new PostTrackEventData and serializes
	 * the whole wrapper with Gson.
	 */
	public String getPostData(PackageTrackEventData trackEventData){
		PostTrackEventData postTrackEventData = new PostTrackEventData();
		postTrackEventData.getData().getRefTrackEvents().add(trackEventData);
		Gson gson = new Gson();
        return gson.toJson(postTrackEventData);
    }

	/**
	 * Shows the wait dialog on the calling thread, then does the upload on a new thread. The
	 * positions were captured when the dialog's OK button was pressed, and the success path
	 * removes by those positions.
	 */
	private void sendThread(final int groupPosition, final int childPosition, final PackageTrackEventData trackEventItemData)
    {
        // show progressDialog
		HD_Dialog.WaitDialogShowContext(context, context.getResources().getText(R.string.WaitDialogTitle).toString()
			, context.getResources().getText(R.string.WaitDialogMessage).toString(), true, false);

		new Thread(new Runnable() {
            public void run() {
                LocalSet locSet = new LocalSet(context);
                String uuid = locSet.getUuid();
                int memberID = locSet.getUserData().getMemberID();
				// State 2 and the finish time are written onto the model item itself before
				// posting, so they stay on the item whether or not the upload succeeds.
				trackEventItemData.setState(2);
				Date dNow = new Date();
				// This produces device-local time with seconds, for example "yyyy-MM-dd HH:mm:ss".
				// A new formatter is made per run, so no formatter is shared between threads.
				SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				trackEventItemData.setFinishedDate(ft.format(dNow));
				String postData = getPostData(trackEventItemData);

				HttpAdapter httpAdapter = new HttpAdapter(context);
                // This network call runs on the background thread; a null result is reported by
                // the handler as an internet error.
                DataResult result = httpAdapter.UploadTracking(uuid, memberID, postData);

                if(result != null) {
                	if(result.getSuccess()){
						// On success the child is removed, and when the branch has no children
						// left the branch is deleted from the database and dropped from the list;
						// otherwise the branch is saved again. workList is what the rows read, so
						// this runs on the UI thread, ahead of the handler's notifyDataSetChanged.
						context.runOnUiThread(new Runnable() { public void run() {
						workList.get(groupPosition).getTrackEventList().remove(childPosition);
						if(workList.get(groupPosition).getTrackEventList().size()==0){
                            // 沒有待填項目，則刪除 主檔（DB、List）
							SQL_DB_Adapter.deleteTrackEventData(context, workList.get(groupPosition).getBranchID());
							// Removing a group shifts every later group down by one index, so rows
							// bound before the refresh hold stale positions until
							// notifyDataSetChanged rebinds them.
							workList.remove(groupPosition);
                        }
                        else {
                            // 有其他項目，更新此門市資料
							SQL_DB_Adapter.updateTrackEvent(context, workList.get(groupPosition));
                        }
						} });
                    }
                }

                // The message is sent for every outcome, so the wait dialog is always dismissed;
                // it is queued after the runOnUiThread work posted above.
                Message msg = sendHandler.obtainMessage();
                msg.obj = result;
                sendHandler.sendMessage(msg);
            }
        }).start();	
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the adapter;
     * that thread must have a Looper for the toasts and dialog calls.
     */
    Handler sendHandler = new Handler()
    {
        public void handleMessage(Message msg) {
            HD_Dialog.WaitDialogDismiss();
            DataResult result = (DataResult) msg.obj;
            if (result == null)
                Toast.makeText(context, context.getResources().getString(R.string.InternetError), Toast.LENGTH_SHORT).show();
            else if (result.getSuccess() == false)
                Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            else {
                Toast.makeText(context,"上傳追蹤單成功", Toast.LENGTH_SHORT).show();
				// Only a successful upload refreshes the list, since only that path changes
				// workList.
				notifyDataSetChanged();
            }
        }
    };

	/**
	 * Asks for confirmation before uploading. The OK button reads the holder's positions when it
	 * is pressed and passes that item to sendThread; the neutral button only closes the dialog.
	 */
	private void showUploadDailog(final ViewHolder tmpHolder){
		// 建立對話盒 Builder
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(context);

		// 顯示 title 內容
		MyAlertDialog.setTitle("結案");

		// 顯示 Message 內容
		MyAlertDialog.setMessage("是否確定");

		// 按下 "取消" 按鈕後的事件處理
		DialogInterface.OnClickListener cancelClick =
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				};

		// 按下 "確定" 按鈕後的事件處理
		DialogInterface.OnClickListener okOpenClick =
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendThread(tmpHolder.groupPosition,tmpHolder.childPosition
								, workList.get(tmpHolder.groupPosition).getTrackEventList().get(tmpHolder.childPosition));
					}
				};


		// 設定 AlertDialog 的 "確定" 和 "取消" 按鈕
		MyAlertDialog.setPositiveButton("確定", okOpenClick);
		MyAlertDialog.setNeutralButton("取消", cancelClick);

		// 顯示 AlertDialog
		MyAlertDialog.show();
	}

	/**
	 * Caches a group row's views; positionIdx records the group bound on the latest call to
	 * getGroupView.
	 */
	public static class GroupViewHolder {
		public LinearLayout mainLayout;
		public TextView txtName;

		public ImageView imgArrow;
		public int positionIdx;
	}

	public int getChildrenCount(int groupPosition) {
		// The count is read live from workList, so removals made on success show up at the next
		// refresh.
		return workList.get(groupPosition).getTrackEventList().size();
	}

	public Object getGroup(int groupPosition) {
		// The boxed group position is returned instead of a branch object.
		return groupPosition;
	}

	public int getGroupCount() {
		return workList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
		View vi = convertView;
		
        if(convertView==null){
            vi = inflater.inflate(R.layout.list_track_event_group, null);
            holder = new GroupViewHolder();

            holder.mainLayout = (LinearLayout)vi.findViewById(R.id.mainLayout);
            holder.txtName = (TextView) vi.findViewById(R.id.txtName);
            holder.imgArrow = (ImageView) vi.findViewById(R.id.imgArrow);
            vi.setTag(holder);
        }else{
        	holder=(GroupViewHolder)vi.getTag();
        }

        holder.positionIdx=groupPosition;
        holder.txtName.setText(workList.get(groupPosition).getBranchID() + " " + workList.get(groupPosition).getBranchName());
		// The arrow is hidden for every group, whether expanded or not.
		holder.imgArrow.setVisibility(View.GONE);
        return vi;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions that shift when children or groups are removed, so they are not
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable as whole rows; interaction goes through the listeners on
		// their inner views.
		return false;
	}
}
