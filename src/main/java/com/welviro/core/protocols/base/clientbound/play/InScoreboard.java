/*
 * Holds a scoreboard objective update: objective name, display name, mode byte and render type,
 * which starts as "integer" until a setter changes it. The render type can be set as text directly
 * or chosen from a numeric id.
 */
package com.welviro.core.protocols.base.clientbound.play;

public abstract class InScoreboard {
	private String objectiveName;
	private String displayName;
	private String renderType = "integer"; //default to integer
	private byte mode;
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setObjectiveName(String objectiveName) {
		this.objectiveName = objectiveName;
	}
	
	public String getObjectiveName() {
		return objectiveName;
	}
	
	public String getRenderType() {
		return renderType;
	}

	public byte getMode() {
		return mode;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setRenderType(String renderType) {
		this.renderType = renderType;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setRenderTypeFromId(int id) {
		// Only id 0 gives "integer"; every other value, such as 1, 2 or -1, gives "heart".
		if(id == 0) {
			this.renderType = "integer";
		} else {
			this.renderType = "heart";
		}
	}
}
