/*
 * Holds the message_type string from its JSON object within the first-launch reply. Gson sets the
 * field directly without going through the setter, and toString prints the value.
 */
package com.prilanor.entity.launch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IgIosLocalNotificationForSignUpCompletion implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("message_type")
	private String MessageType;

	public String getMessageType() {
		return MessageType;
	}

	public void setMessageType(String messageType) {
		MessageType = messageType;
	}

	@Override
	public String toString() {
		return "IgIosLocalNotificationForSignUpCompletion [MessageType="
				+ MessageType + "]";
	}	
	
}
