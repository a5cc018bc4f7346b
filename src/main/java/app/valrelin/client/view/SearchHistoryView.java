/*
 * Shows a dropdown of saved search terms under a bound EditText and runs searches from it.
 * bindEditText hooks the field: lifting a finger reveals the panel when history exists, and the
 * keyboard send or enter key reports the trimmed text to the Listener, stores it and hides the
 * keyboard. setHistoryData loads the terms for the current type and guider id from LocalDbCache in
 * a background task and refreshes DataAdapter, which reads historyDataList directly. Tapping a
 * term fills the field and searches, the footer row wipes the stored history, and tapping the
 * panel itself closes it. setHistoryData fixes the type that later saves and clears use.
 */
package app.valrelin.client.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.AppConfig;
import app.valrelin.core.LocalDbCache;
import app.valrelin.a15715.model.javabean.BaseBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;

import java.util.ArrayList;

public class SearchHistoryView extends LinearLayout implements View.OnClickListener{
	private ListView lvSearchHistory;
	private LinearLayout llSearchClear;
	private DataAdapter groupAdapter;
    private Context context;
    /**
     * Backing list for DataAdapter; replaced in onPostExecute and emptied by the clear row, both
     * on the UI thread.
     */
    private ArrayList<BaseBean> historyDataList = new ArrayList<BaseBean>();
    /**
     * History category passed to every load, save and delete; stays 0 until setHistoryData sets
     * it.
     */
    private int type;
    private LinearLayout llytSearchHistory;

    private Listener listener;
    private EditText editText;
    public interface Listener{
    	void search(String content);
    }
    
    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public SearchHistoryView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
	public void bindEditText(EditText editText){
		this.editText = editText;
		this.editText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action ==MotionEvent.ACTION_UP) {
					setHistoryVisible();
				}
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement work while the panel opens.
				return false;
			}
		});
		//添加搜索监听
		this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event is null for plain IME actions, hence the check before reading the key
				// code.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String content = SearchHistoryView.this.editText.getText().toString().trim();
					if (listener != null) {
						listener.search(content);
					}
					// Runs even without a listener; empty text is not stored but still closes the
					// panel.
					addSearchHistory(content);
					hideSoftInputFromWindow();
				}
				// Returning false leaves the action unconsumed, so the default IME handling still
				// runs.
				return false;
			}
		});
	}
    
    private void init() {
        initView();
    }
    
    private void initView(){
	    LayoutInflater.from(context).inflate(R.layout.searchhistory, this, true);
	    lvSearchHistory = (ListView) findViewById(R.id.lvSearchHistory);
	    // The clear row is a ListView footer, so it sits outside DataAdapter and does not count
	    // toward its getCount.
	    View footerView = LayoutInflater.from(context).inflate(R.layout.item_searchclear, null);
	    llSearchClear = (LinearLayout) footerView.findViewById(R.id.llSearchClear);
	    lvSearchHistory.addFooterView(footerView);
		groupAdapter = new DataAdapter(context);
		lvSearchHistory.setAdapter(groupAdapter);

        llytSearchHistory=(LinearLayout) findViewById(R.id.llytSearchHistory);
        llytSearchHistory.setOnClickListener(this);
		llSearchClear.setOnClickListener(this);
    }
    
    private void setHistoryVisible(){
    	// Counts only history entries, not the clear footer, so an empty history keeps the panel
    	// hidden.
    	llytSearchHistory.setVisibility(groupAdapter.getCount()>0?VISIBLE:GONE);
    }
    
    public void setHistoryData(int type){
		this.type = type;
		// The database read runs off the UI thread; the list itself is only changed in
		// onPostExecute on the UI thread.
		new AsyncTask<Void, Void, ArrayList<BaseBean>>() {
			@Override
			protected ArrayList<BaseBean> doInBackground(Void... params) {
				return LocalDbCache.getInstance(context).loadHistory(SearchHistoryView.this.type, AppConfig.guider.getGuiderId());
			}
			
			@Override
			protected void onPostExecute(ArrayList<BaseBean> result) {
				super.onPostExecute(result);
				// Both branches clear the list; a non-empty result then replaces it entirely.
				if (result.size() > 0) {
					historyDataList.clear();
					historyDataList.addAll(result);
				}else{
					historyDataList.clear();
				}
				groupAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	public void setListener(Listener listener){
		this.listener = listener;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llSearchClear:
			// Deletes stored history for the current type and guider before emptying the on-screen
			// list.
			LocalDbCache.getInstance(context).deleteHistory(type, AppConfig.guider.getGuiderId());
            historyDataList.clear();
			groupAdapter.notifyDataSetChanged();
			llytSearchHistory.setVisibility(View.GONE);
			break;
		case R.id.llytSearchHistory:
			llytSearchHistory.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Reads historyDataList instead of the base class's data, so rows show whatever setHistoryData
	 * loaded.
	 */
	private class DataAdapter<T> extends U1CityAdapter {
		
		public DataAdapter(Context context) {
			super(context);
		}
		
		@Override
		public int getCount() {
			return historyDataList.size();
		}
		
		@Override
		public BaseBean getItem(int index) {
            return historyDataList.get(index);
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return super.getDropDownView(position, convertView, parent);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			boolean holdNull = convertView == null;
			final String content=getItem(position).getContent();
			if (holdNull) {
				convertView = inflater.inflate(R.layout.item_search_history, null);
			}

			// The click handler is attached only if a Listener was set when the row was bound, and
			// it needs bindEditText to have run first, since it writes into editText.
			if (listener != null) {
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						editText.setText(content);
						// Puts the cursor after the restored text.
						editText.setSelection(editText.getText().length());
						listener.search(content);
						llytSearchHistory.setVisibility(View.GONE);
					}
				});
			}
			TextView tv_history=ViewFinder.findView(convertView, R.id.tv_history);
            tv_history.setText(content);
			return convertView;
		}
	}
	
	/**
	 * 保存搜索历史
	 */
	private void addSearchHistory(String content){
		// Saves, then reloads through setHistoryData so the list shows what the store now holds.
		if (!StringUtils2.isEmpty(content)) {
			LocalDbCache.getInstance(context).saveHistory(content, type, AppConfig.guider.getGuiderId());
			setHistoryData(type);
		}
		//隐藏
		llytSearchHistory.setVisibility(GONE);
	}
	
	private void hideSoftInputFromWindow() {  
	     InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	     // Hides the keyboard only when an input method is active.
	     if (imm.isActive()) {  
	         imm.hideSoftInputFromWindow(editText.getApplicationWindowToken() , 0);  
	     }  
	}
}
