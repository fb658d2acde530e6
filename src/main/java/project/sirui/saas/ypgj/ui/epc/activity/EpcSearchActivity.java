/*
 * Takes a 17-character VIN, typed by the user or picked from a saved history, and queries it
 * through HttpManager.vins. One returned sales vehicle goes straight to DirectoryActivity, and
 * several go to DifferenceSearchResultActivity to choose from. historyList is loaded from shared
 * preferences when the activity is built and backs the tag adapter. saveHistory rewrites and
 * persists it after each successful query, and the clear button empties it. A query that returns
 * no vehicles still records the VIN in history but opens no screen.
 */
package project.sirui.saas.ypgj.ui.epc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.epc.entity.Vin;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.flowlayout.FlowLayout;
import project.sirui.saas.ypgj.widget.flowlayout.TagAdapter;
import project.sirui.saas.ypgj.widget.flowlayout.TagFlowLayout;

/**
 * EPC VIN码搜索
 */
public class EpcSearchActivity extends BaseTitleActivity implements
    View.OnClickListener{

    private ClearEditText et_search;
    private TextView tv_search, tv_clear;
    private TagFlowLayout flow_layout;

    /**
     * Most recent entry first, capped at 50 by saveHistory; the tag adapter is built from this
     * list and redrawn with notifyDataChanged after each change.
     */
    private List<String> historyList = SPUtils.getList(Constants.SharePreferenceKey.getEpcHistory(), String.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens with the keyboard shown and resizes the layout above it, matching the focus
        // requested on the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_epc_search);

        setTitleText("EPC查询");
        setTitleTextColor(R.color.colorWhite);
        setLeftBtn(R.drawable.ic_back_white);
        setTitleBarBackground(R.color.colorTheme);

        initViews();
        initFlowLayout();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorTheme).init();
    }

    private void initViews(){
        et_search = findViewById(R.id.et_search);
        et_search.requestFocus();
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_clear = findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        flow_layout = findViewById(R.id.flow_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_clear:
                // Empties the list in memory, deletes the stored key, then redraws the tags.
                historyList.clear();
                SPUtils.remove(Constants.SharePreferenceKey.getEpcHistory());
                flow_layout.getAdapter().notifyDataChanged();
                break;
            case R.id.tv_search:
                // The button upper-cases the text without trimming it, while the keyboard's search
                // action trims it without upper-casing.
                httpVins(et_search.getText().toString().toUpperCase());
                break;
        }
    }

    private void initListeners(){
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                httpVins(et_search.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void initFlowLayout(){
        // Only one history tag can be selected at a time; tapping a tag reruns the query for that
        // VIN.
        flow_layout.setMaxSelectCount(1);
        flow_layout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tvTag = (TextView) getLayoutInflater().inflate(R.layout.item_tag_flow, flow_layout, false);
                tvTag.setText(bean);
                return tvTag;
            }
        });
        flow_layout.setOnTagClickListener((view, position, parent) -> {
            // position indexes historyList, the same list the tag adapter draws.
            httpVins(historyList.get(position));
            return true;
        });
    }

    private void saveHistory(String string){
        // An earlier equal entry is removed before the new one is put at the front, so a repeated
        // VIN moves to the top instead of appearing twice. The break ends the for-each right after
        // the removal, so the loop does not go on over the changed list.
        if(!TextUtils.isEmpty(string)){
            for(String s : historyList){
                if(s.equals(string)) {
                    historyList.remove(s);
                    break;
                }
            }
            historyList.add(0, string);
        }
        // Example: with 51 entries, subList(50, 51) is cleared and the 50 newest remain.
        if(historyList.size() > 50){
            historyList.subList(50,historyList.size()).clear();
        }
        // The whole list is written back to preferences on every call, even when the string was
        // empty and nothing was added.
        SPUtils.put(Constants.SharePreferenceKey.getEpcHistory(), historyList);
        flow_layout.getAdapter().notifyDataChanged();
    }

    private void httpVins(String searchContent){
        if (TextUtils.isEmpty(searchContent)){
            showToast("请输入搜索内容");
            return;
        }
        // Only the length is checked, so any 17 characters are sent to the server.
        if(searchContent.length() != 17){
            showToast("请输入正确的VIN码");
            return;
        }
        showDialog();
        HttpManager.vins(searchContent)
            .subscribe(new ApiDataSubscriber<Vin>(this){
                @Override
                protected void onSuccess(String code, Vin data) {
                    // History is saved on every successful response, before the result's contents
                    // are checked.
                    saveHistory(searchContent);
                    if(data != null && data.getSalesVehicle() != null &&
                        data.getSalesVehicle().size() > 0){
                        Intent intent;
                        // With exactly one vehicle the position extra is left out, so
                        // DirectoryActivity falls back to row 0.
                        if(data.getSalesVehicle().size() == 1){
                            intent = new Intent(EpcSearchActivity.this, DirectoryActivity.class);
                            intent.putExtra(DirectoryActivity.INTENT_VIN, data);
                        }else {
                            intent = new Intent(EpcSearchActivity.this, DifferenceSearchResultActivity.class);
                            intent.putExtra(DifferenceSearchResultActivity.INTENT_VIN, data);
                        }
                        startActivity(intent);

                    }
                }
            });
    }
}
