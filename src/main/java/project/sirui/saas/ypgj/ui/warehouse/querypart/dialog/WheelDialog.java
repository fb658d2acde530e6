/*
 * Lets the user pick a storage position in a bottom dialog: warehouse areas appear as a list, and
 * three cascading wheels show three shelf levels of the chosen area. Tapping an area calls
 * httpShelves, which loads that area's shelf tree into mShelves, fills wheel 1 and starts a chain
 * of listeners. Each listener fills the wheel below from the current item's getNext() list and
 * calls the next listener, so that a change higher up resets every lower level. The ids list seeds
 * the first selection at every level, and getName and getPositionId read the final path back from
 * the current list and wheel positions.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.warehouse.querypart.adapter.WheelRecyclerAdapter;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Shelves;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.WareAreas;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.wheelview.WheelView;
import project.sirui.saas.ypgj.widget.wheelview.adapter.ArrayWheelAdapter;
import project.sirui.saas.ypgj.widget.wheelview.listener.OnItemSelectedListener;

public class WheelDialog extends BaseDialog implements View.OnClickListener{

    private TextView tv_cancel;
    private TextView tv_confirm;
    private RecyclerView recycler_view;
    private WheelView wheel_view_1, wheel_view_2, wheel_view_3;

    /**
     * Shelf tree of the current area, from the latest shelves reply: its entries fill wheel 1,
     * their getNext() lists fill wheel 2, and those lists' getNext() fill wheel 3.
     */
    private List<Shelves> mShelves;

    private OnSelectedListener onSelectedListener;
    private WheelRecyclerAdapter wheelRecyclerAdapter;

    /**
     * The listeners run as a chain: 1 refills wheel 2 and calls 2, 2 refills wheel 3 and calls 3,
     * and 3 ends the chain.
     */
    private OnItemSelectedListener wheeViewListener1;
    private OnItemSelectedListener wheeViewListener2;
    private OnItemSelectedListener wheeViewListener3;

    /**
     * Ids to preselect, read by index: 0 is the area and 1 to 3 are the shelf levels, so the list
     * needs at least four entries once shelves load.
     */
    private List<Long> ids;

    public WheelDialog(Context context) {
        super(context, R.style.DialogBottomStyle);

        setContentView(R.layout.old_dialog_wheel);

        initViews();
        setRecyclerView();
        initData();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            window.setGravity(Gravity.BOTTOM);
            params.width = ScreenUtils.getScreenWidth();
            // Fixed height of 410 dp, converted to pixels.
            params.height = ScreenUtils.dp2px(410);
            window.setAttributes(params);
        }
    }

    private void initViews() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);

        wheel_view_1 = findViewById(R.id.wheel_view_1);
        wheel_view_2 = findViewById(R.id.wheel_view_2);
        wheel_view_3 = findViewById(R.id.wheel_view_3);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (onSelectedListener != null) {
                // Confirm does not dismiss; it passes the selected area index and the three wheel
                // indices, along with the dialog, to the listener.
                onSelectedListener.onSelected(WheelDialog.this, wheelRecyclerAdapter.getSelectedPosition(),
                    wheel_view_1.getCurrentItem(), wheel_view_2.getCurrentItem(), wheel_view_3.getCurrentItem());
            }
        }
    }

    private void initData() {
        // 数据源
        final List<String> list = new ArrayList<>();
        // A single blank entry is the placeholder for a level with no data, so each wheel always
        // has an item at index 0.
        list.add("");

        wheel_view_1.setCyclic(false);
        wheel_view_2.setCyclic(false);
        wheel_view_3.setCyclic(false);

        wheel_view_1.setAdapter(new ArrayWheelAdapter<>(list));
        wheel_view_2.setAdapter(new ArrayWheelAdapter<>(list));
        wheel_view_3.setAdapter(new ArrayWheelAdapter<>(list));

        // index is the row picked on wheel 1; its children fill wheel 2, or the placeholder does
        // when there are no shelves or no children.
        wheeViewListener1 = index -> {
            if (mShelves == null || mShelves.size() <= 0) {
                wheel_view_2.setAdapter(new ArrayWheelAdapter<>(list));
                wheel_view_2.setCurrentItem(0);
                wheeViewListener2.onItemSelected(0);
            } else {
                List<Shelves> next = mShelves.get(index).getNext();
                if (next == null || next.size() <= 0) {
                    wheel_view_2.setAdapter(new ArrayWheelAdapter<>(list));
                    wheel_view_2.setCurrentItem(0);
                    wheeViewListener2.onItemSelected(0);
                } else {
                    wheel_view_2.setAdapter(new ArrayWheelAdapter<>(next));
                    // Preselects the level-two shelf whose id is ids.get(2); getShelvePosition
                    // falls back to 0 when none matches.
                    int position = getShelvePosition(next, ids.get(2));
                    wheel_view_2.setCurrentItem(position);
                    // Calls listener 2 directly so that wheel 3 follows the new level-two list.
                    wheeViewListener2.onItemSelected(position);
                }
            }
        };

        // Finds level one through wheel_view_1.getCurrentItem(), not through a parameter, so wheel
        // 1 must already show its new item when this runs; httpShelves sets that item before it
        // calls listener 1.
        wheeViewListener2 = index -> {
            if (mShelves == null || mShelves.size() <= 0) {
                wheel_view_3.setAdapter(new ArrayWheelAdapter<>(list));
                wheel_view_3.setCurrentItem(0);
                wheeViewListener3.onItemSelected(0);
            } else {
                List<Shelves> tmpShelves = mShelves.get(wheel_view_1.getCurrentItem()).getNext();
                if (tmpShelves == null || tmpShelves.size() <= 0) {
                    wheel_view_3.setAdapter(new ArrayWheelAdapter<>(list));
                    wheel_view_3.setCurrentItem(0);
                    wheeViewListener3.onItemSelected(0);
                } else {
                    Shelves shelves = tmpShelves.get(index);
                    List<Shelves> next = shelves.getNext();

                    if (next == null || next.size() <= 0) {
                        wheel_view_3.setAdapter(new ArrayWheelAdapter<>(list));
                        wheel_view_3.setCurrentItem(0);
                        wheeViewListener3.onItemSelected(0);
                    } else {
                        wheel_view_3.setAdapter(new ArrayWheelAdapter<>(next));
                        int position = getShelvePosition(next, ids.get(3));
                        wheel_view_3.setCurrentItem(position);
                        wheeViewListener3.onItemSelected(position);
                    }
                }
            }
        };

        // The last level has nothing below it. This field has to be set before either chain runs,
        // because the other lambdas read it when they are called.
        wheeViewListener3 = index -> {};

        wheel_view_1.setOnItemSelectedListener(wheeViewListener1);
        wheel_view_2.setOnItemSelectedListener(wheeViewListener2);
        wheel_view_3.setOnItemSelectedListener(wheeViewListener3);
    }

    private void setRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        wheelRecyclerAdapter = new WheelRecyclerAdapter();
        recycler_view.setAdapter(wheelRecyclerAdapter);
        wheelRecyclerAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // The area highlight moves only when the shelves reply arrives, because onSuccess
                // sets the selected position.
                httpShelves(position);
            }
        });
    }

    /**
     * Selects the area whose id equals ids.get(0), or the first area when none matches, and loads
     * its shelves. With null or empty areas, nothing changes, including ids.
     */
    public WheelDialog setAreasData(List<WareAreas> areas, List<Long> ids) {
        if (areas != null && areas.size() > 0) {
            this.ids = ids;
            wheelRecyclerAdapter.setData(areas);

            int position = getAreaPosition(areas, ids.get(0));
            wheelRecyclerAdapter.setSelectedPosition(position);
            httpShelves(wheelRecyclerAdapter.getSelectedPosition());
            wheelRecyclerAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Linear search by id, with 0 as the fallback: if ids.get(0) is 7 and the area ids are 3, 7,
     * 9, the result is 1; an id of 8 gives 0.
     */
    private int getAreaPosition(List<WareAreas> areas, long id) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getId() == id) {
                return i;
            }
        }

        return 0;
    }

    private int getShelvePosition(List<Shelves> shelves, long id) {
        for (int i = 0; i < shelves.size(); i++) {
            if (shelves.get(i).getId() == id) {
                return i;
            }
        }

        return 0;
    }

    private void httpShelves(final int position) {
        WareAreas areas = wheelRecyclerAdapter.getData().get(position);
        long areaId = areas.getId();

        // The context must resolve to a BaseActivity: its loading dialog is shown here, and the
        // activity is handed to the subscriber.
        BaseActivity activity = (BaseActivity) ActivityUtils.getActivityByContext(getContext());
        activity.showDialog();
        HttpManager.shelves(areaId).subscribe(new ApiDataSubscriber<List<Shelves>>(activity) {
            @Override
            protected void onSuccess(String code, List<Shelves> result) {
                // Replaces the whole tree; the wheels below are rebuilt from it through the
                // listener chain.
                mShelves = result;

                wheelRecyclerAdapter.setSelectedPosition(position);
                wheelRecyclerAdapter.notifyDataSetChanged();

                if (result != null && result.size() > 0) {
                    wheel_view_1.setAdapter(new ArrayWheelAdapter<>(result));
                    int index = getShelvePosition(result, ids.get(1));
                    // The wheel is set before the listener is called, because listener 2 reads
                    // level one back from wheel 1.
                    wheel_view_1.setCurrentItem(index);
                    wheeViewListener1.onItemSelected(index);
                } else {
                    // An area with no shelves puts the blank placeholder on wheel 1, and the chain
                    // then blanks wheels 2 and 3.
                    final List<String> list = new ArrayList<>();
                    list.add("");

                    wheel_view_1.setAdapter(new ArrayWheelAdapter<>(list));
                    wheel_view_1.setCurrentItem(0);
                    wheeViewListener1.onItemSelected(0);
                }
            }
        });
    }

    public List<WareAreas> getAreas() {
        return wheelRecyclerAdapter != null ? wheelRecyclerAdapter.getData() : null;
    }

    public List<Shelves> getShelves() {
        return mShelves;
    }

    /**
     * 根据所选项，拼接仓位目录字符串
     * @return String
     */
    public String getName() {
        // A name comes back only when the area and all three shelf levels exist; it joins the four
        // names with "-" through UiHelper.setSpace. If any level is missing, or a wheel shows the
        // placeholder, the result is null.
        List<WareAreas> areas = getAreas();
        if (areas != null && areas.size() > 0) {
            WareAreas wareAreas = areas.get(wheelRecyclerAdapter.getSelectedPosition());
            String wareAreasName = wareAreas.getName();

            List<Shelves> shelves = getShelves();
            if (shelves != null && shelves.size() > 0) {
                Shelves shelves1 = shelves.get(wheel_view_1.getCurrentItem());
                String shelvesName1 = shelves1.getName();

                List<Shelves> shelves1Next = shelves1.getNext();
                if (shelves1Next != null && shelves1Next.size() > 0) {
                    Shelves shelves2 = shelves1Next.get(wheel_view_2.getCurrentItem());
                    String shelvesName2 = shelves2.getName();

                    List<Shelves> shelves2Next = shelves2.getNext();
                    if (shelves2Next != null && shelves2Next.size() > 0) {
                        Shelves shelves3 = shelves2Next.get(wheel_view_3.getCurrentItem());
                        String shelvesName3 = shelves3.getName();

                        return UiHelper.setSpace("-",
                                wareAreasName, shelvesName1, shelvesName2, shelvesName3);
                    }
                }
            }
        }

        return null;
    }

    /**
     * 根据所选项，获取仓位目录Id，没取到就返回-1
     * @return long
     */
    public long getPositionId() {
        List<WareAreas> areas = getAreas();
        if (areas != null && areas.size() > 0) {
            List<Shelves> shelves = getShelves();
            if (shelves != null && shelves.size() > 0) {
                Shelves shelves1 = shelves.get(wheel_view_1.getCurrentItem());
                List<Shelves> shelves1Next = shelves1.getNext();
                if (shelves1Next != null && shelves1Next.size() > 0) {
                    Shelves shelves2 = shelves1Next.get(wheel_view_2.getCurrentItem());

                    List<Shelves> shelves2Next = shelves2.getNext();
                    if (shelves2Next != null && shelves2Next.size() > 0) {
                        Shelves shelves3 = shelves2Next.get(wheel_view_3.getCurrentItem());
                        // Only the third-level shelf gives the id; the area and the upper shelves
                        // are walked just to reach it.
                        return shelves3.getId();
                    }
                }
            }
        }

        return -1L;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * position0 indexes the area list, and positions 1 to 3 are wheel indices, where index 0 can
     * be the blank placeholder.
     */
    public interface OnSelectedListener {
        void onSelected(WheelDialog dialog, int position0, int position1, int position2, int position3);
    }
}
