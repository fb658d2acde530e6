// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTCmdMessage (not on Maven Central):
// the receipt of a command. No command is ever sent here, so it carries nothing.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
