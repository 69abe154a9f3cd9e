package cn.renridor.yinglian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started once per JVM on a free
 * loopback port; the app's server setting points at it before any app class loads. The server's
 * classes stay outside the sandbox, so tests see the same state that the app's requests change.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        if (System.getProperty("yinglian.server") == null) {
            int port = BackendServer.start(0);
            System.setProperty("yinglian.server", "http://localhost:" + port + "/");
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.").doNotAcquirePackage("com.google.gson.").build();
    }

    /** The app's singletons that hold the last test's preferences, database and screens. */
    private static final String[][] SINGLETONS = {
            {"cn.renridor.yinglian.utils.SharePrefUitl", "sharedPreferences", "sharePrefUitl"},
            {"cn.renridor.yinglian.db.DbHelper", "dbHelper"},
            {"cn.renridor.yinglian.manager.MyActivityManager", "instance"},
            {"cn.renridor.local_pics_library.LocalImageHelper", "instance"},
    };

    /** Each test starts as a freshly installed app: its singletons are dropped after a test. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        try {
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            for (String[] singleton : SINGLETONS) {
                Class<?> type = Class.forName(singleton[0], false, loader);
                for (int i = 1; i < singleton.length; i++) {
                    Field field = type.getDeclaredField(singleton[i]);
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper run, its clock moving on in small steps, until the condition holds
     * (replies arrive from background threads; splash and other screens wait on delayed messages).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
