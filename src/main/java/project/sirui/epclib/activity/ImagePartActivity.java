/*
 * Shows one sub-group's assembly image above its parts list and keeps the two in step. Tapping a
 * hotspot selects the first part with that image key, and tapping a part highlights its hotspot.
 * Tapping elsewhere on the image opens a large image whose hotspots drive the same selection. Data
 * is loaded once, by httpEpcStructureTreePart at the end of onCreate, after the views and adapter
 * exist. mData stays null until that load, so image taps do nothing before it. The two start
 * methods differ in where the id and name come from and in whether an OE code is passed for
 * preselection.
 */
package project.sirui.epclib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.utils.ClipboardUtils;
import project.sirui.epclib.R;
import project.sirui.epclib.adapter.ImagePartContentAdapter;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.dfragment.BigImagePartDFragment;
import project.sirui.epclib.entity.EpcStructureTreeKeywordGroup;
import project.sirui.epclib.entity.EpcStructureTreePart;
import project.sirui.epclib.entity.EpcStructureTreeSection;
import project.sirui.epclib.entity.EpcVin;
import project.sirui.epclib.net.HttpManager;
import project.sirui.epclib.widget.PhotoTagLayout;

/**
 * 装配图：上方为图组的装配图，下方为图中的零件；点图中热点选中零件，点零件标出其热点
 */
@Route(path = "/epc/imagePart")
public class ImagePartActivity extends BaseEpcTitleActivity {

    /**
     * These are the extra keys read in onCreate, and both start methods write them.
     */
    public static final String SUB_GROUP_ID = "subGroupId";
    public static final String SUB_GROUP_NAME = "subGroupName";
    public static final String EPC_VIN = "EpcVin";
    public static final String OE_CODE = "oeCode";

    /**
     * 图组 id
     */
    private String mSubGroupId;
    /**
     * 按VIN查询时的车型，为空时不显示锁
     */
    private EpcVin mEpcVin;
    /**
     * 查询的OE号，打开时选中该零件
     */
    private String mOeCode;

    private PhotoTagLayout iv_image;
    private RecyclerView recycler_view;
    private ImagePartContentAdapter mAdapter;
    private EpcStructureTreePart mData;
    /**
     * The image key of the selected part, or null. It is handed to the large image so that image
     * opens with the same hotspot chosen.
     */
    private String mSelectImgKey;

    /**
     * 按关键字查到的图组
     */
    public static void start(EpcStructureTreeKeywordGroup.Group group, EpcVin epcVin, String oeCode) {
        // This path must match the @Route path on this class.
        ARouter.getInstance().build("/epc/imagePart")
                .withString(SUB_GROUP_ID, group.getSubGroupId())
                .withString(SUB_GROUP_NAME, group.getSubGroupName())
                .withSerializable(EPC_VIN, epcVin)
                .withString(OE_CODE, oeCode)
                .navigation();
    }

    /**
     * 结构树里的子组
     */
    public static void start(EpcStructureTreeSection section, EpcVin epcVin) {
        // No OE code is passed here, so nothing is preselected when the page opens.
        ARouter.getInstance().build("/epc/imagePart")
                .withString(SUB_GROUP_ID, section.getSectionOrSubId())
                .withString(SUB_GROUP_NAME, section.getName())
                .withSerializable(EPC_VIN, epcVin)
                .navigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epc_activity_image_part);

        mSubGroupId = getIntent().getStringExtra(SUB_GROUP_ID);
        mEpcVin = (EpcVin) getIntent().getSerializableExtra(EPC_VIN);
        mOeCode = getIntent().getStringExtra(OE_CODE);

        setTitleText(getIntent().getStringExtra(SUB_GROUP_NAME));
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initListeners();
        initRecyclerView();
        httpEpcStructureTreePart();
    }

    private void initViews() {
        iv_image = findViewById(R.id.iv_image);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        // 点中热点：选中该图号的第一个零件
        iv_image.setOnTagClickListener((position, imageKey) -> selectByImgKey(imageKey));
        // 点图片其它位置：查看大图，大图里点热点同样选中零件
        iv_image.setOnClickListener(v -> {
            // Before the data arrives, or when the response has no image, there is nothing to
            // enlarge.
            if (mData == null || mData.getImg() == null) return;
            BigImagePartDFragment.newInstance()
                    .setData(mData.getImg(), mSelectImgKey)
                    .setOnTagClickListener((position, imageKey) -> {
                        // A hotspot picked in the large image also moves the small image's
                        // highlight, so both views and the list agree.
                        iv_image.setPosition(iv_image.findDataByImageKey(imageKey));
                        selectByImgKey(imageKey);
                    })
                    .show(getSupportFragmentManager(), "BigImagePartDFragment");
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ImagePartContentAdapter();
        mAdapter.setVinEnable(mEpcVin != null);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((BaseAdapter.OnItemClickListener) (adapter, view, position) -> {
            EpcStructureTreePart.Part.Details item = (EpcStructureTreePart.Part.Details) adapter.getData().get(position);
            // The list selection is set first, and then the hotspot is located by the part's image
            // key.
            setSelected(position);
            iv_image.setPosition(iv_image.findDataByImageKey(item.getImgKey()));
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            EpcStructureTreePart.Part.Details item = (EpcStructureTreePart.Part.Details) adapter.getData().get(position);
            int id = view.getId();
            if (id == R.id.tv_part_oe) {
                PartCheckDetailActivity.start(item);
            } else if (id == R.id.tv_oe_copy) {
                ClipboardUtils.copyText(item.getOeCode());
                showToast("复制成功");
            }
        });
    }

    /**
     * This is the single place where the selection changes: it records the image key, marks the
     * adapter and scrolls. An out-of-range position such as -1 clears the key and is still passed
     * to the adapter, but causes no scroll.
     */
    private void setSelected(int position) {
        List<EpcStructureTreePart.Part.Details> list = mAdapter.getData();
        mSelectImgKey = position >= 0 && position < list.size() ? list.get(position).getImgKey() : null;
        mAdapter.setSelectedPosition(position);
        mAdapter.notifyDataSetChanged();
        if (position >= 0) {
            recycler_view.scrollToPosition(position);
        }
    }

    /**
     * This is a linear scan that stops at the first match. For example, with parts keyed k1, k2,
     * k2, a tap on k2 selects index 1. An unknown key leaves the current selection as it is.
     */
    private void selectByImgKey(String imgKey) {
        List<EpcStructureTreePart.Part.Details> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(imgKey, list.get(i).getImgKey())) {
                setSelected(i);
                return;
            }
        }
    }

    /**
     * 图组的装配图和零件
     */
    private void httpEpcStructureTreePart() {
        Map<String, Object> params = new HashMap<>();
        // Vehicle fields are sent only when the page was opened with a vehicle. The keyword path
        // sends only the section id.
        params.put("lastSectionId", mSubGroupId);
        if (mEpcVin != null) {
            params.put("vin", mEpcVin.getVin());
            params.put("vmid", mEpcVin.getVmid());
        }

        showDialog();
        HttpManager.epcStructureTreePart(params).subscribe(new ApiDataSubscriber<EpcStructureTreePart>(this) {
            @Override
            protected void onSuccess(String msg, EpcStructureTreePart data) {
                // A null response leaves the page empty and mData null.
                if (data == null) return;
                mData = data;
                if (data.getImg() != null) {
                    iv_image.setData(data.getImg());
                    iv_image.setImage(data.getImg().getPath());
                } else {
                    // Without an image the view is hidden, so only the parts list is shown.
                    iv_image.setVisibility(View.GONE);
                }
                mAdapter.setData(data.getPart() == null ? null : data.getPart().getDetails());
                mAdapter.notifyDataSetChanged();

                // 打开时选中查询的OE号
                if (!TextUtils.isEmpty(mOeCode)) {
                    List<EpcStructureTreePart.Part.Details> list = mAdapter.getData();
                    for (int i = 0; i < list.size(); i++) {
                        // The first part whose OE code matches exactly wins, and the loop stops
                        // there.
                        if (mOeCode.equals(list.get(i).getOeCode())) {
                            setSelected(i);
                            String imgKey = list.get(i).getImgKey();
                            // The list selection is applied immediately. The hotspot is deferred
                            // with post, so it is set on a later pass of the UI thread, after
                            // setData and setImage have been applied.
                            iv_image.post(() -> iv_image.setPosition(iv_image.findDataByImageKey(imgKey)));
                            break;
                        }
                    }
                }
            }
        });
    }
}
