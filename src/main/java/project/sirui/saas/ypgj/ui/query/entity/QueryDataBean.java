package project.sirui.saas.ypgj.ui.query.entity;

/**
 * One row of the parts page reply. No caller reads its fields.
 */
public class QueryDataBean {
}
