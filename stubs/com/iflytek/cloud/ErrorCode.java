// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.ErrorCode), a cloud service no registry serves.
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
}
