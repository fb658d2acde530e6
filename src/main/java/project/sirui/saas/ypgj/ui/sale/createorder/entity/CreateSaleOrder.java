/*
 * Holds the stock and availability result for one sale-order line, together with the credit state
 * it inherits from Credit, so one object carries both the quantity checks and the credit checks.
 * The outer class records the bill, detail and company ids, the chosen warehouse and supplier,
 * several quantities, and four flags that sum up problems found among the alternative stock
 * entries. Those entries sit in the others list as nested Others objects. Each one describes a
 * single stock record with its prices and may hold a nested Error with price and stock messages.
 * None of these classes has logic: every accessor reads or writes exactly one field.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Inheriting from Credit means the credit limit, arrears, alarm flags and done flag belong to the
 * same instance. Because Credit is Serializable too, they are serialized along with the stock
 * fields.
 */
public class CreateSaleOrder extends Credit implements Serializable {
    /**
     * Ids are primitive longs, so an unset id reads as 0 rather than null, and the value alone
     * cannot tell "never set" apart from an id of 0.
     */
    private long billId;
    private long detailId;
    private long companyId;
    /**
     * Quantities are kept as Strings, not numbers, so each stays null until set and must be parsed
     * before any arithmetic. For example, a qty of "2.5" has to be converted before it can be
     * compared with dynaQty.
     */
    private String qty;
    private String dynaQty;
    private String lackingQty;
    /**
     * Alternative stock entries for this line. The list is null until setOthers is called, and the
     * setter keeps the caller's list reference, so later changes to that list show through this
     * object.
     */
    private List<Others> others;
    /**
     * The warehouse id and name, and the supplier id and name below, are stored as separate
     * fields, and nothing in this class keeps a name in step with its id.
     */
    private long warehouseId;
    private String warehouseName;
    private long supplierId;
    private String supplierName;
    private String negativeQty;
    private String urgentQty;
    private String demandQty; // 需求计划提示用

    /**
     * These four flags default to false and are independent fields. Setting hasOthersPriceError or
     * hasOthersStockError does not change hasOthersError, so the caller must set every combination
     * explicitly.
     */
    private boolean hasOthersError; // 仓库/采购办货/其他库错误
    private boolean hasOthersPriceError; // 其他库错误之售价低于进货价
    private boolean hasOthersStockError; // 其他库错误之库存不足
    private boolean hasLackNoPickedError; // 原单货品预留量/库存量不足

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDynaQty() {
        return dynaQty;
    }

    public void setDynaQty(String dynaQty) {
        this.dynaQty = dynaQty;
    }

    public String getLackingQty() {
        return lackingQty;
    }

    public void setLackingQty(String lackingQty) {
        this.lackingQty = lackingQty;
    }

    public List<Others> getOthers() {
        return others;
    }

    public void setOthers(List<Others> others) {
        this.others = others;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getNegativeQty() {
        return negativeQty;
    }

    public void setNegativeQty(String negativeQty) {
        this.negativeQty = negativeQty;
    }

    public String getUrgentQty() {
        return urgentQty;
    }

    public void setUrgentQty(String urgentQty) {
        this.urgentQty = urgentQty;
    }

    public String getDemandQty() {
        return demandQty;
    }

    public void setDemandQty(String demandQty) {
        this.demandQty = demandQty;
    }

    public boolean isHasOthersError() {
        return hasOthersError;
    }

    public void setHasOthersError(boolean hasOthersError) {
        this.hasOthersError = hasOthersError;
    }

    public boolean isHasOthersPriceError() {
        return hasOthersPriceError;
    }

    public void setHasOthersPriceError(boolean hasOthersPriceError) {
        this.hasOthersPriceError = hasOthersPriceError;
    }

    public boolean isHasOthersStockError() {
        return hasOthersStockError;
    }

    public void setHasOthersStockError(boolean hasOthersStockError) {
        this.hasOthersStockError = hasOthersStockError;
    }

    public boolean isHasLackNoPickedError() {
        return hasLackNoPickedError;
    }

    public void setHasLackNoPickedError(boolean hasLackNoPickedError) {
        this.hasLackNoPickedError = hasLackNoPickedError;
    }

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    /**
     * Describes one stock record that can supply the line. As a static nested class it holds no
     * reference to the enclosing CreateSaleOrder, so it can be built and serialized on its own.
     */
    public static class Others implements Serializable {
        /**
         * stockId, warehouseId and positionId identify a single record, while stockIds,
         * positionIds and warehouseIds hold lists for merged stock. Both forms are kept side by
         * side, and nothing here ties them together or checks that they agree.
         */
        private long stockId;
        private long partId;
        private long srcCompanyId;
        private long warehouseId;
        private long positionId;
        private long supplierId;
        private long ownerCompanyId;
        private String ownerCompanyName;
        private String batchNo;
        private String property;
        private String warehouseName;
        private String positionName;
        private String supplierName;
        private String qty;
        private String dynaQty;
        private String lockedQty;
        private String billPrice; // 这单中的单价
        /**
         * Both price maps are keyed by String and are null until set, so a look-up needs a null
         * check first. The setters store the caller's map reference rather than a copy.
         */
        private Map<String, String> costPrices; // 成本信息
        private Map<String, String> salePrices; // 售价
        private String preDiscountTaxedPrice; // 售【抵前】价
        /**
         * stockAge is a primitive int, so an age that was never set reads as 0.
         */
        private int stockAge;
        private boolean inStocktaking;
        /**
         * The field is named isNegative, but its accessors are isNegative() and setNegative().
         * JavaBean-style property lookup therefore sees a property called negative, while
         * field-based access sees isNegative.
         */
        private boolean isNegative;
        private String bookQty; // 库存数量
        private String saleNumber; // 销售单号
        /**
         * The three id lists default to null rather than to empty lists, and their setters keep
         * the caller's list reference.
         */
        private List<Long> stockIds; // 合并库存
        private List<Long> positionIds; // 合并库存
        private List<Long> warehouseIds;
        /**
         * Null until setError is called, so an entry that never had an Error set carries no price
         * or stock message.
         */
        private Error error; // 错误信息

        public long getStockId() {
            return stockId;
        }

        public void setStockId(long stockId) {
            this.stockId = stockId;
        }

        public long getOwnerCompanyId() {
            return ownerCompanyId;
        }

        public void setOwnerCompanyId(long ownerCompanyId) {
            this.ownerCompanyId = ownerCompanyId;
        }

        public long getPartId() {
            return partId;
        }

        public void setPartId(long partId) {
            this.partId = partId;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public long getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(long warehouseId) {
            this.warehouseId = warehouseId;
        }

        public long getPositionId() {
            return positionId;
        }

        public void setPositionId(long positionId) {
            this.positionId = positionId;
        }

        public long getSrcCompanyId() {
            return srcCompanyId;
        }

        public void setSrcCompanyId(long srcCompanyId) {
            this.srcCompanyId = srcCompanyId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public long getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(long supplierId) {
            this.supplierId = supplierId;
        }

        public boolean isInStocktaking() {
            return inStocktaking;
        }

        public void setInStocktaking(boolean inStocktaking) {
            this.inStocktaking = inStocktaking;
        }

        public boolean isNegative() {
            return isNegative;
        }

        public void setNegative(boolean negative) {
            isNegative = negative;
        }

        public String getOwnerCompanyName() {
            return ownerCompanyName;
        }

        public void setOwnerCompanyName(String ownerCompanyName) {
            this.ownerCompanyName = ownerCompanyName;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public List<Long> getStockIds() {
            return stockIds;
        }

        public void setStockIds(List<Long> stockIds) {
            this.stockIds = stockIds;
        }

        public List<Long> getWarehouseIds() {
            return warehouseIds;
        }

        public void setWarehouseIds(List<Long> warehouseIds) {
            this.warehouseIds = warehouseIds;
        }

        public List<Long> getPositionIds() {
            return positionIds;
        }

        public void setPositionIds(List<Long> positionIds) {
            this.positionIds = positionIds;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getDynaQty() {
            return dynaQty;
        }

        public void setDynaQty(String dynaQty) {
            this.dynaQty = dynaQty;
        }

        public String getLockedQty() {
            return lockedQty;
        }

        public void setLockedQty(String lockedQty) {
            this.lockedQty = lockedQty;
        }

        public Map<String, String> getCostPrices() {
            return costPrices;
        }

        public void setCostPrices(Map<String, String> costPrices) {
            this.costPrices = costPrices;
        }

        public Map<String, String> getSalePrices() {
            return salePrices;
        }

        public void setSalePrices(Map<String, String> salePrices) {
            this.salePrices = salePrices;
        }

        public int getStockAge() {
            return stockAge;
        }

        public void setStockAge(int stockAge) {
            this.stockAge = stockAge;
        }

        public String getBookQty() {
            return bookQty;
        }

        public void setBookQty(String bookQty) {
            this.bookQty = bookQty;
        }

        public String getPreDiscountTaxedPrice() {
            return preDiscountTaxedPrice;
        }

        public void setPreDiscountTaxedPrice(String preDiscountTaxedPrice) {
            this.preDiscountTaxedPrice = preDiscountTaxedPrice;
        }

        public String getBillPrice() {
            return billPrice;
        }

        public void setBillPrice(String billPrice) {
            this.billPrice = billPrice;
        }

        public Error getError() {
            return error;
        }

        public void setError(Error error) {
            this.error = error;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(String saleNumber) {
            this.saleNumber = saleNumber;
        }

        /**
         * Holds the two message strings for one stock entry. Each can be set on its own, so an
         * entry may have a price message, a stock message, both or neither; both start as null.
         */
        public static class Error implements Serializable {
            private String priceError; // 售价错误
            private String stockError; // 库存量错误

            public String getStockError() {
                return stockError;
            }

            public void setStockError(String stockError) {
                this.stockError = stockError;
            }

            public String getPriceError() {
                return priceError;
            }

            public void setPriceError(String priceError) {
                this.priceError = priceError;
            }

        }
    }
}
