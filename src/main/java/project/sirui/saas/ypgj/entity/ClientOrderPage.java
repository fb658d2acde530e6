package project.sirui.saas.ypgj.entity;

/**
 * 业务单据列表分页实体类
 */
public class ClientOrderPage<T> extends Page<T> {

}
