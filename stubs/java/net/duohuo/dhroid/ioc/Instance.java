/*
 * Working replacement for dhroid's ioc Instance, written from this app's use
 * (bind(A.class).to(B.class).scope(Instance.InstanceScope.SCOPE_SINGLETON)): one binding of the Ioc
 * container; it makes the bound class's object with its no-argument constructor, once for a singleton.
 */
package net.duohuo.dhroid.ioc;

public class Instance {

	public enum InstanceScope {
		/** one object for the whole process */
		SCOPE_SINGLETON,
		/** a new object on every get */
		SCOPE_PROTOTYPE
	}

	private final IocContainer container;
	private final Class<?> clazz;
	private InstanceScope scope = InstanceScope.SCOPE_SINGLETON;
	private Object single;

	Instance(IocContainer container, Class<?> clazz) {
		this.container = container;
		this.clazz = clazz;
	}

	/** Makes this binding answer get(as). */
	public Instance to(Class<?> as) {
		container.register(as, this);
		return this;
	}

	public Instance scope(InstanceScope scope) {
		this.scope = scope;
		return this;
	}

	synchronized Object get() {
		if (scope == InstanceScope.SCOPE_SINGLETON && single != null) {
			return single;
		}
		Object obj;
		try {
			obj = clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + clazz.getName(), e);
		}
		if (scope == InstanceScope.SCOPE_SINGLETON) {
			single = obj;
		}
		return obj;
	}
}
