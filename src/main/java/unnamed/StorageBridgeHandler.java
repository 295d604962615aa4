/*
 * Answers platform method calls for a string store. "read" returns the stored value, "save" stores
 * a String argument, and any other method name is reported as not implemented. Both kinds run the
 * same logic; they differ only in the error code and message sent when anything throws.
 */
package unnamed;

import com.tordaren.tordaren_app.MainActivity;

public final class StorageBridgeHandler implements MethodCallHandler {
		public final MethodCall storage;
		public final int kind;

		public StorageBridgeHandler(MethodCall storage, int kind) {
			this.kind = kind;
			this.storage = storage;
		}

		@Override
		public final void onMethodCall(MethodCall call, MethodResult result) {
			int kind = this.kind;
			MethodCall storage = this.storage;
			switch (kind) {
				case 0: {
					int savedStateNonce = MainActivity.STABILITY;
					// This throws at once if call is null, before the try, so that failure is not
					// turned into an error reply.
					call.getClass();
					try {
						String method = (String) call.method;
						if (method.equals("read")) {
							result.success(storage.read());
						} else if (method.equals("save")) {
							Object value = call.arguments;
							String savedValue = value instanceof String ? (String) value : null;
							// A missing or non-String argument is rejected and ends in the error
							// reply below.
							if (savedValue == null) {
								throw new IllegalStateException("invalid value");
							}
							storage.save(savedValue);
							result.success(null);
						} else {
							result.notImplemented();
						}
					} catch (Exception e) {
						// Every exception, including a failed read or save, becomes this single
						// error reply with no details.
						result.error("account_storage_failed", "Could not access account session", null);
					}
					break;
				}
				default: {
					int savedStateNonce = MainActivity.STABILITY;
					call.getClass();
					try {
						String method = (String) call.method;
						if (method.equals("read")) {
							result.success(storage.read());
						} else if (method.equals("save")) {
							Object value = call.arguments;
							String savedValue = value instanceof String ? (String) value : null;
							if (savedValue == null) {
								throw new IllegalStateException("invalid value");
							}
							storage.save(savedValue);
							result.success(null);
						} else {
							result.notImplemented();
						}
					} catch (Exception e) {
						result.error("credential_storage_failed", "Could not access secure credentials", null);
					}
					break;
				}
			}
		}
	}
