/*
 * Holds the list of template content rows that a print template sort works on, through a plain
 * getter and setter.
 */
package project.sirui.saas.ypgj.ui.print.entity;

import java.util.List;

public class PrintTmpSort {

    private List<PrintTemplate.TemplateContent.TemplateBody.Content> rows;

    public List<PrintTemplate.TemplateContent.TemplateBody.Content> getRows() {
        return rows;
    }

    public void setRows(List<PrintTemplate.TemplateContent.TemplateBody.Content> rows) {
        this.rows = rows;
    }
}
