/*
 * Shows CheckCategoriesData names as selectable category buttons and reports clicks to registered
 * listeners. Each row's holder stores the position bound most recently. The mainLayout click
 * listener, attached only when a row is inflated, passes that position to every listener in
 * registration order. The background reflects each item's selected flag, which this adapter never
 * changes, so a new selection means updating the data and redrawing the list.
 */
package com.galvivia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.CheckCategoriesData;

import java.util.LinkedList;
import java.util.List;

public class CheckCategoriesListAdapter extends BaseAdapter {
	private Context context ;
	private List<CheckCategoriesData> workList;		// List Data
	private static LayoutInflater inflater = null;

	public CheckCategoriesListAdapter(Context context, List<CheckCategoriesData> workList) {
		super();
		this.context = context;
		this.workList = workList;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Listeners accumulate: setOnADListener adds rather than replaces, so registering the same one
	 * twice makes it fire twice per click. getOnADListener returns this same list, so changes
	 * through it affect dispatch.
	 */
	private List<OnADListener> onADListeners = new LinkedList<OnADListener>();
	public void setOnADListener(OnADListener onADListener) {
		this.onADListeners.add(onADListener);
	}
	public List<OnADListener> getOnADListener() {
		return this.onADListeners;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuse convertView if not null
    	View vi = convertView;
        ViewHolder holder ;
        // The click listener is attached only on inflation and reads the index from the holder
        // tag, so reused rows report their current position.
        if (vi == null) {
            vi = inflater.inflate(R.layout.list_check_categories, null); // inflate single row
            holder = new ViewHolder();

            holder.mainLayout 		= (LinearLayout) vi.findViewById(R.id.mainLayout);
            holder.txtCategories	= (TextView) vi.findViewById(R.id.txtCategories);
			
            holder.mainLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		        	ViewHolder tmpHolder = (ViewHolder) v.getTag();
					for(OnADListener listener : onADListeners){
						listener.onItemClick(tmpHolder.position);
					}
				}
			});

			vi.setTag(holder);
        } else {
        	holder = (ViewHolder) vi.getTag();
        }

        // Set on every bind so a recycled row's listener reports the index it now shows.
        holder.position = position;
        holder.txtCategories.setText(workList.get(position).getName());
        
        // Both branches set a background, so a recycled row never keeps the previous item's look:
        // selected gives checklist_btn02, otherwise checklist_btn01.
        if(workList.get(position).getSelected()) {
        	holder.txtCategories.setBackgroundResource(R.drawable.checklist_btn02);
        } else {
        	holder.txtCategories.setBackgroundResource(R.drawable.checklist_btn01);
        }

        // 實作連結資料	
		holder.mainLayout.setTag(holder);
        return vi;
    }
    
	public static class ViewHolder{
		public LinearLayout 	mainLayout ;
		public TextView 		txtCategories;
		public int position;
	}
}
