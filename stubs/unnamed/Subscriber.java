// Stand-in for a state-flow subscriber of the key-value store (GenerationJobRunnable kind 2).
package unnamed;

import java.util.function.IntConsumer;

public final class Subscriber {
    public IntConsumer callback;
    public Object value;
    public boolean cancelled;
    public boolean delivered;
}
