/*
 * Describes a staff joining application with a numeric status, the applicant and time, the target
 * company and any refusal reason. The fields are read-only here. status and companyId are
 * primitives, so absent values read as 0.
 */
package project.sirui.saas.ypgj.ui.login.entity;

import java.io.Serializable;

/**
 * 员工入职申请信息
 */
public class StaffsApplyInfo implements Serializable {

    private int status;
    private String applyTime;
    private String applyUserName;
    private long companyId;
    private String companyName;
    private String refuseReason;

    public int getStatus() {
        return status;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRefuseReason() {
        return refuseReason;
    }
}
