/*
 * Coroutine body that stores one double, in one of two forms chosen by kind. Kind 0 writes it to a
 * PreferenceStore's SharedPreferences as a string made of a fixed leading text plus
 * String.valueOf(value), and returns commit's Boolean. Kind 1 puts it as a Double under a
 * PreferenceKey through the PreferenceEditor passed to invoke. invoke builds a fresh copy through
 * create and runs invokeSuspend at once; neither branch suspends.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DoublePrefsWriter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final double value;
    /**
     * Kind 0 holds the store from the constructor; kind 1 gets the editor from create's argument.
     */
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
                // The ScopeHolder argument is unused; the copy made by create keeps this task's
                // store.
                return ((DoublePrefsWriter) create((ScopeHolder) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DoublePrefsWriter) create((PreferenceEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(
            Object obj,
            Continuation completion
    ) {
        switch (kind) {
            case 0:
                return new DoublePrefsWriter(this.value, (PreferenceStore) this.receiver,
                        (String) this.key, completion);
            default:
                DoublePrefsWriter writer =
                        new DoublePrefsWriter((PreferenceKey) this.key, this.value, completion);
                // Kind 1 copies take the editor supplied at invoke time as their receiver.
                writer.receiver = obj;
                return writer;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);

                // For example, 2.5 is stored as the fixed text followed by "2.5".
                String valueText = String.valueOf(this.value);
                PreferenceStore preferenceStore = (PreferenceStore) this.receiver;
                String spKey = (String) this.key;
                return preferenceStore.getPreferences().edit()
                        .putString(spKey, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + valueText)
                        .commit();
            default:
                PreferenceEditor editor = (PreferenceEditor) this.receiver;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                editor.put((PreferenceKey) this.key, new Double(this.value));
                return Unit.INSTANCE;
        }
    }
}
