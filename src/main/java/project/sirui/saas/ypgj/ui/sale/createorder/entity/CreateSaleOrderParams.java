/*
 * Request object for submitting a sale order: the fields inherited from CreateSaleDetailsParams
 * plus a Header of order-level settings. The header is created on first read, so getHeader never
 * returns null, and callers can chain calls such as getHeader().setMode(1) on a fresh object.
 * Header groups counterparty, billing, salesperson, delivery, freight and receiver data as plain
 * fields with direct accessors.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.io.Serializable;

public class CreateSaleOrderParams extends CreateSaleDetailsParams implements Serializable {
    /**
     * Stays null until setHeader is called or getHeader fills it in.
     */
    private Header header;

    public Header getHeader() {
        // Lazy creation: the first read of an unset header stores a new Header, and later reads
        // return that same instance. As a result, a header set to null is replaced by an empty
        // Header on the next read instead of staying null. That Header has its ids and mode at 0
        // and its strings at null.
        if (header == null) header = new Header();
        return header;
    }

    /**
     * Stores the given reference as it is, including null. The next getHeader call turns a null
     * into a new empty Header.
     */
    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Static, nested and Serializable, so it can be built or sent without an outer instance. It
     * does no validation, and every accessor reads or writes one field.
     */
    public static class Header implements Serializable{
        private long cooperatorId; // 对接单位id
        /**
         * mode is a primitive int, and this class gives its values no meaning. Left unset, it is
         * 0.
         */
        private int mode; // 提交方式
        /**
         * billDate is kept as free text, and no format is parsed or checked here.
         */
        private String billDate;
        private String enhancedSettlementType; // 增值结算类型
        private String invoiceType; // 税点信息
        private long businessManId; // 业务员
        private long commissionId; // 提成信息
        private String pickMethod; // 提货信息
        private String packMethod; // 包装要求
        private String transportMethod; // 运输方式
        private long logisticsCompanyId; // 物流公司
        /**
         * freight is a String like the other amounts, so it is null until set and must be parsed
         * before any arithmetic.
         */
        private String freight; // 运费
        private String freightPayer; // 运费负担
        private String receiverName; // 收货人
        private String receiverPhone; // 联系方式
        /**
         * receiverAreaId is a long id that is 0 when unset, while receiverAddress holds free text.
         * The two are set separately, and nothing here links them.
         */
        private long receiverAreaId; // 收货地址
        private String receiverAddress; // 详细地址
        private String remark;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public long getCooperatorId() {
            return cooperatorId;
        }

        public void setCooperatorId(long cooperatorId) {
            this.cooperatorId = cooperatorId;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public String getEnhancedSettlementType() {
            return enhancedSettlementType;
        }

        public void setEnhancedSettlementType(String enhancedSettlementType) {
            this.enhancedSettlementType = enhancedSettlementType;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public long getBusinessManId() {
            return businessManId;
        }

        public void setBusinessManId(long businessManId) {
            this.businessManId = businessManId;
        }

        public long getCommissionId() {
            return commissionId;
        }

        public void setCommissionId(long commissionId) {
            this.commissionId = commissionId;
        }

        public String getPickMethod() {
            return pickMethod;
        }

        public void setPickMethod(String pickMethod) {
            this.pickMethod = pickMethod;
        }

        public String getPackMethod() {
            return packMethod;
        }

        public void setPackMethod(String packMethod) {
            this.packMethod = packMethod;
        }

        public String getTransportMethod() {
            return transportMethod;
        }

        public void setTransportMethod(String transportMethod) {
            this.transportMethod = transportMethod;
        }

        public long getLogisticsCompanyId() {
            return logisticsCompanyId;
        }

        public void setLogisticsCompanyId(long logisticsCompanyId) {
            this.logisticsCompanyId = logisticsCompanyId;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getFreightPayer() {
            return freightPayer;
        }

        public void setFreightPayer(String freightPayer) {
            this.freightPayer = freightPayer;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public long getReceiverAreaId() {
            return receiverAreaId;
        }

        public void setReceiverAreaId(long receiverAreaId) {
            this.receiverAreaId = receiverAreaId;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


    }


}
