/*
 * Callback interface that receives an IndexedItem together with its int index.
 */
package unnamed;

public interface IndexedConsumer {
    void accept(IndexedItem item, int index);
}
