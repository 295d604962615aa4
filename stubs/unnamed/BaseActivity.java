// Stand-in for Flutter's FlutterActivity: a plain Activity that makes the engine when created
// and hands it to the subclass's configure hook.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    public Engine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new Engine();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(Engine engine) {
    }
}
