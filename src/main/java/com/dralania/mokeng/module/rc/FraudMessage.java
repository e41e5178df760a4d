package com.dralania.mokeng.module.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The anti-fraud notice put at the top of a private or discussion chat when it opens. It carries
 * no data: the text is the layout's (conversation_item_fraud_message). Kept in the history but
 * never counted as unread; ConversationActivity deletes the old ones.
 */
@MessageTag(value = "RCD:FraudMsg", flag = MessageTag.ISPERSISTED)
public class FraudMessage extends MessageContent {

    public static FraudMessage obtain() {
        return new FraudMessage();
    }

    private FraudMessage() {
    }

    public FraudMessage(byte[] data) {
        super(data);
    }

    @Override
    public byte[] encode() {
        return "{}".getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<FraudMessage> CREATOR = new Parcelable.Creator<FraudMessage>() {
        @Override
        public FraudMessage createFromParcel(Parcel source) {
            return new FraudMessage();
        }

        @Override
        public FraudMessage[] newArray(int size) {
            return new FraudMessage[size];
        }
    };
}
