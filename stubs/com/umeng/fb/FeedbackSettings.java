// Stand-in for the Umeng feedback settings: useDefaultLocale makes the default locale stand in
// for a missing one.
package com.umeng.fb;

public class FeedbackSettings {
    public static boolean useDefaultLocale;
}
