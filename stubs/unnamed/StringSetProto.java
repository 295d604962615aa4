// Stand-in for the key-value store's proto StringSet message.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringSetProto {
    public final List<String> strings = new ArrayList<>();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new StringSetProto());
    }

    public List<String> getStringsList() {
        // Live mutable list, unlike a built protobuf message's.
        return strings;
    }

    public static void addAllStrings(StringSetProto message, Iterable<String> values) {
        for (String value : values) message.strings.add(value);
    }
}
