/*
 * Holds a bill id and a detail id as two long values, both 0 until their setters are called.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

public class DuplicateDetail {
    private long billId;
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
