/*
 * Working replacement for dhroid's Ioc, written from this app's use: the static short-cut
 * Ioc.bind(DialogImpl.class).to(IDialog.class).scope(..) to the shared IocContainer.
 */
package net.duohuo.dhroid.ioc;

public class Ioc {

	public static Instance bind(Class<?> clazz) {
		return IocContainer.getShare().bind(clazz);
	}
}
