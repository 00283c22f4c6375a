/*
 * Working replacement for dhroid's ioc Instance, written from this app's use
 * (bind(A.class).to(B.class).scope(Instance.InstanceScope.SCOPE_SINGLETON)): one binding of the Ioc
 * container.
 */
package net.duohuo.dhroid.ioc;

public class Instance {

	public enum InstanceScope {
		/** one object for the whole process */
		SCOPE_SINGLETON
	}

	private final IocContainer container;
	private final Class<?> clazz;

	Instance(IocContainer container, Class<?> clazz) {
		this.container = container;
		this.clazz = clazz;
	}

	/** Makes this binding answer the type as. */
	public Instance to(Class<?> as) {
		container.register(as, clazz);
		return this;
	}

	/** Every binding is a singleton here, the only scope the app binds with. */
	public Instance scope(InstanceScope scope) {
		return this;
	}
}
