// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTNotificationMessage (not on Maven
// Central): a notification's title and content.
package com.igexin.sdk.message;

public class GTNotificationMessage {

    private final String title;
    private final String content;

    public GTNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
