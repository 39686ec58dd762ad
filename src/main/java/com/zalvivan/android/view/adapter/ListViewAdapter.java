/*
 * Binds a list of rows into list item views, where each row is an ordered map from a view id in an
 * inflated template layout to a typed cell. getView inflates the template only when no recycled
 * view is given. It finds the views for STRING, CHECKEDTEXTVIEW and PROGRESSBAR cells, keeps them
 * in a holder stored as the view's tag, and then on every call writes each cell's value into the
 * holder's views. IMAGE, SPLIT_80, SPLIT_100, CUSTOM and RECTANGLEVIEW cells get no view lookup
 * and no value.
 */
package com.zalvivan.android.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description
 * 自定义ListView适配器
 * 1、相对于SimpleAdapter的优势：
 * 	1.1、减少View的声明操作命令，ListView自定义适配器内部已经完成了View的声明操作
 * 	1.2、ListView对于View Holder的处理操作，
 * 2、案例，加载apk信息
 *  @Override
 *	protected void onCreate(Bundle savedInstanceState) {
 *		super.onCreate(savedInstanceState);
 *		setContentView(R.layout.activity_main);
 *		ListView lv = (ListView)findViewById(R.id.listview);
 *		List<LinkedHashMap<Integer, ListViewCell>> datas = new ArrayList<LinkedHashMap<Integer, ListViewCell>>();
 *	 	List<PackageInfo> pkgs = getPackageManager().getInstalledPackages(0);
 *		for(PackageInfo m: pkgs){
 *			LinkedHashMap<Integer, ListViewCell> one = new LinkedHashMap<Integer, ListViewAdapter.ListViewCell>();
 *			one.put(R.id.name, new ListViewCell(m.applicationInfo.loadLabel(getPackageManager()), ListViewCell.STRING));
 *			one.put(R.id.version, new ListViewCell(m.versionName, ListViewCell.STRING));
 *			datas.add(one);
 *		}
 *		
 *		ListViewAdapter lva = new ListViewAdapter(this, R.layout.sample_listview_item, datas);
 *		lv.setAdapter(lva);
 *	}
 */
public class ListViewAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * One map per row; getCount returns its size, and the list is held by reference, so changes to
	 * it show on the next layout pass.
	 */
	private List<LinkedHashMap<Integer, ListViewCell>> myData;
	private LayoutInflater mInflater;
	/**
	 * Layout resource inflated once for each newly created row view.
	 */
	private int templateId;
	private Typeface typeface;
	
	public ListViewAdapter(Context context, int template, List<LinkedHashMap<Integer, ListViewCell>> data){
		this.context = context;
		this.templateId = template;
		this.myData = data;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * The type picks which branch of getView binds the cell, and value is rendered through
	 * toString for text and progress cells.
	 */
	public static class ListViewCell{
		private int type;
		public static final int STRING = 0;
		public static final int IMAGE = 1;
		public static final int SPLIT_80 = 2; // 缩放块自定义宽度	
		public static final int SPLIT_100 = 3; // 缩放块宽度全屏
		public static final int CUSTOM = 4; // 自定义类型
		public static final int CHECKEDTEXTVIEW = 5;
		public static final int PROGRESSBAR = 6;
		public static final int RECTANGLEVIEW = 7; //矩形条
		public Object value;
		public ListViewCell(Object value, int type){
			this.value = value;
			this.type = type;
		}
	}

	@Override
	public int getCount() {
		return myData.size();
	}

	/**
	 * Rows are not exposed through the item accessors: any position gives null here and 0 as its
	 * id.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	// view holder
	class ListViewItem{
		/**
		 * Maps a cell id to the view found for it; get returns null for an id that was never set.
		 */
		private LinkedHashMap<Integer, View> views;
		public ListViewItem(){
			views = new LinkedHashMap<Integer, View>();
		}
		public void set(Integer id, View view){
			views.put(id, view);
		}	
		public View get(Integer id){
			return views.get(id);
		}
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem item;
		// The findViewById lookups run only for a freshly inflated view; recycled views reuse the
		// lookups from their first row.
		if(convertView == null){
			item = new ListViewItem();
			convertView = mInflater.inflate(templateId, null);
			// The ids and types of the row that first creates a view decide which views its holder
			// keeps, so rows that may share a recycled view need the same ids and types.
			LinkedHashMap<Integer, ListViewCell> columns = myData.get(position);
			Iterator<Integer> cids = columns.keySet().iterator();
			while(cids.hasNext()){
				Integer cid = cids.next();
				ListViewCell lvc = columns.get(cid);
				if(lvc.type==ListViewCell.STRING){
					TextView stringView = (TextView)convertView.findViewById(cid);
					item.set(cid, stringView);
				}else if(lvc.type==ListViewCell.SPLIT_100 || lvc.type==ListViewCell.SPLIT_80 || lvc.type==ListViewCell.CUSTOM || lvc.type==ListViewCell.IMAGE){
					
				}else if(lvc.type==ListViewCell.CHECKEDTEXTVIEW){
					CheckedTextView checkedTextView = (CheckedTextView)convertView.findViewById(cid);
					item.set(cid, checkedTextView);
				}else if(lvc.type==ListViewCell.PROGRESSBAR){
					ProgressBar progressBar = (ProgressBar)convertView.findViewById(cid);
					item.set(cid, progressBar);
				}else if(lvc.type==ListViewCell.RECTANGLEVIEW){
				
				}
			}
			
			// Storing the holder as the tag is what lets the else branch below retrieve it for a
			// recycled view.
			convertView.setTag(item);
		}else{
			item = (ListViewItem)convertView.getTag();
		}
		// This binding pass runs for both new and recycled views, so every bound view gets this
		// row's values.
		LinkedHashMap<Integer, ListViewCell> columns = myData.get(position);
		Iterator<Integer> cids = columns.keySet().iterator();
		while(cids.hasNext()){
			Integer cid = cids.next();
			ListViewCell lvc = columns.get(cid);
			if(lvc.type==ListViewCell.STRING){
				TextView stringView = (TextView)item.get(cid);
				// The value must be non-null, since toString is called on it.
				stringView.setText(lvc.value.toString());
			}else if(lvc.type==ListViewCell.SPLIT_100 || lvc.type==ListViewCell.SPLIT_80 || lvc.type==ListViewCell.CUSTOM || lvc.type==ListViewCell.IMAGE){
				
			}else if(lvc.type==ListViewCell.CHECKEDTEXTVIEW){
				CheckedTextView checkedTextView = (CheckedTextView)item.get(cid);
				checkedTextView.setText(lvc.value.toString());
			}else if(lvc.type==ListViewCell.PROGRESSBAR){
				ProgressBar progressBar = (ProgressBar)item.get(cid);
				// Sets the bar to this row's value, so a recycled row does not keep the old one. The
				// value must parse as an int, e.g. "25", or NumberFormatException is thrown.
				progressBar.setProgress(Integer.parseInt(lvc.value.toString()));
			}else if(lvc.type==ListViewCell.RECTANGLEVIEW){
				
			}
		}
		return convertView;
	}

}
