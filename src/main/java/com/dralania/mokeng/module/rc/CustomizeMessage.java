/*
 * A chat message that carries one product card as five strings, with three ways to create it.
 * obtain builds it for sending, the byte[] constructor decodes a received JSON body, and the
 * Parcel constructor restores it from writeToParcel. encode writes the same five keys that the
 * byte[] constructor reads, so a card survives a round trip through UTF-8 JSON.
 */
package com.dralania.mokeng.module.rc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A product card sent into a chat ("RCD:GoodsMsg"): picture, name, price, product id and the type
 * code that picks the product page when the card is tapped (see CustomizeMessageItemProvider).
 */
@MessageTag(value = "RCD:GoodsMsg", flag = MessageTag.ISCOUNTED)
public class CustomizeMessage extends MessageContent {
    /**
     * All five fields are optional. price is held as text whatever the source type; for example,
     * obtain with the Double 100.0 stores "100.0".
     */
    private String avatar;
    private String goodsName;
    private String price;
    private String goodsId;
    private String type;

    /**
     * Takes the values as given, with no checks; any of them may be null.
     */
    public static CustomizeMessage obtain(String avatar, String goodsName, String price, String goodsId, String type) {
        CustomizeMessage message = new CustomizeMessage();
        message.avatar = avatar;
        message.goodsName = goodsName;
        message.price = price;
        message.goodsId = goodsId;
        message.type = type;
        return message;
    }

    /** The same card with a numeric price (e.g. Product.presentPrice); null stays null. */
    public static CustomizeMessage obtain(String avatar, String goodsName, Double price, String goodsId, String type) {
        return obtain(avatar, goodsName, price == null ? null : price.toString(), goodsId, type);
    }

    /**
     * Private, so cards are made through obtain or one of the decoding constructors.
     */
    private CustomizeMessage() {
    }

    public CustomizeMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // optString falls back to null for a missing key. A numeric JSON value comes back as
            // its text, so a price of 12.5 becomes "12.5".
            avatar = json.optString("avatar", null);
            goodsName = json.optString("goodsName", null);
            price = json.optString("price", null);
            goodsId = json.optString("goodsId", null);
            type = json.optString("type", null);
        } catch (JSONException e) {
            // An unreadable body leaves an empty card.
        }
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Reordering either side shifts
     * every value.
     */
    private CustomizeMessage(Parcel in) {
        avatar = in.readString();
        goodsName = in.readString();
        price = in.readString();
        goodsId = in.readString();
        type = in.readString();
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when given a null value. Null fields are
            // therefore left out and decode as null again.
            json.put("avatar", avatar);
            json.put("goodsName", goodsName);
            json.put("price", price);
            json.put("goodsId", goodsId);
            json.put("type", type);
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number. These fixed names and string
            // values cannot trigger that, so the exception is turned into an unchecked error.
            throw new IllegalStateException(e);
        }
        // Encoded as UTF-8 to match the charset the byte[] constructor decodes with.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A chat search matches the product name. */
    @Override
    public List<String> getSearchableWord() {
        // With no name, this returns null rather than an empty list.
        return goodsName == null ? null : Collections.singletonList(goodsName);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(avatar);
        dest.writeString(goodsName);
        dest.writeString(price);
        dest.writeString(goodsId);
        dest.writeString(type);
    }

    /**
     * Lets Android rebuild a card from a Parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };
}
