package project.sirui.ubeilib.entity;

/**
 * 有备平台的员工信息
 */
public class CompaniesStaffsUbei {
}
