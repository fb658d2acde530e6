/*
 * Holds the id and bill number returned on creation; id stays 0 and billNo null if the answer
 * lacks them.
 */
package project.sirui.saas.ypgj.ui.washcar.entity;

/**
 * Answer of POST repairs/washings/create.
 */
public class CreateWashCarOrder {
    private long id;
    private String billNo;

    public long getId() {
        return id;
    }

    public String getBillNo() {
        return billNo;
    }
}
