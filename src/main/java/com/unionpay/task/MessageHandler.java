/*
 * Routes messages from the owner's handler by their what code: an error (1) or a result bundle
 * (4000) first removes any pending timeout (4), and a timeout passes its arg1 and the timeout
 * error to the same PayTask.access$4700 call used for errors.
 */
package com.unionpay.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPSEInfoResp;
import com.unionpay.utils.LogUtils;

final class MessageHandler implements Handler.Callback {
	MessageHandler(PayTask owner) {
		this.owner = owner;
	}

	final PayTask owner;

	@Override
	public final boolean handleMessage(Message message) {
		switch (message.what) {
			case 1:
				// Removing the queued timeout keeps it from also firing and reporting a second
				// result after this error.
				owner.handler.removeMessages(4);
				LogUtils.debug("uppay", "msg error");
				int errorCode = message.arg1;
				String errorDetail = (String) message.obj;
				PayTask.access$4700(owner, errorCode, errorDetail);
				break;
			case 4:
				LogUtils.debug("uppay", "timeout");
				int payAttemptTime = message.arg1;
				PayTask.access$4700(owner, payAttemptTime, UPSEInfoResp.ERROR_TIMEOUT);
				PayTask.access$6800(owner);
				break;
			case 4000:
				owner.handler.removeMessages(4);
				Bundle operationResults = (Bundle) message.obj;
				PayTask.access$4800(owner, operationResults);
				break;
		}

		// Returning false lets the Handler still run its own handleMessage after this callback;
		// unlisted codes do nothing here.
		return false;
	}
}
