/*
 * Gson model for notification counts; the hyphenated JSON keys carts-qty-change and wants-unread
 * map to shopCard and wantsUnread, while chats uses its own name.
 */
package project.sirui.saas.ypgj.ui.im.entity;

import com.google.gson.annotations.SerializedName;

public class YJLModelNotifications {

    @SerializedName(value = "carts-qty-change")
    private String shopCard;
    @SerializedName(value = "wants-unread")
    private String wantsUnread;
    private String chats;

    public String getChats() {
        return chats;
    }

    public void setChats(String chats) {
        this.chats = chats;
    }

    public String getShopCard() {
        return shopCard;
    }

    public void setShopCard(String shopCard) {
        this.shopCard = shopCard;
    }

    public String getWantsUnread() {
        return wantsUnread;
    }

    public void setWantsUnread(String wantsUnread) {
        this.wantsUnread = wantsUnread;
    }
}
