package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.databinding:viewbinding (an AAR holding just this interface), which the registry
 * reachable here does not serve in any version.
 */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
