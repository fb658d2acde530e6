/*
 * Request body for creating a share: a type plus a nested bill reference.
 */
package project.sirui.saas.ypgj.entity;

/**
 * 分享参数: {"type": "bill", "value": {"billType": "XS", "billId": 1}}
 */
public class ShareParams {
    private String type;
    /**
     * Created up front, so callers fill it through getValue().setBillType and setBillId, and no
     * setter for value is needed.
     */
    private Value value = new Value();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Value getValue() {
        return value;
    }

    public static class Value {
        private String billType;
        private long billId;

        public String getBillType() {
            return billType;
        }

        public void setBillType(String billType) {
            this.billType = billType;
        }

        public long getBillId() {
            return billId;
        }

        public void setBillId(long billId) {
            this.billId = billId;
        }
    }
}
