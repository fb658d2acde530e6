/*
 * Groups shared-preference key strings and integer event codes as public static constants in two
 * nested holder classes, so callers use named values instead of literals.
 */
package project.sirui.commonlib.constant;

public class Constants {

    /**
     * SharePreferenceKey
     */
    public static class SharePreferenceKey {

        public static final String PHONE = "phone";
        public static final String M8_QUERY = "common_m8_query";
        public static final String CONFIG_BEAN = "configBean";
        public static final String COOKIES = "cookies";
    }

    /**
     * EventCode
     */
    public static class EventCode {
        public static final int EPC_PAY_SUCCESS_THIRD = 100000;
        public static final int EPC_PAY_SUCCESS = 100001;
    }

}
