/*
 * Holds a conversation's id, type name and display name as a Parcelable, and maps the stored type
 * name onto a RongCloud ConversationType. The Parcel constructor reads the three strings back in
 * the order writeToParcel writes them.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

public class AYConversation implements Parcelable {
    private String conversationId;
    private String conversationType;
    private String conversationName;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    /**
     * The stored string is compared with the getName() of DISCUSSION, GROUP and SYSTEM, and every
     * other name returns NONE. For example, a type stored from GROUP.getName() maps back to GROUP,
     * while one stored from PRIVATE.getName() yields NONE.
     */
    public Conversation.ConversationType getConversationTypeToRongCloud() {
        if (conversationType.equals(Conversation.ConversationType.DISCUSSION.getName())) {
            return Conversation.ConversationType.DISCUSSION;
        } else if (conversationType.equals(Conversation.ConversationType.GROUP.getName())) {
            return Conversation.ConversationType.GROUP;
        } else if (conversationType.equals(Conversation.ConversationType.SYSTEM.getName())) {
            return Conversation.ConversationType.SYSTEM;
        } else {
            return Conversation.ConversationType.NONE;
        }
    }

    public String getConversationName() {
        return conversationName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conversationId);
        dest.writeString(this.conversationType);
        dest.writeString(this.conversationName);
    }

    public AYConversation() {
    }

    /**
     * Reads in the order id, type, name. A change to writeToParcel needs the same change here, or
     * the values land in the wrong fields.
     */
    protected AYConversation(Parcel in) {
        this.conversationId = in.readString();
        this.conversationType = in.readString();
        this.conversationName = in.readString();
    }

    public static final Creator<AYConversation> CREATOR = new Creator<AYConversation>() {
        @Override
        public AYConversation createFromParcel(Parcel source) {
            return new AYConversation(source);
        }

        @Override
        public AYConversation[] newArray(int size) {
            return new AYConversation[size];
        }
    };
}
