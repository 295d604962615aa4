/*
 * Supplies an object chosen by kind, each built from the stored Context. Kinds 1 to 3 construct a
 * new object on every call. Any kind above 3 returns one process-wide SharedMeter, created on
 * first use under the class lock.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ServiceFactory implements ObjectProvider {
		public final int kind;
		public final Context context;

		public ServiceFactory(Context context, int kind) {
			this.kind = kind;
			this.context = context;
		}

		@Override
		public final Object get() {
			int kind = this.kind;
			Context context = this.context;
			switch (kind) {
				case 0:
					return ObjectsUtils.create(context);
				case 1:
					return new MethodCall(context, 12);
				case 2:
					DefaultOptions helper = new DefaultOptions();
					MethodCall call = new MethodCall(context, 10);
					return new CompositeFactory(call, helper);
				case 3:
					return new ContextComponent(context);
				default:
					ValueTable lock = SharedMeter.defaults;
					// Locking on the class makes sure only one SharedMeter is created, even when
					// several threads ask at once.
					synchronized (SharedMeter.class) {
						if (SharedMeter.instance == null) {
							// Every key except 0 maps to this same sentinel; key 0 maps to
							// 1000000.
							Long unset = -9223372036854775807L;
							// The application context is stored instead of the given one, and a
							// null context stays null.
							Context appContext = context == null ? null : context.getApplicationContext();
							HashMap<Integer, Long> map = new HashMap<>(8);
							map.put(0, 1000000L);
							map.put(2, unset);
							map.put(3, unset);
							map.put(4, unset);
							map.put(5, unset);
							map.put(10, unset);
							map.put(9, unset);
							map.put(7, unset);
							SharedMeter.instance = new SharedMeter(appContext, map);
						}
						return SharedMeter.instance;
					}
			}
		}
	}
