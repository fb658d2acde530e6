/*
 * Lists the parts of one keyword group found for an OE code. Tapping an item highlights it, and
 * each item offers three actions: open the part detail with the brand code of the chosen brand
 * row, copy the OE code, or open the assembly image. Both extras are dereferenced without null
 * checks, so start must be called with a non-null group and row. The image page is opened without
 * a vehicle, so it sends no VIN parameters.
 */
package project.sirui.epclib.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.utils.ClipboardUtils;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.VehicleAndPartCheckAdapter;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.dfragment.PartNamesDFragment;
import project.sirui.epclib.entity.EpcOeSearchPartBrand;
import project.sirui.epclib.entity.EpcStructureTreeKeywordGroup;

/**
 * 一个OE号在车型里对应多个零件时的零件列表；点配件图查看所在图组的装配图
 */
@Route(path = "/epc/vehicleAndPartCheck")
public class VehicleAndPartCheckActivity extends BaseEpcTitleActivity {

    public static final String KEYWORD_GROUP = "EpcStructureTreeKeywordGroup";
    public static final String PART_BRAND_ROWS = "EpcOeSearchPartBrand.Rows";

    private EpcStructureTreeKeywordGroup mData;
    private EpcOeSearchPartBrand.Rows mRows;
    private VehicleAndPartCheckAdapter mAdapter;

    public static void start(EpcStructureTreeKeywordGroup data, EpcOeSearchPartBrand.Rows item) {
        ARouter.getInstance().build("/epc/vehicleAndPartCheck")
                .withSerializable(KEYWORD_GROUP, data)
                .withSerializable(PART_BRAND_ROWS, item)
                .navigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is a RecyclerView created in code, with no layout resource.
        RecyclerView recycler_view = new RecyclerView(this);
        setContentView(recycler_view);

        mData = (EpcStructureTreeKeywordGroup) getIntent().getSerializableExtra(KEYWORD_GROUP);
        mRows = (EpcOeSearchPartBrand.Rows) getIntent().getSerializableExtra(PART_BRAND_ROWS);

        setTitleText("零件列表");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VehicleAndPartCheckAdapter();
        mAdapter.setData(mData.getParts());
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((BaseAdapter.OnItemClickListener) (adapter, view, position) -> {
            // A row tap only moves the highlight. Navigation happens through the child views.
            mAdapter.setSelectedPosition(position);
            mAdapter.notifyDataSetChanged();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            EpcStructureTreeKeywordGroup.Parts item = (EpcStructureTreeKeywordGroup.Parts) adapter.getData().get(position);
            int id = view.getId();
            if (id == R.id.tv_part_oe) {
                // The brand code comes from the brand row this page was opened with, not from the
                // part itself.
                PartCheckDetailActivity.start(item, mRows.getBrandCode());
            } else if (id == R.id.tv_oe_copy) {
                ClipboardUtils.copyText(item.getOeCode());
                showToast("复制成功");
            } else if (id == R.id.tv_part_image) {
                showImagePart(item);
            }
        });
    }

    /**
     * 一个图组直接查看装配图，多个图组先选择
     */
    private void showImagePart(EpcStructureTreeKeywordGroup.Parts item) {
        List<EpcStructureTreeKeywordGroup.Group> groups = mData.getGroup();
        // If there are no groups, the tap does nothing.
        if (groups == null || groups.size() == 0) return;
        if (groups.size() == 1) {
            // The vehicle is null and the OE code is passed, so the image page preselects the
            // first part with that code.
            ImagePartActivity.start(groups.get(0), null, item.getOeCode());
        } else {
            PartNamesDFragment.newInstance()
                    .setData(groups, null)
                    .setOnItemClickListener((dialog, view, position) ->
                            ImagePartActivity.start(dialog.getData().get(position), null, item.getOeCode()))
                    .show(getSupportFragmentManager(), "PartNamesDFragment");
        }
    }
}
