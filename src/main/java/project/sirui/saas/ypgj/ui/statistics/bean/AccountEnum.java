/*
 * Role table that pairs each role with a numeric id and a description. The declaration order
 * differs from the id order, for example ADMIN has ordinal 0 but id 1, so ordinal() cannot stand
 * in for id.
 */
package project.sirui.saas.ypgj.ui.statistics.bean;

public enum AccountEnum {
    /**
     * 管理员
     */
    ADMIN(1, "管理员"),
    /**
     * 采购
     */
    PURCHASE(4, "采购"),
    /**
     * 财务
     */
    FINANCE(2, "财务"),
    /**
     * 库管
     */
    INVENTORY(5, "库管"),
    /**
     * 销售
     */
    SALE(3, "销售"),

    NO_ROLE(0, "没有角色的员工");


    public int id;
    public String desc;

    AccountEnum(int _id, String _desc) {
        this.id = _id;
        this.desc = _desc;
    }
}
