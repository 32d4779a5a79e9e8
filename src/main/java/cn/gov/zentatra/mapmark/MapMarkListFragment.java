/*
 * Shows the signed-in user's map marks in a searchable list and draws them as bubbles on the
 * result map. show2 reads the stored user, and loadMarks sends the query to MapMarkRepository on a
 * background thread. The result is applied on the UI thread through MapMarkAdapter. The adapter
 * holds the same list object as mapMarks, so showMarksOnMap reads the rows the list displays.
 * createView must run before show2, because it sets the views and the adapter that loadMarks uses.
 */
package cn.gov.zentatra.mapmark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.ThreadUtil;
import cn.gov.zentatra.widget.LoadingDialog;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;
import com.mirora.support.TKEventSource;

import java.util.ArrayList;
import java.util.List;

public class MapMarkListFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText queryInput;
	private Button queryButton;
	ListView listView = null;
	/**
	 * This is the same list instance that createView passes to the adapter. replaceMarks empties
	 * and refills it in place, so this field always holds the rows being displayed.
	 */
	List<MapMark> mapMarks = new ArrayList<MapMark>();
	MapMarkAdapter adapter = null;
	private User user = null;

	public MapMarkListFragment(MainActivity ma) {
		super(ma);
	}

	/**
	 * Matches the type without regard to case. A null, empty or unrecognised type, including
	 * "point", falls back to the point icon.
	 */
	private int iconForType(String type) {
		if (!TextUtils.isEmpty(type)) {
			if (type.equalsIgnoreCase("polygon")) {
				return R.drawable.plot_polygon;
			}
			if (type.equalsIgnoreCase("polyline")) {
				return R.drawable.plot_polyline;
			}
			if (type.equalsIgnoreCase("label")) {
				return R.drawable.plot_label;
			}
		}
		return R.drawable.plot_point;
	}

	/**
	 * Builds one bubble per mark and draws them all as the "mapmark" overlay. An index past the
	 * end returns without drawing, but a negative index such as -1 from onClick passes the guard
	 * and goes to the overlay drawer.
	 */
	private void showMarksOnMap(int focusIndex) {
		if (this.mapMarks == null || this.mapMarks.isEmpty()
				|| focusIndex >= this.mapMarks.size()) {
			return;
		}

		List list = new ArrayList();
		Icon icon = IconManager.getIcon(mainActivity.getResources(),
				R.drawable.btn_bubble_b_normal, 5);
		Icon iconFocused = IconManager.getIcon(mainActivity.getResources(),
				R.drawable.btn_bubble_b_focused, 5);

		for (int i = 0, size = this.mapMarks.size(); i < size; i++) {
			MapMark mapMark = this.mapMarks.get(i);
			// Coordinates are stored as strings. A value that does not parse throws
			// NumberFormatException, and nothing is drawn.
			Latlon point = new Latlon(Double.parseDouble(mapMark.latitude),
					Double.parseDouble(mapMark.longitude));
			final BubbleItem bubble = new BubbleItem(point, icon, iconFocused,
					mapMark.bubbleTitle);

			// Tapping a bubble focuses it in the "mapmark" overlay and shows that overlay again.
			// The bubble is final so that this listener can reach it.
			bubble.addOnTouchListener(new BubbleItem.OnTouchListener() {

				@Override
				public void onTouchEvent(TKEventSource eventSource) {
					ItemizedOverlayHelper.focusBubbleItem(
							mainActivity.getMapView(), "mapmark",
							bubble);
					mainActivity.showMapOverlay(R.id.fragment_result_map,
							"mapmark", true);
				}

			});

			bubble.associatedObject = mapMark;
			list.add(bubble);
		}

		// The result map fragment is reset and shown before the overlay is drawn and displayed
		// under the same "mapmark" key that the bubble listeners use.
		mainActivity.getResultMapFragment().setData(null, null, 7);
		mainActivity.showView(R.id.fragment_result_map);

		ItemizedOverlayHelper.drawMultiItemOverlay(
				mainActivity.getMapView(), list, focusIndex, null,
				"mapmark", 0);

		mainActivity.showMapOverlay(R.id.fragment_result_map,
				"mapmark", true);
	}

	/**
	 * Queries on a background thread and applies the outcome on the UI thread. A null result is
	 * reported as a network failure. An empty result clears the rows and shows a toast.
	 */
	private void loadMarks(boolean showLoading) {
		if (showLoading) {
			LoadingDialog.show(mainActivity,
					getStringById(R.string.searching));
		}
		ThreadUtil.runInBackground(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread and reads user and queryInput from there. user must
				// already be set by show2, or user.userId throws. Empty query text is passed as it
				// is.
				final List<MapMark> result = MapMarkRepository.queryMarks(
						mainActivity, user.userId, queryInput.getText()
								.toString());
				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LoadingDialog.dismiss();
						if (result != null) {
							if (result.size() > 0) {
								// The cast requires the repository to return an ArrayList.
								// replaceMarks copies the rows into the shared list.
								adapter.replaceMarks((ArrayList<MapMark>) result);
							} else {
								adapter.replaceMarks(new ArrayList<MapMark>());
								showToast(getStringById(R.string.not_result));
							}
						} else {
							showToast(getStringById(R.string.network_failed));
						}
					}
				});
			}
		});
	}

	private boolean isPointType(String type) {
		return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("point");
	}

	@Override
	protected void initViews() {
		super.initViews();
		this.queryInput = (EditText) this.contentView
				.findViewById(R.id.mapmark_query_content);
		this.queryButton = (Button) this.contentView
				.findViewById(R.id.mapmark_query_btn);
		this.listView = (ListView) this.contentView
				.findViewById(R.id.mapmark_lsv);
		this.listView.setDivider(null);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		this.queryButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemId returns the position, so the clicked row's index becomes the focus
				// index into mapMarks.
				showMarksOnMap((int) id);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the fragment's own layoutInflater rather than the parameter. initViews
		// must come before initListeners, because listeners are attached to the views it finds.
		// The adapter is created last.
		this.contentView = this.layoutInflater.inflate(R.layout.mapmark_list,
				container, false);
		initViews();
		initListeners();
		this.adapter = new MapMarkAdapter(mainActivity, this.mapMarks);
		this.listView.setAdapter(this.adapter);
		return this.contentView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// right_btn does nothing. The query button searches with a loading dialog. Any other id
		// draws all marks with -1 as the focus.
		case R.id.right_btn:
			break;
		case R.id.mapmark_query_btn:
			loadMarks(true);
			break;
		default:
			showMarksOnMap(-1);
			break;
		}
	}

	@Override
	public void show2() {
		super.show2();
		this.leftButton.setText(R.string.my_mapmarklist);

		this.moreButton.setText(R.string.car_list_refresh);
		this.moreButton.setVisibility(View.GONE);

		// A blank User is set first. If loading or parsing the stored JSON throws, that blank
		// user, which has no id, stays, and the check below treats it like a missing login.
		this.user = new User();
		try {
			this.user = User.fromJson(UserStorage
					.loadUserJson(mainActivity));
		} catch (Exception ex) {

		}
		// Without a user id no query is made and the refresh and query buttons stay disabled.
		if (this.user == null || TextUtils.isEmpty(this.user.userId)) {
			showToast(getStringById(R.string.mapmark_login_tip1));
			this.moreButton.setEnabled(false);
			this.queryButton.setEnabled(false);
		} else {
			this.queryButton.setEnabled(true);
			// The first load skips the loading dialog.
			loadMarks(false);
		}
	}

	@Override
	public void enter() {
		super.enter();

		// listView is null until createView runs. After that, each entry scrolls the list back to
		// the first row.
		if (this.listView != null) {
			this.listView.setSelectionFromTop(0, 0);
		}
	}

	/**
	 * Serves rows from the list it was given. Item ids equal positions, which the item click
	 * handler relies on.
	 */
	class MapMarkAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MapMark> marks = new ArrayList<MapMark>();

		public MapMarkAdapter(Context context, List<MapMark> marks) {
			this.inflater = LayoutInflater.from(context);
			this.marks = marks;
		}

		/**
		 * Changes the list in place rather than replacing the reference, so the fragment's
		 * mapMarks sees the new rows. notifyDataSetChanged then redraws the ListView.
		 */
		public void replaceMarks(ArrayList<MapMark> marks) {
			this.marks.clear();
			this.marks.addAll(marks);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (this.marks == null) {
				return 0;
			}
			return this.marks.size();
		}

		@Override
		public Object getItem(int position) {
			// An empty list gives null. On a non-empty list, a position out of range still throws
			// from List.get.
			if (this.marks == null || this.marks.size() == 0)
				return null;
			return this.marks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			final MapMark mapMark = this.marks.get(position);

			// Only new rows are inflated and have their child views cached in a ViewHolder tag.
			// Recycled rows reuse that holder, and the content and listeners below are rebound on
			// every call so that they match the current mark.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.inflater.inflate(R.layout.mapmark_list_item,
						null);

				holder.iconView = (ImageView) convertView.findViewById(R.id.img);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.infoView = (TextView) convertView.findViewById(R.id.info);
				holder.editButton = convertView
						.findViewById(R.id.mapmark_edit_btn);
				holder.deleteButton = convertView
						.findViewById(R.id.mapmark_delete_btn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.iconView.setBackgroundResource(iconForType(mapMark.type));
			holder.titleView.setText(mapMark.title);
			holder.infoView.setText(mapMark.info);
			holder.editButton.setTag(position);
			holder.editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The edit fragment receives the mark object itself before it is shown.
					mainActivity.getMapMarkEditFragment().setMark(mapMark);
					mainActivity.showView(R.id.fragment_mapmark_edit);
				}
			});

			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion asks for confirmation first. On confirm, the delete runs in the
					// background. A success reloads the whole list from the repository with the
					// loading dialog; a failure only shows a toast and leaves the rows as they
					// are.
					new AlertDialog.Builder(mainActivity).setTitle("提示")
							.setMessage("确认删除此标绘信息？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ThreadUtil.runInBackground(new Runnable() {

										@Override
										public void run() {
											final boolean deleted = MapMarkRepository
													.deleteMark(mainActivity, mapMark);
											mainActivity
													.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															if (deleted) {
																showToast("删除成功！");
																loadMarks(true);
															} else {
																showToast("删除失败！");
															}
														}
													});
										}
									});
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView iconView;
			TextView titleView;
			TextView infoView;
			View editButton;
			View deleteButton;
		}

	}
}
