/*
 * Message holder with an int id, text, any object, an int argument and a flag. Only obj lacks a
 * setter, so it can be set only through the two-argument constructor.
 */
package com.tallatix.android.model.json;

public class EventMessage {
	private int id;
	private String msg;
	private Object obj;
	private int arg1;
	private boolean flag;
	
	public EventMessage() {
	}
	
	public EventMessage(int id, Object obj) {
		this.id = id;
		this.obj = obj;
		// A String obj is also copied to msg, so new EventMessage(3, "done") returns "done" from
		// both getMsg and getObj. Any other type of obj leaves msg null.
		if (obj instanceof String) {
			this.msg = (String) obj;
		}
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public Object getObj() {
		return obj;
	}
	
	public int getArg1() {
		return arg1;
	}
	
	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}
	
	public boolean getFlag() {
		return flag;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
