/*
 * List adapter over strings that shows each one in a single TextView row and supports
 * case-insensitive substring filtering. The constructor keeps the given list both as the displayed
 * list (cadenas) and as the unfiltered source (mStringFilterList). ValueFilter builds a list of
 * matches from the source, and publishResults swaps it into cadenas, after which getCount, getItem
 * and getView read the filtered list.
 */
package com.valvinix.AjerureMovilPedido;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter implements Filterable {
	private Activity context;
	/**
	 * The unfiltered source searched by every filter pass; it is the caller's list reference, not
	 * a copy made here.
	 */
	private ArrayList<String> mStringFilterList = new ArrayList<String>();
	private LayoutInflater inflater;
	private ArrayList<String> cadenas = new ArrayList<>();
	private ValueFilter valueFilter;

	public CustomAdapter(Activity context, ArrayList<String> cad)
	{
		super();

		this.context = context; this.cadenas = cad;
		mStringFilterList = cad;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getFilter();
	}
	@Override
	public int getCount()
	{
		return cadenas.size();
	}
	@Override
	public String getItem(int position)
	{
		return cadenas.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		// A row layout is inflated only when there is no recycled view; the TextView is cached in
		// the view's tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_vacio, null);	

			holder.tname = (TextView) convertView.findViewById(R.id.textView1);

		
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tname.setText(""+cadenas.get(position));

		return convertView;
	}
	public class ViewHolder
	{
		TextView tname;

	}
	
	  @Override
	    public Filter getFilter() {
	        if (valueFilter == null) {
	
	            valueFilter=new ValueFilter();
	        }
	
	        return valueFilter;
	    }
	  private class ValueFilter extends Filter {

	        //Invoked in a worker thread to filter the data according to the constraint.
	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {
	            FilterResults results=new FilterResults();
	            // Matching upper-cases both sides and uses contains, so "ab" matches "Cabo". A
	            // null or empty constraint restores the full source list.
	            if (constraint != null && constraint.length() > 0) {
	                ArrayList<String> filterList=new ArrayList<String>();
	                for (int i=0; i<mStringFilterList.size(); i++) {
	                    if ( (mStringFilterList.get(i).toUpperCase() ).contains(constraint.toString().toUpperCase()))  {               

	                    	filterList.add(mStringFilterList.get(i));			
	                    }
	                }
	                results.count=filterList.size();
	                results.values=filterList;
	            } else {
	                results.count=mStringFilterList.size();
	                results.values=mStringFilterList;
	            }
	            return results;
	        }


	        //Invoked in the UI thread to publish the filtering results in the user interface.
	        @SuppressWarnings("unchecked")
	        @Override
	        protected void publishResults(CharSequence constraint,	FilterResults results) {
	            // The cast holds because performFiltering only ever stores ArrayList<String>
	            // values; notifyDataSetChanged makes the list redraw from the new contents.
	            cadenas=(ArrayList<String>) results.values;
	            notifyDataSetChanged();
	        }
	
}

}
