/*
 * Binds each FeaturesLog entry into an item_features_log row, showing a heading built from the app
 * name and the entry's version, plus the entry's date.
 */
package project.sirui.saas.ypgj.ui.my.about.adapter;

import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.my.about.entity.FeaturesLog;

public class FeaturesLogAdapter extends BaseAdapter<FeaturesLog> {
	public FeaturesLogAdapter(List<FeaturesLog> data) {
		super(R.layout.item_features_log, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, FeaturesLog item) {
		TextView tv_version = helper.findViewById(R.id.tv_version);
		TextView tv_date = helper.findViewById(R.id.tv_date);
		
		// The suffix is picked by index: with three entries, a holder whose click position is 2
		// gets 新版本上线 and any other gets 主要更新; the three parts are joined with no separator.
		tv_version.setText(String.format(Locale.getDefault(), "%s%s%s",
				mContext.getString(R.string.app_name_erp),
				item.getVersion(),
				helper.getClickPosition() == (mData.size() - 1) ? "新版本上线" : "主要更新"));
		tv_date.setText(item.getDate());
	}
}
