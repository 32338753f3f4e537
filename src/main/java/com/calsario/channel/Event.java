package com.calsario.channel;

// one row of the provider's EventTable
public class Event {

	private long id;
	private int eventType;
	private long date;
	private String key;
	private String value;
	private int net;

	public long getId() {
		return id;
	}

	void setId(long id) {
		this.id = id;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getNet() {
		return net;
	}

	public void setNet(int net) {
		this.net = net;
	}

	// length of the record this event adds to an upload (Util.joinRecord without the ext part)
	public int getSize() {
		return Util.joinRecord(net, eventType, date, key, value, "").length();
	}
}
