/*
 * Holds the header fields of one record: its id, number, dates, quantity totals and a taxed
 * profit-loss amount. Each field has a plain getter and setter with no validation, so it carries
 * whatever values were put in.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.entity;

/**
 * @Description：盘点单接口
 */
public class StockRecordHeader {

    /**
     * Primitive int, so an unset header reports 0 rather than null.
     */
    private int bill_id;
    private String bill_no;
    /**
     * Both dates are kept as unparsed strings; any formatting or comparison is left to the caller.
     */
    private String bill_date;
    private String created_at;
    private String book_qty;
    private String real_qty;
    private String profit_loss_qty;
    /**
     * The amount is also a string, so summing or formatting it needs an explicit numeric parse.
     */
    private String profit_loss_taxed_amount;

    public int getBill_id() {
        return bill_id;
    }

    public void setBill_id(int bill_id) {
        this.bill_id = bill_id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getBill_date() {
        return bill_date;
    }

    public void setBill_date(String bill_date) {
        this.bill_date = bill_date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getProfit_loss_taxed_amount() {
        return profit_loss_taxed_amount;
    }

    public void setProfit_loss_taxed_amount(String profit_loss_taxed_amount) {
        this.profit_loss_taxed_amount = profit_loss_taxed_amount;
    }

}
