/*
 * Working replacement for dhroid's IocContainer, written from this app's use: bind(impl).to(type)
 * .scope(..) registers which class answers a type; get(type) hands out its object (one per process
 * for SCOPE_SINGLETON); an unbound concrete class is made and kept as a singleton.
 */
package net.duohuo.dhroid.ioc;

import java.util.HashMap;
import java.util.Map;

public class IocContainer {
	private static final IocContainer share = new IocContainer();

	private final Map<Class<?>, Instance> bindings = new HashMap<Class<?>, Instance>();

	public static IocContainer getShare() {
		return share;
	}

	public Instance bind(Class<?> clazz) {
		Instance instance = new Instance(this, clazz);
		register(clazz, instance);
		return instance;
	}

	synchronized void register(Class<?> type, Instance instance) {
		bindings.put(type, instance);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> type) {
		Instance instance;
		synchronized (this) {
			instance = bindings.get(type);
			if (instance == null) {
				instance = bind(type);
			}
		}
		return (T) instance.get();
	}
}
