/*
 * Mutable card record whose three fields all have getters and setters. A caller can build one by
 * hand as well as receive it parsed. totalAmount is text that is never parsed or checked here.
 */
package project.sirui.saas.ypgj.ui.settle.entity;

/**
 * A member card of the customer that can pay a bill (GET financials/member-cards).
 */
public class FinancialMemberCard {
    /**
     * Stays 0 until set or filled from data.
     */
    private long cardId;
    private String cardName;
    private String totalAmount;

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
