/*
 * Bottom sheet that lists the sub-groups of a parts keyword group and lets the user pick one, or
 * go straight to the parts list through a link in the title. The list and the VIN come from
 * setData and must be set before the view is created, because initRecyclerView gives the list to
 * the adapter only once. Either choice calls its optional listener and then closes the sheet. The
 * item listener gets a position, which it can use with getData to look up the chosen group.
 */
package project.sirui.epclib.dfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseDialogFragment;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.ColorUtils;
import project.sirui.commonlib.utils.ScreenUtils;
import project.sirui.commonlib.utils.SpannableStringUtils;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcStructureTreeKeywordGroup;

/**
 * Description 配件名称选择
 */
public class PartNamesDFragment extends BaseDialogFragment {

	private TextView tv_title;
	private RecyclerView recycler_view;
	/**
	 * 配件名称选择数据
	 */
	private List<EpcStructureTreeKeywordGroup.Group> mEpcStructureTreeKeywordGroup;
	/**
	 * vin，为空时不显示锁
	 */
	private String mVin;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Binds each group row. It reads mVin on every bind, so the lock icons follow the VIN that was
	 * passed to setData.
	 */
	private final BaseAdapter<EpcStructureTreeKeywordGroup.Group> mAdapter = new BaseAdapter<EpcStructureTreeKeywordGroup.Group>(R.layout.epc_item_part_names) {
		@Override
		protected void convert(BaseViewHolder holder, EpcStructureTreeKeywordGroup.Group item) {
			TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);
			// The row text is the sub-group id and name separated by two spaces; for example, id
			// 12 and name X give "12  X".
			tv_content.setText(String.format(Locale.getDefault(), "%s  %s", item.getSubGroupId(), item.getSubGroupName()));
			// 标识是否存在锁
			int resId = TextUtils.isEmpty(mVin) ? 0 :
                    (item.getLockType() == 1 ? R.drawable.epc_ic_lock_close : R.drawable.epc_ic_lock_open);
			// With a null or empty VIN the drawable is 0, so no icon is shown. Otherwise lockType
			// 1 gives the closed lock, and any other value, such as 0, gives the open lock.
			tv_content.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		}
	};
	private OnClickPartListener mOnClickPartListener;

	public static PartNamesDFragment newInstance() {
		Bundle args = new Bundle();
		PartNamesDFragment fragment = new PartNamesDFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list, the VIN and the listeners are held only in fields set by the setters, so a
		// recreated instance would have none of them; it dismisses itself instead.
		if (savedInstanceState != null) {
			dismiss();
		}
		setStyle(STYLE_NO_TITLE, project.sirui.commonlib.R.style.DialogBottomStyle);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.epc_dfragment_part_names, container, false);
		initViews(rootView);
		initListeners();
		initRecyclerView();
		initDatas();
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		// 设置宽度为屏宽、靠近屏幕底部。
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		// The sheet is full screen width and 40% of screen height; for example, a 2000 px tall
		// screen gives (int)(2000 * 0.4) = 800 px.
		wlp.width = ScreenUtils.getScreenWidth();
		wlp.height = (int) (ScreenUtils.getScreenHeight() * 0.4);
		window.setAttributes(wlp);
	}

	private void initViews(View rootView) {
		this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		this.recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
	}

	private void initListeners() {
		// 暂时无
	}

	private void initRecyclerView() {
		recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter.setData(mEpcStructureTreeKeywordGroup);
		recycler_view.setAdapter(mAdapter);
		// A tap reports this dialog, the row view and its adapter position. The sheet then closes
		// whether or not a listener is set.
		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(PartNamesDFragment.this, view, position);
			}
			dismiss();
		});
	}

	private void initDatas() {
		// LinkMovementMethod is what lets the ClickableSpan in the title receive taps. The
		// transparent highlight stops the pressed link from painting a coloured background.
		tv_title.setMovementMethod(LinkMovementMethod.getInstance());
		tv_title.setHighlightColor(ColorUtils.getColor(android.R.color.transparent));
		tv_title.setText(
				SpannableStringUtils.getBuilder("选择图组查看装配图，或者")
						.append("直接查看配件列表")
						.setForegroundColorRes(R.color.epc_colorTheme)
						.setClickSpan(new ClickableSpan() {
							@Override
							public void onClick(@NonNull View widget) {
								// 点击
								if (mOnClickPartListener != null) {
									mOnClickPartListener.onClickPart(PartNamesDFragment.this);
								}
								dismiss();
							}
						})
						.create()
		);
	}

	public PartNamesDFragment setData(List<EpcStructureTreeKeywordGroup.Group> data, String vin) {
		this.mEpcStructureTreeKeywordGroup = data;
		this.mVin = vin;
		return this;
	}

	/**
	 * Reads from the adapter, not from the field set by setData. The adapter is only given that
	 * list in initRecyclerView, so this reflects it only after the view has been created.
	 */
	public List<EpcStructureTreeKeywordGroup.Group> getData() {
		return mAdapter.getData();
	}

	public PartNamesDFragment setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
		return this;
	}

	public PartNamesDFragment setOnClickPartListener(OnClickPartListener onClickPartListener) {
		this.mOnClickPartListener = onClickPartListener;
		return this;
	}

	/**
	 * Description 点击Item的监听事件
	 */
	public interface OnItemClickListener {
		/**
		 * Description 点击
		 *
		 * @param dialog   当前弹窗
		 * @param view     当前视图
		 * @param position 位置
		 */
		void onItemClick(PartNamesDFragment dialog, View view, int position);
	}

	/**
	 * Description 点击配件的监听事件
	 */
	public interface OnClickPartListener {
		/**
		 * Description 点击
		 *
		 * @param dialog 当前弹窗
		 */
		void onClickPart(PartNamesDFragment dialog);
	}
}
