package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

/**
 * Holds the state of a suspended setBool call so it can resume: the last result and the resume
 * label.
 */
public final class SetBoolContinuation extends le {
    public Object result;
    public final SharedPreferencesAsyncApiRegistrar registrar;
    public int label;

    public SetBoolContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object n(Object objectResult) {
        this.result = objectResult;
        // Setting the high bit marks this label as a resume, so setBool continues from this
        // continuation instead of starting a new call.
        this.label |= Integer.MIN_VALUE;
        // The placeholder arguments are not used on resume, because the call works from the saved
        // label.
        return this.registrar.setBool(null, false, null, this);
    }
}
