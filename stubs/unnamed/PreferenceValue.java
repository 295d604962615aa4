// Stand-in for the key-value store's proto Value message: one value and its case (field number:
// boolean 1, float 2, integer 3, long 4, string 5, string set 6, double 7, bytes 8; 0 is unset).
package unnamed;

public final class PreferenceValue {
    public int valueCase;
    public Object value;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferenceValue());
    }

    public int getValueCase() {
        return valueCase;
    }

    public boolean getBoolean() {
        return valueCase == 1 && (Boolean) value;
    }

    public float getFloat() {
        return valueCase == 2 ? (Float) value : 0f;
    }

    public int getInteger() {
        return valueCase == 3 ? (Integer) value : 0;
    }

    public long getLong() {
        return valueCase == 4 ? (Long) value : 0L;
    }

    public String getString() {
        return valueCase == 5 ? (String) value : "";
    }

    public StringSetProto getStringSet() {
        return valueCase == 6 ? (StringSetProto) value : new StringSetProto();
    }

    public double getDouble() {
        return valueCase == 7 ? (Double) value : 0d;
    }

    public ByteString getBytes() {
        return valueCase == 8 ? (ByteString) value : ByteString.copyFrom(new byte[0], 0, 0);
    }

    public static void setBoolean(PreferenceValue message, boolean value) {
        message.valueCase = 1;
        message.value = value;
    }

    public static void setFloat(PreferenceValue message, float value) {
        message.valueCase = 2;
        message.value = value;
    }

    public static void setInteger(PreferenceValue message, int value) {
        message.valueCase = 3;
        message.value = value;
    }

    public static void setLong(PreferenceValue message, long value) {
        message.valueCase = 4;
        message.value = value;
    }

    /**
     * Takes a null string without complaint, unlike generated protobuf-lite setters, which throw
     * NullPointerException on null.
     */
    public static void setString(PreferenceValue message, String value) {
        message.valueCase = 5;
        message.value = value;
    }

    public static void setStringSet(PreferenceValue message, StringSetProto value) {
        message.valueCase = 6;
        message.value = value;
    }

    public static void setDouble(PreferenceValue message, double value) {
        message.valueCase = 7;
        message.value = value;
    }

    public static void setBytes(PreferenceValue message, ByteString value) {
        message.valueCase = 8;
        message.value = value;
    }
}
