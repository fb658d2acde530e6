/*
 * Holds one position row under a detail entry: the owning detail id, the position id and name, a
 * property string and three quantities. Values are only stored and returned, with no checks or
 * conversion.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.entity;

/**
 * @Description：盘点明细库位信息
 */
public class StockRecordDetailPosition {

    /**
     * Links this row to its parent detail; it reads 0 when never set, because the field is a
     * primitive long.
     */
    private long detail_id;
    private long position_id;
    private String position_name;
    private String property;
    /**
     * Book, real and profit-loss quantities are kept as strings, so any caller doing arithmetic
     * has to parse them and handle null or non-numeric text itself.
     */
    private String book_qty;
    private String real_qty;
    private String profit_loss_qty;

    public long getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(long detail_id) {
        this.detail_id = detail_id;
    }

    public long getPosition_id() {
        return position_id;
    }

    public void setPosition_id(long position_id) {
        this.position_id = position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getBook_qty() {
        return book_qty;
    }

    public void setBook_qty(String book_qty) {
        this.book_qty = book_qty;
    }

    public String getReal_qty() {
        return real_qty;
    }

    public void setReal_qty(String real_qty) {
        this.real_qty = real_qty;
    }

    public String getProfit_loss_qty() {
        return profit_loss_qty;
    }

    public void setProfit_loss_qty(String profit_loss_qty) {
        this.profit_loss_qty = profit_loss_qty;
    }

}
