/*
 * Checks that opening the community tab after a login makes the app upload the device information
 * to the stub server. The test waits for a Devices array to appear, then expects exactly one
 * entry. That entry must hold alice's passport id, the app package as AppKey, and as TokenKey the
 * UUID that DeviceUuidFactory gives for the same application.
 */
package cn.com.alvatix.activity.login;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.util.DeviceUuidFactory;
import stubserver.StubServer;

/** J7: the community tab registers the device of the logged-in user on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadOrUpdateDeviceInfoThreadTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void communityTabSendsTheDeviceInfo() throws Exception {
		TestSupport.login("alice@example.com", "alice123");
		Robolectric.buildActivity(CommunityFromToolBoxActivity.class).setup();
		// The Devices array exists only once the upload request has arrived, so wait for it; a
		// size of 1 then shows the device was sent once.
		TestSupport.waitFor(() -> StubServer.data().has("Devices"));
		assertEquals(1, StubServer.data().getAsJsonArray("Devices").size());
		JsonObject device = StubServer.data().getAsJsonArray("Devices").get(0).getAsJsonObject();
		assertEquals("UP000000000101", device.get("UserPassportId").getAsString());
		assertEquals("Android", device.get("MobileModel").getAsString());
		assertEquals("cn.com.alvatix.dscj", device.get("AppKey").getAsString());
		assertEquals("YOUR_JPUSH_APPKEY", device.get("Other1").getAsString());
		// A fresh DeviceUuidFactory on the same application must yield the same UUID the app sent.
		assertEquals(new DeviceUuidFactory(RuntimeEnvironment.getApplication()).getDeviceUuid(), device.get("TokenKey").getAsString());
	}
}
