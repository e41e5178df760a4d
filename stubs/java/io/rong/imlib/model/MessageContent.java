/* Stand-in for RongCloud IM 2.x (io.rong.imlib), an outside service (instant messaging): conversations and messages live only in memory on this device; nothing is sent. */
package io.rong.imlib.model;

import android.os.Parcelable;

import java.util.List;

/**
 * The body of a message. A subclass carries a {@link io.rong.imlib.MessageTag}, encodes itself to
 * bytes (JSON), has a constructor taking those bytes, and is Parcelable (describeContents,
 * writeToParcel and a CREATOR).
 */
public abstract class MessageContent implements Parcelable {
    protected MessageContent() {
    }

    protected MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    /** The words a search matches against; null when the content is not searchable. */
    public List<String> getSearchableWord() {
        return null;
    }
}
