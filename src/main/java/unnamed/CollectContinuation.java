/*
 * Keeps the paused locals of PreferenceStore.collect (iterator, key set, entry map and current
 * key) between suspensions. On resumption it stores the result and calls collect again with this
 * same object.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
        public Object value;
        public Iterator iterator;
        public Set keys;
        public Map entries;
        public PreferenceKey source;
        public int state;
        public final PreferenceStore owner;

    public CollectContinuation(PreferenceStore preferenceStore, Continuation completion) {
        super(completion);
        this.owner = preferenceStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        value = result;
        // Setting the sign bit marks this call as the resumption of an existing frame.
        state |= Integer.MIN_VALUE;
        return PreferenceStore.collect(owner, null, this);
    }
}
