/*
 * Describes one print template by id, name and default flag; the flag is read through isIsDefault.
 * The nested TemplateContent and TemplateBody classes only scope Content, a sortable field with a
 * key and a name. Other code reaches it as PrintTemplate.TemplateContent.TemplateBody.Content.
 */
package project.sirui.saas.ypgj.ui.print.entity;

/**
 * A print template of a bill type. Its sortable fields come as TemplateContent.TemplateBody.Content.
 */
public class PrintTemplate {
    private long id;
    private String name;
    /**
     * It reads false when absent.
     */
    private boolean isDefault;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    /**
     * The template's content; only its body field type is used here.
     */
    public static class TemplateContent {

        /**
         * The template's body.
         */
        public static class TemplateBody {

            /**
             * A field of the template body that the printout can be sorted by.
             */
            public static class Content {
                private String key;
                private String name;

                public String getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
