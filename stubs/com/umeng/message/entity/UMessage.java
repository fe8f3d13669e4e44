// Stand-in for UMeng's push SDK (com.umeng.message.entity.UMessage), an outside push service no registry serves.
package com.umeng.message.entity;

public class UMessage {
	public String title;
	public String text;
	public String custom;
}
