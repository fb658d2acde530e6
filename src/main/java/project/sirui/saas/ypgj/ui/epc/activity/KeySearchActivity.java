/*
 * Searches the parts of one vehicle by keyword and keeps a history of up to 50 keywords, stored in
 * SharedPreferences and shown as tags. The search button or a tapped tag runs a request. On
 * success the keyword moves to the front of the history, and the screen switches to the result
 * list when parts came back. Tapping a result turns every result row into an image entry and opens
 * ImagePartActivity at the tapped index. Clearing the input text switches back to the history
 * view.
 */
package project.sirui.saas.ypgj.ui.epc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.epc.adapter.KeySearchAdapter;
import project.sirui.saas.ypgj.ui.epc.entity.FactoryTree;
import project.sirui.saas.ypgj.ui.epc.entity.VinKeySearch;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.flowlayout.FlowLayout;
import project.sirui.saas.ypgj.widget.flowlayout.TagAdapter;
import project.sirui.saas.ypgj.widget.flowlayout.TagFlowLayout;

/**
 * VIN码关键字搜索
 */
public class KeySearchActivity extends BaseTitleActivity implements View.OnClickListener {

    public static final String INTENT_VIN = "intent_vin";
    public static final String INTENT_MJSID = "intent_mjsid";
    public static final String INTENT_BRAND = "intent_brand";

    private String vinCode;
    private String mjsid;
    private String brand;
    private RelativeLayout rl_root;
    private ClearEditText et_search;
    private TextView tv_search;
    private LinearLayout ll_history_clear;
    private TextView tv_clear;
    private NestedScrollView scroll_view;
    private TagFlowLayout flow_layout;
    private LinearLayout ll_title;
    private RecyclerView recycler_view;
    /**
     * The same list object is handed to the tag adapter, so it must be changed in place and then
     * notified, not replaced.
     */
    private List<String> historyList = SPUtils.getList(Constants.SharePreferenceKey.getVinKeyHistory(), String.class);
    private KeySearchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_search);
        vinCode = getIntent().getStringExtra(INTENT_VIN);
        mjsid = getIntent().getStringExtra(INTENT_MJSID);
        brand = getIntent().getStringExtra(INTENT_BRAND);
        setTitleText("配件关键字查询");
        setTitleTextColor(R.color.colorWhite);
        setLeftBtn(R.drawable.ic_back_white);
        setTitleBarBackground(R.color.colorTheme);
        setRightBtnBackMainPage();
        initViews();
        initListeners();
        initRecyclerView();
        initFlowLayout();
        // Starts in the history view; the results appear only after a successful search.
        changeViewStatus(0);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorTheme).init();
    }

    // 初始化布局控件
    private void initViews() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        ll_history_clear = (LinearLayout) findViewById(R.id.ll_history_clear);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        flow_layout = (TagFlowLayout) findViewById(R.id.flow_layout);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The text is trimmed, so input made only of spaces counts as empty and gets a
                // toast instead of a request.
                httpVinKeySearch(et_search.getText().toString().trim());
                break;
            case R.id.tv_clear:
                // The list is cleared in place because the tag adapter holds this same reference.
                // The stored key is removed as well.
                historyList.clear();
                SPUtils.remove(Constants.SharePreferenceKey.getVinKeyHistory());
                flow_layout.getAdapter().notifyDataChanged();
                break;
        }
    }

    private void initListeners() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field switches back to history; typing new text keeps the old
                // results until a search succeeds.
                if (s == null || s.length() == 0) {
                    changeViewStatus(0);
                }
            }
        });
    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new KeySearchAdapter();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VinKeySearch.Part part = mAdapter.getData().get(position);
            // A part without an image identifier cannot open the assembly screen.
            if (TextUtils.isEmpty(part.getImage())) {
                showToast("没有装配图");
            } else {
                // Every result row becomes an entry, including those without an image, so the
                // tapped row index is also the right index into this list.
                List<FactoryTree> images = new ArrayList<>();
                for (VinKeySearch.Part p : mAdapter.getData()) {
                    FactoryTree factoryTree = new FactoryTree();
                    factoryTree.setImage(p.getImage());
                    // The thumbnail becomes the picture URL that is shown, while the image field
                    // stays the identifier used for the parts request.
                    factoryTree.setImgUrl(p.getThumbnailImage());
                    factoryTree.setImageName(p.getSrcPartName());
                    images.add(factoryTree);
                }
                Intent intent = new Intent(KeySearchActivity.this, ImagePartActivity.class);
                // The tapped row's part number is passed under the VIN code extra, and
                // ImagePartActivity sends it as its vinCode parameter.
                intent.putExtra(ImagePartActivity.INTENT_VIN_CODE, part.getPartNumber());
                intent.putExtra(ImagePartActivity.INTENT_MJSID, mjsid);
                intent.putExtra(ImagePartActivity.INTENT_BRAND, brand);
                intent.putExtra(ImagePartActivity.INTENT_IMAGES, (Serializable) images);
                intent.putExtra(ImagePartActivity.INTENT_IMAGES_POSITION, position);
                startActivity(intent);
            }
        });
    }

    // 初始化流式布局
    private void initFlowLayout() {
        flow_layout.setMaxSelectCount(1);
        flow_layout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_tag_flow, flow_layout, false);
                tv.setText(s);
                return tv;
            }
        });
        flow_layout.setOnTagClickListener((view, position, parent) -> {
            // Repeats a search with the tapped keyword and puts the cursor at the end of the
            // field; returning true consumes the click.
            String text = historyList.get(position);
            et_search.setText(text);
            et_search.setSelection(text.length());
            httpVinKeySearch(text);
            return true;
        });
    }

    // 界面状态改变 - 0:搜索 1:显示结果
    private void changeViewStatus(int status) {
        // Status 0 shows the history tags and the clear bar; any other value shows the title bar
        // and the result list.
        rl_root.setBackgroundResource(status == 0 ? R.color.colorWhite : R.color.colorBg);
        ll_history_clear.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        scroll_view.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        ll_title.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        ll_title.setBackgroundResource(R.color.colorWhite);
        recycler_view.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
    }

    // 保存搜索历史
    private void saveHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Removes an earlier copy so that the keyword appears once, at the front: searching b
            // with history [a, b, c] gives [b, a, c]. The break is needed because removing from
            // the list while iterating it would throw on the next step.
            for (String t : historyList) {
                if (t.equals(keyword)) {
                    historyList.remove(t);
                    break;
                }
            }
            historyList.add(0, keyword);
        }
        // Keeps only the 50 newest entries by dropping everything from index 50 on.
        if (historyList.size() > 50) {
            historyList.subList(50, historyList.size()).clear();
        }
        // The whole list is written back on every save, then the tags are redrawn.
        SPUtils.put(Constants.SharePreferenceKey.getVinKeyHistory(), historyList);
        flow_layout.getAdapter().notifyDataChanged();
    }

    // VIN码模糊搜索
    private void httpVinKeySearch(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入搜索内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("key", keyword);
        params.put("vin", vinCode);
        params.put("mjsid", mjsid);
        params.put("brand", brand);
        showDialog();
        HttpManager.vinKeySearch(params).subscribe(new ApiDataSubscriber<VinKeySearch>(this) {
            @Override
            protected void onSuccess(String message, VinKeySearch data) {
                // The keyword is saved on any successful response, even one with no parts.
                saveHistory(keyword);
                // A null response, missing parts or an empty list all count as no result: a toast
                // is shown and the history view returns.
                if (data != null && (data.getParts() != null) && (data.getParts().size() != 0)) {
                    changeViewStatus(1);
                    mAdapter.setData(data.getParts());
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast("暂无数据~");
                    changeViewStatus(0);
                }
            }
        });
    }

}
