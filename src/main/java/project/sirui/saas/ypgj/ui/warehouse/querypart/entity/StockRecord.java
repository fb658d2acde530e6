/*
 * Pairs one header with a list of detail rows for a single record; both are plain settable
 * references, and the list stays null until it is set.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.entity;

import java.util.List;

/**
 * @Description：盘点单接口
 */
public class StockRecord {

    private StockRecordHeader header;

    private List<StockRecordDetail> detail;

    public StockRecordHeader getHeader() {
        return header;
    }

    public void setHeader(StockRecordHeader header) {
        this.header = header;
    }

    public List<StockRecordDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<StockRecordDetail> detail) {
        this.detail = detail;
    }

}
