/*
 * Provides a search-input screen that either runs a place search (nearby mode) or picks a start or
 * end point for a route (traffic mode). setQuery must be called before show2 and before any
 * search, because it sets the shared DataQuery, point type, mode and history type that the text
 * watcher, suggestion controller and search methods all read. Typing refreshes suggestions.
 * Confirming through the right button, the keyboard action or a suggestion tap goes through
 * selectWord, which either starts a search or hands a PoiInfo to the traffic home fragment. A
 * search runs on a new thread and posts a message to the activity handler; handleMessage2 then
 * opens the list or map result only if this fragment is still the current one.
 */
package cn.gov.zentatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.GeoCoder;
import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.model.DataQuery;
import cn.gov.zentatra.model.PoiInfo;
import cn.gov.zentatra.model.SearchWord;
import cn.gov.zentatra.ui.poi.MyFavoritePointActivity;
import cn.gov.zentatra.utility.HistoryWordTable;
import cn.gov.zentatra.widget.LoadingDialog;
import cn.gov.zentatra.widget.SuggestAdapter;
import cn.gov.zentatra.widget.SuggestController;

import com.mirora.Latlon;
import com.mirora.XYFloat;

public class InputSearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Values passed as pointType to setQuery. TYPE_NEARBY selects POI mode and history type 0; any
     * other value selects traffic mode and history type 1.
     */
    public static final int TYPE_NEARBY = 0;
    public static final int TYPE_START = 1;
    public static final int TYPE_END = 2;

    /**
     * The mode chosen in setQuery; selectWord and show2 branch on it.
     */
    public static final int MODE_POI = 0;
    public static final int MODE_TRAFFIC = 1;

    private ListView suggestList = null;
    private LinearLayout poiBtnGroup;
    private LinearLayout poiBtnGroup2;
    private LinearLayout trafficBtnGroup;
    private Button mapPositionBtn;
    private Button favPositionBtn;
    private Button myPositionBtn;

    /**
     * Sizes the three view arrays and must match the length of both id tables. initViews reads
     * this many entries from the category_list string array, so that array needs at least nine
     * entries, each holding a ';'-separated pair.
     */
    private static final int CATEGORY_COUNT = 9;
    private ImageView[] iconViews = new ImageView[CATEGORY_COUNT];
    private View[] itemViews = new View[CATEGORY_COUNT];
    private TextView[] labelViews = new TextView[CATEGORY_COUNT];
    /**
     * Indexed in step with itemBtnIds, so entry i is the icon for button i.
     */
    private int[] iconResIds = new int[]{
            R.drawable.ic_arrow_hotel,
            R.drawable.ic_arrow_food,
            R.drawable.ic_arrow_supermarket,
            R.drawable.ic_arrow_bank,
            R.drawable.ic_arrow_atm,
            R.drawable.ic_arrow_hospital,
            R.drawable.ic_arrow_school,
            R.drawable.ic_arrow_pillow,
            R.drawable.ic_arrow_oil
    };
    private int[] itemBtnIds = new int[]{
            R.id.hot_0_btn,
            R.id.hot_1_btn,
            R.id.hot_2_btn,
            R.id.hot_3_btn,
            R.id.hot_4_btn,
            R.id.hot_5_btn,
            R.id.hot_6_btn,
            R.id.hot_7_btn,
            R.id.hot_8_btn
    };

    private View nearbyBar;
    private TextView locationTxv;

    private Latlon latlon;

    private int mode;
    /**
     * When non-empty in POI mode, show2 shows this name in the nearby bar.
     */
    private String whereName;
    /**
     * A value of 1 sends the chosen point to slot 0 of the traffic home fragment, and any other
     * value sends it to slot 1. So TYPE_START goes to slot 0 and TYPE_END goes to slot 1.
     */
    private int pointType;
    /**
     * Key for HistoryWordTable and for suggestion refreshes: 0 in nearby mode, 1 in traffic mode.
     */
    private int historyType;
    /**
     * Held by reference from setQuery. searchWord and searchKeyword change it in place, the worker
     * thread reads it, and the result fragment receives it.
     */
    private DataQuery query;

    /**
     * Copy of the last suggestion picked. Confirming with unchanged text reuses it, so extra data
     * such as poiId is kept. afterTextChanged clears it once the trimmed text differs from its
     * text.
     */
    private SearchWord selectedWord;
    private SuggestController suggestController;

    private PoiCallback poiCallback;

    public interface PoiCallback {
        void onResult(PoiInfo poi, Message message);
    }

    public InputSearchFragment(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        nearbyBar = contentView.findViewById(R.id.nearby_bar_lly);
        locationTxv = (TextView) contentView.findViewById(R.id.location_txv);
        suggestList = (ListView) contentView.findViewById(R.id.suggest_lsv);
        poiBtnGroup = (LinearLayout) contentView.findViewById(R.id.poi_btn_group);
        poiBtnGroup2 = (LinearLayout) contentView.findViewById(R.id.poi_btn_group_2);
        trafficBtnGroup = (LinearLayout) contentView.findViewById(R.id.traffic_btn_group);
        // Looked up inside the traffic button group rather than in the whole content view.
        mapPositionBtn = (Button) trafficBtnGroup.findViewById(R.id.btn_map_position);
        favPositionBtn = (Button) contentView.findViewById(R.id.btn_fav_position);
        myPositionBtn = (Button) contentView.findViewById(R.id.btn_my_position);
        String[] countryArray = mainActivity.getResources().getStringArray(R.array.category_list);
        for (int i = 0; i < CATEGORY_COUNT; i++) {
            // Part 0 is the visible label and is typed into the search box on tap. Part 1 is
            // stored as the content description and becomes the search keyword. For an entry "A;B"
            // the label shows A and the search uses B.
            final String[] strs = countryArray[i].split(";");
            itemViews[i] = contentView.findViewById(itemBtnIds[i]);
            iconViews[i] = (ImageView) itemViews[i].findViewById(R.id.app_icon_imv);
            labelViews[i] = (TextView) itemViews[i].findViewById(R.id.app_name_txv);
            labelViews[i].setText(strs[0]);
            itemViews[i].setContentDescription(strs[1]);
            iconViews[i].setImageResource(iconResIds[i]);
            itemViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While show2's text watcher is attached, setText also refreshes suggestions
                    // and may clear selectedWord.
                    searchEdit.setText(strs[0]);
                    // Moves the cursor to the end of the inserted label.
                    Selection.setSelection(searchEdit.getText(), searchEdit.getText().length());
                    searchKeyword(v.getContentDescription().toString());
                }
            });
        }
    }

    @Override
    public void initFragment(Bundle bundle) {
        super.initFragment(bundle);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be assigned before initViews, since every view lookup goes through it.
        contentView = layoutInflater.inflate(R.layout.poi_input_search, container,
                false);
        initViews();
        // Runs after initViews because the listeners attach to views found there.
        initListeners();

        SuggestAdapter.SuggestListener suggestListener = new SuggestAdapter.SuggestListener() {
            @Override
            public void onSuggestSelected(SearchWord searchWord, int position) {
                // The copy is stored after setText, so the text watcher, which clears selectedWord
                // on a mismatch, only sees the previous selection. The copy's type is forced to 1.
                searchEdit.setText(searchWord.text);
                selectedWord = searchWord.copy();
                selectedWord.type = 1;
            }
        };
        suggestController = new SuggestController(mainActivity, suggestList, searchEdit, suggestListener, 1);
        return contentView;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        PoiInfo poi = PoiInfo.parse(data.getStringExtra("poi"));
        if (pointType == 1){
            mainActivity.getTrafficHomeFragment().setPoint(0, poi);
        }else {
            mainActivity.getTrafficHomeFragment().setPoint(1, poi);
        }
        exit();
    }

    @Override
    public void onClick(View v) {
        String keyword;
        switch (v.getId()) {
            case R.id.right_btn:
                // If the text is non-empty, confirm reuses the stored suggestion while the text
                // still matches it, otherwise it wraps the text in a new word. Empty text breaks
                // out to exit(), which matches the cancel label set by updateConfirmButton.
                keyword = searchEdit.getText().toString().trim();
                if (keyword.length() > 0) {
                    if (selectedWord != null && keyword.equals(selectedWord.text)) {
                        selectWord(selectedWord);
                    } else {
                        selectWord(new SearchWord(1, keyword));
                    }
                    return;
                }
                break;
            case R.id.btn_map_position:
                if (pointType == 1){
                    mainActivity.getMapSelectFragment().setData(0);
                }else {
                    mainActivity.getMapSelectFragment().setData(1);
                }
                // The map centre becomes the point, labelled with three decimals, e.g. lat
                // 39.90421 gives "39.904". The select-point fragment replaces this one without
                // going through exit().
                Latlon latlon = mainActivity.getMapView().getCenterPosition();
                mainActivity.getMapSelectFragment().setPosition(latlon, getStringById(R.string.map_point) + " (" + String.format("%.3f", latlon.lat) + "," + String.format("%.3f", latlon.lon) + ")");
                mainActivity.showFragment(R.id.fragment_select_point);
                mainActivity.dismissFragment(getId());
                return;
            case R.id.btn_fav_position:
                Intent intent = new Intent(mainActivity, MyFavoritePointActivity.class);
                mainActivity.startActivityForResult(intent, R.id.fragment_input_search);
                return;
            case R.id.btn_my_position:
                // Only the name is set. The break lets exit() run after the point is handed over.
                PoiInfo poi = new PoiInfo();
                poi.name = getStringById(R.string.my_location);
                if (pointType == 1){
                    mainActivity.getTrafficHomeFragment().setPoint(0, poi);
                }else {
                    mainActivity.getTrafficHomeFragment().setPoint(1, poi);
                }
                break;
            default:
                // Any other view id is ignored and the fragment stays open.
                return;
        }
        exit();
    }

    private void selectWord(SearchWord word) {
        // Null or empty words do nothing, as does any mode value other than the two handled.
        if (word != null && !TextUtils.isEmpty(word.text)) {
            switch (mode) {
                case MODE_POI:
                    searchWord(word);
                    break;
                case MODE_TRAFFIC:
                    setTrafficEdt(word);
                    break;
            }

        }
    }

    /**
     * Builds a PoiInfo that carries the word's text as its name and its poiId when present,
     * records the word in traffic history, stores the point in slot 0 or 1 by pointType, and
     * closes the fragment.
     */
    public void setTrafficEdt(SearchWord word) {
        PoiInfo poi = new PoiInfo();
        if (word != null && !TextUtils.isEmpty(word.text)){
            poi.name = word.text;
        }
        if (word != null && !TextUtils.isEmpty(word.poiId)){
            poi.id = word.poiId;
        }
        HistoryWordTable.addWord(mainActivity, word, historyType);
        if (pointType == 1){
            mainActivity.getTrafficHomeFragment().setPoint(0, poi);
        }else {
            mainActivity.getTrafficHomeFragment().setPoint(1, poi);
        }
        exit();
    }

    /**
     * Attached in show2 and removed in hide, so suggestions refresh only while the screen is
     * shown.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            suggestController.refresh(searchEdit, historyType, query);
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton();
            // Drops the stored suggestion as soon as the edited text no longer matches it, so a
            // later confirm builds a fresh word.
            if (selectedWord != null && !s.toString().trim().equals(selectedWord.text)) {
                selectedWord = null;
            }
        }
    };

    /**
     * Shows cancel for an empty box and confirm otherwise. This matches onClick, where an empty
     * box just exits.
     */
    private void updateConfirmButton() {
        if (TextUtils.isEmpty(searchEdit.getText())) {
            moreButton.setText(R.string.cancel);
        } else {
            moreButton.setText(R.string.confirm);
        }
    }

    public void searchWord(SearchWord word) {
        if (word != null && !TextUtils.isEmpty(word.text)) {
            // A word's poiId becomes the category, and startSearch routes by it: a word with a
            // poiId opens the result map, and one without opens the POI list. The district is
            // cleared so a previous keyword search does not carry over.
            query.category = word.poiId;
            query.city = word.text;
            query.district = null;
            if (query.pageIndex != 2) {
                query.geometry = null;
            }
            // Saves the word under the current history type before searching, so it appears in
            // later suggestions.
            HistoryWordTable.addWord(mainActivity, word, historyType);
            startSearch();
        }
    }

    /**
     * Searches by keyword only: city and category are cleared, so startSearch routes the result to
     * the POI list.
     */
    public void searchKeyword(String keyword) {
        query.city = null;
        query.category = null;
        query.district = keyword;
        if (query.geometry == null){
            // When no geometry is set, the search area is taken from the screen points (0,
            // screenHeight) and (screenWidth, 0). These opposite corners are converted to map
            // coordinates and passed to setRectBounds.
            Latlon topLeft = mainActivity.getMapView().screenXYToLatlon(new XYFloat(0, MainActivity.screenHeight));
            Latlon bottomRight = mainActivity.getMapView().screenXYToLatlon(new XYFloat(MainActivity.screenWidth, 0));
            query.setRectBounds(topLeft, bottomRight);
        }
        startSearch();
    }

    private void startSearch() {
        // The dialog is shown on the calling thread and hidden from the worker through
        // runOnUiThread.
        LoadingDialog.showLoading(mainActivity, getStringById(R.string.searching));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking search, run off the UI thread. It reads the shared query, so changes to
                // query made during the search are seen by it.
                final GeoCoder.PoiSearchResult result = GeoCoder.search(query, 1, 30);
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hideLoading();
                    }
                });

                Message msg = new Message();
                msg.what = 3;
                // arg1 carries this fragment's id as the sender.
                msg.arg1 = getId();
                // Target fragment that shows the result
                msg.arg2 = TextUtils.isEmpty(query.category) ? R.id.fragment_poi_list : R.id.fragment_result_map;
                msg.obj = result;
                mainActivity.getHandler().sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void handleMessage2(Message msg) {
        if (msg == null) {
            return;
        }

        Object object = msg.obj;

        // Results that arrive after the user has moved to another fragment are dropped without any
        // toast.
        if (getId() != mainActivity.getCurrentFragmentId()) {
            return;
        }

        Toast toast = null;
        // A null object is reported as a network failure, a status other than "ok" as a data
        // failure, and an object of any other type is ignored silently.
        if (object != null) {
            if (object instanceof GeoCoder.PoiSearchResult) {
                GeoCoder.PoiSearchResult result = (GeoCoder.PoiSearchResult) object;
                if ("ok".equals(result.status)) {
                    // Both result fragments are dismissed first, so only the chosen one is shown.
                    mainActivity.dismissFragment(R.id.fragment_poi_list);
                    mainActivity.dismissFragment(R.id.fragment_result_map);
                    if (msg.arg2 == R.id.fragment_poi_list) {
                        mainActivity.getPoiResultFragment().setData(query, result);
                        mainActivity.showFragment(R.id.fragment_poi_list);
                    } else if (msg.arg2 == R.id.fragment_result_map) {
                        mainActivity.getPoiResultFragment().setData(query, result);
                        mainActivity.getPoiResultFragment().showResultMap(0,0);
                    }
                } else {
                    toast = Toast.makeText(context, getStringById(R.string.data_failed),
                            Toast.LENGTH_SHORT);
                }
            }
        } else {
            toast = Toast.makeText(context, getStringById(R.string.network_failed), Toast.LENGTH_SHORT);
        }

        if (toast != null) {
            toast.show();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchWord searchWord = (SearchWord) parent.getAdapter().getItem(position);
                // A row of type 0 clears the current history type and reloads the suggestions. Any
                // other row is selected at once.
                if (searchWord.type == 0) {
                    HistoryWordTable.clearWords(mainActivity, historyType);
                    suggestController.refresh(searchEdit, historyType, query);
                } else {
                    // The copy is stored before setText, so the text watcher sees matching text
                    // and keeps it.
                    selectedWord = searchWord.copy();
                    searchEdit.setText(searchWord.text);
                    selectWord(searchWord);
                }
            }
        });

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard and pulls focus off the search box.
                // Returning false leaves scrolling and item clicks working.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mainActivity.hideSoftInput();
                    suggestList.requestFocus();

                }
                return false;
            }
        };

        suggestList.setOnTouchListener(touchListener);
        mapPositionBtn.setOnClickListener(this);
        favPositionBtn.setOnClickListener(this);
        myPositionBtn.setOnClickListener(this);
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A call with no KeyEvent is not handled and falls through to default handling.
            if (null == event)
                return false;

            // Only key-down is handled, for either the search action or Enter. An empty keyword
            // reaches selectWord and is ignored there, yet the event is still consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    mainActivity.hideSoftInput();
                    String keyword = searchEdit.getText().toString().trim();
                    if (selectedWord != null && keyword.equals(selectedWord.text)) {
                        selectWord(selectedWord);
                    } else {
                        selectWord(new SearchWord(1, keyword));
                    }
                    return true;
                }
            return false;
        }
    };

    /**
     * Attached to the search box in show2. It shows the keyboard on touch-down and returns false
     * so the box still places the cursor.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mainActivity.showSoftInput(searchEdit);
            }
            return false;
        }
    };

    public void setQuery(DataQuery query, int pointType, String whereName) {
        this.query = query;
        this.pointType = pointType;
        this.whereName = whereName;
        // Example: pointType TYPE_START (1) gives MODE_TRAFFIC and history type 1, and the picked
        // point goes to slot 0. TYPE_NEARBY (0) gives MODE_POI and history type 0.
        mode = pointType == TYPE_NEARBY ? MODE_POI : MODE_TRAFFIC;
        historyType = pointType == TYPE_NEARBY ? 0
                : 1;
    }

    @Override
    public void show2() {
        super.show2();
        leftButton.setVisibility(View.GONE);

        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setOnEditorActionListener(editorActionListener);
        // Added on each show and removed in hide, so this pairing keeps only one copy attached.
        // The other listeners are replaced with set calls rather than added.
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnTouchListener(touchListener);

        moreButton.setVisibility(View.VISIBLE);
        updateConfirmButton();
        moreButton.setOnClickListener(this);

        if (isActive) {
            mainActivity.promptShowSoftInput(searchEdit);
            searchEdit.requestFocus();
        }
        suggestController.refresh(searchEdit, historyType, query);
        switch (mode) {
            case MODE_POI:
                poiBtnGroup.setVisibility(View.VISIBLE);
                poiBtnGroup2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(whereName)) {
                    // The first two characters of the formatted string are coloured, so that
                    // string must have at least two characters or setSpan throws.
                    String location = formatString(R.string.at_where_search, new Object[]{whereName});
                    SpannableStringBuilder style = new SpannableStringBuilder(location);
                    int nearestColor = mainActivity.getResources().getColor(R.color.black_dark);
                    style.setSpan(new ForegroundColorSpan(nearestColor), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    TextView nearestTxv = (TextView) contentView.findViewById(R.id.nearby_txv);
                    nearestTxv.setVisibility(View.VISIBLE);
                    // Limits the location text to what fits beside the nearby label. For example,
                    // a 1080 px screen with 24 px padding on each side and a label measuring 200
                    // px gives 1080 − 24 − 24 − 200 = 832 px.
                    int maxLength = (int) (context.getResources().getDisplayMetrics().widthPixels
                            - nearbyBar.getPaddingLeft() - nearbyBar.getPaddingRight()
                            - nearestTxv.getPaint().measureText(nearestTxv.getText().toString()));
                    locationTxv.setMaxWidth(maxLength);
                    locationTxv.setText(style);
                    nearbyBar.setVisibility(View.VISIBLE);
                } else {
                    nearbyBar.setVisibility(View.GONE);
                }
                trafficBtnGroup.setVisibility(View.GONE);
                searchEdit.setHint(getStringById(R.string.find_poi));
                break;
            case MODE_TRAFFIC:
                poiBtnGroup.setVisibility(View.GONE);
                poiBtnGroup2.setVisibility(View.GONE);
                nearbyBar.setVisibility(View.GONE);
                trafficBtnGroup.setVisibility(View.VISIBLE);
                // Traffic mode is reached for any non-nearby type, but only TYPE_END and
                // TYPE_START get a hint.
                if (pointType == TYPE_END){
                    searchEdit.setHint(getStringById(R.string.end_));
                }else if (pointType == TYPE_START){
                    searchEdit.setHint(getStringById(R.string.start_));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void hide() {
        // Detaching the watcher stops text set while hidden, such as the clear in enter, from
        // refreshing suggestions.
        super.hide();
        searchEdit.clearFocus();
        searchEdit.removeTextChangedListener(textWatcher);
    }

    @Override
    public void enter() {
        super.enter();
        searchEdit.setText("");
    }

    @Override
    public void exit() {
        super.exit();
        // Hides the keyboard through a posted call, after the base exit has run.
        mainActivity.postHideSoftInput(searchEdit);
    }

}
