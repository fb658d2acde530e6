/*
 * Holds one page of rows plus the total page and row counts the server reports. rows is created on
 * first read when the server sent none.
 */
package project.sirui.saas.ypgj.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据
 */
public class Page<T> implements Serializable {
    private List<T> rows;
    private int totalPage;
    /**
     * Both totals stay 0 when the response omits them.
     */
    private int totalSize;

    /**
     * Never null, so callers can add to it.
     */
    public List<T> getRows() {
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
