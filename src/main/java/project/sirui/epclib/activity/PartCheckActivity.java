/*
 * Part number search screen. It fills the search box with an injected keyword, loads search
 * history from the server, and opens PartCheckListActivity for a query of at least five
 * characters. History rows and suggestion rows both put their text into the search box and then
 * call goSearch, so every route to the list page passes the same length check. changeStatus
 * switches between the history panel (0) and the suggestion list (1). httpEpcPartNames fills the
 * suggestion list and keeps only one request in flight at a time.
 */
package project.sirui.epclib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.widget.ClearEditText;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.PartCheckHistoryAdapter;
import project.sirui.epclib.adapter.PartCheckMoreAdapter;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.entity.EpcHistoryPart;
import project.sirui.epclib.entity.EpcPartName;
import project.sirui.epclib.net.HttpManager;

/**
 * 零件查询
 */
@Route(path = "/epc/partCheck")
public class PartCheckActivity extends BaseEpcTitleActivity {
    /**
     * ARouter injection reads this key into mKeyword. goSearch passes its query to the list page
     * under the same literal "keyword".
     */
    public final static String KEYWORD = "keyword";

    /**
     * OE号
     */
    @Autowired(name = KEYWORD)
    public String mKeyword;

    private ClearEditText et_search;
    private TextView tv_search;
    private LinearLayout ll_history;
    private TextView tv_clear;
    private RecyclerView recycler_view_history;
    private RecyclerView recycler_view_more;
    private PartCheckHistoryAdapter mHistoryAdapter;
    private PartCheckMoreAdapter mMoreAdapter;

    /**
     * Holds the latest suggestion request so the next call can dispose it. This stops an older
     * response from replacing newer suggestions.
     */
    private ApiDataSubscriber<EpcPartName> httpEpcPartNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epc_activity_part_check);
        // Must come before initDatas, which copies mKeyword into the search box.
        ARouter.getInstance().inject(this);

        setTitleText("零件号查询");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initListeners();
        initRecyclerViewHistory();
        initRecyclerViewMore();
        initDatas();
        // History is requested once, on creation. The history list stays empty until that response
        // arrives.
        httpEpcHistoryPart();
    }

    private void initViews() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        recycler_view_history = (RecyclerView) findViewById(R.id.recycler_view_history);
        recycler_view_more = (RecyclerView) findViewById(R.id.recycler_view_more);
    }

    private void initListeners() {
        tv_search.setOnClickListener(v -> goSearch());
        // Sends a delete request. The local history list is cleared only when that request
        // succeeds.
        tv_clear.setOnClickListener(v -> {
            httpEpcHistoryPartDelete();
        });
    }

    private void initRecyclerViewHistory() {
        recycler_view_history.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new PartCheckHistoryAdapter();
        recycler_view_history.setAdapter(mHistoryAdapter);

        // Only taps on the tv_content child start a search. Clicks on any other child view do
        // nothing.
        mHistoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId()==R.id.tv_content){
                EpcHistoryPart item = (EpcHistoryPart) adapter.getData().get(position);
                et_search.setText(item.getStr());
                goSearch();
            }
        });
    }

    private void initRecyclerViewMore() {
        recycler_view_more.setLayoutManager(new LinearLayoutManager(this));
        mMoreAdapter = new PartCheckMoreAdapter();
        recycler_view_more.setAdapter(mMoreAdapter);
        mMoreAdapter.setOnItemClickListener((BaseAdapter.OnItemClickListener) (adapter, view, position) -> {
           // Each row is cast to CharSequence, to match the name list that httpEpcPartNames puts
           // in this adapter.
           CharSequence name = (CharSequence) adapter.getData().get(position);
           et_search.setText(name);
           goSearch();
        });
    }

    private void initDatas() {
        et_search.setText(mKeyword);
        // Puts the cursor after the pre-filled keyword so typing continues at the end.
        et_search.setSelection(et_search.length());
        et_search.requestFocus();

        // The screen starts in history mode with the suggestion list hidden.
        changeStatus(0);
    }

    /**
     * 0 shows the history header and list and hides suggestions. 1 shows only suggestions. Any
     * other value hides all three views.
     */
    private void changeStatus(int status) {
        //显示历史
        ll_history.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        recycler_view_history.setVisibility(status == 0 ? View.VISIBLE : View.GONE);

        //显示下拉
        recycler_view_more.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 一维列表 数据去重
     */
    private List<EpcHistoryPart> removeDuplicate(List<EpcHistoryPart> list) {
        // A null response is passed through, so the history adapter gets null data.
        if(list==null) return null;
        // The TreeSet compares only getStr, so every entry needs a non-null getStr. Entries with
        // equal text collapse to the first one added, and the result is sorted by text rather than
        // kept in server order. Example: A, B, A becomes [A, B], and B, A also becomes [A, B].
        Set<EpcHistoryPart> set = new TreeSet<>((o1, o2) -> o1.getStr().compareTo(o2.getStr()));
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * 历史查询
     */
    private void httpEpcHistoryPart(){
        HttpManager.epcHistoryPart(1)
                .subscribe(new ApiDataSubscriber<List<EpcHistoryPart>>(this) {
                    @Override
                    protected void onSuccess(String code, List<EpcHistoryPart> data) {

                        // Duplicates are removed before display, so the same part number appears
                        // only once in history.
                        List<EpcHistoryPart> parts = removeDuplicate(data);
                        mHistoryAdapter.setData(parts);
                        mHistoryAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 清除所有查询历史
     */
    private void httpEpcHistoryPartDelete(){
        showDialog();
        HttpManager.epcHistoryPartDelete(1)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String code, Object data) {
                        // Clears the adapter's existing list in place rather than giving it a new
                        // one.
                        mHistoryAdapter.getData().clear();
                        mHistoryAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 根据关键字模糊搜索零件名称
     */
    private void httpEpcPartNames(){
        String name = et_search.getText().toString().trim();
        // Cancels the previous suggestion request so its result cannot arrive after this one.
        if(httpEpcPartNames!=null) httpEpcPartNames.dispose();
        httpEpcPartNames = HttpManager.epcPartNames(name)
                .subscribeWith(new ApiDataSubscriber<EpcPartName>(this) {
                    @Override
                    protected void onSuccess(String code, EpcPartName data) {
                        // A null body, a null name list or an empty name list all fall back to the
                        // history view. Only a non-empty list switches to suggestions.
                        if(data!=null && data.getNames()!=null && data.getNames().size()!=0){
                            changeStatus(1);
                            mMoreAdapter.setData(data.getNames());
                            mMoreAdapter.notifyDataSetChanged();
                        }else{
                            changeStatus(0);
                        }

                    }
                });
    }

    /**
     * 跳转到列表页
     */
    private void goSearch(){
        String search = et_search.getText().toString().trim();
        // The length is checked after trimming. Example: "  1234 " trims to 4 characters, shows
        // the toast and stays here, while "12345" opens the list page.
        if(search.length() < 5){
            showToast("请输入OE号（不少于5位)");
        }else {
            //跳转到列表页面
            Intent intent = new Intent(this, PartCheckListActivity.class);
            intent.putExtra("keyword", search);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭之前打开的页面
            startActivity(intent);
            overridePendingTransition(project.sirui.commonlib.R.anim.anim_no, project.sirui.commonlib.R.anim.anim_no);//取消屏幕跳转动画
            // Because this screen finishes, pressing back on the list page does not return to it.
            finish();
        }
    }
}
