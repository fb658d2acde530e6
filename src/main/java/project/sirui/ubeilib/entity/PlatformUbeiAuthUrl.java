/*
 * Carries the payload of the ubei auth-url response, typed inside ResultData by
 * ApiService.platformUbeiAuthUrl. It is a plain mutable bean with four string fields, each with
 * its own getter and setter. No setter validates its argument, so a field stays null until it is
 * assigned.
 */
package project.sirui.ubeilib.entity;

public class PlatformUbeiAuthUrl {

    private String registerCacheId;
    private String url;
    private String platformKey;
    private String token;

    public String getRegisterCacheId() {
        return registerCacheId;
    }

    public void setRegisterCacheId(String registerCacheId) {
        this.registerCacheId = registerCacheId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
