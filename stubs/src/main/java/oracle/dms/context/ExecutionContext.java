/*
 * Stand-in for the maker's DMS execution context (oracle.dms.context): the execution
 * context id (ECID) of the current thread, wrapped into a string to pass to another
 * process and unwrapped there.
 */
package oracle.dms.context;

import java.util.UUID;

public final class ExecutionContext {

	private static final ThreadLocal<String> ECID = ThreadLocal.withInitial(() -> UUID.randomUUID().toString());

	public static String wrapContext() {
		return ECID.get();
	}

	public static void unwrap(String context) {
		ECID.set(context);
	}
}
