/*
 * Describes one partner as the search returns it: identity and contact data, credit figures as
 * strings, the belongs list, an area given as id and name lists, and a set of role and state
 * flags. Only id, name, phone and expand have setters; everything else is read-only after parsing.
 */
package project.sirui.saas.ypgj.ui.cooperators.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A business partner: customer, supplier, logistics or insurance company (GET cooperators/search).
 * expand is the list's own fold state.
 */
public class Cooperators implements Serializable {
    private long id;
    private String name;
    private String phone;
    private String number;
    private String address;
    private String logoUrl;
    private String contactsName;
    private String contactsPhone;
    /**
     * Credit amounts stay strings, so a caller that computes remaining credit must parse both
     * itself.
     */
    private String creditAmount;
    private String usedCreditAmount;
    private long accountSetId;
    private long contactId;
    private List<String> belongs;
    private Area area;
    private Flags flags;
    /**
     * Defaults to false, so a freshly loaded partner shows folded until setExpand(true) is called.
     */
    private boolean expand;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNumber() {
        return number;
    }

    public String getAddress() {
        return address;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getUsedCreditAmount() {
        return usedCreditAmount;
    }

    public long getAccountSetId() {
        return accountSetId;
    }

    public long getContactId() {
        return contactId;
    }

    public List<String> getBelongs() {
        return belongs;
    }

    public Area getArea() {
        return area;
    }

    public Flags getFlags() {
        return flags;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Serializable like its parent. Cooperators is Serializable, and a non-serializable field
     * would make writing the object fail.
     */
    public static class Area implements Serializable {
        private List<Long> ids;
        private List<String> names;

        public List<Long> getIds() {
            return ids;
        }

        public List<String> getNames() {
            return names;
        }
    }

    /**
     * Each flag is false unless the response sets it. Separate booleans let one partner carry
     * several roles, for example isCustomer and isSupplier both true.
     */
    public static class Flags implements Serializable {
        private boolean isCustomer;
        private boolean isSupplier;
        private boolean isLogistics;
        private boolean isInsuranceCompany;
        private boolean isStorage;
        private boolean isDisabled;
        private boolean isCompany;
        private boolean isGroup;
        private boolean isGroupSettlement;

        public boolean isCustomer() {
            return isCustomer;
        }

        public boolean isSupplier() {
            return isSupplier;
        }

        public boolean isLogistics() {
            return isLogistics;
        }

        public boolean isInsuranceCompany() {
            return isInsuranceCompany;
        }

        public boolean isStorage() {
            return isStorage;
        }

        public boolean isDisabled() {
            return isDisabled;
        }

        public boolean isCompany() {
            return isCompany;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public boolean isGroupSettlement() {
            return isGroupSettlement;
        }
    }
}
