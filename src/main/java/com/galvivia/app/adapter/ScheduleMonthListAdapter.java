/*
 * Pages through months, creating one fragment per ScheduleMonthListData that shows the month's
 * days in a seven-column grid backed by ScheduleDayListAdapter. The month record reaches the
 * fragment as a serializable argument, so a fragment rebuilt from saved state gets its data back.
 * Taps on grid cells are forwarded to every listener in one static list shared by all adapters and
 * fragments.
 */
package com.galvivia.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvivia.app.R;

import com.galvivia.app.data.ScheduleMonthListData;

import java.util.LinkedList;
import java.util.List;

public class ScheduleMonthListAdapter extends FragmentStatePagerAdapter {
	
	 private List<ScheduleMonthListData> workList;
	 
	 	
	//增加AD位置Click事件	
    static List<OnADListener> onADListeners = new LinkedList<OnADListener>();
    
	/**
	 * Appends without checking for duplicates, and nothing here removes entries, so a listener
	 * added twice is called twice per tap and stays registered after the adapter is gone.
	 */
	public void setOnADListener(OnADListener listener) 
	{
		onADListeners.add(listener);
    }
    
    public List<OnADListener> getOnADListener()
    {
    	return onADListeners;
    }

	//建構子
    public ScheduleMonthListAdapter(FragmentManager fm, List<ScheduleMonthListData> workList) 
    {
        super(fm);
        
        this.workList = workList;
    }
    
    @Override
    public int getCount() 
    {        
    	return workList.size();
    }
    
    @Override
    public Fragment getItem(int position) 
    {        
    	Fragment fragment = new MonthFragment();
        
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putSerializable("ScheduleListData", workList.get(position));        
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public int getItemPosition(Object object) 
    {
		//切換畫面時, 必須重新載入畫面, 否則若有改變畫面的元素時, 將不會被更新
    	return POSITION_NONE;
	}

    @Override
    public CharSequence getPageTitle(int position) 
    {        
    	// The title is just the index as text, for example "0" for the first month.
    	return position+"";
    }
    
    // Instances of this class are fragments representing a single object in our collection.
    public static class MonthFragment extends Fragment 
    {
                 
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    	{            
    		// Not attached here because the pager adds the view itself.
    		View rootView = inflater.inflate(R.layout.list_schedule_month, container, false);
    		    			         
    		//從傳入值取得月份名單
    		final ScheduleMonthListData mainData = (ScheduleMonthListData)getArguments().getSerializable("ScheduleListData");
    	            
    		//月行事曆列表
    		final ScheduleDayListAdapter scheduleDayAD = new ScheduleDayListAdapter(getActivity().getApplicationContext(), mainData.getLstDay());            
    		      
    		GridView gridView = (GridView)rootView.findViewById(R.id.gridviewMonth); // init gridview
    		// Seven columns, so cell n sits in row n / 7 and column n % 7; for example, cell 9 is
    		// in row 1, column 2.
    		gridView.setNumColumns(7);	//設置列數
    		gridView.setAdapter(scheduleDayAD);
    		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
    		    {
    		         //呼叫onADListener    		         
    		         for (OnADListener listener : onADListeners) 
    		         {                     	                     	         
    		        	 // Grid positions match indexes in getLstDay, so padding cells with a day
    		        	 // of zero or less are passed on too.
    		        	 listener.onItemClick(mainData.getLstDay().get(position));                      
    		         }
    		    }            
    		}); 
            
    		return rootView;
    	}        
    }
}
