/*
 * Working replacement for dhroid's DialogImpl, written from this app's use: the class the application
 * binds to IDialog in the Ioc container. The app never asks for it, so it has no members.
 */
package net.duohuo.dhroid.dialog;

public class DialogImpl implements IDialog {
}
