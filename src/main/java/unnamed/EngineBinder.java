package unnamed;

import com.linecorp.kuru.KuruEngineWrapper;

/**
 * Keeps the engine a face detection controller works with.
 */
public class EngineBinder {
    private KuruEngineWrapper engine;

    public void bind(KuruEngineWrapper engine) {
        this.engine = engine;
    }
}
