/*
 * Carries only the new report's id, 0 if the answer lacks it.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * Answer of POST repairs/check-reports/create.
 */
public class CreateCheckReport {
    private long id;

    public long getId() {
        return id;
    }
}
