/*
 * Holds one past part-number query as the text str.
 */
package project.sirui.epclib.entity;

/**
 * 零件号查询记录
 */
public class EpcHistoryPart {

    private String str;

    public String getStr() {
        return str;
    }
}
