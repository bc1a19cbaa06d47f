// Stand-in for the device that starts the app (README's start command): the host's part under Robolectric, no more.
import android.content.Intent;
import com.zenretro.niubizhuan.Device;
import com.zenretro.niubizhuan.view.StartActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		Device device = new Device();
		device.print = true;
		device.start(StartActivity.class, new Intent(Intent.ACTION_MAIN)).advance(3000);
		for (int i = 0; i < 20 && device.top() != null; i++) {
			device.advance(500);
		}
	}
}
