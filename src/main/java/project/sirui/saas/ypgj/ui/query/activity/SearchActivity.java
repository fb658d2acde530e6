/*
 * Lets the user type a search term, shows server suggestions as they type, and returns the chosen
 * term to the caller. Each text change restarts a 300 ms delayed message on a main-thread Handler,
 * so the suggestion request runs only after typing pauses. Clearing the field cancels any pending
 * request and shows the history tags instead. History is a string list stored through SPUtils
 * under a per-phone key. goSearch moves the chosen term to the front, keeps at most 50 entries,
 * saves the list and finishes with the term as the result.
 */
package project.sirui.saas.ypgj.ui.query.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.oldversion.Constants;
import project.sirui.saas.ypgj.ui.query.adapter.SearchAdapter;
import project.sirui.saas.ypgj.ui.query.entity.SearchDataBean;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.flowlayout.FlowLayout;
import project.sirui.saas.ypgj.widget.flowlayout.TagAdapter;
import project.sirui.saas.ypgj.widget.flowlayout.TagFlowLayout;

/**
 * @Description 搜索
 */
public class SearchActivity extends BaseActivity {

    /**
     * The same key carries the initial text passed in and the term returned in the result.
     */
    public static final String INTENT_SEARCH_CONTENT = "intent_search_content";

    private String searchContent;
    /**
     * Loaded in onCreate and shared by reference with the flow layout's TagAdapter, so changes to
     * this list appear after notifyDataChanged.
     */
    private List<String> historyList;

    private ImageView iv_back;
    private EditText et_search_content;
    private TextView tv_search;
    private TextView tv_history;
    private TagFlowLayout flow_layout;

    private RecyclerView recycler_view;

    private SearchAdapter mAdapter;

    /**
     * Message code for the delayed suggestion request; it is the only code the handler acts on.
     */
    private static final int SEARCH = 10;
    /**
     * Posts to the main looper, so httpSearch and the view updates it triggers run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SEARCH:
                    httpSearch();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyboard with the screen and resizes the layout to stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        searchContent = getIntent().getStringExtra(INTENT_SEARCH_CONTENT);
        // A missing extra becomes an empty string, so setText and setSelection below always get a
        // value.
        if (searchContent == null) searchContent = "";
        setContentView(R.layout.old_search_activity);
        // The list is loaded before initFlowLayout because the tag adapter is built on it.
        historyList = (SPUtils.getList(getHistorySPKey(), String.class));
        initViews();
        initListeners();
        initFlowLayout();
        initRecyclerView();
        // History is shown first. setText runs after the listeners are attached, so a non-empty
        // preset term schedules a suggestion fetch through the text watcher.
        changeStatus(0);
        et_search_content.setText(searchContent);
        et_search_content.setSelection(searchContent.length());
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true)
                .fitsSystemWindows(true).init();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.old_check_search, 0, 0, 0);
        et_search_content.requestFocus();
        tv_search = findViewById(R.id.tv_search);
        tv_history = findViewById(R.id.tv_history);
        flow_layout = findViewById(R.id.flow_layout);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        iv_back.setOnClickListener(v -> finish());
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    et_search_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.old_check_search,
                            0, R.drawable.old_search_clear, 0);
                    // Dropping the pending message before sending a new one debounces input. For
                    // example, typing "abc" quickly results in a single request 300 ms after the
                    // last letter.
                    if (mHandler.hasMessages(SEARCH)) mHandler.removeMessages(SEARCH);
                    mHandler.sendEmptyMessageDelayed(SEARCH, 300);
                } else {
                    et_search_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.old_check_search,
                            0, 0, 0);
                    changeStatus(0);
                    if (mHandler.hasMessages(SEARCH)) mHandler.removeMessages(SEARCH);
                }
            }
        });
        et_search_content.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand drawable, which is present only while the field has
                // text, so the null check covers an empty field.
                Drawable drawable = et_search_content.getCompoundDrawables()[2];
                if (drawable == null) return false;
                // A touch whose X lies past the width minus the right padding and icon width falls
                // on the clear icon. Clearing fires the text watcher with empty text, which
                // switches back to history. Returning false lets the field still handle the touch.
                if (event.getX() > et_search_content.getWidth() -
                        et_search_content.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    et_search_content.getText().clear();
                }
            }
            return false;
        });
        et_search_content.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                goSearch(et_search_content.getText().toString().trim());
                return true;
            }
            return false;
        });
        tv_search.setOnClickListener(v -> goSearch(et_search_content.getText().toString().trim()));

        tv_history.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // drawableRight
                Drawable drawable = tv_history.getCompoundDrawables()[2];
                if (drawable == null) return false;
                // The same hit test is used for the history header's right icon. It empties the
                // shared list, deletes the stored entry and refreshes the tags.
                if (event.getX() > tv_history.getWidth() - tv_history.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    historyList.clear();
                    SPUtils.remove(getHistorySPKey());
                    flow_layout.getAdapter().notifyDataChanged();
                }
            }
            return false;
        });
    }

    private void initFlowLayout() {
        // Tag selection is limited to one, and the click listener returns true after starting a
        // search with that tag's text.
        flow_layout.setMaxSelectCount(1);
        TagAdapter<String> mAdapter = new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.old_item_tag_flow,
                        flow_layout, false);
                tv.setText(s);
                return tv;
            }
        };
        flow_layout.setAdapter(mAdapter);
        flow_layout.setOnTagClickListener((view, position, parent) -> {
            goSearch(historyList.get(position));
            return true;
        });
    }

    private void initRecyclerView() {
        mAdapter = new SearchAdapter();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mAdapter);
        // Tapping a suggestion submits it directly, like the search button.
        mAdapter.setOnItemClickListener((adapter, view, position) -> goSearch(mAdapter.getData().get(position)));
    }

    /**
     * Mode 0 shows history and mode 1 shows suggestions. INVISIBLE keeps each hidden view's space,
     * so the layout does not shift.
     */
    private void changeStatus(int i) {
        switch (i) {
            case 0:
                tv_history.setVisibility(View.VISIBLE);
                flow_layout.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_history.setVisibility(View.INVISIBLE);
                flow_layout.setVisibility(View.INVISIBLE);
                recycler_view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private String getHistorySPKey() {
        // Prefixing the stored phone value gives each account its own history entry.
        return SPUtils.getString("phone") + Constants.SharePreferenceKey.getSearchHistory();
    }

    /**
     * An empty term skips saving but still returns "" as the result and closes the screen. A
     * repeated term is removed before being re-added at the front, so searching b in [a, b, c]
     * gives [b, a, c].
     */
    private void goSearch(String content) {
        if (!TextUtils.isEmpty(content)) {
            // 保存搜索记录
            for (String string : historyList) {
                if (string.equals(content)) {
                    historyList.remove(string);
                    break;
                }
            }
            historyList.add(0, content);
            SPUtils.put(getHistorySPKey(), historyList);
        }

        // 保持在50条以内
        if (historyList.size() > 50) {
            historyList.subList(50, historyList.size()).clear();
            SPUtils.put(getHistorySPKey(), historyList);
        }

        // 返回
        Intent intent = new Intent();
        intent.putExtra(INTENT_SEARCH_CONTENT, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void httpSearch() {
        // Reads the field when the delayed message runs, not when it was scheduled, so the request
        // always uses the latest text.
        HttpManager.search(et_search_content.getText().toString().trim())
                .subscribe(new ApiDataSubscriber<SearchDataBean>(this) {
                    @Override
                    protected void onSuccess(String msg, SearchDataBean data) {
                        // A null or empty name list switches back to the history view instead of
                        // showing an empty list.
                        if (data == null || data.getNames() == null || data.getNames().size() == 0) {
                            changeStatus(0);
                            return;
                        }
                        changeStatus(1);
                        mAdapter.setData(data.getNames());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the anim_no transition on every close path, both the back button and a finished
        // search.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes a pending suggestion message so httpSearch cannot run after the activity is
            // destroyed.
            if (mHandler.hasMessages(SEARCH)) mHandler.removeMessages(SEARCH);
        }
    }
}
