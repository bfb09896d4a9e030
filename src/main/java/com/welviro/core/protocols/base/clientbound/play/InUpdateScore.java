/*
 * Holds one score update: entity name, objective name, action byte and integer value, each with a
 * plain setter and getter. The fields are package-private, so same-package classes can also read
 * or set them directly.
 */
package com.welviro.core.protocols.base.clientbound.play;

public abstract class InUpdateScore {
	String entityName;
	int value;
	String objectiveName;
	byte action;
	
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	
	public String getEntityName() {
		return entityName;
	}
	
	public int getValue() {
		return value;
	}
	
	public String getObjectiveName() {
		return objectiveName;
	}
	
	public byte getAction() {
		return action;
	}
	
	public void setObjectiveName(String objectiveName) {
		this.objectiveName = objectiveName;
	}
	
	public void setAction(byte action) {
		this.action = action;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	
	
}
