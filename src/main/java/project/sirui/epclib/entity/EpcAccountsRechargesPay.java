/*
 * Carries the reply to a recharge payment request: a message and a code, a prepay id, a QR-code
 * URL and a timeout in seconds. Each value is stored as set, without checks.
 */
package project.sirui.epclib.entity;

public class EpcAccountsRechargesPay {
    /**
     * 返回信息
     */
    private String payMessage;
    /**
     * order id
     */
    private String prepayId;
    /**
     * 二维码
     */
    private String qrCodeUrl;
    /**
     * 返回码
     */
    private String code;
    /**
     * 超时时间
     */
    private int timeoutSecond;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * This is a primitive int, so it reads 0 rather than null when it was never set.
     */
    public int getTimeoutSecond() {
        return timeoutSecond;
    }

    public void setTimeoutSecond(int timeoutSecond) {
        this.timeoutSecond = timeoutSecond;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getPayMessage() {
        return payMessage;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
