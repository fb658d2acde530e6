/*
 * Shows each received-payment row as an account name and an amount, and adds up the amounts of all
 * rows for a total. Row taps on the account, the amount and the delete icon go back through the
 * holder's click listeners. The divider and the delete icon depend on how many rows mData holds.
 */
package project.sirui.saas.ypgj.ui.settle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.settle.entity.ReceiveAccount;
import project.sirui.saas.ypgj.ui.washcar.entity.SettleAccount;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;

public class ReceiveSettleAdapter extends BaseAdapter<ReceiveAccount> {

    public ReceiveSettleAdapter() {
        super(R.layout.item_receive_settle);
    }

    /**
     * 获取总收款额
     *
     * @return 总收款额
     */
    public String getTotalAmount() {
        // Starts at zero and adds each row's amount in list order. An empty list gives "0", and
        // toPlainString avoids exponent form, so 1E+3 prints as 1000.
        BigDecimal sum = BigDecimalUtils.newBigDecimal("0");
        for (ReceiveAccount account : mData) {
            sum = BigDecimalUtils.add(sum.toString(), account.getAmount());
        }
        return sum.toPlainString();
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveAccount item) {
        TextView tvAccount = helper.findViewById(R.id.tv_account);
        TextView tvAmount = helper.findViewById(R.id.tv_amount);
        ImageView ivDelete = helper.findViewById(R.id.iv_delete);
        View vLine = helper.findViewById(R.id.view_line);

        // Hides the divider when the holder's position equals the last index, e.g. position 2 of 3
        // rows.
        vLine.setVisibility(helper.getClickPosition() == mData.size() - 1 ? View.GONE : View.VISIBLE);

        SettleAccount.Accounts account = item.getAccount();
        if (account == null) {
            tvAccount.setText("");
        } else {
            tvAccount.setText(account.getFundAccountName());
        }

        tvAmount.setText(item.getAmount());

        // With a single row the delete icon is hidden, so the remaining row shows no delete
        // control.
        ivDelete.setVisibility(mData.size() == 1 ? View.GONE : View.VISIBLE);

        // Registers all three views so their taps reach the adapter's child-click handling.
        helper.addOnClickListener(tvAccount).addOnClickListener(tvAmount).addOnClickListener(ivDelete);
    }
}
