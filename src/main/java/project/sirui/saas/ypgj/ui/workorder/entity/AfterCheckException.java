/*
 * Read-only check result: a flag plus three lists of text. Nothing here ties the flag to the lists
 * being non-empty, so callers should test both.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.util.List;

/**
 * Result of the completion check (PUT repairs/bills/inspect).
 */
public class AfterCheckException {
    private boolean has;
    /**
     * Each of the three lists may be null when absent.
     */
    private List<String> items;
    private List<String> parts;
    private List<String> bills;

    public boolean isHas() {
        return has;
    }

    public List<String> getItems() {
        return items;
    }

    public List<String> getParts() {
        return parts;
    }

    public List<String> getBills() {
        return bills;
    }
}
