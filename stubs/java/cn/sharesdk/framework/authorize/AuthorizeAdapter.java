/*
 * Stand-in for ShareSDK's AuthorizeAdapter, the base of an app's customisation of the web sign-in page.
 * The stand-in shows no sign-in page, so the base offers nothing to customise.
 */
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
}
