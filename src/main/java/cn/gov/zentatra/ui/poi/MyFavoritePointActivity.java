/*
 * Shows the favorites stored under FavoriteTable.typeFirst in a SpringbackListView and returns a
 * chosen entry to the caller as the activity result. onCreate must run initViews, bindListeners
 * and refreshList in that order. The listeners need the views to be found first, and refreshList
 * needs the adapter and the right button. The favorites list is shared with the adapter, so
 * refreshList refills that same object and then notifies the adapter instead of building a new
 * list.
 */
package cn.gov.zentatra.ui.poi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.db.FavoriteTable;
import cn.gov.zentatra.model.FavoriteItem;
import cn.gov.zentatra.widget.SpringbackListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved favorites. Tapping a row returns that item's content in the "poi" extra and closes
 * the screen.
 */
public class MyFavoritePointActivity extends Activity implements View.OnClickListener {
	
	private Button leftButton;
	private Button titleButton;
	private Button rightButton;
	private SpringbackListView favoriteList = null;
	/**
	 * Backing list of the adapter; it is changed in place and never replaced, so the adapter keeps
	 * seeing its contents.
	 */
	private List<FavoriteItem> favorites = new ArrayList<FavoriteItem>(); 
	private FavoritePointAdapter adapter = null;
	private TextView emptyText;

    /**
     * Reloads only when the list is empty or its size differs from the cached row count. For
     * example, 3 loaded rows against a cached count of 4 trigger a reload, while 4 against 4 keep
     * the current rows. Called from onCreate, the list is still empty, so the first call always
     * loads.
     */
    private void refreshList() {
    	int count = FavoriteTable.getCachedCount(this, FavoriteTable.typeFirst, null);
    	if (favorites.size() <= 0 || favorites.size() > 0 && count != favorites.size()) {
    		favorites.clear();
    		// The scroll to the top is posted, so it runs after this method returns and the
    		// adapter has been told about the new rows.
    		new Handler().post(new Runnable() {
    			
    			@Override
    			public void run() {
    				favoriteList.setSelectionFromTop(0, 0);
    			}
    		});
    		favorites.addAll(FavoriteTable.getList(this, FavoriteTable.typeFirst));
    	    adapter.notifyDataSetChanged();
    	}
    	// The right button is hidden in initViews, so this only changes its enabled state. The
    	// empty text shows only when there are no favorites.
    	if (!favorites.isEmpty()) {
    		rightButton.setEnabled(true);
    		emptyText.setVisibility(View.GONE);
    		adapter.notifyDataSetChanged();
		} else {
			rightButton.setEnabled(false);
			emptyText.setVisibility(View.VISIBLE);
			
		}
    }
	
	protected void initViews() {
		leftButton = (Button)findViewById(R.id.left_btn);
		titleButton = (Button)findViewById(R.id.title_btn);
		titleButton.setText(R.string.favorite_point);
		rightButton = (Button)findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		favoriteList = (SpringbackListView)findViewById(R.id.favorite_lsv);
		adapter = new FavoritePointAdapter(this, favorites);
		favoriteList.setAdapter(adapter);
		emptyText = (TextView)findViewById(R.id.empty_txv);
    }
    
    protected void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The row id is used as the index; ArrayAdapter reports each row's position as its
                // id, and ids outside 0..size-1 are ignored.
                int index = (int) id;
                if (index < 0 || index >= favorites.size()) {
                    return;
                }
                FavoriteItem item = favorites.get(index);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(MyFavoritePointActivity.this, MainActivity.class);
             	intent.putExtra("poi", item.content);
            	// The result code is RESULT_CANCELED even when an item was picked; the choice
            	// reaches the caller only through the extra.
            	setResult(RESULT_CANCELED, intent);
            	finish();
            }
        });
    }

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
        // Only the left button has a case; clicks on the right button are registered but fall
        // through with no action.
        switch (viewId) {
        case R.id.left_btn:
            this.finish();
            break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_favorite_list);
        initViews();
        bindListeners();
        refreshList();
    }

    /**
     * Renders each favorite as a numbered line of its alias, reusing the recycled row view when
     * the list passes one in.
     */
    public class FavoritePointAdapter extends ArrayAdapter<FavoriteItem> {

        private final static int layoutId = R.layout.more_history_list_item;
        private LayoutInflater inflater;

        public FavoritePointAdapter(Context context, List<FavoriteItem> objects) {
            super(context, layoutId, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = inflater.inflate(layoutId, parent, false);
            } else {
                view = convertView;
            }
            TextView textTxv = (TextView) view.findViewById(R.id.text_txv);
            FavoriteItem item = getItem(position);
            // Numbering starts at 1: position 0 with alias "Home" shows "1. Home".
            textTxv.setText((position + 1) + ". " + item.alias);
            return view;
        }

    }
}
