// Stand-in for the key-value store's Preferences.Pair (a key with the value to put).
package unnamed;

public interface PreferenceModifier {
}
