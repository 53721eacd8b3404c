/*
 * Shows one checklist question in a dialog where the user can attach up to six photos, edit a memo
 * and pick a completion date, then writes these back into the given CheckQuestionData. The
 * constructor sizes the window and starts loadThread, whose delayed message makes loadHandler call
 * loadImage and then setLayout. Thumbnails in imageLayout stay in the same order as
 * checkImageList, so a child's index picks its list entry. Photos come in through returnBitmap
 * after a listener's camera or album action. Removed photos' files are deleted only when Save is
 * pressed.
 */
package com.galvivia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.util.HD_Dialog;
import com.galvivia.app.util.Utils;

import com.galvivia.app.data.CheckImageData;
import com.galvivia.app.data.CheckQuestionData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DailogCheckQuestionMemo extends Dialog implements InterfaceDailogCallBack {
	/**
	 * Every registered listener receives each camera, album and completion event, in the order the
	 * listeners were added.
	 */
	private List<OnDailogListener> onDailogListener = new LinkedList<OnDailogListener>();

	FrameLayout layoutCamera = null;
	LinearLayout layoutCameraContent = null;
	FrameLayout layoutMemo = null;
	LinearLayout layoutMemoContent = null;
	LinearLayout imageLayout = null;
	TextView txtCompleteDay = null;
	Calendar myCalendar = Calendar.getInstance();

	ImageView imgCamera = null;
	ImageView imgMemo = null;
	EditText txtQuestionMemo = null;

	/**
	 * One params object is shared by every thumbnail, so all of them wrap their content.
	 */
	FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Holds the question's photo list, and its order must match the thumbnail order in
	 * imageLayout.
	 */
	List<CheckImageData> checkImageList = null;
	/**
	 * Created on the first delete, so it stays null when nothing was removed and Save then skips
	 * file deletion.
	 */
	List<CheckImageData> delCheckImageList = null;
	CheckQuestionData checkQuestionData = null;
	String subCategories = "";

	Activity context = null;

	@SuppressLint("NewApi")
	public DailogCheckQuestionMemo(Activity ctx, int theme, String subCategories, CheckQuestionData checkQuestion) {
		super(ctx, theme);
		context = ctx;
		checkQuestionData = checkQuestion;

		this.setContentView(R.layout.dailog_check_question_memo);
		this.setCancelable(false);

		checkImageList = checkQuestion.getCheckImageList();

		this.subCategories = subCategories;

		// 設定寬高
		Display display = context.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// On a 1920x1080 screen this gives a 1344x972 dialog body.
		int width = (int) (size.x * 0.7);
		int height = (int) (size.y * 0.9);

		LinearLayout layout_main = (LinearLayout) findViewById(R.id.layout_main);
		layout_main.setLayoutParams(new FrameLayout.LayoutParams(width, height));

		imageLayout = (LinearLayout) findViewById(R.id.imageLayout);

		// The thumbnails and widgets are filled in later, on loadHandler, and not in the
		// constructor.
		loadThread();

	}

	public void setOnDailogListener(OnDailogListener listener) {
		onDailogListener.add(listener);
	}

	/**
	 * Counts thumbnails in the strip rather than list entries: with 5 shown it returns true, with
	 * 6 it shows the limit toast and returns false.
	 */
	private Boolean checkImageCount() {
		Boolean canAdd;
		if (imageLayout.getChildCount() >= 6) {
			Toast.makeText(getContext(), "照片最多僅能附加6張,按住照片可刪除照片", Toast.LENGTH_SHORT).show();
			canAdd = false;
		} else {
			canAdd = true;
		}

		return canAdd;
	}

	/**
	 * Created on the thread that builds the dialog, so loadImage and setLayout touch the views
	 * there and not on the worker thread.
	 */
	Handler loadHandler = new Handler() { // handle
		@Override
		public void handleMessage(Message msg) { // handle message

			loadImage();
			setLayout();
		}
	};

	private void loadThread() {
		// 建立一個執行緒,該執行緒執行run內容
		new Thread(new Runnable() {
			@Override
			public void run() {
				HD_Dialog.Delay(500); // 暫停一定時間再開始載入
				Message msg = loadHandler.obtainMessage();
				loadHandler.sendMessage(msg); // 送出訊息
			}
		}).start(); // 開始執行緒
	}

	/**
	 * Rebuilds one thumbnail per list entry in list order, passing each entry's position, so strip
	 * index and list index start out equal.
	 */
	private void loadImage() {
		String imgPath = Utils.getPicPath(getContext(), "galvivia_catch") + "/";
		int idx = 0;
		for (CheckImageData checkImageData : checkImageList) {

			Bitmap bmp = Utils.reSize(imgPath + checkImageData.getFN(), 400);
			addImageView(bmp, idx);
			idx++;
		}
	}

	private void showDelImgMsg(final View v) {
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(context);
		MyAlertDialog.setTitle("刪除照片");
		MyAlertDialog.setMessage("是否確定");

		DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		DialogInterface.OnClickListener okOpenClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// The photo's place in the strip is its index in the list, also after earlier
				// deletions.
				int idx = ((ViewGroup) v.getParent()).indexOfChild(v);

				if (delCheckImageList == null) {
					delCheckImageList = new ArrayList<CheckImageData>();
				}

				// The entry is read before it is removed, because after remove(idx) the same index
				// points at the next photo.
				delCheckImageList.add(checkImageList.get(idx));

				checkImageList.remove(idx);
				((ViewGroup) v.getParent()).removeView(v);

			}
		};

		MyAlertDialog.setPositiveButton("確定", okOpenClick);
		MyAlertDialog.setNeutralButton("取消", cancelClick);
		MyAlertDialog.show();
	}

	/**
	 * Finds the widgets, fills them from checkQuestionData and wires all click handlers, so these
	 * views are only usable after the delayed load message runs.
	 */
	private void setLayout() {

		layoutCamera = (FrameLayout) findViewById(R.id.layoutCamera);
		layoutMemo = (FrameLayout) findViewById(R.id.layoutMemo);
		layoutCameraContent = (LinearLayout) findViewById(R.id.layoutCameraContent);
		layoutMemoContent = (LinearLayout) findViewById(R.id.layoutMemoContent);

		imgCamera = (ImageView) findViewById(R.id.imgCamera);
		imgMemo = (ImageView) findViewById(R.id.imgMemo);

		txtQuestionMemo = (EditText) findViewById(R.id.txtQuestionMemo);
		TextView txtCheckDay = (TextView) findViewById(R.id.txtCheckDay);
		TextView txtSubCategories = (TextView) findViewById(R.id.txtSubCategories);
		TextView txtQurstionNo = (TextView) findViewById(R.id.txtQurstionNo);
		TextView txtQurstionContent = (TextView) findViewById(R.id.txtQurstionContent);
		txtCompleteDay = (TextView) findViewById(R.id.txtCompleteDay);

		// 載入選擇的檢核資料
		txtQuestionMemo.setText(checkQuestionData.getMemo());
		txtCompleteDay.setText(checkQuestionData.getCompleteDay());
		txtQurstionContent.setText(checkQuestionData.getContent());
		txtQurstionNo.setText(String.valueOf(checkQuestionData.getIndex()));
		txtSubCategories.setText(subCategories);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The check date is always today. Only the completion date can be edited.
		txtCheckDay.setText("檢核日期: " + sdf.format(new Date()));

		txtCompleteDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens on myCalendar, which starts at the current date and later holds
				// the last picked date, not the text currently shown.
				DatePickerDialog dpDialog = new DatePickerDialog(
						getContext(),
						dateListener,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH));
				dpDialog.show();

			}
		});

		layoutCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two tabs act as a toggle: showing one content panel hides the other and
				// swaps the blue and gray icons.
				if (layoutCameraContent.getVisibility() != View.VISIBLE) {
					imgCamera.setImageResource(R.drawable.checklist_remarks_blue);
					imgMemo.setImageResource(R.drawable.checklist_remarks_gray);
					layoutCameraContent.setVisibility(View.VISIBLE);
					layoutMemoContent.setVisibility(View.GONE);
				}
			}
		});
		layoutMemo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layoutMemoContent.getVisibility() != View.VISIBLE) {
					imgCamera.setImageResource(R.drawable.checklist_remarks_gray);
					imgMemo.setImageResource(R.drawable.checklist_remarks_blue);
					layoutCameraContent.setVisibility(View.GONE);
					layoutMemoContent.setVisibility(View.VISIBLE);
				}
			}
		});

		// 相機拍照
		ImageView imgBtnCamera = (ImageView) findViewById(R.id.imgBtnCamera);

		imgBtnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit is checked before listeners are asked to capture, so a seventh photo
				// is never requested.
				if (checkImageCount()) {
					for (OnDailogListener listener : onDailogListener) {
						listener.onCameraClick(DailogCheckQuestionMemo.this);
					}
				}
			}
		});

		// 從相簿選取
		ImageView imgBtnAlbum = (ImageView) findViewById(R.id.imgBtnAlbum);

		imgBtnAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (checkImageCount()) {
					for (OnDailogListener listener : onDailogListener) {
						listener.onAttachClick(DailogCheckQuestionMemo.this);
					}
				}
			}
		});

		TextView txtSave = (TextView) findViewById(R.id.txtSave);
		txtSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Writes the edited list, date text and memo back into the question object before
				// the listeners are told it is complete.
				checkQuestionData.setCheckImageList(checkImageList);
				checkQuestionData.setCompleteDay(txtCompleteDay.getText()
						.toString());
				checkQuestionData.setMemo(txtQuestionMemo.getText().toString());

				// 刪除圖片
				if (delCheckImageList != null) {
					for (CheckImageData item : delCheckImageList) {
						// Files of removed photos are deleted only here, so Back leaves them on
						// disk.
						File file = new File(Utils.getPicPath(getContext(),
								"galvivia_catch"), item.getFN());

						if (file.exists()) {
							file.delete();
						}
					}
				}

				for (OnDailogListener listener : onDailogListener) {
					// No payload is passed; listeners read the results from the CheckQuestionData
					// they supplied.
					listener.onComplete(null);
				}
				DailogCheckQuestionMemo.this.dismiss();
			}
		});
		TextView txtBack = (TextView) findViewById(R.id.txtBack);
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without writing the memo or completion date back and without deleting
				// files.
				DailogCheckQuestionMemo.this.dismiss();
			}
		});

		ImageView imgCompleteDayClear = (ImageView) findViewById(R.id.imgCompleteDayClear);
		imgCompleteDayClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtCompleteDay.setText("");
			}
		});
	}

	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			showCompleteDay();
		}
	};

	private void showCompleteDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		txtCompleteDay.setText(sdf.format(myCalendar.getTime()));
	}

	@Override
	public void returnBitmap(Bitmap bmp) {

		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");

		CheckImageData checkImageData = new CheckImageData();

		checkImageData.setQuestionID(checkQuestionData.getQuestionID());
		checkImageData.setDT(sdf.format(dt));
		checkImageData.setFN(sdf1.format(dt));

		Utils.Bitmap_to_SD(bmp, checkImageData.getFN());
		checkImageList.add(checkImageData);

		// The new entry was just appended, so size() - 1 is its index and it also becomes the
		// strip's last child.
		addImageView(Utils.resizeBmp(bmp, 400.0), checkImageList.size() - 1);
	}

	/**
	 * Appends a thumbnail to the end of the strip; a long press on it opens the delete
	 * confirmation for that view.
	 */
	private void addImageView(Bitmap bmp, int idx) {
		ImageView img = new ImageView(context);

		img.setTag(idx);

		img.setPadding(5, 5, 5, 5);
		img.setLayoutParams(fp);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setAdjustViewBounds(true);

		img.setImageBitmap(bmp);
		img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				showDelImgMsg(v);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		imageLayout.addView(img);

	}
}
