/*
 * Stand-in for Baidu Frontia's FrontiaApplication: the Application base class the app extends. The
 * stand-in has no Frontia services to set up, so it is a plain android.app.Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
