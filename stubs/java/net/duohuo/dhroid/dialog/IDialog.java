/*
 * Working replacement for dhroid's IDialog, written from this app's use: the type the application
 * binds DialogImpl to in the Ioc container. The app never asks for it, so it has no members.
 */
package net.duohuo.dhroid.dialog;

public interface IDialog {
}
