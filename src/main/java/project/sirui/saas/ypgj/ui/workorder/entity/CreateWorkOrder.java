/*
 * Carries only the new work order's id, 0 if the answer lacks it.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * Answer of POST repairs/bills.
 */
public class CreateWorkOrder {
    private long id;

    public long getId() {
        return id;
    }
}
