/*
 * Holds the configuration that FlutterManager parses from the channel reply: a hash plus a Conf
 * tree that groups service addresses and feature switches. Gson fills it by field name, since no
 * field carries a naming annotation, so each field name must match its JSON key exactly. A key
 * missing from the reply leaves a String field null and a boolean field false. The whole bean is
 * stored under "configBean" by putConfig, while getConfig hands out only the Conf part.
 */
package project.sirui.saas.ypgj.ui.features.config.entity;

public class ConfigBean {

    /**
     * Kept alongside conf when the bean is stored, but getConfig does not return it.
     */
    private String hash;
    private Conf conf;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public Conf getConf() {
        return conf;
    }

    public void setConf(Conf conf) {
        this.conf = conf;
    }

    /**
     * Nested classes are static so Gson can build them without an enclosing instance.
     */
    public static class Conf {

        /**
         * Each group below maps one JSON object; when the whole object is absent the getter
         * returns null, so callers must check before reading its fields.
         */
        private ConfigCenter configCenter;
        private BackServices backServices;
        private FrontServices frontServices;
        private Account account;
        private YxBill yxBill;
        private Other other;

        public ConfigCenter getConfigCenter() {
            return configCenter;
        }

        public void setConfigCenter(ConfigCenter configCenter) {
            this.configCenter = configCenter;
        }


        public BackServices getBackServices() {
            return backServices;
        }

        public void setBackServices(BackServices backServices) {
            this.backServices = backServices;
        }

        public FrontServices getFrontServices() {
            return frontServices;
        }

        public void setFrontServices(FrontServices frontServices) {
            this.frontServices = frontServices;
        }

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public YxBill getYxBill() {
            return yxBill;
        }

        public void setYxBill(YxBill yxBill) {
            this.yxBill = yxBill;
        }

        public Other getOther() {
            return other;
        }

        public void setOther(Other other) {
            this.other = other;
        }

        public static class ConfigCenter {

            /**
             * Filled only from the JSON key "pull"; it stays null if the key is missing.
             */
            private String pull;

            public String getPull() {
                return pull;
            }

            public void setPull(String pull) {
                this.pull = pull;
            }
        }

        /**
         * Service addresses on the back side; each String matches its JSON key, e.g. "erpPartners"
         * must appear with that exact casing.
         */
        public static class BackServices {

            private String athena;
            private String crm;
            private String erp;
            private String erpPartners;
            /**
             * Declared last but listed first among the accessors; field order does not affect how
             * Gson matches keys.
             */
            private String pay;


            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }



            public String getAthena() {
                return athena;
            }

            public void setAthena(String athena) {
                this.athena = athena;
            }

            public String getCrm() {
                return crm;
            }

            public void setCrm(String crm) {
                this.crm = crm;
            }

            public String getErp() {
                return erp;
            }

            public void setErp(String erp) {
                this.erp = erp;
            }

            public String getErpPartners() {
                return erpPartners;
            }

            public void setErpPartners(String erpPartners) {
                this.erpPartners = erpPartners;
            }
        }

        /**
         * Service addresses on the front side; erp and crm here are separate fields from the same
         * names in BackServices, since each group is its own JSON object.
         */
        public static class FrontServices {
            private String erp;
            /**
             * Must arrive under the key "erpH5" to be filled.
             */
            private String erpH5;
            private String crm;

            public String getErp() {
                return erp;
            }

            public void setErp(String erp) {
                this.erp = erp;
            }

            public String getErpH5() {
                return erpH5;
            }

            public void setErpH5(String erpH5) {
                this.erpH5 = erpH5;
            }

            public String getCrm() {
                return crm;
            }

            public void setCrm(String crm) {
                this.crm = crm;
            }
        }

        public static class Other {

            /**
             * Defaults to false when the key is absent, so a reply without it reads as switched
             * off.
             */
            private boolean hasWXShare;

            public boolean isHasWXShare() {
                return hasWXShare;
            }

            public void setHasWXShare(boolean hasWXShare) {
                this.hasWXShare = hasWXShare;
            }
        }

        public static class YxBill {

            /**
             * Defaults to false when the key "grabBill" is absent from the reply.
             */
            private boolean grabBill;

            public boolean isGrabBill() {
                return grabBill;
            }

            public void setGrabBill(boolean grabBill) {
                this.grabBill = grabBill;
            }
        }

        public static class Account {

            /**
             * These two link Strings stay null if their keys are missing.
             */
            private String serviceUrl;
            /**
             * Gson fills this only from the key spelled "privacUrl", exactly as the field is
             * named.
             */
            private String privacUrl;
            /**
             * The hasYX and hasYP switches read as false when absent from the reply.
             */
            private boolean hasYX;
            private boolean hasYP;

            private boolean verifyCode;


            public void setVerifyCode(boolean verifyCode) {
                this.verifyCode = verifyCode;
            }

            public boolean isHasYP() {
                return hasYP;
            }

            public void setHasYP(boolean hasYP) {
                this.hasYP = hasYP;
            }

            public boolean isHasYX() {
                return hasYX;
            }

            public void setHasYX(boolean hasYX) {
                this.hasYX = hasYX;
            }

            public String getServiceUrl() {
                return serviceUrl;
            }

            public void setServiceUrl(String serviceUrl) {
                this.serviceUrl = serviceUrl;
            }

            public String getPrivacUrl() {
                return privacUrl;
            }

            public void setPrivacUrl(String privacUrl) {
                this.privacUrl = privacUrl;
            }

            public boolean isVerifyCode() {
                return true;
            }
        }


    }
}
