/*
 * A plain holder for a vehicle brand entry: a name, an mjName, a mnemonic and a photo link, all
 * strings with getters and setters. Unlike ImagePart, it is not Serializable.
 */
package project.sirui.saas.ypgj.ui.epc.entity;

public class VinBrand {
    private String name;
    private String mjName;
    private String mnemonic;
    private String photoLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMjName() {
        return mjName;
    }

    public void setMjName(String mjName) {
        this.mjName = mjName;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public void setPhotoLink(String photoLink) {
        this.photoLink = photoLink;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }
}
