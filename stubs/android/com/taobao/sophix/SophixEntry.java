/*
 * Stand-in for the Sophix hot-fix SDK (com.taobao.sophix), which the registry does not serve: only
 * the members this app calls. Marks the class nested in a SophixApplication subclass whose value()
 * names the app's real Application class.
 */
package com.taobao.sophix;

import android.app.Application;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<? extends Application> value();
}
