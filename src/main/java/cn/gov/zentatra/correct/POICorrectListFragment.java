/*
 * Shows the signed-in user's submitted place corrections as a paged list. show2 reads the stored
 * user and asks for page 1 of 30 on a background thread, and the result comes back as a handler
 * message. handleMessage2 turns a missing result into the retry view or a footer failure, and
 * setData either replaces or extends correctList, which the adapter renders directly. Reaching the
 * list end, or checkLoadMoreTask when the rows fit on screen, calls onLoadMore for the next page
 * while hasMoreData holds. The state field picks which of the loading, retry, empty or list views
 * is visible.
 */
package cn.gov.zentatra.correct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.model.ServerResult;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.ThreadUtil;
import cn.gov.zentatra.widget.QueryingView;
import cn.gov.zentatra.widget.RetryView;
import cn.gov.zentatra.widget.SpringbackListView;
import cn.gov.zentatra.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class POICorrectListFragment extends BaseFragment implements View.OnClickListener, RetryView.OnRetryListener {
	/**
	 * Last page received; its pageIndex and totalCount drive the next page number and hasMoreData,
	 * so onLoadMore relies on setData having run at least once.
	 */
	private PoiTypeLoader.PageResult searchResult;
	private int pageSize = 30;
	private SpringbackListView listView = null;
	private QueryingView queryingView = null;
	private View loadingFooter = null;
	private TextView loadingText = null;
	private View emptyView = null;
	private TextView emptyText = null;
	private CorrectListAdapter adapter = null;
	/**
	 * True while a result should be appended instead of replacing the list; set by onLoadMore,
	 * cleared by refresh and exit.
	 */
	private boolean loadingMore = false;
	private boolean finished = false;
	/**
	 * Shared with the adapter, which renders this list in place, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<CorrectInfo> correctList = new ArrayList<CorrectInfo>();
	private CorrectInfo selectedItem = null;
	private RetryView retryView;
	private int state = STATE_LOADING;
	private User user = null;

	/**
	 * Values of state, read by updateViewState to choose the visible view.
	 */
	static final int STATE_LOADING = 0;
	static final int STATE_RETRY = 1;
	static final int STATE_EMPTY = 2;
	static final int STATE_LIST = 3;

	//C CONSTRUCTORS

	public POICorrectListFragment(MainActivity activity) {
		super(activity);
	}

	//S ASYNC TASK
	private void loadPage( final int pageIndex, final int size ) {
		// No user id means no request; message 0 carries no result and the handler below treats it
		// as a failed query.
		if( user == null || TextUtils.isEmpty(user.userId) ) {
			handler.sendEmptyMessage( 0 );
			return;
		}
		ThreadUtil.runInBackground( new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; the result goes back through the handler instead of
				// touching views here.
				final PoiTypeLoader.PageResult result = PoiTypeLoader.queryCorrectList(mainActivity, user.userId, pageIndex, size);
				// A negative totalCount is handled the same as no result at all.
				if( result != null && result.totalCount >= 0 ) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage( msg );
				} else {
					handler.sendEmptyMessage( 0 );
				}
			}
		});
	}

	//P PRIVATE METHODS

	private void startSearch() {
		loadingText.setText(R.string.searching);
		state = STATE_LOADING;
		updateViewState();
	}

	/**
	 * Shows exactly one of the querying, retry and empty views and hides the list at the end,
	 * except in STATE_LIST, whose branch returns early so the list stays visible.
	 */
	private void updateViewState() {
		if( STATE_EMPTY == state ) {
			queryingView.setVisibility(View.GONE);
			retryView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else if( STATE_RETRY == state ) {
			queryingView.setVisibility(View.GONE);
			retryView.setVisibility( View.VISIBLE );
			emptyView.setVisibility(View.GONE);
		} else if( STATE_LIST == state ) {
			listView.setPadding(0,0,0,0);
			//显示数据后隐藏
			queryingView.setVisibility(View.GONE);
			retryView.setVisibility( View.GONE );
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setDivider(null);
			if( selectedItem != null ) {
				listView.setRefreshState( true, 1 );
				} else {
				listView.setRefreshState( true, 3 );
			}
			return;
		} else {
			queryingView.setVisibility( View.VISIBLE );
			retryView.setVisibility( View.GONE );
			emptyView.setVisibility(View.GONE);
		}
		listView.setVisibility(View.GONE);
	}

	private void onLoadMore() {
		synchronized( this ) {
			// Loads the next page only from the list state while the server has more rows;
			// otherwise the footer refresh is ended, springing back only if rows remain.
			if( state == STATE_LIST && hasMoreData() && listView.isAutoLoadEnabled() ) {
				// Footer state 2 is the same value onClick checks as a footer retry.
				listView.setRefreshState(false, 2);
				loadingMore = true;
				// Example: after page 1 with 30 of 75 rows shown, this requests page 2 with 30
				// rows.
				loadPage(searchResult.pageIndex + 1, pageSize);
			} else {
				if( state == STATE_LIST ) {
					listView.setFooterSpringback( hasMoreData() );
				}
				listView.setRefreshState(false, 3);
			}
		}
	}

	private boolean hasMoreData() {
		// Example: 60 rows shown with totalCount 75 gives true; 75 of 75 gives false.
		return correctList.size() < searchResult.totalCount;
	}

	//H HANDLERS
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 0 (failure, no obj) and 1 (a PageResult) are the ones loadPage sends; any
			// other code goes only to the base handler.
			switch( msg.what ) {
				case 0:
				case 1:
					handleMessage2( msg );
					break;
			}
			super.handleMessage(msg);
		}
	};

	//O OVERRIDE
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = this.inflater.inflate(R.layout.poi_result, container, false);
		initViews();
		initListeners();
		adapter = new CorrectListAdapter(mainActivity, correctList, this.toString());
		listView.setAdapter(adapter);
		return contentView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView = (SpringbackListView) contentView.findViewById(R.id.result_lsv);
		loadingFooter = inflater.inflate(R.layout.loading, null);
		listView.addFooterView(loadingFooter);
		queryingView = (QueryingView) contentView.findViewById(R.id.querying_view);
		emptyView = (View) contentView.findViewById(R.id.empty_view);
		emptyText = (TextView) emptyView.findViewById(R.id.empty_txv);
		loadingText = (TextView) queryingView.findViewById(R.id.loading_txv);
		retryView = (RetryView) contentView.findViewById(R.id.retry_view);
	}

	@Override
	public void handleMessage2( Message msg ) {
		if( msg == null ) {
			return;
		}
		// A failed first load shows the retry view; a failed next-page load only marks the footer
		// and keeps the rows already shown.
		if( msg.obj == null ) {
			if( loadingMore ) {
				listView.setFooterLoadFailed( true );
			} else {
				state = STATE_RETRY;
				updateViewState();
			}
			return;
		}
		// Results that arrive after another fragment has become current are dropped.
		if( msg.obj instanceof PoiTypeLoader.PageResult && mainActivity.getCurrentFragmentId() == getId() ) {
			setData( (PoiTypeLoader.PageResult) msg.obj );
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		retryView.setOnRetryListener( this, name );
		listView.setOnRefreshListener(new SpringbackListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean onTop) {
				// A pull at the top does nothing; only the bottom pull loads more.
				if( onTop ) {
					return;
				}
				 onLoadMore();
			 }
		 });
	}

	@Override
	public void show2() {
		super.show2();
		moreButton.setText(R.string.add);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(this);
		leftButton.setText(R.string.my_correctlist);
		// Checks now and again after 200 ms whether the list is short enough to need an automatic
		// next-page load.
		if( listView.isAutoLoadEnabled() ) {
			mainActivity.getUiHandler().post( checkLoadMoreTask );
			mainActivity.getUiHandler().postDelayed( checkLoadMoreTask, 200 );
		}
		user = new User();
		// A parse failure is ignored and leaves the fresh User in place; the check below stops the
		// load when there is no user or no user id.
		try {
			user = User.fromJson(UserStorage.load(mainActivity));
		} catch (Exception e) {
		}
		adapter.notifyDataSetChanged();
		if( user == null || TextUtils.isEmpty(user.userId) ) {
			ToastHelper.show(mainActivity, "登陆后才能查看个人纠错信息", 0);
			return;
		}
		// The request is only dispatched here; its result is handled through the handler
		// afterwards, once startSearch has switched to the loading view.
		loadPage(1, pageSize);
		startSearch();
	}

	@Override
	public void exit() {
		super.exit();
		// Emptying the list on exit makes the next show start blank instead of showing old rows.
		if( correctList != null ) {
			correctList.clear();
			adapter.notifyDataSetChanged();
		}
		loadingMore = false;
		finished = false;
	}

	@Override
	public void refresh() {
		// Clearing loadingMore makes the reloaded page 1 replace the list instead of being
		// appended.
		loadingMore = false;
		loadPage(1, pageSize);
		startSearch();
	}

	public List<CorrectInfo> getPOICorrectList() {
		return correctList;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_btn) {
			mainActivity.showFragment(R.id.fragment_poi_correctadd);
		} else {
			// A click while loading is ignored unless the footer is in state 2.
			boolean isFooterRetry = listView.getRefreshState(false) == 2;
			if( state == STATE_LOADING && !isFooterRetry ) {
				return;
			}
			((Byte) v.getTag()).byteValue();
		}
	}

	//Y INNER CLASS
	public class CorrectListAdapter extends ArrayAdapter<CorrectInfo> {
		private static final int LAYOUT_ID = R.layout.poi_correct_listitem;
		private Activity activity;
		private LayoutInflater inflater;
		private String ownerTag;

		public CorrectListAdapter(Activity activity, List<CorrectInfo> list, String ownerTag) {
			super(activity, LAYOUT_ID, list);
			this.activity = activity;
			this.ownerTag = ownerTag;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View result = null;
			// Reuses the recycled row when one is given, rebinding every field and listener below.
			if (convertView == null) {
				result = inflater.inflate(LAYOUT_ID, parent, false);
			} else {
				result = convertView;
			}

			TextView name = (TextView) result.findViewById(R.id.name_txv);
			TextView type = (TextView) result.findViewById(R.id.type_txv);
			TextView date = (TextView) result.findViewById(R.id.time_txv);
			TextView desc = (TextView) result.findViewById(R.id.desc_txv);
			TextView feedback = (TextView) result.findViewById(R.id.feedback_txv);
			final CorrectInfo info = getItem(position);
			name.setText(info.name);
			type.setText(String.format(activity.getResources().getString(R.string.correct_item_type), CorrectInfo.getTypeName(info.type)));
			// Keeps only the text before the first space, so a date-and-time value shows just its
			// date; an empty value gives an empty string.
			date.setText(!TextUtils.isEmpty(info.createTime) ? info.createTime.split(" ")[0] : "");
			// An empty description is shown as a fixed placeholder text.
			desc.setText(String.format(TextUtils.isEmpty(info.description) ? activity.getResources().getString(R.string.correct_item_desc) : activity.getResources().getString(R.string.correct_item_desc), TextUtils.isEmpty(info.description) ? "无" : info.description));
			// An empty reason or the literal text null is shown as an empty reason.
			feedback.setText(String.format(TextUtils.isEmpty(info.feedbackReason) || info.feedbackReason.equals("null") ? activity.getResources().getString(R.string.correct_item_feedback_reason) : activity.getResources().getString(R.string.correct_item_feedback_reason), TextUtils.isEmpty(info.feedbackReason) || info.feedbackReason.equals("null") ? "" : info.feedbackReason));

			View editBtn = (View) result.findViewById(R.id.correct_edit_btn);
			View deleteBtn = (View) result.findViewById(R.id.correct_delete_btn);
			editBtn.setVisibility(View.GONE);
			editBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(mainActivity)
					.setTitle("提示").setMessage("确认删除此纠错信息？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							ThreadUtil.runInBackground(new Runnable() {
								public void run() {
									// Runs on a worker thread, using the user field that show2
									// loaded.
									final ServerResult deleteResult = PoiTypeLoader.deleteCorrect(mainActivity, user.userId, info);
									(mainActivity).runOnUiThread(new Runnable() {
										public void run() {
											// A non-null result shows the server message and
											// reloads from page 1 whatever the message says; null
											// means the request gave no result.
											if(deleteResult != null) {
												showToast(deleteResult.message);
												refresh();
											} else {
												showToast( "删除异常！" );
											}
										}
									});
								
								}	
							});
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					}).show();
				}
			});
			return result;
		}
	}

	//U UTILITY
	private Runnable checkLoadMoreTask = new Runnable() {
		@Override
		public void run() {
			// Fires only when the list starts at the top and its last visible row is within two of
			// the count, so the rows nearly all fit on screen; with 32 rows it needs a last
			// visible position of 30 or more. Clicking the footer refresh view then starts the
			// next-page load.
			if( listView.getLastVisiblePosition() >= (listView.getCount() - 2) && listView.getFirstVisiblePosition() == 0 ) {
				listView.getRefreshView( false ).performClick();
			}
		}
	};

	//V SET/SHOW/VIEW OPERATION
	public void setData( PoiTypeLoader.PageResult searchResult ) {
		// Stored before any early return so hasMoreData and the next page number use the newest
		// totalCount and pageIndex.
		this.searchResult = searchResult;
		listView.onRefreshComplete(false);
		if( finished ) {
			return;
		}
		listView.setFooterSpringback( false );
		if( searchResult != null ) {
			// An empty next page keeps the rows already shown.
			if( searchResult.totalCount == 0 && loadingMore ) {
				return;
			}
		} else {
			if( loadingMore ) {
				listView.setFooterLoadFailed( true );
				return;
			}
		}

		List<CorrectInfo> list = searchResult.items;
		// An empty first page shows the empty view; an empty next page changes nothing.
		if( list == null || list.size() <= 0 ) {
			if( loadingMore ) {
				return;
			}
			state = STATE_EMPTY;
		} else {
			state = STATE_LIST;
			// A first page replaces the list; the scroll to the top is posted so it runs after the
			// adapter refresh below.
			if( !loadingMore ) {
				correctList.clear();
				mainActivity.getUiHandler().post( new Runnable() {
					@Override
					public void run() {
						listView.setSelectionFromTop(0, 0);
					}
				});
			}
			correctList.addAll(list);
			listView.setFooterSpringback( hasMoreData() );
		}
		updateViewState();
		adapter.notifyDataSetChanged();
		// Rechecks after a second whether the new rows still fit on screen and need another page.
		if( listView.isAutoLoadEnabled() ) {
			mainActivity.getUiHandler().postDelayed( checkLoadMoreTask, 1000 );
		}
	}
}
