package eventbus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class AndroidComponents {
    /** The Android components built below, or null off Android or when building them failed. */
    public static org.greenrobot.eventbus.android.AndroidComponents components;

    static {
        boolean available;
        // Looper is reached by reflection, so nothing here links against Android types; any lookup
        // or invoke failure counts as not running on Android.
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            available = getMainLooperMethod.invoke(null) != null;
        } catch (ClassNotFoundException e) {
            available = false;
        } catch (NoSuchMethodException e) {
            available = false;
        } catch (IllegalAccessException e) {
            available = false;
        } catch (InvocationTargetException e) {
            available = false;
        }
        // Only with a main looper is AndroidComponentsImpl built via its public no-arg
        // constructor and kept in components; any throwable from construction or the cast is
        // swallowed.
        if (available) {
            try {
                Constructor<AndroidComponentsImpl> defaultConstructor = AndroidComponentsImpl.class.getConstructor();
                components = defaultConstructor.newInstance();
            } catch (Throwable error) {
                // failures while creating the Android components are ignored
            }
        }
    }

}
