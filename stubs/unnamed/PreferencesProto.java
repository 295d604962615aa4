// Stand-in for the key-value store's proto PreferenceMap message. Its codec is the plainest one:
// nothing is written and a parse reads an empty map.
package unnamed;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferencesProto implements SerializedMessage {
    public final Map<String, PreferenceValue> preferences = new LinkedHashMap<>();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferencesProto());
    }

    public static PreferencesProto parseFrom(InputStream input) throws InvalidInputException {
        return new PreferencesProto();
    }

    public static Map<String, PreferenceValue> getMutablePreferences(PreferencesProto message) {
        return message.preferences;
    }

    public Map<String, PreferenceValue> getPreferencesMap() {
        return preferences;
    }

    @Override
    public int getSerializedSize(Object schema) {
        return 0;
    }

    @Override
    public void writeTo(CodedWriter writer) {
    }
}
