package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Kind 0 saves a double as a prefixed string in a preference store; other kinds set it on an
 * editor.
 */
public final class DoublePrefsWriter extends SuspendBlock implements TwoArgFunction {

    public final int kind;
    public final double value;
    public Object receiver;
    public final Object key;

    public DoublePrefsWriter(
            double value,
            PreferenceStore store,
            String key,
            Continuation completion
    ) {
        super(2, completion);
        this.kind = 0;
        this.value = value;
        this.receiver = store;
        this.key = key;
    }

    /**
     * receiver is left unset here; create fills it with the editor passed at invocation.
     */
    public DoublePrefsWriter(
            PreferenceKey key,
            double value,
            Continuation completion
    ) {
        super(2, completion);
        this.kind = 1;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                // Each invocation goes through create, so every run gets a fresh instance with the
                // captured key and value.
                return ((DoublePrefsWriter) create((ScopeHolder) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                PreferenceEditor preferenceEditor_AB = (PreferenceEditor) obj;
                Continuation continuation_AB = (Continuation) obj2;
                return ((DoublePrefsWriter) create(preferenceEditor_AB, continuation_AB)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(
            Object obj,
            Continuation completion
    ) {
        switch (kind) {
            case 0:
                Continuation CONTINUATION_AB = completion;
                PreferenceStore preferenceStore_AB = (PreferenceStore) this.receiver;
                String spKey_AB = (String) this.key;
                double value_AB = this.value;
                return new DoublePrefsWriter(value_AB, preferenceStore_AB, spKey_AB,
                        CONTINUATION_AB);
            default:
                Continuation CONTINUATION_AB$ = completion;
                DoublePrefsWriter DoublePrefsWriter_AB =
                        new DoublePrefsWriter((PreferenceKey) this.key, this.value, CONTINUATION_AB$);
                DoublePrefsWriter_AB.receiver = obj;
                return DoublePrefsWriter_AB;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0:
                // The marker is fetched but unused; neither branch ever suspends.
                CoroutineSuspendUtil.getCOROUTINE_SUSPENDED();
                // Rethrows a failed resume before anything is written.
                ResultKt.throwOnFailure(result);

                String value_AB2 = String.valueOf(this.value);
                PreferenceStore preferenceStore_AB = (PreferenceStore) this.receiver;
                String spKey_AB = (String) this.key;
                return preferenceStore_AB.getPreferences().edit()
                        .putString(spKey_AB, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + value_AB2)
                        .commit();
            default:
                PreferenceEditor editor_AB = (PreferenceEditor) this.receiver;
                CoroutineSuspendUtil.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                editor_AB.put((PreferenceKey) this.key, new Double(this.value));
                return Unit.INSTANCE;
        }
    }
}
