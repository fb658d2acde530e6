/*
 * Creates view holders for a wash-car order list. The context and inflater are taken from the
 * parent on each creation. View type 0 inflates the order group layout and type 6 inflates the
 * header layout.
 */
package project.sirui.saas.ypgj.ui.washcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;

public class WashCarOrderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached from the parent each time, so the fields reflect the most recent parent passed
        // in.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            // order group item
            case 0: {
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_wash_car_order_group, parent, false));
            }
            // wash car order header
            case 6: {
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.header_wash_car_order, parent, false));
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }
}
