/*
 * Holds a company's verification details: its name, its creation time as text, and a nested Erp
 * whose int status reads 0 when absent. Both classes are Serializable, so the object can be
 * serialized whole.
 */
package project.sirui.saas.ypgj.ui.login.entity;

import java.io.Serializable;

/**
 * 公司认证信息
 */
public class CompanyInfo implements Serializable {

    private String name;
    private String createdAt;
    private Erp erp;

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Erp getErp() {
        return erp;
    }

    public static class Erp implements Serializable {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
