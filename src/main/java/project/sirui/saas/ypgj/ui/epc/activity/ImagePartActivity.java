/*
 * Shows an assembly image with clickable part tags above a list of the parts in that image, for
 * one of several images passed in by the caller. Data flows from the intent extras into a request
 * keyed by the chosen image; the response feeds both the image tags and the list, so a tag index
 * and a row index point to the same part. The horizontal title strip switches images. Each switch
 * cancels the pending request, clears the list and reloads it. A drag handle resizes the split
 * between image and list. onCreate's call order matters, because the state layout must exist
 * before the list adapter and the first load use it.
 */
package project.sirui.saas.ypgj.ui.epc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.epc.adapter.ImagePartContentAdapter;
import project.sirui.saas.ypgj.ui.epc.adapter.ImagePartTitleAdapter;
import project.sirui.saas.ypgj.ui.epc.entity.FactoryTree;
import project.sirui.saas.ypgj.ui.epc.entity.ImagePart;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.SmoothScrollLayoutManager;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.PhotoTagLayout;

/**
 * 装配图 & 配件目录
 */
public class ImagePartActivity extends BaseActivity {

    public static final String INTENT_BRAND = "intent_brand";
    public static final String INTENT_VIN_CODE = "intent_vin_code";
    public static final String INTENT_MJSID = "intent_mjsid";
    public static final String INTENT_IMAGES = "intent_images";
    public static final String INTENT_IMAGES_POSITION = "intent_images_position";

    private String mVinCode;
    private String mMjsid;
    private String mBrand;
    /**
     * Entries of the horizontal title strip, and mImagesPosition is the one opened first; that
     * index must be inside the list or the first load throws.
     */
    private List<FactoryTree> mImages;
    private int mImagesPosition;
    private ImageView iv_back;
    private NestedScrollView scroll_view;
    private LinearLayout ll_tip;
    private ImageView iv_cancel_tip;
    private RelativeLayout rl_move;
    private PhotoTagLayout iv_image;
    private RecyclerView recycler_view_title;
    private LinearLayout ll_content;
    private View view_title;
    private RecyclerView recycler_view_content;
    private StateLayout state_layout;
    private ImagePartTitleAdapter mTitleAdapter;
    private ImagePartContentAdapter mContentAdapter;
    /**
     * Handle of the request in flight, kept so that notifyRefresh can dispose it before a new one
     * starts and a late response cannot overwrite the new list.
     */
    private ApiDataSubscriber<List<ImagePart>> httpImagePart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_part);
        mVinCode = getIntent().getStringExtra(INTENT_VIN_CODE);
        mMjsid = getIntent().getStringExtra(INTENT_MJSID);
        mBrand = getIntent().getStringExtra(INTENT_BRAND);
        //noinspection unchecked
        mImages = (List<FactoryTree>) getIntent().getSerializableExtra(INTENT_IMAGES);
        mImagesPosition = getIntent().getIntExtra(INTENT_IMAGES_POSITION, 0);
        initViews();
        initDatas();
        initListeners();
        initRecyclerViewTitle();
        initRecyclerViewContent();
        state_layout.showLoadingView();
        // The first load uses the server-side image identifier of the initially chosen entry,
        // while setImageUrl shows its picture URL.
        httpImagePart(mImages.get(mImagesPosition).getImage());
    }

    // 初始化布局控件
    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        iv_cancel_tip = (ImageView) findViewById(R.id.iv_cancel_tip);
        rl_move = (RelativeLayout) findViewById(R.id.rl_move);
        iv_image = (PhotoTagLayout) findViewById(R.id.iv_image);
        recycler_view_title = (RecyclerView) findViewById(R.id.recycler_view_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        view_title = findViewById(R.id.view_title);
        recycler_view_content = (RecyclerView) findViewById(R.id.recycler_view_content);
    }

    /**
     * Seventy percent of the screen height, used both as the starting height of the image area and
     * as the largest height a drag may give it; on a 2000 px tall screen this is 1400.
     */
    private int maxDistance = (int) (ScreenUtils.getScreenHeight() * 0.7),
            screenWidth = ScreenUtils.getScreenWidth();
    /**
     * These three parameter objects are created once and mutated in place by initDatas and the
     * drag handler. The scroll view height and the list's top margin are always set to the same
     * value, so the list begins exactly where the image area ends.
     */
    private RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    private LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private RelativeLayout.LayoutParams llContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    // 对布局控件需要进行的操作，进行进一步处理
    private void initDatas() {
        state_layout = getStateLayout();
        setImageUrl(mImagesPosition);
        scrollViewParams.height = maxDistance;
        scroll_view.setLayoutParams(scrollViewParams);
        imageParams.height = maxDistance;
        iv_image.setLayoutParams(imageParams);
        llContentParams.topMargin = maxDistance;
        ll_content.setLayoutParams(llContentParams);
        // The hint stays visible until the user closes it once; closing it stores the flag that
        // hides it on later visits.
        if (SPUtils.getBoolean(Constants.SharePreferenceKey.getIsNotImagePartClickTip())) {
            ll_tip.setVisibility(View.GONE);
        } else {
            ll_tip.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        iv_back.setOnClickListener(v -> finish());
        iv_cancel_tip.setOnClickListener(v -> {
            ll_tip.setVisibility(View.GONE);
            SPUtils.put(Constants.SharePreferenceKey.getIsNotImagePartClickTip(), true);
        });
        rl_move.setOnTouchListener(new View.OnTouchListener() {
            private boolean isFirstTouch = true;
            private float startX, endX, startY, endY,
                    minDistance = (float) (ScreenUtils.getScreenHeight() * 0.15);

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // The start point is taken from the first event of each gesture, whatever its
                // action, and is reset on ACTION_UP or ACTION_CANCEL.
                if (isFirstTouch) {
                    startX = ev.getX();
                    startY = ev.getY();
                    isFirstTouch = false;
                }
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        endX = ev.getX();
                        endY = ev.getY();
                        // Positive when the finger has moved up. The new split is the list's
                        // current top minus this value: a top at 1400 with a 100 px upward move
                        // gives 1300.
                        float distance = startY - endY;
                        int topMargins = (int) (ll_content.getTop() - distance);

                        // Clamps the split between 15% and 70% of the screen height, so with a
                        // 2000 px screen it stays within 300 to 1400.
                        if (topMargins < minDistance) {
                            topMargins = (int) minDistance;
                        } else if (topMargins > maxDistance) {
                            topMargins = maxDistance;
                        }

                        llContentParams.topMargin = topMargins;
                        ll_content.setLayoutParams(llContentParams);

                        // Shrinks or grows the image area by the same amount, keeping it flush
                        // with the list.
                        scrollViewParams.height = topMargins;
                        scroll_view.setLayoutParams(scrollViewParams);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isFirstTouch = true;
                        break;
                }
                // Consuming every event keeps the whole gesture on the handle, so it receives the
                // move events.
                return true;
            }
        });
        // The tag position is used directly as a list row index, which holds because both views
        // get the same response list.
        iv_image.setOnTagClickListener(position -> {
            recycler_view_content.smoothScrollToPosition(position);
            mContentAdapter.setSelectedPosition(position);
            mContentAdapter.notifyDataSetChanged();
        });
    }

    // 初始化标题RecyclerView
    private void initRecyclerViewTitle() {
        mTitleAdapter = new ImagePartTitleAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_view_title.setLayoutManager(linearLayoutManager);
        mTitleAdapter.setData(mImages);
        mTitleAdapter.setCheckPosition(mImagesPosition);
        recycler_view_title.setAdapter(mTitleAdapter);
        recycler_view_title.scrollToPosition(mImagesPosition);
        mTitleAdapter.notifyDataSetChanged();
        // Switching images clears the row highlight, removes the old tags, shows the new picture
        // and then reloads the parts for that image's identifier.
        mTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTitleAdapter.setCheckPosition(position);
            mTitleAdapter.notifyDataSetChanged();
            mContentAdapter.setSelectedPosition(-1);
            mContentAdapter.notifyDataSetChanged();
            iv_image.remove();
            setImageUrl(position);
            FactoryTree factoryTree = mTitleAdapter.getData().get(position);
            state_layout.showLoadingView();
            notifyRefresh(factoryTree.getImage());
        });
    }

    // 初始化内容RecyclerView
    private void initRecyclerViewContent() {
        mContentAdapter = new ImagePartContentAdapter();
        SmoothScrollLayoutManager smoothScrollLayoutManager = new SmoothScrollLayoutManager(this);
        recycler_view_content.setLayoutManager(smoothScrollLayoutManager);
        // The state layout acts as the list's empty view, so loading, empty and error states
        // appear in the list area while it has no rows.
        mContentAdapter.setEmptyView(state_layout);
        mContentAdapter.addFooterView(getLayoutInflater().inflate(R.layout.footer_image_part, recycler_view_content, false));
        recycler_view_content.setAdapter(mContentAdapter);
        mContentAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImagePart imagePart = mContentAdapter.getData().get(position);
            mContentAdapter.setSelectedPosition(position);
            mContentAdapter.notifyDataSetChanged();
            // Highlights the tag on the image that matches this part's position field.
            iv_image.setPosition(imagePart.getPosition());
        });
        mContentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ImagePart imagePart = mContentAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tv_check_model:
                    // The model screen opens only for parts the adapter reports as having vehicle
                    // model data; otherwise the tap does nothing.
                    if (mContentAdapter.isHasVehModel(imagePart)) {
                        Intent intent = new Intent(ImagePartActivity.this, CheckVehModelActivity.class);
                        intent.putExtra("intent_part", imagePart);
                        startActivity(intent);
                    }
                    break;
            }
        });
    }

    // 关于状态布局
    private StateLayout getStateLayout() {
        state_layout = new StateLayout(this);
        state_layout.setOnErrorListener(view -> {
            state_layout.showLoadingView();
            // A retry reloads the image currently checked in the title strip, not the one the
            // screen opened with.
            notifyRefresh(mImages.get(mTitleAdapter.getCheckPosition()).getImage());
        });
        return state_layout;
    }

    // 设置图片链接
    private void setImageUrl(int position) {
        iv_image.setImage(mImages.get(position).getImgUrl());
    }

    // 刷新接口调用
    private void notifyRefresh(String image) {
        if (httpImagePart != null) {
            httpImagePart.dispose();
        }
        state_layout.showLoadingView();
        // Emptying the list before the request makes onError show the retry view, since that view
        // is only shown when there are no rows.
        mContentAdapter.getData().clear();
        recycler_view_content.smoothScrollToPosition(0);
        mContentAdapter.notifyDataSetChanged();
        httpImagePart(image);
    }

    // 调用接口
    private void httpImagePart(String image) {
        Map<String, Object> params = new HashMap<>();
        params.put("vinCode", mVinCode);
        params.put("mjsid", mMjsid);
        params.put("brand", mBrand);
        params.put("image", image);
        httpImagePart = HttpManager.imagePart(params).subscribeWith(new ApiDataSubscriber<List<ImagePart>>(this) {
            @Override
            protected void onSuccess(String message, List<ImagePart> data) {
                // The same list goes to the image tags and to the list adapter, which keeps tag
                // indices and row indices aligned.
                iv_image.setData(data);
                mContentAdapter.setData(data);
                if (mContentAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
                mContentAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorInfo<List<ImagePart>> error) {
                super.onError(error);
                // If rows are still shown, the error is left to the base subscriber's handling and
                // the rows stay in place. After notifyRefresh or the first load the list is empty,
                // so the retry view appears.
                if (mContentAdapter.getData().size() == 0) {
                    state_layout.showErrorBtnView(error);
                }
            }
        });
    }

}
