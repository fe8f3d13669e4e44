/*
 * Stand-in for the download provider library's DownloadService: the platform's download manager
 * runs the downloads, so this service has nothing to do and stops at once.
 */
package downloadprovider.providers.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
