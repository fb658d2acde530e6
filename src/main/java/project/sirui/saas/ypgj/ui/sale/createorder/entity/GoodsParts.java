package project.sirui.saas.ypgj.ui.sale.createorder.entity;

/**
 * Reply of saving a part (new or edited). The screens read nothing from it.
 */
public class GoodsParts {
}
