/*
 * Pages a list of MenuPageData through a FragmentStatePagerAdapter for a ViewPager, one
 * MenuFragment per entry, each showing up to ten menu tiles. getItem passes a page's data to a
 * fresh fragment through its argument Bundle. onCreateView reads it back and fills each tile with
 * an icon chosen by item type, a name, and the item itself as the view tag. Taps are reported
 * through a static OnADListener list shared by every adapter and fragment, so listeners must be
 * registered with setOnADListener before a tile is tapped.
 */
package com.galvivia.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.MenuPageData;

import java.util.LinkedList;
import java.util.List;

public class MenuListAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * Static so that MenuFragment, a static nested class the framework can recreate without any
	 * adapter reference, can still reach the listeners. The list lives for the whole process and
	 * is shared by all adapters. Entries are never removed, and adding the same listener twice
	 * makes it fire twice per tap.
	 */
	static List<OnADListener> onADListeners= new LinkedList<OnADListener> ();
	

	
	
	public void setOnADListener(OnADListener listener) {	
		onADListeners.add(listener);
	}
	
	/**
	 * Returns the live shared list rather than a copy, so changes made through it affect the taps
	 * of every fragment.
	 */
	public List<OnADListener> getOnADListener(){
		return onADListeners;
	}
	
	/**
	 * Held by reference: getCount reads the caller's list directly, but the pager redraws only
	 * after notifyDataSetChanged.
	 */
	private List<MenuPageData> workList = null;
	
	public MenuListAdapter(FragmentManager fm, List<MenuPageData> d) {
		super(fm);		
		workList = d;
	}

	@Override
	public int getCount() {
		return workList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment. The page data rides in the arguments Bundle under
		// 'MenuPageData', the same key onCreateView reads, so MenuPageData must be Serializable.
		Fragment fragment = new MenuFragment();
		Bundle args = new Bundle();
		args.putSerializable("MenuPageData", workList.get(position));
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and rebuilds
		// all pages instead of keeping stale tiles.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Page titles are just the index as text: position 0 gives '0'.
		return position + "";
	}
	
	
	public static class MenuFragment extends Fragment {

		/**
		 * The framework recreates fragments through a public no-argument constructor, which is why
		 * each page gets its data only from getArguments.
		 */
		public MenuFragment() {
		
		}
	
		/**
		 * Passes the tapped tile's tag, the menu item set in onCreateView, to every registered
		 * listener in the order they were added. With no listeners, a tap does nothing.
		 */
		View.OnClickListener itemOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				 for (OnADListener listener : onADListeners) {
					 listener.onItemClick(  v.getTag() );
				 }			
			}
		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.list_menu, container, false);

			// Expects the arguments set by getItem; a fragment created any other way has no
			// Bundle, and this line throws.
			MenuPageData mainData = (MenuPageData) getArguments().getSerializable(
					"MenuPageData");
			
			
			FrameLayout layoutItem1 = (FrameLayout) rootView.findViewById(R.id.layoutItem1);
			FrameLayout layoutItem2 = (FrameLayout) rootView.findViewById(R.id.layoutItem2);
			FrameLayout layoutItem3 = (FrameLayout) rootView.findViewById(R.id.layoutItem3);
			FrameLayout layoutItem4 = (FrameLayout) rootView.findViewById(R.id.layoutItem4);
			FrameLayout layoutItem5 = (FrameLayout) rootView.findViewById(R.id.layoutItem5);
			FrameLayout layoutItem6 = (FrameLayout) rootView.findViewById(R.id.layoutItem6);
			FrameLayout layoutItem7 = (FrameLayout) rootView.findViewById(R.id.layoutItem7);
			FrameLayout layoutItem8 = (FrameLayout) rootView.findViewById(R.id.layoutItem8);
			FrameLayout layoutItem9 = (FrameLayout) rootView.findViewById(R.id.layoutItem9);
			FrameLayout layoutItem10 = (FrameLayout) rootView.findViewById(R.id.layoutItem10);
			
			ImageView imgItem1 =(ImageView) rootView.findViewById(R.id.imgItem1);
			ImageView imgItem2 =(ImageView) rootView.findViewById(R.id.imgItem2);
			ImageView imgItem3 =(ImageView) rootView.findViewById(R.id.imgItem3);
			ImageView imgItem4 =(ImageView) rootView.findViewById(R.id.imgItem4);
			ImageView imgItem5 =(ImageView) rootView.findViewById(R.id.imgItem5);
			ImageView imgItem6 =(ImageView) rootView.findViewById(R.id.imgItem6);
			ImageView imgItem7 =(ImageView) rootView.findViewById(R.id.imgItem7);
			ImageView imgItem8 =(ImageView) rootView.findViewById(R.id.imgItem8);
			ImageView imgItem9 =(ImageView) rootView.findViewById(R.id.imgItem9);
			ImageView imgItem10 =(ImageView) rootView.findViewById(R.id.imgItem10);
	
			TextView txtItem1 =(TextView) rootView.findViewById(R.id.txtItem1);
			TextView txtItem2 =(TextView) rootView.findViewById(R.id.txtItem2);
			TextView txtItem3 =(TextView) rootView.findViewById(R.id.txtItem3);
			TextView txtItem4 =(TextView) rootView.findViewById(R.id.txtItem4);
			TextView txtItem5 =(TextView) rootView.findViewById(R.id.txtItem5);
			TextView txtItem6 =(TextView) rootView.findViewById(R.id.txtItem6);
			TextView txtItem7 =(TextView) rootView.findViewById(R.id.txtItem7);
			TextView txtItem8 =(TextView) rootView.findViewById(R.id.txtItem8);
			TextView txtItem9 =(TextView) rootView.findViewById(R.id.txtItem9);
			TextView txtItem10 =(TextView) rootView.findViewById(R.id.txtItem10);		
			
			
			//依照類型決定圖片位置
			if (mainData.getMenuItemList().size()>0){
				// Slots take items in list order, and slot k is filled only when the list has at
				// least k items. With 3 items, slots 1 to 3 are filled, and slots 4 to 10 keep
				// their layout defaults with no tag or click listener. Items past the tenth are
				// never shown.
				imgItem1.setImageResource(getImgResId( mainData.getMenuItemList().get(0).getType()) );		
				txtItem1.setText( mainData.getMenuItemList().get(0).getName() );				
				// The item itself becomes the view tag, which itemOnClickListener hands to the
				// listeners on tap.
				layoutItem1.setTag( mainData.getMenuItemList().get(0) );
				
				layoutItem1.setOnClickListener(null);
				layoutItem1.setOnClickListener(itemOnClickListener);
			}		
			
			if (mainData.getMenuItemList().size()>1){
				imgItem2.setImageResource(getImgResId( mainData.getMenuItemList().get(1).getType()) );		
				txtItem2.setText( mainData.getMenuItemList().get(1).getName() );				
				layoutItem2.setTag( mainData.getMenuItemList().get(1) );
				
				layoutItem2.setOnClickListener(null);
				layoutItem2.setOnClickListener(itemOnClickListener);
			}	
			if (mainData.getMenuItemList().size()>2){
				imgItem3.setImageResource(getImgResId( mainData.getMenuItemList().get(2).getType()) );		
				txtItem3.setText( mainData.getMenuItemList().get(2).getName() );				
				layoutItem3.setTag( mainData.getMenuItemList().get(2) );
				
				layoutItem3.setOnClickListener(null);
				layoutItem3.setOnClickListener(itemOnClickListener);
			}
			if (mainData.getMenuItemList().size()>3){
				imgItem4.setImageResource(getImgResId( mainData.getMenuItemList().get(3).getType()) );		
				txtItem4.setText( mainData.getMenuItemList().get(3).getName() );				
				layoutItem4.setTag( mainData.getMenuItemList().get(3) );
				
				layoutItem4.setOnClickListener(null);
				layoutItem4.setOnClickListener(itemOnClickListener);
			}
			if (mainData.getMenuItemList().size()>4){
				imgItem5.setImageResource(getImgResId( mainData.getMenuItemList().get(4).getType()) );		
				txtItem5.setText( mainData.getMenuItemList().get(4).getName() );				
				layoutItem5.setTag( mainData.getMenuItemList().get(4) );
				
				layoutItem5.setOnClickListener(null);
				layoutItem5.setOnClickListener(itemOnClickListener);
			}
			if (mainData.getMenuItemList().size()>5){
				imgItem6.setImageResource(getImgResId( mainData.getMenuItemList().get(5).getType()) );		
				txtItem6.setText( mainData.getMenuItemList().get(5).getName() );				
				layoutItem6.setTag( mainData.getMenuItemList().get(5) );
				
				layoutItem6.setOnClickListener(null);
				layoutItem6.setOnClickListener(itemOnClickListener);
			}
			if (mainData.getMenuItemList().size()>6){
				imgItem7.setImageResource(getImgResId( mainData.getMenuItemList().get(6).getType()) );		
				txtItem7.setText( mainData.getMenuItemList().get(6).getName() );				
				layoutItem7.setTag( mainData.getMenuItemList().get(6) );
				
				layoutItem7.setOnClickListener(null);
				layoutItem7.setOnClickListener(itemOnClickListener);
			}
			if (mainData.getMenuItemList().size()>7){
				imgItem8.setImageResource(getImgResId( mainData.getMenuItemList().get(7).getType()) );		
				txtItem8.setText( mainData.getMenuItemList().get(7).getName() );				
				layoutItem8.setTag( mainData.getMenuItemList().get(7) );
				
				layoutItem8.setOnClickListener(null);
				layoutItem8.setOnClickListener(itemOnClickListener);
			}
			if (mainData.getMenuItemList().size()>8){
				imgItem9.setImageResource(getImgResId( mainData.getMenuItemList().get(8).getType()) );		
				txtItem9.setText( mainData.getMenuItemList().get(8).getName() );				
				layoutItem9.setTag( mainData.getMenuItemList().get(8) );
				
				layoutItem9.setOnClickListener(null);
				layoutItem9.setOnClickListener(itemOnClickListener);
			}
			if (mainData.getMenuItemList().size()>9){
				imgItem10.setImageResource(getImgResId( mainData.getMenuItemList().get(9).getType()) );		
				txtItem10.setText( mainData.getMenuItemList().get(9).getName() );				
				layoutItem10.setTag( mainData.getMenuItemList().get(9) );
				
				layoutItem10.setOnClickListener(null);
				layoutItem10.setOnClickListener(itemOnClickListener);
			}
			
			return rootView;
		}

		/**
		 * Types 1 to 5 each pick their own drawable. Type 6 and every other value, 0 and negatives
		 * included, end with home_checklist_btn, the default set before the switch. Example: type
		 * 4 gives home_track_btn, and type 9 gives home_checklist_btn.
		 */
		private int getImgResId(int type) {	
			int iResId = 0;
			iResId=R.drawable.home_checklist_btn;
			
						
			switch (type){
			case 1:
//				圖1
				iResId=R.drawable.home_calendar_btn;
				break;
			case 2:
//				圖2
				iResId=R.drawable.home_shop_btn;
				break;
			case 3:
//				圖3
				iResId=R.drawable.home_file_btn;
				break;
			case 4:
//				圖4
				iResId=R.drawable.home_track_btn;
				break;
			case 5:
//				圖5
				iResId=R.drawable.home_history_btn;
				break;			
			case 6:
//				圖6
				iResId=R.drawable.home_checklist_btn;
				break;		
			}			
			return iResId;
		}
		
		
		
		
		

	}

}
