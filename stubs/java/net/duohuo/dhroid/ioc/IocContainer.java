/*
 * Working replacement for dhroid's IocContainer, written from this app's use: bind(impl).to(type)
 * .scope(..) records which class answers a type. The app never asks the container for an object, so
 * it makes none.
 */
package net.duohuo.dhroid.ioc;

import java.util.HashMap;
import java.util.Map;

public class IocContainer {
	private static final IocContainer share = new IocContainer();

	private final Map<Class<?>, Class<?>> bindings = new HashMap<Class<?>, Class<?>>();

	public static IocContainer getShare() {
		return share;
	}

	public Instance bind(Class<?> clazz) {
		register(clazz, clazz);
		return new Instance(this, clazz);
	}

	synchronized void register(Class<?> type, Class<?> clazz) {
		bindings.put(type, clazz);
	}
}
