/*
 * Checks BelveRa.reportCrash in three states. Before enable, a crash is not marked reported. After
 * enable with Facebook auto logging off, it is marked reported but no report file is saved. With
 * auto logging on, it is marked reported and one file is saved.
 */
package jp.lorvolin.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvera.BelveRa;
import com.facebook.FacebookSdk;
import com.facebook.internal.instrument.InstrumentUtility;
import java.io.File;
import jp.lorvolin.android.launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BelveRaTest {
  @Test
  public void reportsOnlyOnceEnabledAndSavesWhenAutoLoggingIsOn() throws Exception {
    Host.installProviders();
    Object before = new Object();
    // A fresh object per call lets isReported check each call separately.
    BelveRa.reportCrash(new IllegalStateException("early"), before);
    assertFalse(BelveRa.isReported(before));

    BelveRa.enable();
    FacebookSdk.setAutoLogAppEventsEnabled(false);
    Object quiet = new Object();
    BelveRa.reportCrash(new IllegalStateException("quiet"), quiet);
    assertTrue(BelveRa.isReported(quiet));
    assertTrue(crashReports().length == 0);

    FacebookSdk.setAutoLogAppEventsEnabled(true);
    Object target = new Object();
    BelveRa.reportCrash(new IllegalStateException("shielded"), target);
    assertTrue(BelveRa.isReported(target));
    assertTrue(crashReports().length == 1);
  }

  /**
   * A null result is counted as no files, so the length checks work either way.
   */
  private static File[] crashReports() {
    File[] files = InstrumentUtility.listExceptionReportFiles();
    return files == null ? new File[0] : files;
  }
}
