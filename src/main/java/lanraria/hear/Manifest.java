package lanraria.hear;

/**
 * Constants for permission names; callers must use these exact strings, since a changed value no
 * longer matches the declared permission.
 */
public final class Manifest {

	public static final class permission {
		/**
		 * Allows access to the Downloads Manager
		 */
		public static final String ACCESS_DOWNLOAD_MANAGER = "downloadprovider.permission.ACCESS_DOWNLOAD_MANAGER";
		/**
		 * Allows advanced access to the Downloads Manager
		 */
		public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "downloadprovider.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
		/**
		 * Allows sending the download completed intent
		 */
		public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "downloadprovider.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
	}

}
