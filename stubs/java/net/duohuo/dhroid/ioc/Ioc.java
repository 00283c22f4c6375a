/*
 * Working replacement for dhroid's Ioc, written from this app's use: static short-cuts to the shared
 * IocContainer (Ioc.bind(DialogImpl.class).to(IDialog.class).scope(..)).
 */
package net.duohuo.dhroid.ioc;

public class Ioc {

	public static Instance bind(Class<?> clazz) {
		return IocContainer.getShare().bind(clazz);
	}

	public static <T> T get(Class<T> type) {
		return IocContainer.getShare().get(type);
	}
}
