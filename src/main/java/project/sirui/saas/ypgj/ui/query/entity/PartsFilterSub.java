/*
 * Holds one choice in a parts filter group together with its on/off state; being Serializable, the
 * checked flag travels with it when passed on.
 */
package project.sirui.saas.ypgj.ui.query.entity;

import java.io.Serializable;

/**
 * One option of a filter group. Companies carry an id; brands, production places and vehicle
 * models are matched by keyWord. mnemonic is the pinyin initial used by the letter side bar.
 */
public class PartsFilterSub implements Serializable {
    private long id;
    private String keyWord;
    private String mnemonic;
    /**
     * Starts false; setChecked is its only mutator.
     */
    private boolean checked;

    public long getId() {
        return id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
