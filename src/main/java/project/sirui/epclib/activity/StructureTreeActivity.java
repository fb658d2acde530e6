/*
 * A three-level parts catalogue for one vehicle. Main groups are on the left. On the right is
 * either the section list or a two-column grid of sub-groups, and only one of the two is visible
 * at a time. Loading starts with the groups and automatically opens the first group's sections.
 * Tapping a section loads its sub-groups and swaps the grid in, and Back from the grid returns to
 * the sections instead of closing the page. Every request carries the same vin, brandCode and
 * vmid, which vinParams builds from the EpcVin extra.
 */
package project.sirui.epclib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.utils.UiHelper;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.StructureTreeLevel1Adapter;
import project.sirui.epclib.adapter.StructureTreeLevel2Adapter;
import project.sirui.epclib.adapter.StructureTreeLevel3Adapter;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.entity.EpcStructureTreeGroup;
import project.sirui.epclib.entity.EpcStructureTreeSection;
import project.sirui.epclib.entity.EpcVin;
import project.sirui.epclib.net.HttpManager;

/**
 * 车型结构树：左侧主组，右侧分组列表，点分组显示其子组图片，点子组查看装配图
 */
@Route(path = "/epc/structureTree")
public class StructureTreeActivity extends BaseEpcTitleActivity {

    public static final String EPC_VIN = "EpcVin";

    /**
     * This field is required. onCreate and vinParams dereference it without a null check, so
     * opening the page without the EpcVin extra fails.
     */
    private EpcVin mEpcVin;

    private TextView tv_vin_code;
    private RecyclerView recycler_view_group;
    private RecyclerView recycler_view_section;
    private RecyclerView recycler_view_sub;
    private StructureTreeLevel1Adapter mGroupAdapter;
    private StructureTreeLevel2Adapter mSectionAdapter;
    private StructureTreeLevel3Adapter mSubAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epc_activity_structure_tree);
        mEpcVin = (EpcVin) getIntent().getSerializableExtra(EPC_VIN);

        setTitleText("配件目录");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initRecyclerView();
        // If values is null, only the VIN is shown. Otherwise the VIN is followed by a newline and
        // the values passed through UiHelper.setSpace with ">".
        tv_vin_code.setText(mEpcVin.getValues() == null ? mEpcVin.getVin()
                : mEpcVin.getVin() + "\n" + UiHelper.setSpace(">", mEpcVin.getValues()));
        httpEpcStructureTreeGroup();
    }

    @Override
    public void onBackPressed() {
        // 子组图片返回到分组列表
        if (recycler_view_sub.getVisibility() == View.VISIBLE) {
            showSections();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        tv_vin_code = findViewById(R.id.tv_vin_code);
        recycler_view_group = findViewById(R.id.recycler_view_group);
        recycler_view_section = findViewById(R.id.recycler_view_section);
        recycler_view_sub = findViewById(R.id.recycler_view_sub);
    }

    private void initRecyclerView() {
        recycler_view_group.setLayoutManager(new LinearLayoutManager(this));
        mGroupAdapter = new StructureTreeLevel1Adapter();
        recycler_view_group.setAdapter(mGroupAdapter);
        mGroupAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_content) {
                httpEpcStructureTreeSection((EpcStructureTreeGroup) adapter.getData().get(position));
            }
        });

        recycler_view_section.setLayoutManager(new LinearLayoutManager(this));
        mSectionAdapter = new StructureTreeLevel2Adapter();
        mSectionAdapter.setVinEnable(true);
        recycler_view_section.setAdapter(mSectionAdapter);
        mSectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_content) {
                httpEpcStructureTreeSectionSub((EpcStructureTreeSection) adapter.getData().get(position));
            }
        });

        recycler_view_sub.setLayoutManager(new GridLayoutManager(this, 2));
        mSubAdapter = new StructureTreeLevel3Adapter();
        mSubAdapter.setVinEnable(true);
        recycler_view_sub.setAdapter(mSubAdapter);
        // The vehicle is passed on, so the image page sends VIN parameters and enables its VIN
        // mode.
        mSubAdapter.setOnItemClickListener((BaseAdapter.OnItemClickListener) (adapter, view, position) ->
                ImagePartActivity.start((EpcStructureTreeSection) adapter.getData().get(position), mEpcVin));
        // The initial state shows the section list and hides the grid.
        showSections();
    }

    private void showSections() {
        recycler_view_section.setVisibility(View.VISIBLE);
        recycler_view_sub.setVisibility(View.GONE);
    }

    /**
     * A new map is built on each call, so callers can add their own keys, such as groupId or id,
     * without leaking them into other requests.
     */
    private Map<String, Object> vinParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("vin", mEpcVin.getVin());
        params.put("brandCode", mEpcVin.getBrandCode());
        params.put("vmid", mEpcVin.getVmid());
        return params;
    }

    /**
     * 主组，进入后显示第一个主组的分组
     */
    private void httpEpcStructureTreeGroup() {
        showDialog();
        HttpManager.epcStructureTreeGroup(vinParams()).subscribe(new ApiDataSubscriber<List<EpcStructureTreeGroup>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcStructureTreeGroup> data) {
                mGroupAdapter.setData(data);
                mGroupAdapter.notifyDataSetChanged();
                // The first group's sections are loaded automatically. An empty or null list loads
                // nothing, and the right side stays empty.
                if (data != null && data.size() > 0) {
                    httpEpcStructureTreeSection(data.get(0));
                }
            }
        });
    }

    /**
     * 主组下的分组
     */
    private void httpEpcStructureTreeSection(EpcStructureTreeGroup group) {
        Map<String, Object> params = vinParams();
        params.put("groupId", group.getId());

        showDialog();
        HttpManager.epcStructureTreeSection(params).subscribe(new ApiDataSubscriber<List<EpcStructureTreeSection>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcStructureTreeSection> data) {
                mSectionAdapter.setData(data);
                mSectionAdapter.notifyDataSetChanged();
                // A new list starts at the top. showSections also brings the section list back if
                // a group is tapped while the grid is showing.
                recycler_view_section.scrollToPosition(0);
                showSections();
            }
        });
    }

    /**
     * 分组下的子组（带图）
     */
    private void httpEpcStructureTreeSectionSub(EpcStructureTreeSection section) {
        Map<String, Object> params = vinParams();
        params.put("id", section.getSectionOrSubId());

        showDialog();
        HttpManager.epcStructureTreeSectionSub(params).subscribe(new ApiDataSubscriber<List<EpcStructureTreeSection>>(this) {
            @Override
            protected void onSuccess(String msg, List<EpcStructureTreeSection> data) {
                mSubAdapter.setData(data);
                mSubAdapter.notifyDataSetChanged();
                recycler_view_sub.scrollToPosition(0);
                // The section list is replaced by the grid only here, after the sub-groups have
                // arrived.
                recycler_view_section.setVisibility(View.GONE);
                recycler_view_sub.setVisibility(View.VISIBLE);
            }
        });
    }
}
