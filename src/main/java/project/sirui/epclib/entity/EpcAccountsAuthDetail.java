/*
 * Holds only the account name, which is read through its getter; nothing here sets it.
 */
package project.sirui.epclib.entity;

/**
 * EPC账户信息
 */
public class EpcAccountsAuthDetail {

    private String name;

    public String getName() {
        return name;
    }
}
