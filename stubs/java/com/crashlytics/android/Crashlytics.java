// Stand-in for Crashlytics (not served), the crash-reporting kit that Fabric starts; its reports
// would go to a service outside.
package com.crashlytics.android;

public class Crashlytics {
}
