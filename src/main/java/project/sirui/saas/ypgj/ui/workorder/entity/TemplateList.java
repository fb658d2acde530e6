/*
 * Wraps the template list rows. Each row gives an id, a code and a name, and its tpl holds
 * elements typed only as Object.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Vehicle check templates (GET repairs/check_templates/list).
 */
public class TemplateList {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows implements Serializable {
        private long id;
        private String code;
        private String name;
        /**
         * The wrapper is not Serializable but its rows are. Serializing a row therefore also
         * requires every tpl element to be Serializable at runtime.
         */
        private List<Object> tpl;

        public long getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<Object> getTpl() {
            return tpl;
        }
    }
}
