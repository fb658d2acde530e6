/*
 * Base with empty, overridable callbacks for cart, wants and chat notifications.
 */
package project.sirui.saas.ypgj.ui.im.thread;

public abstract class Notifications {

    protected void onShopCart(){}

    protected void onWantsUnread(){}

    protected void onChats(){}


}
