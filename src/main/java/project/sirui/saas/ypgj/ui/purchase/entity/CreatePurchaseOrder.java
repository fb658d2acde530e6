/*
 * Wraps the bill reply. Read the id through getHeader().getId(), checking header for null first.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

/**
 * Reply of creating, submitting or recalling a purchase bill; the header carries the bill id.
 */
public class CreatePurchaseOrder {
    private Header header;

    public Header getHeader() {
        return header;
    }

    public static class Header {
        /**
         * It reads 0 when absent.
         */
        private long id;

        public long getId() {
            return id;
        }
    }
}
