/*
 * Extends CreateSaleDetailsParams with a bill id and a detail id, both primitive longs that read
 * as 0 until set.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

public class CreateSaleOrderDetailsParams extends CreateSaleDetailsParams{
    private long billId; // 单据预留入参billId
    private long detailId;

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }
}
