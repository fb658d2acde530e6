/*
 * Holds one page's rows together with the page and row totals; it has only getters, so its fields
 * are set by JSON parsing.
 */
package project.sirui.commonlib.entity;

import java.util.List;

/**
 * One page of a paged list answer.
 */
public class Page<T> {

    private List<T> rows;
    private int totalPage;
    private int totalSize;

    public List<T> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
