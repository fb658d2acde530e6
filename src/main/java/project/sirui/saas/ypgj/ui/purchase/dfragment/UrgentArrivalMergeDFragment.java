/*
 * Shows a centred dialog listing PurchaseUrgentArrivalMerge entries so the user can choose one or
 * ask to create a new one. The caller builds it with newInstance(), then calls setData and
 * setOnViewClickListener. This must happen before the view is created, because onCreateView hands
 * mData to a new UrgentArrivalMergeListAdapter. Tapping a row reports onMerge with that entry, the
 * create button reports onCreate, and cancel dismisses. The listener receives the dialog itself so
 * it can close it.
 */
package project.sirui.saas.ypgj.ui.purchase.dfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.ui.purchase.adapter.UrgentArrivalMergeListAdapter;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalMerge;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class UrgentArrivalMergeDFragment extends BaseDialogFragment {

    private RecyclerView recycler_view;
    private Button bt_cancel;
    private Button bt_create;

    private List<PurchaseUrgentArrivalMerge> mData;

    private UrgentArrivalMergeListAdapter mAdapter;
    private OnViewClickListener mOnViewClickListener;


    public static UrgentArrivalMergeDFragment newInstance() {
        return new UrgentArrivalMergeDFragment();
    }

    /**
     * A fragment recreated from saved state is dismissed at once. The list and listener arrive
     * only through the setters, so a recreated instance lacks them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNormalStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_urgent_arrival_merge, container, false);
        // Views are looked up first because the listener and list setup that follow use those
        // fields.
        initViews(view);
        initListeners();
        initRecyclerView();
        initDatas();
        return view;
    }

    /**
     * The window size is set here, after the dialog exists: width is 83% and height 70% of the
     * screen. For example, a 1080 × 1920 screen gives 896 × 1344 pixels after the int casts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            params.height = (int) (ScreenUtils.getScreenHeight() * 0.7);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    private void initViews(View view) {
        recycler_view = view.findViewById(R.id.recycler_view);
        bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_create = view.findViewById(R.id.bt_create);
    }

    private void initListeners() {
        bt_cancel.setOnClickListener(v -> dismiss());
        // The dialog stays open after create. Closing it is left to the listener, which receives
        // this fragment.
        bt_create.setOnClickListener(v -> {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onCreate(this);
            }
        });
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new UrgentArrivalMergeListAdapter();
        // mData is whatever setData stored before the view was built. Later setData calls only
        // replace the field and don't reach this adapter.
        mAdapter.setData(mData);
        recycler_view.setAdapter(mAdapter);
        // The clicked row's entry is read from the adapter's data by position and passed to
        // onMerge along with the dialog.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PurchaseUrgentArrivalMerge item = adapter.getData().get(position);
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onMerge(this, item);
            }
        });

    }

    private void initDatas() {

    }

    /**
     * Callbacks for the two actions. Cancel has no callback and only dismisses.
     */
    public interface OnViewClickListener {
        void onMerge(UrgentArrivalMergeDFragment dialogFragment, PurchaseUrgentArrivalMerge merge);

        void onCreate(UrgentArrivalMergeDFragment dialogFragment);
    }

    /**
     * Returns this so the setters chain after newInstance(). Call it before the dialog is shown.
     */
    public UrgentArrivalMergeDFragment setData(List<PurchaseUrgentArrivalMerge> data) {
        mData = data;
        return this;
    }

    public UrgentArrivalMergeDFragment setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
        return this;
    }
}
