/*
 * Shows one parts diagram full screen with its clickable hotspot tags, and highlights the tag that
 * matches a chosen image key. Callers chain newInstance, setData and setOnTagClickListener before
 * showing it, because onCreateView reads the image data and the selected key straight from the
 * fields. Tapping a tag passes its position and image key to the listener and then closes the
 * dialog. The back button in the title bar only closes it.
 */
package project.sirui.epclib.dfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.R;
import project.sirui.commonlib.base.BaseDialogFragment;
import project.sirui.commonlib.utils.ConvertUtils;
import project.sirui.commonlib.widget.TitleBar;
import project.sirui.epclib.entity.EpcStructureTreePart;
import project.sirui.epclib.widget.PhotoTagLayout;

/**
 * Description 查看大图
 */
public class BigImagePartDFragment extends BaseDialogFragment {

	private TitleBar title_bar;
	private PhotoTagLayout iv_image;
	/**
	 * 数据
	 */
	private EpcStructureTreePart.Img mData;
	/**
	 * 选中的ImgKey
	 */
	private String mSelectImgKey;
	/**
	 * Optional. When it is null, a tag tap still closes the dialog but reports nothing.
	 */
	private PhotoTagLayout.OnTagClickListener mOnTagClickListener;

	public static BigImagePartDFragment newInstance() {
		Bundle args = new Bundle();
		BigImagePartDFragment fragment = new BigImagePartDFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The data and the listener live only in fields filled by the setters, not in the
		// arguments bundle, so an instance recreated from saved state would have neither. It
		// closes itself instead of showing up empty.
		if (savedInstanceState != null) {
			dismiss();
		}
		setStyle(STYLE_NO_TITLE, R.style.DialogNormalStyle);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(project.sirui.epclib.R.layout.epc_dfragment_big_image_part, container, false);
		initViews(rootView);
		initListeners();
		initDatas();
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		// Without a dialog window there is nothing to size, so the default window attributes are
		// kept.
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		// 设置宽高铺满、靠近屏幕底部。
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
	}

	private void initViews(View rootView) {
		this.title_bar = (TitleBar) rootView.findViewById(project.sirui.epclib.R.id.title_bar);
		this.iv_image = (PhotoTagLayout) rootView.findViewById(project.sirui.epclib.R.id.iv_image);
	}

	private void initListeners() {
		iv_image.setOnTagClickListener((position, imageKey) -> {
			// 点击了标签，则标签回调上去
			if (mOnTagClickListener != null) {
				mOnTagClickListener.onTagClick(position, imageKey);
			}
			// 销毁
			dismiss();
		});

	}

	/**
	 * Needs setData to have been called with a non-null image first, since the image path and tag
	 * data are read here.
	 */
	private void initDatas() {
		// 标题栏
		title_bar.setLeftBtn(R.drawable.common_ic_back, v -> dismiss());
		// 设置Tag
		iv_image.setData(mData);
		// 设置图片
		iv_image.setImage(mData.getPath());
		// 选中的Tag
		List position = iv_image.findDataByImageKey(mSelectImgKey);
		// The highlight is posted to the view's queue, so it is applied later on the UI thread
		// after the layout is attached, not during onCreateView.
		iv_image.post(() -> iv_image.setPosition(position));
	}

	private void findDataByImageKey(String selectImgKey) {
		// 查找点击的业务数据
		if (mData.getPoints() == null || mData.getPoints().getHotspots() == null) {
			return;
		}
		List<EpcStructureTreePart.Img.Points.Hotspots> mHotspots = mData.getPoints().getHotspots();
		for (int i = 0; i < mHotspots.size(); i++) {
			EpcStructureTreePart.Img.Points.Hotspots hotspots = mHotspots.get(i);
			if (hotspots.getImgKey() == null) {
				continue;
			}
			if (hotspots.getImgKey().equals(selectImgKey)) {
				List<List<String>> mList = new ArrayList<>();
				List<String> position = new ArrayList<>();
				position.add(hotspots.getXStart());
				position.add(hotspots.getYStart());
				position.add(String.valueOf(ConvertUtils.string2Float(hotspots.getXEnd()) - ConvertUtils.string2Float(hotspots.getXStart())));
				position.add(String.valueOf(ConvertUtils.string2Float(hotspots.getYEnd()) - ConvertUtils.string2Float(hotspots.getYStart())));
				mList.add(position);
				iv_image.post(() -> iv_image.setPosition(mList));
				break;
			}
		}
	}

	/**
	 * Stores the image and the key to highlight. Call it before the dialog is shown, because the
	 * view reads these values only once, when it is built.
	 */
	public BigImagePartDFragment setData(EpcStructureTreePart.Img data, String selectImgKey) {
		this.mData = data;
		this.mSelectImgKey = selectImgKey;
		return this;
	}

	public BigImagePartDFragment setOnTagClickListener(PhotoTagLayout.OnTagClickListener onTagClickListener) {
		this.mOnTagClickListener = onTagClickListener;
		return this;
	}
}
