// Stand-in for the Flutter embedding (the engine can't run here): the application base class.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
