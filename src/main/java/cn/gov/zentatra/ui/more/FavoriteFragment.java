/*
 * Shows the user's saved favorites in two swipeable lists: places, stored as table type 0, and
 * routes, type 1. Both are read from FavoriteTable into poiList and trafficList, which back their
 * adapters. currentTab is set by setTab from the tab buttons or a page swipe, and it picks which
 * list refreshList reloads, which type delete, rename and clear act on, and which list is exported
 * as CSV. createView must run before the show and exit calls. show2 puts an export button beside
 * the title-bar button and makes that button clear-all, and exit takes it away again and empties
 * both lists. Tapping a place opens its detail, while tapping a route reruns the route search on a
 * worker thread and shows the result from the UI thread.
 */
package cn.gov.zentatra.ui.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.GeoCoder;
import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.db.FavoriteTable;
import cn.gov.zentatra.model.FavoriteItem;
import cn.gov.zentatra.model.PoiInfo;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.utility.AppPaths;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utils.FileHelper;
import cn.gov.zentatra.widget.LoadingDialog;
import cn.gov.zentatra.widget.SpringbackListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with two pages whose index (0 or 1) matches both currentTab and the FavoriteTable
 * type code, so one int chooses the list, adapter and table type together.
 */
@SuppressLint("InflateParams")
public class FavoriteFragment extends BaseFragment implements View.OnClickListener
{

    private SpringbackListView poiListView = null;
    /**
     * Holds the adapter's backing data, and it is filled and cleared in place rather than
     * replaced, because poiAdapter keeps this same list reference. An empty list is what makes
     * refreshList reload from the table.
     */
    private List<FavoriteItem> poiList = new ArrayList<FavoriteItem>();
    private FavoriteListAdapter poiAdapter = null;

    private SpringbackListView trafficListView = null;
    private List<FavoriteItem> trafficList = new ArrayList<FavoriteItem>();
    private HistoryAdapter trafficAdapter = null;
    private View emptyView;
    private TextView emptyText;
    /**
     * Holds 0 for places or 1 for routes. exit resets it to 0.
     */
    private int currentTab = 0;

    private Button poiButton;
    private Button trafficButton;
    private Button exportButton;
    /**
     * Used in show2 to attach the export button to the title bar with a 12dp right margin.
     */
    private LinearLayout.LayoutParams exportLayoutParams;

    private Drawable tabDrawable;
    private Drawable tabSelectedDrawable;
    private int selectedTabColor;
    private int unselectedTabColor;

    /**
     * Is true while the export button still has to be attached. show2 clears it after attaching,
     * and enter and exit set it back.
     */
    private boolean exportButtonAttached = true;

    private String unusedText;

    private ViewPager viewPager;

    // clicks the footer of the POI list when the whole list fits on one screen
    private Runnable poiAutoLoadRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Fires when the view is scrolled to the top and the last visible row is at most one
            // before the final row. For example, with a count of 12, a last visible position of 10
            // passes because 10 ≥ 12 - 2.
            if (poiListView.getLastVisiblePosition() >= poiListView.getCount() - 2
                    && poiListView.getFirstVisiblePosition() == 0)
            {
                poiListView.getFooterButton(false).performClick();
            }
        }
    };

    // clicks the footer of the traffic list when the whole list fits on one screen
    private Runnable trafficAutoLoadRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (trafficListView.getLastVisiblePosition() >= trafficListView.getCount() - 2
                    && trafficListView.getFirstVisiblePosition() == 0)
            {
                trafficListView.getFooterButton(false).performClick();
            }
        }
    };

    /**
     * 
     * Description:创建FavoriteFragment
     * 
     * @param context
     */
    public FavoriteFragment(MainActivity context)
    {
        super(context);
    }

    /**
     * Runs from show2 after the title bar is set up.
     */
    private void updateHint()
    {

        // When the fragment is active, it returns to the places tab, and setTab's refresh reloads
        // it first. The hint test then sees the fresh poiList together with whatever trafficList
        // still holds.
        if (isActive)
        {
            setTab(0);
            if (!poiList.isEmpty() || !trafficList.isEmpty())
            {
                Toast.makeText(mainActivity, "长按可以删除或重命名", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // Otherwise it only reloads the current tab, keeping its selection.
            refreshList();
        }
    }

    private void refreshList()
    {
        // Reloads from the table only when the list is empty or its size differs from the cached
        // count. For example, 5 items in memory against a count of 6 triggers a reload, while 6
        // against 6 keeps the current list.
        if (currentTab == 0)
        {
            int count = FavoriteTable.getCachedCount(mainActivity, 0, null);
            if (poiList.size() <= 0 || (poiList.size() > 0 && count != poiList.size()))
            {
                poiList.clear();
                // The scroll to the top is posted so that it runs after the adapter change below
                // has been applied, and not during this call.
                mainActivity.getUiHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        poiListView.setSelectionFromTop(0, 0);
                    }
                });
                poiList.addAll(FavoriteTable.getList(mainActivity, 0));
                poiAdapter.notifyDataSetChanged();
            }
            // A non-empty list returns early to enable export and clear-all and hide the empty
            // view. Every other path falls through to the disabled state at the end.
            if (!poiList.isEmpty())
            {
                exportButton.setEnabled(true);
                moreButton.setEnabled(true);
                emptyView.setVisibility(View.GONE);
                poiAdapter.notifyDataSetChanged();
                return;
            }
        }
        else
        {
            int count = FavoriteTable.getCachedCount(mainActivity, 1, null);
            if (trafficList.size() <= 0 || (trafficList.size() > 0 && count != trafficList.size()))
            {
                trafficList.clear();
                mainActivity.getUiHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        trafficListView.setSelectionFromTop(0, 0);
                    }
                });
                trafficList.addAll(FavoriteTable.getList(mainActivity, 1));
                trafficAdapter.notifyDataSetChanged();
            }
            if (!trafficList.isEmpty())
            {
                exportButton.setEnabled(true);
                moreButton.setEnabled(true);
                emptyView.setVisibility(View.GONE);
                trafficAdapter.notifyDataSetChanged();
                return;
            }
        }
        // Reached when the current tab's list is still empty after the reload. Export and
        // clear-all are turned off and the empty placeholder is shown.
        exportButton.setEnabled(false);
        moreButton.setEnabled(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void clearFavorites()
    {
        // Deletes every favorite of the current tab's type, and the refresh that follows then
        // finds an empty list and shows the empty state.
        FavoriteTable.clearType(currentTab == 0 ? mainActivity : mainActivity, currentTab == 0 ? 0 : 1);

        refreshList();
    }

    /**
     * Writes the current tab's list to a CSV file in AppPaths.exportDir, with a fixed file name
     * for each tab. Any existing file of that name is replaced.
     */
    private void exportFavorites()
    {
        String path = AppPaths.exportDir;
        List<FavoriteItem> sList = new ArrayList<FavoriteItem>();
        if (currentTab == 0)
        {
            sList = poiList;
            path += "天地图山东收藏点数据.csv";
        }
        else
        {
            sList = trafficList;
            path += "天地图山东收藏交通数据.csv";
        }

        // An empty list returns silently, so no file is written and no toast is shown.
        if (sList == null || sList.size() < 1)
        {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        // The ID column is a running row number that starts at 1, not a stored key.
        int count = 1;
        buffer.append("ID,名称,时间,内容\r\n");
        for (FavoriteItem item : sList)
        {
            // The name is quoted, with any inner quote doubled as CSV requires, so A"B becomes
            // "A""B". The time is written unquoted, and the content is quoted after all its quote
            // marks are removed.
            buffer.append("\"" + (count++) + "\",\"" + String.valueOf(item.name).replace("\"", "\"\"") + "\"," + item.time + ",\"" + item.content.replaceAll("\"", "") + "\"\r\n");
        }

        try
        {
            // Creates the export directory if needed and then deletes any old file, so each export
            // starts from an empty file.
            FileHelper.makeDirs(AppPaths.exportDir);
            File file = new File(path);

            FileHelper.deleteFile(file);
            file.createNewFile();

            OutputStream out = new FileOutputStream(file);
            try
            {
                // UTF-8 byte order mark
                byte[] bytes = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
                out.write(bytes);
                out.write(buffer.toString().getBytes());
            }
            finally
            {
                // The stream is closed in finally, so it is released even when a write throws. The
                // outer catch then reports the error.
                out.close();
            }
            showToast("文件导出成功！请到SD卡中查看：" + path, Toast.LENGTH_LONG);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showToast("文件导出失败：" + e.getMessage());
        }
    }

    @Override
    public View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        contentView = inflater.inflate(R.layout.more_hisotry, paramViewGroup, false);

        // The export button is built in code instead of in the layout because show2 inserts it at
        // run time into the title bar's right-hand group, which this layout does not contain.
        exportButton = new Button(mainActivity);
        exportButton.setText(R.string.export);
        exportButton.setBackgroundResource(R.drawable.btn_confirm);
        exportButton.setOnClickListener(this);
        exportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        exportButton.setTextColor(getResources().getColor(R.color.white));
        exportLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exportLayoutParams.rightMargin = DialogUtils.dpToPx(context, 12f);

        // Must run before initListeners, which attaches handlers to the buttons and list views
        // that initViews finds or creates.
        initViews();
        initListeners();

        Resources resources = mainActivity.getResources();

        tabDrawable = resources.getDrawable(R.drawable.btn_tab);
        tabSelectedDrawable = resources.getDrawable(R.drawable.btn_tab_selected);

        unselectedTabColor = resources.getColor(R.color.black_dark);
        selectedTabColor = resources.getColor(R.color.orange);

        // Each tab drawable is given bounds equal to its own intrinsic size before setTab assigns
        // it as a button background.
        tabDrawable.setBounds(0, 0, tabDrawable.getIntrinsicWidth(), tabDrawable.getIntrinsicHeight());
        tabSelectedDrawable.setBounds(0, 0, tabSelectedDrawable.getIntrinsicWidth(), tabSelectedDrawable.getIntrinsicHeight());

        // The adapters wrap poiList and trafficList themselves, so the later clear and addAll
        // calls on those lists are what the list views display.
        poiAdapter = new FavoriteListAdapter(mainActivity, poiList);
        poiListView.setAdapter(poiAdapter);
        trafficAdapter = new HistoryAdapter(mainActivity, trafficList);
        trafficListView.setAdapter(trafficAdapter);

        return contentView;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        poiButton = (Button) contentView.findViewById(R.id.poi_btn);
        trafficButton = (Button) contentView.findViewById(R.id.traffic_btn);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);

        // The pages go in the order places then routes, so page 0 and page 1 line up with
        // currentTab and the table type codes.
        List<View> listViewList = new ArrayList<View>();

        // One divider drawable is shared by both lists.
        Drawable divider = mainActivity.getResources().getDrawable(R.drawable.bg_line_split);

        // POI favorites list
        poiListView = new SpringbackListView(mainActivity, null);
        // Both list views are built in code with fading edges, the scrolling cache, the drawing
        // cache and footer dividers all turned off.
        poiListView.setFadingEdgeLength(0);
        poiListView.setScrollingCacheEnabled(false);
        poiListView.setDrawingCacheEnabled(false);
        poiListView.setDivider(divider);
        poiListView.setFooterDividersEnabled(false);
        listViewList.add(poiListView);

        // traffic favorites list
        trafficListView = new SpringbackListView(mainActivity, null);
        trafficListView.setFadingEdgeLength(0);
        trafficListView.setScrollingCacheEnabled(false);
        trafficListView.setDrawingCacheEnabled(false);
        trafficListView.setDivider(divider);
        trafficListView.setFooterDividersEnabled(false);
        listViewList.add(trafficListView);

        // create top viewPager and bind
        viewPager.setOnPageChangeListener(new FavoriteOnPageChangeListener());
        viewPager.setAdapter(new FavoritePageAdapter(listViewList));

        emptyView = contentView.findViewById(R.id.empty_view);
        emptyText = (TextView) contentView.findViewById(R.id.empty_txv);

    }

    // when selecting a tab on the top
    public void setTab(int index)
    {
        // Changing the page here makes the pager call onPageSelected, which calls setTab again
        // with the same index. In that nested call the pager is already on the page, so there is
        // no further callback, and the refresh simply runs again.
        currentTab = index;
        viewPager.setCurrentItem(index);
        if (currentTab == 0)
        {
            poiButton.setTextColor(selectedTabColor);
            poiButton.setBackgroundDrawable(tabSelectedDrawable);

            trafficButton.setTextColor(unselectedTabColor);
            trafficButton.setBackgroundDrawable(tabDrawable);
        }
        else
        {
            poiButton.setTextColor(unselectedTabColor);
            poiButton.setBackgroundDrawable(tabDrawable);

            trafficButton.setTextColor(selectedTabColor);
            trafficButton.setBackgroundDrawable(tabSelectedDrawable);

        }
        // Reloads only the newly selected tab. The other list keeps what it last held.
        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handles the two item ids that contextMenuListener adds: 0 deletes and 1 renames.
        // menuInfo.position indexes the adapter of whichever tab is current.
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId())
        {
            case 0:
                if (currentTab == 0)
                {
                    // The row is taken from the adapter and removed from the table under the
                    // current tab's type. refreshList then sees the smaller count and reloads.
                    FavoriteItem selectedItem = poiAdapter.getItem(menuInfo.position);
                    FavoriteTable.deleteItem(mainActivity, selectedItem, 0);
                }
                else
                {
                    FavoriteItem selectedItem = trafficAdapter.getItem(menuInfo.position);
                    FavoriteTable.deleteItem(mainActivity, selectedItem, 1);
                }
                refreshList();
                return true;

            case 1:

                // Captured before the dialog opens. It is the same object that the confirm handler
                // renames, so updateItemAlias receives the new name.
                final FavoriteItem selectedItem = currentTab == 0 ? poiAdapter.getItem(menuInfo.position) : trafficAdapter
                        .getItem(menuInfo.position);

                View view = inflater.inflate(R.layout.alert_favorite_rename, null);
                final EditText nameEdit = (EditText) view.findViewById(R.id.name_edt);
                nameEdit.setText(selectedItem.name);
                new AlertDialog.Builder(mainActivity).setTitle("重命名").setView(view)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt)
                            {
                                String name = nameEdit.getText().toString();
                                // An empty name shows a toast and returns before any change, so
                                // the item keeps its old name.
                                if (TextUtils.isEmpty(name))
                                {
                                    Toast.makeText(mainActivity, "名称不能为空！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                MainActivity ma = currentTab == 0 ? mainActivity : mainActivity;
                                if (currentTab == 0)
                                {
                                    // The name is set on the list element itself, so the row shows
                                    // the new name after the refresh below even when the count has
                                    // not changed and no reload happens.
                                    poiAdapter.getItem(menuInfo.position).name = name;
                                    ma = mainActivity;
                                }
                                else
                                {
                                    trafficAdapter.getItem(menuInfo.position).name = name;
                                    ma = mainActivity;
                                }

                                FavoriteTable.updateItemAlias(ma, selectedItem, currentTab == 0 ? 0 : 1);

                                refreshList();
                                paramDialogInterface.dismiss();
                                // After the table update, the activity is told so that its own
                                // copy of the favorites can refresh.
                                mainActivity.refreshFavorites();
                            }

                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt)
                            {
                                paramDialogInterface.dismiss();
                            }
                        }).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener()
    {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
        {
            // No menu is built for a negative position or one past the end of the current list,
            // which covers the footer row, or for an item without a name. In those cases a long
            // press opens nothing.
            AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            if (contextMenuInfo.position < 0)
            {
                return;
            }
            FavoriteItem item = null;
            if (currentTab == 0)
            {
                if (contextMenuInfo.position >= poiList.size())
                {
                    return;
                }
                item = poiAdapter.getItem(contextMenuInfo.position);
            }
            else
            {
                if (contextMenuInfo.position >= trafficList.size())
                {
                    return;
                }
                item = trafficAdapter.getItem(contextMenuInfo.position);
            }

            if (item == null || TextUtils.isEmpty(item.name))
            {
                return;
            }
            // Both entries use order 0 and are told apart only by their ids, 0 and 1, which
            // onOptionsItemSelected switches on.
            menu.add(Menu.NONE, 0, 0, "删除");
            menu.add(Menu.NONE, 1, 0, "重命名");
        }
    };

    @Override
    protected void initListeners()
    {
        poiButton.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        poiListView.setOnCreateContextMenuListener(contextMenuListener);
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, final View paramView, int paramInt, long paramLong)
            {
                // ArrayAdapter reports a row's position as its id, so the id indexes poiList
                // directly. Footer rows give a negative id and are skipped by the bounds check.
                int nIndex = (int) paramLong;
                if (nIndex < 0 || nIndex >= poiList.size())
                {
                    return;
                }
                
                FavoriteItem item = poiList.get(nIndex);
                if (item != null)
                {
                    // The stored content string is parsed into the POI that the detail fragment
                    // shows.
                    mainActivity.getPoiDetailFragment().setData(PoiInfo.parse(item.content));
                    mainActivity.showFragment(R.id.fragment_poi_detail);
                }
            }
        });
        trafficListView.setOnCreateContextMenuListener(contextMenuListener);
        trafficListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                int nIndex = (int) id;
                if (nIndex < 0 || nIndex >= trafficList.size())
                {
                    return;
                }
                
                final FavoriteItem item = trafficList.get(nIndex);
                if (item != null)
                {
                    // The loading dialog is opened on the UI thread, and the route search then
                    // runs on a new thread so it does not block the UI.
                    LoadingDialog.show(mainActivity, getStringById(R.string.searching));
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            // The saved content is parsed back into the route request, with its
                            // start, end, travel mode and title, and the search is repeated with
                            // those values.
                            final GeoCoder.RoutePlanResult.RoutePlanRequest request = GeoCoder.RoutePlanResult.RoutePlanRequest
                                    .parse(item.content);
                            int mode = request.mode;
                            final GeoCoder.RoutePlanResult routeResult = GeoCoder.searchRoute(mainActivity,
                                    request.start, request.end, null, mode);
                            // Results are handled back on the UI thread. A null result shows a
                            // network-failure toast, a plan with no routes shows a no-result
                            // toast, and otherwise the result fragment opens with the saved title.
                            mainActivity.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    LoadingDialog.dismiss();
                                    if (routeResult != null)
                                    {
                                        if (routeResult.plan != null && routeResult.plan.routes.size() > 0)
                                        {
                                            routeResult.query.title = request.title;
                                            mainActivity.getTrafficResultFragment().setResult(routeResult, item);
                                            mainActivity.showFragment(R.id.fragment_traffic_result);
                                            return;
                                        }
                                        Toast.makeText(mainActivity,
                                                getStringById(R.string.not_result),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Toast.makeText(mainActivity, getStringById(R.string.network_failed),
                                            Toast.LENGTH_LONG).show();

                                }
                            });
                        }
                    }).start();

                }
            }
        });
    }

    @Override
    public void show2()
    {
        // Runs each time the fragment is shown. It also turns the shared title-bar button into
        // clear-all and points its clicks at this fragment.
        super.show2();
        leftButton.setText(R.string.favorite);
        if (exportButtonAttached)
        {
            // The export button goes into the same parent as that title-bar button. It is removed
            // first so it is never added to that parent twice.
            ViewGroup rightLayout = (ViewGroup) moreButton.getParent();
            rightLayout.removeView(exportButton);
            rightLayout.addView(exportButton, exportLayoutParams);
            exportButtonAttached = false;
        }
        moreButton.setBackgroundResource(R.drawable.btn_confirm);
        moreButton.setText(R.string.clean_all);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        // Must come after the title-bar setup, because refreshList enables or disables moreButton
        // and exportButton.
        updateHint();
    }

    @Override
    public void enter()
    {
        super.enter();
        // Setting the flag on entry makes the next show2 attach the export button again.
        exportButtonAttached = true;
    }

    @Override
    public void exit()
    {
        // Takes the export button out of the shared title bar before BaseFragment's own exit work.
        ViewGroup rightLayout = (ViewGroup) moreButton.getParent();
        rightLayout.removeView(exportButton);
        exportButtonAttached = true;

        super.exit();
        // Both lists are emptied so that the next refreshList call is forced to reload them from
        // the table, and the view returns to the places page.
        if (poiList != null)
        {
            poiList.clear();
            poiAdapter.notifyDataSetChanged();
        }
        if (trafficList != null)
        {
            trafficList.clear();
            trafficAdapter.notifyDataSetChanged();
        }
        currentTab = 0;
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View paramView)
    {
        // The export button never has an id set, so it matches no case and lands in the default
        // branch. Any other view sent here without a matching id would also trigger an export.
        switch (paramView.getId())
        {
            case R.id.right_btn:
            {
                clearFavorites();
                break;
            }
            case R.id.poi_btn:
            {
                setTab(0);
                break;
            }
            case R.id.traffic_btn:
            {
                setTab(1);
                break;
            }
            default:
            {
                exportFavorites();
                break;
            }
        }
    }

    /**
     * Displays only each route favorite's name, using the shared row layout and reusing recycled
     * row views.
     */
    public class HistoryAdapter extends ArrayAdapter<FavoriteItem>
    {
        private static final int LAYOUT_ID = R.layout.more_history_list_item;

        public HistoryAdapter(Activity activity, List<FavoriteItem> objects)
        {
            super(activity, LAYOUT_ID, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;

            if (view == null)
            {
                view = inflater.inflate(LAYOUT_ID, parent, false);
            }

            TextView textText = (TextView) view.findViewById(R.id.text_txv);

            FavoriteItem item = getItem(position);
            textText.setText(item.name);

            return view;
        }
    }

    /**
     * Works the same way as HistoryAdapter for the place list: each row shows only the item's
     * name.
     */
    public class FavoriteListAdapter extends ArrayAdapter<FavoriteItem>
    {
        private static final int LAYOUT_ID = R.layout.more_history_list_item;

        public FavoriteListAdapter(Activity activity, List<FavoriteItem> objects)
        {
            super(activity, LAYOUT_ID, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;

            if (view == null)
            {
                view = inflater.inflate(LAYOUT_ID, parent, false);
            }

            TextView textText = (TextView) view.findViewById(R.id.text_txv);

            FavoriteItem item = getItem(position);
            textText.setText(item.name);

            return view;
        }
    }

    // listen to the page change
    public class FavoriteOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int position)
        {
        }

        @Override
        public void onPageScrolled(int position, float paramFloat, int paramInt1)
        {

        }

        /**
         * Keeps currentTab, the tab styling and the shown list in step with a swipe.
         */
        @Override
        public void onPageSelected(int paramInt)
        {
            setTab(paramInt);
        }

    }

    // to manage page view 
    public class FavoritePageAdapter extends PagerAdapter
    {
        /**
         * A fixed list of the two list views, in the order places then routes.
         */
        public List<View> pages;

        public FavoritePageAdapter(List<View> views)
        {
            pages = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        /**
         * Adds the prebuilt page at full width and height (-1 is MATCH_PARENT) and returns the
         * view itself as the page key. This is why isViewFromObject can compare by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ((ViewPager) container).addView(pages.get(position), new LinearLayout.LayoutParams(-1, -1));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }
}
