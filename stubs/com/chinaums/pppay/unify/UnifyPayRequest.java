// Stand-in for Chinaums' com.chinaums.pppay.unify.UnifyPayRequest (not on Maven Central): a
// payment request, the channel and the server's pay message.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
