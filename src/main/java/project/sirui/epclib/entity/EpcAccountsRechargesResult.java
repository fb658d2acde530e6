/*
 * Holds only the status string, with no setter.
 */
package project.sirui.epclib.entity;

/**
 * 充值结果：status 为 success、paying 或 fail
 */
public class EpcAccountsRechargesResult {

    private String status;

    public String getStatus() {
        return status;
    }
}
