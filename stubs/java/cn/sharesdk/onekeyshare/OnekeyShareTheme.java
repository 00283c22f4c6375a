/*
 * Stand-in for ShareSDK OnekeyShare's themes of the share edit page (the stand-in shows no edit page).
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
