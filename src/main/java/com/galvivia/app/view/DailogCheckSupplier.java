/*
 * Lets the user pick a supplier type and supplier from the local database, or skip this step, and
 * then collect a handwritten signature. The supplier page and the signature page share one dialog,
 * and openSignature switches to the signature page. The selected type, the selected supplier and
 * the signature bitmap stay in fields, and callers read them through the getters after onComplete.
 * The type list gets an extra skip entry at index 0, which clears both selections.
 */
package com.galvivia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.adapter.SQL_DB_Adapter;
import com.galvivia.app.adapter.SupplierListAdapter;
import com.galvivia.app.adapter.SupplierTypeListAdapter;

import com.galvivia.app.data.PackageSupplierData;
import com.galvivia.app.data.PackageSupplierTypeData;

import java.util.LinkedList;
import java.util.List;

public class DailogCheckSupplier extends Dialog {

	Context context = null;
	/**
	 * Each listener gets onComplete(null) once a signature exists.
	 */
	private List<OnDailogListener> onDailogListener = new LinkedList<OnDailogListener>();
	FrameLayout layoutHandWriting = null;
	LinearLayout layoutSupplier = null;
	LinearLayout layoutSignature = null;

	TextView txtSupplierType = null;
	TextView txtSupplierName = null;
	TextView txtSupplierTel = null;
	TextView txtSupplierEmail = null;
	TextView txtSupplierAddress = null;
	/**
	 * Drawing surface added as child 0 of layoutHandWriting. Its Signatured flag decides whether
	 * Complete may finish.
	 */
	HandWritingView handWritingView = null;

	TextView txtHandWriteClear = null;
	TextView txtBack = null;
	TextView txtComplete = null;

	ListView listSupplierTypeLV = null;
	ListView listSupplierLV = null;
	SupplierListAdapter supplierAD = null;
	SupplierTypeListAdapter supplierTypeAD = null;

	List<PackageSupplierTypeData> supplierTypeList = null;
	List<PackageSupplierData> supplierList = null;

	/**
	 * Both stay null when the skip entry is chosen, so callers must allow for null.
	 */
	PackageSupplierTypeData selSupplierTypeData = null;
	PackageSupplierData selSupplierData = null;

	@SuppressLint("NewApi")
	public DailogCheckSupplier(Activity ctx, int theme) {
		super(ctx, theme);
		context = ctx;
		this.setContentView(R.layout.dailog_check_supplier);
		this.setCancelable(false);

		// 設定寬高
		Display display = ctx.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = (int) (size.x * 0.9);
		int height = (int) (size.y * 0.9);

		LinearLayout layout_main = (LinearLayout) findViewById(R.id.layout_main);
		layout_main.setLayoutParams(new FrameLayout.LayoutParams(width, height));

		layoutHandWriting = (FrameLayout) findViewById(R.id.layoutHandWriting);
		layoutSupplier = (LinearLayout) findViewById(R.id.layoutSupplier);
		layoutSignature = (LinearLayout) findViewById(R.id.layoutSignature);

		txtSupplierType = (TextView) findViewById(R.id.txtSupplierType);
		txtSupplierName = (TextView) findViewById(R.id.txtSupplierName);
		txtSupplierTel = (TextView) findViewById(R.id.txtSupplierTel);
		txtSupplierEmail = (TextView) findViewById(R.id.txtSupplierEmail);
		txtSupplierAddress = (TextView) findViewById(R.id.txtSupplierAddress);

		txtBack = (TextView) findViewById(R.id.txtBack);
		txtComplete = (TextView) findViewById(R.id.txtComplete);
		txtHandWriteClear = (TextView) findViewById(R.id.txtHandWriteClear);

		handWritingView = new HandWritingView(context);
		layoutHandWriting.addView(handWritingView, 0);

		listSupplierTypeLV = (ListView) findViewById(R.id.listSupplierTypeLV);
		listSupplierLV = (ListView) findViewById(R.id.listSupplierLV);

		// 獲得廠商種類資料
		supplierTypeList = SQL_DB_Adapter.getSupplierTypeList(getContext());
		// Preselects the first real type and loads its suppliers before the skip entry is added,
		// so after the insert that type sits at position 1. With no types, the supplier adapter is
		// first built when an entry is clicked.
		if (supplierTypeList.size() > 0) {
			supplierTypeList.get(0).setSelected(true);
			getSupplierListData(supplierTypeList.get(0).getCompanyType());
			selSupplierTypeData = supplierTypeList.get(0);
		}

		// Company type -1 marks the skip entry, and adding it at index 0 shifts every real type
		// down by one position.
		PackageSupplierTypeData supplierTypeData = new PackageSupplierTypeData();
		supplierTypeData.setCompanyType(-1);
		supplierTypeData.setID("");
		supplierTypeData.setName("跳過廠商資料");
		supplierTypeList.add(0, supplierTypeData);

		supplierTypeAD = new SupplierTypeListAdapter(context, supplierTypeList);
		listSupplierTypeLV.setAdapter(supplierTypeAD);

		listSupplierTypeLV
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
											View arg1, int position, long arg3) {

						// Keeps a single selection by clearing every flag before setting the
						// clicked one.
						for (PackageSupplierTypeData item : supplierTypeList) {
							item.setSelected(false);
						}
						supplierTypeList.get(position).setSelected(true);
						supplierTypeAD.notifyDataSetChanged(); // 因為使用 setSelected 顯示不會自動重繪,需要強制
						getSupplierListData(supplierTypeList.get(position)
								.getCompanyType());

						// Skip goes straight to the signature page with no type or supplier. Its
						// -1 type still reloads the supplier list.
						if (position == 0) {
							selSupplierTypeData = null;
							selSupplierData = null;
							openSignature();
						} else {
							selSupplierTypeData = supplierTypeList
									.get(position);
						}

					}
				});

		// 此為返回按鈕事件
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				layoutSupplier.setVisibility(View.VISIBLE);
				layoutSignature.setVisibility(View.GONE);

				txtBack.setVisibility(View.GONE);
				txtComplete.setVisibility(View.GONE);
			}
		});

		// 此為完成簽名事件
		txtComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Finishing needs a signature, and a supplier is not required.
				if (handWritingView.Signatured) {
					for (OnDailogListener listener : onDailogListener) {
						listener.onComplete(null);
					}

					DailogCheckSupplier.this.dismiss();
				} else {
					Toast.makeText(context, "尚未簽名", Toast.LENGTH_SHORT).show();
				}

			}
		});

		txtHandWriteClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handWritingView.clear();
			}
		});

		// 此為取消按鈕事件
		TextView txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailogCheckSupplier.this.dismiss();
			}
		});
	}

	public void setOnDailogListener(OnDailogListener listener) {
		onDailogListener.add(listener);
	}

	/**
	 * Holds the most recently clicked real type, or null after skip.
	 */
	public PackageSupplierTypeData getSelSupplierTypeData() {

		return selSupplierTypeData;
	}

	public PackageSupplierData getSelSupplierData() {

		return selSupplierData;
	}

	public Bitmap getSignatureBitmap() {

		return handWritingView.getBitmap();
	}

	/**
	 * The first call builds the adapter and click handler on supplierList. Later calls refill that
	 * same list in place, because the adapter and the click handler both keep a reference to it.
	 */
	private void getSupplierListData(int companyType) {
		List<PackageSupplierData> tmpList = SQL_DB_Adapter.getSupplierList(context, companyType);

		if (supplierAD == null) {
			supplierList = tmpList;
			supplierAD = new SupplierListAdapter(context, supplierList);
			listSupplierLV.setAdapter(supplierAD);
			listSupplierLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {

					// Position indexes supplierList directly, so it matches what the adapter
					// displays.
					selSupplierData = supplierList.get(position);
					openSignature();
				}
			});

		} else {
			supplierList.clear();
			supplierList.addAll(tmpList);
			supplierAD.notifyDataSetChanged();
		}

	}

	/**
	 * Blanks every field first, so details from an earlier choice or from skip are never left
	 * shown.
	 */
	private void openSignature() {
		// 清除廠商資料
		txtSupplierType.setText("");
		txtSupplierName.setText("");
		txtSupplierTel.setText("");
		txtSupplierEmail.setText("");
		txtSupplierAddress.setText("");

		// 顯示廠商資料
		if (selSupplierTypeData != null) {
			txtSupplierType.setText(selSupplierTypeData.getName());
		}

		if (selSupplierData != null) {
			txtSupplierName.setText(selSupplierData.getCompanyName());
			txtSupplierTel.setText("電話: " + selSupplierData.getPhoneNumber());
			txtSupplierEmail.setText("e-mail: " + selSupplierData.geteMail());
			txtSupplierAddress.setText("地址:" + selSupplierData.getAddress());
		}

		// Hides the list page and shows the signature page together with Back and Complete, which
		// the Back handler hides again.
		layoutSupplier.setVisibility(View.GONE);
		layoutSignature.setVisibility(View.VISIBLE);
		txtBack.setVisibility(View.VISIBLE);
		txtComplete.setVisibility(View.VISIBLE);
	}
}
