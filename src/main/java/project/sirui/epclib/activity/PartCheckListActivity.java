/*
 * Lists parts that match a part-number keyword, grouped by brand. The keyword arrives by route
 * injection. A first request with no brand code loads the brand groups into a fold flow layout,
 * selects the first group and shows its rows in a list. Tapping a brand cancels any pending
 * request, clears the list and asks again with that brand's code, leaving the brand chips as they
 * are. Tapping a row opens the part detail, copies the part code, or looks up the structure tree
 * to open an image or a choice screen.
 */
package project.sirui.epclib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.net.datafilter.ErrorInfo;
import project.sirui.commonlib.utils.ClipboardUtils;
import project.sirui.commonlib.widget.StateLayout;
import project.sirui.commonlib.widget.flowlayout.FlowLayout;
import project.sirui.commonlib.widget.flowlayout.FoldAdapter;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.PartCheckListPartAdapter;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.entity.EpcOeSearchPartBrand;
import project.sirui.epclib.entity.EpcStructureTreeKeywordGroup;
import project.sirui.epclib.net.HttpManager;
import project.sirui.epclib.widget.FoldFlowLayout;

/**
 * 配件列表
 */
@Route(path = "/epc/partCheckList")
public class PartCheckListActivity extends BaseEpcTitleActivity {

    /**
     * Extra key shared by the injected field and the Intent sent to PartCheckActivity from the
     * search box.
     */
    public static final String KEYWORD = "keyword";

    /**
     * Part-number keyword, used both as the request's oeCode and as the search box text; ARouter
     * injection in onCreate sets it.
     */
    @Autowired(name = KEYWORD)
    public String mKeyword;

    private TextView tv_search;
    private StateLayout state_layout;
    private FoldFlowLayout<EpcOeSearchPartBrand> fold_flow_layout;
    private RecyclerView recycler_view_part;

    private PartCheckListPartAdapter mPartAdapter;

    /**
     * Latest brand-search subscription, kept so notifyRefresh can dispose it before a new request
     * and a slower earlier response cannot overwrite the newer list.
     */
    private ApiDataSubscriber<List<EpcOeSearchPartBrand>> httpEpcOeSearchPartBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epc_activity_part_check_list);
        // Injection must run before initDatas and the first request, because both read mKeyword.
        ARouter.getInstance().inject(this);

        setTitleText("零件号查询");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initListeners();
        initRecyclerViewBrand();
        initRecyclerViewPart();
        initDatas();
        state_layout.showLoadingView();
        // refresh=true omits brandCode and makes the response also rebuild the brand chips.
        httpEpcOeSearchPartBrand(true, null);
    }

    private void initViews() {
        tv_search = findViewById(R.id.tv_search);
        state_layout = findViewById(R.id.state_layout);

        fold_flow_layout = findViewById(R.id.fold_flow_layout);

        recycler_view_part = findViewById(R.id.recycler_view_part);
    }

    private void initListeners() {
        // Opens the search page with the current keyword, passing anim_no for both the enter and
        // the exit transition.
        tv_search.setOnClickListener(v -> {
            Intent intent = new Intent(this, PartCheckActivity.class);
            intent.putExtra("keyword", mKeyword);
            startActivity(intent);
            overridePendingTransition(project.sirui.commonlib.R.anim.anim_no, project.sirui.commonlib.R.anim.anim_no);
        });

    }


    private void initRecyclerViewBrand() {

        fold_flow_layout.setAdapter(new FoldAdapter<EpcOeSearchPartBrand>() {
            @Override
            public View getView(FlowLayout parent, final int position, EpcOeSearchPartBrand data) {
                View view = getLayoutInflater().inflate(R.layout.epc_item_header_brand_common_use, fold_flow_layout, false);
                final TextView tv_content = view.findViewById(R.id.tv_content);
                ImageView iv_delete = view.findViewById(R.id.iv_delete);

                iv_delete.setVisibility(View.GONE);
                tv_content.setText(data.getGroupName());
                // Only the chip at the layout's selected position is marked; setSelectedData moves
                // that position and redraws.
                tv_content.setSelected(getSelectedPosition() == position);

                addOnClickListener(tv_content, position);

                return view;
            }
        });

        fold_flow_layout.setOnItemChildClickListener((view, position) -> {
            EpcOeSearchPartBrand data = fold_flow_layout.getData().get(position);
            if (view.getId() == R.id.tv_content) {
                setSelectedData(position);
                // Sends the brand code of the group's first row, or an empty string when the group
                // has no rows. Example: a group whose first row has code B1 requests
                // oeCode=keyword and brandCode=B1, with refresh=false so the chips stay.
                notifyRefresh(false, data.getRows() != null && data.getRows().size() > 0 ? data.getRows().get(0).getBrandCode() : "");
            }
        });

    }

    private void initRecyclerViewPart() {
        recycler_view_part.setLayoutManager(new LinearLayoutManager(this));

        mPartAdapter = new PartCheckListPartAdapter();
        recycler_view_part.setAdapter(mPartAdapter);
        mPartAdapter.setOnItemChildClickListener((BaseAdapter adapter, View view, int position) -> {
            // These rows are the group rows that the brand search put into the adapter, so the
            // cast matches its data.
            EpcOeSearchPartBrand.Rows item = (EpcOeSearchPartBrand.Rows) adapter.getData().get(position);

            int id = view.getId();
            if (id == R.id.tv_part_oe) {
                PartCheckDetailActivity.start(item);
            } else if (id == R.id.tv_oe_copy) {
                ClipboardUtils.copyText(item.getOeCode());
                showToast("复制成功");
            } else if (id == R.id.tv_part_image) {
                // The image tap opens no screen itself; the keyword-group lookup decides what
                // follows.
                httpEpcStructureTreeKeywordGroup(item);
            }
        });
    }

    private void initDatas() {
        tv_search.setText(mKeyword);
    }


    private void setSelectedData(int position) {
        // The bounds check makes selecting position 0 do nothing when the brand list is empty, for
        // example after a first load that returned no groups.
        if (position < fold_flow_layout.getData().size()) {
            fold_flow_layout.setSelectedPosition(position);
            fold_flow_layout.notifyDataSetChanged();
        }
    }

    private void notifyRefresh(boolean refresh, String brandCode) {
        // Dispose the in-flight search first so that only the response for the brand just chosen
        // reaches the list.
        if (httpEpcOeSearchPartBrand != null) {
            httpEpcOeSearchPartBrand.dispose();
        }
        // Clearing before the request means a response with no groups leaves the list empty and
        // the empty view shows.
        mPartAdapter.getData().clear();
        recycler_view_part.scrollToPosition(0);
        mPartAdapter.notifyDataSetChanged();
        state_layout.showLoadingView();
        httpEpcOeSearchPartBrand(refresh, brandCode);
    }

    /**
     * 零件号搜索品牌
     */
    private void httpEpcOeSearchPartBrand(boolean refresh, String brandCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("oeCode", mKeyword);
        // Only brand-filtered requests send brandCode; the first load sends the keyword alone.
        if (!refresh) {
            params.put("brandCode", brandCode);
        }

        httpEpcOeSearchPartBrand = HttpManager.epcOeSearchPartBrand(params).subscribeWith(new ApiDataSubscriber<List<EpcOeSearchPartBrand>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcOeSearchPartBrand> data) {
                // Only the first load replaces the chips and resets the selection to the first;
                // brand taps keep the existing chips and selection.
                if (refresh) {
                    fold_flow_layout.setData(data);
                    fold_flow_layout.notifyDataSetChanged();
                    setSelectedData(0);
                }

                // In both modes the list takes the rows of the first returned group.
                if (data != null && data.size() > 0) {
                    mPartAdapter.setData(data.get(0).getRows());
                    mPartAdapter.notifyDataSetChanged();
                }

                // The empty or content view follows the adapter, so a null or empty response keeps
                // the list that notifyRefresh or the initial state left empty.
                if (mPartAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<List<EpcOeSearchPartBrand>> error) {
                // Retry repeats the same refresh flag and brand code, so a failed brand filter is
                // retried as that filter and not as a first load.
                state_layout.showErrorBtnView(error, v -> {
                    state_layout.showLoadingView();
                    httpEpcOeSearchPartBrand(refresh, brandCode);
                });
            }
        });
    }

    /**
     * 检查零件型号
     */
    private void httpEpcStructureTreeKeywordGroup(EpcOeSearchPartBrand.Rows item) {
        // Looks up the structure tree by the row's brand, vmid and part code, with the part code
        // sent as keyword.
        Map<String, Object> params = new HashMap<>();
        params.put("brandCode", item.getBrandCode());
        params.put("vmid", item.getVmid());
        params.put("keyword", item.getOeCode());

        showDialog();
        HttpManager.epcStructureTreeKeywordGroup(params).subscribe(new ApiDataSubscriber<EpcStructureTreeKeywordGroup>(this) {
            @Override
            protected void onSuccess(String msg, EpcStructureTreeKeywordGroup data) {
                // With no parts, nothing opens and no message is shown.
                if (data == null || data.getParts() == null || data.getParts().size() == 0) return;

                // Exactly one part goes straight to the image page for the first group with this
                // part code; two or more open a page that gets the full result and the row.
                if (data.getParts().size() == 1) {
                    ImagePartActivity.start(data.getGroup().get(0), null, item.getOeCode());
                } else {
                    VehicleAndPartCheckActivity.start(data, item);
                }
            }
        });
    }

}
