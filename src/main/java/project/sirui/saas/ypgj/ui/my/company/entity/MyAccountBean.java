/*
 * Groups the current company and the staff record. CompanyBean reports its head flag through
 * isIsHead. StaffBean gives a numeric status and a join time. Either nested object is null when
 * absent, so check it before reading.
 */
package project.sirui.saas.ypgj.ui.my.company.entity;

/**
 * 我的公司与员工信息
 */
public class MyAccountBean {

    private CompanyBean company;
    private StaffBean staff;

    public CompanyBean getCompany() {
        return company;
    }

    public StaffBean getStaff() {
        return staff;
    }

    public static class CompanyBean {

        private String name;
        private boolean isHead;

        public String getName() {
            return name;
        }

        public boolean isIsHead() {
            return isHead;
        }
    }

    public static class StaffBean {

        private int status;
        private String joinedAt;

        public int getStatus() {
            return status;
        }

        public String getJoinedAt() {
            return joinedAt;
        }
    }
}
