/*
 * This screen runs the part search. A query can start from typed keywords, from a tapped history
 * tag, from the high-level search dialog, or from a part returned by the add-part screen. Every
 * stock query takes its type, mode and owner company from the shared PageByValue state. A "part
 * not exist" result switches the screen to a status that offers adding the part; otherwise the
 * results open in PartListActivity. Search history is kept newest first, capped at 10 and
 * persisted through SPUtils, and it drives the tag flow layout. A list of four query modes is
 * refreshed in onStart(), where the shared state also decides whether it can be edited.
 */
package project.sirui.saas.ypgj.ui.checkpart;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.checkpart.adapter.CheckPartModeAdapter;
import project.sirui.saas.ypgj.ui.checkpart.dfragment.HighLevelSearchDFragment;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.partmanager.activity.PartAddEditActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.flowlayout.FlowLayout;
import project.sirui.saas.ypgj.widget.flowlayout.TagAdapter;
import project.sirui.saas.ypgj.widget.flowlayout.TagFlowLayout;

/**
 * 配件查询
 * <p></p>
 */
public class CheckPartActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back,//返回按钮
            iv_high_level_arrow,//高级搜索箭头
            iv_clear_history;//清除历史
    private LinearLayout ll_high_level_search,//高级搜索按钮
            ll_mode,//模式容器
            ll_history_layout,//历史容器
            ll_empty_layout;//空布局容器
    private ClearEditText et_search_content;//输入内容框
    private TextView tv_search;//搜索按钮
    private RecyclerView recycler_view_mode;
    private CheckPartModeAdapter mModeAdapter;
    private TagFlowLayout flow_layout;//标签组
    private Button bt_add_part;//添加配件按钮
    /**
     * History is loaded once, when the field is set up. The same list is mutated in place and
     * backs the tag adapter, so every change is followed by notifyDataChanged().
     */
    private final List<String> historyList = SPUtils.getList(
            Constants.SharePreferenceKey.getSearchHistory(), String.class);
    //当前布局模式，0-展示历史列表，1-展示无结果，2-展示有结果
    private int mStatus = 0;
    /**
     * The shared page state is reset before starting the screen. CLEAR_TOP with SINGLE_TOP reuses
     * an existing instance and finishes the activities above it.
     */
    public static void startClearSingleTop(Context context){
        PageByValueUtils.reset();
        Intent intent = new Intent(context, CheckPartActivity.class);
        //清除当前栈顶，以同一个实例开始
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_part);
        initViews();
        initListeners();
        initRecyclerViewMode();
        initFlowLayout();
        // Status -1 hides both the history layout and the empty layout, and it is used when there
        // is no history.
        setLayoutStatus(historyList.size() > 0 ? 0 : -1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageByValue pbv = PageByValueUtils.getPageByValue();
        // The mode list can be changed only for type "CG", or when the bill id is 0.
        boolean canChecked = "CG".equals(pbv.getType()) || pbv.getBillId() == 0;
        ll_mode.setBackgroundResource(canChecked ? R.drawable.bg_mode : R.drawable.bg_mode_false);
        mModeAdapter.setEditEnable(canChecked);
        // When the list is editable, the type's default mode is shown; otherwise the mode already
        // stored in the shared state is kept.
        int lastMode = canChecked ? PageByValueUtils.getDefaultMode(pbv.getType()) : pbv.getMode();
        // Modes run in reverse list order. With four entries, mode 0 selects position 3 and mode 3
        // selects position 0. Doing this in onStart() refreshes the selection whenever the screen
        // comes back into view.
        mModeAdapter.setSelectedPosition(mModeAdapter.getData().size() - 1 - lastMode);
        mModeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_high_level_search = findViewById(R.id.ll_high_level_search);
        ll_high_level_search.setOnClickListener(this);
        iv_high_level_arrow = findViewById(R.id.iv_high_level_arrow);
        et_search_content = findViewById(R.id.et_search_content);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        ll_mode = findViewById(R.id.ll_mode);
        recycler_view_mode = findViewById(R.id.recycler_view_mode);
        ll_history_layout = findViewById(R.id.ll_history_layout);
        iv_clear_history = findViewById(R.id.iv_clear_history);
        flow_layout = findViewById(R.id.flow_layout);
        ll_empty_layout = findViewById(R.id.ll_empty_layout);
        bt_add_part = findViewById(R.id.bt_add_part);
        bt_add_part.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_high_level_search) {
            showHighLevelSearchDFragment();
        } else if (id == R.id.tv_search) {
            goSearch();
        } else if (id == R.id.bt_add_part) {
            Intent intent = new Intent(this, PartAddEditActivity.class);
            // Status 1 opens the add screen in plain add mode and status 2 in precise add mode.
            // Any other status sends no FROM_KEY extra.
            if (mStatus == 1) {//展示无结果
                intent.putExtra(PartAddEditActivity.FROM_KEY, PartAddEditActivity.FROM_ADD);

            } else if (mStatus == 2) {//展示有结果
                intent.putExtra(PartAddEditActivity.FROM_KEY, PartAddEditActivity.FROM_ADD_PRECISE);
            }
            // The 6014 request code is matched in onActivityResult() to query the part that was
            // created.
            startActivityForResult(intent, 6014);
        }
    }

    private void initListeners() {
        //清除历史
        iv_clear_history.setOnClickListener(v -> {
            // This clears the list that backs the tag adapter and removes the stored key, so the
            // history stays empty after a restart too.
            historyList.clear();
            SPUtils.remove(Constants.SharePreferenceKey.getSearchHistory());
            flow_layout.getAdapter().notifyDataChanged();
            setLayoutStatus(-1);
        });
        //搜索
        et_search_content.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed. Returning false for any other action
            // leaves it to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                goSearch();
                return true;
            }
            return false;
        });
    }

    private void initRecyclerViewMode() {
        PageByValueUtils.getPageByValue();
        // The order of these four entries matters, because onStart() maps mode numbers to
        // positions in reverse.
        List<String> data = new ArrayList<>();
        data.add("按货主+性质查询");
        data.add("按货主+性质+仓库查询");
        data.add("按货主+性质+仓库+货位查询");
        data.add("按货主+性质+仓库+货位+批次号查询");
        recycler_view_mode.setLayoutManager(new LinearLayoutManager(this));
        mModeAdapter = new CheckPartModeAdapter();
        mModeAdapter.setData(data);
        recycler_view_mode.setAdapter(mModeAdapter);
    }

    private void initFlowLayout() {
        // Only one history tag can be selected at a time.
        flow_layout.setMaxSelectCount(1);
        flow_layout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = (TextView) getLayoutInflater()
                        .inflate(R.layout.item_tag_flow_2, flow_layout, false);
                view.setText(s);
                return view;
            }
        });
        flow_layout.setOnTagClickListener((view, position, parent) -> {
            // Tapping a history tag queries with that word directly and does not move it to the
            // front of the history.
            String keywords = (String) flow_layout.getAdapter().getItem(position);
            httpStorageStocksQuery(keywords);
            return true;
        });
    }

    private void goSearch() {
        String keywords = this.et_search_content.getText().toString().trim();
        // An empty keyword is not saved, but the query still runs with it.
        if (!TextUtils.isEmpty(keywords)) {
            saveHistory(keywords);
        }
        httpStorageStocksQuery(keywords);
    }

    private void saveHistory(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Any earlier copy is removed and the name is then put first, so [a, b, c] followed by
            // a search for b becomes [b, a, c]. The break stops the for-each right after the
            // removal, before the iterator could throw ConcurrentModificationException.
            for (String s: historyList) {
                if (s.equals(name)) {
                    historyList.remove(s);
                    break;
                }
            }
            historyList.add(0, name);
        }
        // Only the first 10 entries are kept. With 11 entries, subList(10, 11) is cleared and the
        // oldest one is dropped.
        if (historyList.size() > 10) {
            historyList.subList(10, historyList.size()).clear();
        }
        SPUtils.put(Constants.SharePreferenceKey.getSearchHistory(), historyList);
        flow_layout.getAdapter().notifyDataChanged();
        // Whenever any history exists, the history layout is shown and replaces a no-result view.
        setLayoutStatus(historyList.size() > 0 ? 0 : -1);
    }

    /**
     * 显示高级搜索弹窗
     */
    private void showHighLevelSearchDFragment() {
        // The arrow turns from 0 to 180 degrees while the dialog is open, and the dismiss listener
        // reverses that turn.
        ObjectAnimator animator = UiHelper.ofFloatRotation(iv_high_level_arrow,
                0.0F, 180.0F);
        HighLevelSearchDFragment
                .newInstance(0)
                .setOnHighLevelSearchListener((fragment, position, params, page) -> {
                    fragment.dismiss();
                    // A high-level search only dismisses the dialog here and switches the screen
                    // to status 2.
                    setLayoutStatus(2);
                })
                .setOnDismissListener(fragment -> animator.reverse())
                .show(getSupportFragmentManager());
    }

    /**
     * 设置布局状态
     *
     * @param status -1-展示无内容，0-展示历史列表，1-展示无结果，2-展示有结果
     */
    private void setLayoutStatus(int status) {
        ll_history_layout.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        // Statuses 1 and 2 both show the same empty-layout container.
        ll_empty_layout.setVisibility((status == 1 || status == 2) ? View.VISIBLE : View.GONE);
        // The add-part button depends only on the "basics.parts.create" permission, and it is
        // checked again on every status change.
        if (PermsTreeUtils.isHas("basics.parts.create")) {
            bt_add_part.setVisibility(View.VISIBLE);
        } else {
            bt_add_part.setVisibility(View.GONE);
        }
        // onClick() reads this stored status to choose the add screen's FROM_KEY.
        mStatus = status;
    }

    /**
     * 查询
     *
     * @param keywords 关键字
     */
    private void httpStorageStocksQuery(String keywords) {
        StorageStocksParams params = new StorageStocksParams();
        // The keyword, which may be empty, goes into the part conditions that are applied before
        // aggregation.
        params.getCondsBeforeAgg().getParts().setKeyWord(keywords);
        httpStorageStocksQuery(params);
    }

    /**
     * 查询
     */
    private void httpStorageStocksQuery(StorageStocksParams params) {
        // Type, mode and owner company are read at query time, so any changes other screens make
        // to the shared state take effect.
        PageByValue pbv = PageByValueUtils.getPageByValue();
        params.setType(pbv.getType());
        params.setMode(pbv.getMode());
        params.getFields().setReplacementCodes(true);//查询替换件
        params.getFields().setSaleQty(true);//查询可销售数量
        params.getFields().setFilterOptions(true);//查询下拉菜单
        // The filter flag is stored per type. For type "XS" the preference key is "XS_filterZero".
        params.getCondsAfterAgg().setFilterZero(SPUtils.getBoolean(pbv.getType() + "_filterZero"));//是否过滤无库存
        // For type "XS", results are limited to parts that can be sold.
        if ("XS".equals(pbv.getType())) {
            params.getCondsBeforeAgg().getParts().setCanSale(true);//可销售
        }
        params.getCondsBeforeAgg().getStocks().setFilterNegativeZero(true);//过滤负库存和零库存
        params.getCondsBeforeAgg().getStocks().setOwnerCompanyId(pbv.getCompanyId());//按货主查询
        // Every query from this screen starts at page 1.
        params.setPage(1);
        showDialog();
        HttpManager.storageStocksQuery(params).subscribe(new ApiDataSubscriber
                <StorageStocksPage<StorageStocksQuery>>(this) {
            @Override
            protected void onSuccess(String message,
                                     StorageStocksPage<StorageStocksQuery> data) {
                //配件不存在，展示无结果
                if (data.isPartNotExist()) {
                    // The part does not exist, so the screen shows the empty layout and the
                    // add-part button can offer plain add mode.
                    setLayoutStatus(1);
                } else {
                    Intent intent = new Intent(CheckPartActivity.this,
                            PartListActivity.class);
                    // The same params and the first page of results go to the list screen as
                    // serializable extras.
                    intent.putExtra("StorageStocksParams", params);
                    intent.putExtra("StorageStocksQueryPage", data);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 6014) {
            // Without result data there is no part to query.
            if (data == null) return;
            StorageStocksQuery.Part part = (StorageStocksQuery.Part)
                    data.getSerializableExtra("Part");
            StorageStocksParams params = new StorageStocksParams();
            // Only the non-empty name, code and vehicle model of the returned part become
            // conditions.
            if (!TextUtils.isEmpty(part.getName())) {
                params.getCondsBeforeAgg().getParts().setName(part.getName());
            }
            if (!TextUtils.isEmpty(part.getCode())) {
                params.getCondsBeforeAgg().getParts().setCode(part.getCode());
            }
            if (!TextUtils.isEmpty(part.getVehModel())) {
                params.getCondsBeforeAgg().getParts().setVehModel(part.getVehModel());
            }
            // This goes through the same query path, so the shared type, mode, company and filter
            // settings still apply.
            httpStorageStocksQuery(params);
        }
    }
}
