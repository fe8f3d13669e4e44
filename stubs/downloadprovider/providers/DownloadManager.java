/*
 * Stand-in for the download provider library's DownloadManager (downloadprovider.providers),
 * which no registry serves: it hands each request on to the platform's android.app.DownloadManager.
 */
package downloadprovider.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import ea.EAApplication;

public class DownloadManager {

	public DownloadManager(ContentResolver resolver, String packageName) {
	}

	/** Returns the platform's id of the download. */
	public long enqueue(Request request) {
		android.app.DownloadManager manager = (android.app.DownloadManager) EAApplication.self
				.getSystemService(Context.DOWNLOAD_SERVICE);
		return manager.enqueue(request.mRequest);
	}

	public static class Request {
		final android.app.DownloadManager.Request mRequest;

		public Request(Uri uri) {
			mRequest = new android.app.DownloadManager.Request(uri);
		}

		public Request setTitle(CharSequence title) {
			mRequest.setTitle(title);
			return this;
		}

		public Request setDescription(CharSequence description) {
			mRequest.setDescription(description);
			return this;
		}

		public Request setDestinationUri(Uri uri) {
			mRequest.setDestinationUri(uri);
			return this;
		}

		public Request setAllowedNetworkTypes(int flags) {
			mRequest.setAllowedNetworkTypes(flags);
			return this;
		}

		public Request setMimeType(String mimeType) {
			mRequest.setMimeType(mimeType);
			return this;
		}
	}
}
