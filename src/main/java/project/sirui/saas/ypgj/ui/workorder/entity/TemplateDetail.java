package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * A saved vehicle check report (GET repairs/check-reports/detail); same JSON shape as
 * TemplateContent.
 */
public class TemplateDetail extends TemplateContent {
}
