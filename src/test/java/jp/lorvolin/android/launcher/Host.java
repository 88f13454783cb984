package jp.lorvolin.android.launcher;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What Android does for the app before its code runs and Robolectric leaves out. */
public final class Host {
  private Host() {}

  /** Creates the manifest's content providers, as the system does when it starts the app's process. */
  @SuppressWarnings("unchecked")
  public static void installProviders() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ProviderInfo[] providers = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
    for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
      Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(info.name), info.authority);
    }
  }
}
