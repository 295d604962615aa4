/*
 * Performs one of three preference writes as a Kotlin suspend lambda, with label choosing which.
 * invoke calls create to build a fresh instance bound to the given continuation, then runs
 * invokeSuspend on it. That run finishes in a single step, since no branch returns the suspension
 * marker. Label 0 commits a string under a key, label 1 commits after a reserved-prefix check, and
 * label 2 writes through a PreferenceEditor and returns Unit.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StorageWriteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Not final because the label 2 path receives its editor in create, after construction.
     */
    public Object store;
    public final int label;
    public final String key;
    public final Object value;
    
    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.label) {
            case 0:
                // For labels 0 and 1 the scope argument is only cast and create ignores it; the
                // copy reuses this instance's store.
                return ((StorageWriteCoroutine) create((ScopeHolder) scope, (Continuation) continuation))
                        .invokeSuspend(Unit.INSTANCE);
            
            case 1:
                return ((StorageWriteCoroutine) create((ScopeHolder) scope, (Continuation) continuation))
                        .invokeSuspend(Unit.INSTANCE);
           
            default:
                // Label 2 passes the editor as the scope argument, and create stores it in the new
                // instance.
                return ((StorageWriteCoroutine) create((PreferenceEditor) scope, (Continuation) continuation))
                        .invokeSuspend(Unit.INSTANCE);
        }
    }
    
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int type = this.label;
        String key = this.key;
        Object value = this.value;
        
        switch (type) {
            case 0:
                return new StorageWriteCoroutine((PreferenceStore) this.store, key, (String) value, continuation);
            case 1:
                return new StorageWriteCoroutine(key, (PreferenceStore) this.store, (String) value, continuation);
            default:
                StorageWriteCoroutine coroutine = new StorageWriteCoroutine(
                        (PreferenceKey) value,
                        key,
                        continuation
                );
                coroutine.store = obj;
                return coroutine;
        }
    }
    
    @Override
    public final Object invokeSuspend(Object encoded) {
        int type = this.label;
        String key = this.key;
        Object value = this.value;
        Object store = this.store;
        
        Object result = encoded;
        Boolean stored;
        
        switch (type) {
            case 0:
                // The marker is fetched but never returned, so nothing here suspends.
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // Rethrows if the coroutine was resumed with a failed Result, before any write
                // happens.
                ResultKt.throwOnFailure(result);
                
                // commit writes synchronously, and its boxed Boolean (true on success) becomes the
                // coroutine result.
                return ((PreferenceStore) store)
                        .getPreferences()
                        .edit()
                        .putString(key, (String) value)
                        .commit();
            
            case 1:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                
                if (key.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu") ||
                    key.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vy") ||
                    key.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu")) {
                    
                    // Strings with a reserved prefix are rejected
                    LogUtil.warn("StorageError: This string cannot be stored as it clashes with special identifier prefixes");
                    // A rejected string yields null rather than false.
                    stored = null;
                } else {
                    stored = ((PreferenceStore) store)
                            .getPreferences()
                            .edit()
                            .putString((String) value, key)
                            .commit();
                }
                
                return stored;
            
            default:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                
                ((PreferenceEditor) store).put((PreferenceKey) value, key);
                
                // The editor write returns nothing, so the coroutine completes with Unit.
                return Unit.INSTANCE;
        }
    }
    
    // Writes the string through a preference editor
    public StorageWriteCoroutine(PreferenceKey key, String value, Continuation cont){
        // Arity 2 matches Function2; the key goes into value and the string into key, the fields
        // invokeSuspend reads for label 2.
        super(2, cont);
        this.label = 2;
        this.value = key;
        this.key = value;
    }
    
    // Stores the first string under the key given last, unless it has a reserved prefix
    public StorageWriteCoroutine(String value, PreferenceStore preferenceStore, String t, Continuation continuation) {
        super(2, continuation);
        // Keeps the first string in key, which invokeSuspend checks against the reserved prefixes
        // before writing.
        this.label = 1;
        this.key = value;
        this.store = preferenceStore;
        this.value = t;
    }
    
    // Saves a string under the given key
    public StorageWriteCoroutine(PreferenceStore preferenceStore, String key, String value, Continuation continuation) {
        super(2, continuation);
        // Label 0 writes value under key with no prefix check.
        this.label = 0;
        this.store = preferenceStore;
        this.key = key;
        this.value = value;
    }
}
