/*
 * Carries three int counts with plain getters and setters. Each starts at 0 and accepts any int,
 * including negative values.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

/**
 * 库存不足默认处理方式
 */
public class StockLackDefaultMethod {
    /**
     * The three fields are independent; nothing here sums them or checks one against another.
     */
    private int demandNumber;
    private int negativeStockNumber;
    private int urgentNumber;


    public int getNegativeStockNumber() {
        return negativeStockNumber;
    }

    public void setNegativeStockNumber(int negativeStockNumber) {
        this.negativeStockNumber = negativeStockNumber;
    }

    public int getUrgentNumber() {
        return urgentNumber;
    }

    public void setUrgentNumber(int urgentNumber) {
        this.urgentNumber = urgentNumber;
    }

    public int getDemandNumber() {
        return demandNumber;
    }

    public void setDemandNumber(int demandNumber) {
        this.demandNumber = demandNumber;
    }
}
