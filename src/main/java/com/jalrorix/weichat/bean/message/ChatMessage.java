/*
 * Holds one chat message and implements Parcelable so it can travel through Android Parcels.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. ChatMessageDao builds instances with the
 * no-argument constructor and the setters when it loads rows.
 */
package com.jalrorix.weichat.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessage implements Parcelable {
    private int type;
    private String content;
    private String packetId;
    /**
     * ChatMessageDao sorts a conversation by this value first and by row id second.
     */
    private long timeSend;
    private String fromUserId;
    private String toUserId;

    public ChatMessage() {
    }

    /**
     * The reads must follow the write order in writeToParcel exactly: int, string, string, long,
     * string, string. Reordering them would put values into the wrong fields or misread the
     * parcel.
     */
    protected ChatMessage(Parcel in) {
        type = in.readInt();
        content = in.readString();
        packetId = in.readString();
        timeSend = in.readLong();
        fromUserId = in.readString();
        toUserId = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR and uses it to rebuild single messages
     * and arrays of them from a Parcel.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(packetId);
        dest.writeLong(timeSend);
        dest.writeString(fromUserId);
        dest.writeString(toUserId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
