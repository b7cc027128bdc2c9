package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.netease.yunxin.lite.util.GrowDeviceHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device token as the engine reads it, and the vendor lookup of the device identifier.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @Test
    public void tokenIsReadBackUnderTheNameTheFetchKeepsItUnder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IdsConfig config = IdsConfig.Holder.INSTANCE;
        IdsConfig.sToken = null;
        config.initialized = false;
        config.configStore = new ConfigStore(context);
        config.helper = new DeviceInfoProvider(context);
        assertEquals("", GrowDeviceHelper.getToken());

        config.initialized = true;
        // the security library has no identifier: the fetch keeps nothing
        IdsConfig.EXECUTOR.submit(new IdsFetchTask(config)).get(10, TimeUnit.SECONDS);
        assertEquals("", GrowDeviceHelper.getToken());

        // a token the fetch kept in an earlier run
        config.configStore.preferences.edit().putString(ConfigStore.TOKEN_KEY, "token-1").commit();
        config.configStore = new ConfigStore(context);
        assertEquals("token-1", GrowDeviceHelper.getToken());
        assertEquals("token-1", IdsConfig.sToken);
    }

    @Test
    public void vendorLookupWithNoServiceAnswersEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertThrows(IllegalArgumentException.class, () -> DeviceIdentifier.getDeviceId(context));
        assertNull(Executors.newSingleThreadExecutor().submit(() -> DeviceIdentifier.getDeviceId(context))
                .get(10, TimeUnit.SECONDS));
    }
}
