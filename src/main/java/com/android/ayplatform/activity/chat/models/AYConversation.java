/*
 * Parcelable holder for a conversation's id, type string and display name, so it can be passed
 * between Android components. getConversationTypeToRongCloud maps the stored type string onto
 * Rong's ConversationType enum. writeToParcel and the Parcel constructor must keep the same field
 * order: id, type, name.
 */
package com.android.ayplatform.activity.chat.models;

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

    public AYConversation() {
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    /**
     * Compares the stored string with the names of DISCUSSION, GROUP and SYSTEM in turn. For
     * example, a value equal to GROUP.getName() yields GROUP, and any other string, PRIVATE's name
     * included, yields NONE. conversationType must be non-null, because equals is called on it.
     */
    public Conversation.ConversationType getConversationTypeToRongCloud() {
        return conversationType.equals(Conversation.ConversationType.DISCUSSION.getName())?
                Conversation.ConversationType.DISCUSSION
                :conversationType.equals(Conversation.ConversationType.GROUP.getName())?
                Conversation.ConversationType.GROUP
                :conversationType.equals(Conversation.ConversationType.SYSTEM.getName())?
                Conversation.ConversationType.SYSTEM
                :Conversation.ConversationType.NONE;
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

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected AYConversation(Parcel in) {
        this.conversationId = in.readString();
        this.conversationType = in.readString();
        this.conversationName = in.readString();
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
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
