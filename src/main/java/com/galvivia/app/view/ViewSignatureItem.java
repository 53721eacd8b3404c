/*
 * One signature slot in a list. A null checkSignatureData marks the slot as empty: tapping an
 * empty slot opens the supplier/signature dialog, and tapping a filled one asks whether to delete
 * it. The dialog callback builds new data, stamps it with the current time, saves the signature
 * bitmap under a timestamp name and notifies listeners through onCameraClick. Deletion notifies
 * through onAttachClick, detaches the view and removes the file. setCheckSignatureData fills the
 * slot from existing data by loading that file from the galvivia_catch picture folder.
 */
package com.galvivia.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.util.Utils;

import com.galvivia.app.data.CheckSignatureData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ViewSignatureItem extends LinearLayout {
	/**
	 * Held as an Activity and used as the context for both dialogs.
	 */
	Activity context = null;
	View main_view = null;
	LinearLayout mainLayout = null;
	TextView txtTitle = null;

	ImageView imgView = null;

	CheckSignatureData checkSignatureData = null;
	private List<OnViewListener> onViewListener = new LinkedList<OnViewListener>();

	public ViewSignatureItem(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		main_view = inflater.inflate(R.layout.view_signature_item, this);

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgView = (ImageView) findViewById(R.id.imgView);

		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (checkSignatureData == null) {
					showSupplierDialog();
				} else {
					showDeleteMsg();
				}
			}

		});

	}

	public CheckSignatureData getCheckSignatureData() {
		return checkSignatureData;
	}

	public void setOnViewListener(OnViewListener listener) {
		onViewListener.add(listener);
	}

	/**
	 * Filling the slot this way also makes the next tap open the delete prompt instead of the
	 * dialog.
	 */
	public void setCheckSignatureData(CheckSignatureData checkSignatureData) {
		this.checkSignatureData = checkSignatureData;

		txtTitle.setText(checkSignatureData.getCompanyName());

		// The path is the galvivia_catch picture folder joined with FN, the same folder the delete
		// step looks in. The value 400 is passed to Utils.reSize as given.
		Bitmap bmp = Utils.reSize(Utils.getPicPath(getContext(), "galvivia_catch") + "/" + checkSignatureData.getFN(), 400);
		imgView.setImageBitmap(bmp);

	}

	protected void showSupplierDialog() {

		final DailogCheckSupplier dailogCheckSupplier = new DailogCheckSupplier(context, R.style.CustomDailogTheme);
		dailogCheckSupplier.setOnDailogListener(new OnDailogListener() {

			@Override
			public void onComplete(Object obj) {
				// A new object replaces any earlier one, so from here on the slot counts as
				// filled.
				checkSignatureData = new CheckSignatureData();

				// Without a selected supplier type, the company fields get empty text and an ID of
				// -1.
				if (dailogCheckSupplier.getSelSupplierTypeData() != null) {
					txtTitle.setText(dailogCheckSupplier.getSelSupplierData().getCompanyName());

					checkSignatureData.setCompanyTypeName(dailogCheckSupplier.getSelSupplierTypeData().getName());
					checkSignatureData.setCompanyID(dailogCheckSupplier.getSelSupplierData().getCompanyID());
					checkSignatureData.setCompanyName(dailogCheckSupplier.getSelSupplierData().getCompanyName());
				} else {
					txtTitle.setText("");
					checkSignatureData.setCompanyTypeName("");
					checkSignatureData.setCompanyID(-1);
					checkSignatureData.setCompanyName("");
				}

				// One Date feeds both formats, so the stored date and the file name always agree.
				// FN is a 14-digit yyyyMMddHHmmss stamp, so two signatures saved in the same
				// second get the same FN.
				Date dt = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
				checkSignatureData.setSignatureDT(sdf.format(dt));
				checkSignatureData.setFN(sdf1.format(dt));

				Utils.Bitmap_to_SD(dailogCheckSupplier.getSignatureBitmap(), checkSignatureData.getFN());

				imgView.setImageBitmap(dailogCheckSupplier.getSignatureBitmap());

				// Listeners learn of a new signature through onCameraClick, with this view as the
				// source.
				for (OnViewListener listener : onViewListener) {
					listener.onCameraClick(ViewSignatureItem.this, null);
				}

			}

			public void onCameraClick(InterfaceDailogCallBack dailogCallBack) {

			}

			public void onAttachClick(InterfaceDailogCallBack dailogCallBack) {

			}
		});
		dailogCheckSupplier.show();
	}

	private void showDeleteMsg() {
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(context);

		MyAlertDialog.setTitle("刪除簽名");

		MyAlertDialog.setMessage("是否確定");

		DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		// Listeners are told first, while the view is still attached. The view then removes itself
		// from its parent, which must be a ViewGroup. Last, the file named by FN is deleted if it
		// exists.
		DialogInterface.OnClickListener okOpenClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				for (OnViewListener listener : onViewListener) {
					listener.onAttachClick(ViewSignatureItem.this, null);
				}

				((ViewGroup) getParent()).removeView(ViewSignatureItem.this);

				File file = new File(Utils.getPicPath(getContext(), "galvivia_catch"), checkSignatureData.getFN());
				if (file.exists())
					file.delete();
			}
		};

		MyAlertDialog.setPositiveButton("確定", okOpenClick);

		// The neutral button's handler does nothing, so choosing it only closes the dialog and
		// keeps the signature.
		MyAlertDialog.setNeutralButton("取消", cancelClick);
		MyAlertDialog.show();
	}
}
