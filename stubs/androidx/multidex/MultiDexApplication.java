// Stand-in for androidx.multidex, which the registries here do not serve: on API 21 and later
// multidex needs no install step, so this is a plain Application.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
