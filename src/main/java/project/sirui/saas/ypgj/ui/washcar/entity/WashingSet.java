package project.sirui.saas.ypgj.ui.washcar.entity;

/**
 * Wash settings of the company (GET settings/params/detail/by-company, type washingSet); nothing
 * reads its fields.
 */
public class WashingSet {
}
