package com.galvivia.app.adapter;

import com.galvivia.app.view.InterfaceDailogCallBack;

/**
 * There are two onItemClick overloads. An int argument calls the position one, and a boxed Integer
 * calls the Object one.
 */
public interface OnADListener {
	
	/**
	 * Item:資料
	 * @param Item
	 */
	void onItemClick(Object Item);

	/**
	 * 選單Item
	 * @param position
	 */
	void onItemClick(int position);
	
	/**
	 * 選取相片
	 * @param icl
	 */
	void onCameraClick(InterfaceDailogCallBack icl);
	
	/**
	 * 附件
	 * @param icl
	 */
	void onAttachClick(InterfaceDailogCallBack icl);
    
}
