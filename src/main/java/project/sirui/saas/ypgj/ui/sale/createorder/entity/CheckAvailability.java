/*
 * Holds an integer code and a perm flag, which read as 0 and false until set.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

public class CheckAvailability {

    private int code;
    private boolean perm;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isPerm() {
        return perm;
    }

    public void setPerm(boolean perm) {
        this.perm = perm;
    }
}
