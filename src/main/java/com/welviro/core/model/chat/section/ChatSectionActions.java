/*
 * Adds optional hover and click actions to a text span. Each action is null until set, and the has
 * methods test for that null. Equality is inherited from ChatSection, so the actions do not affect
 * it.
 */
package com.welviro.core.model.chat.section;

import com.welviro.core.model.chat.ChatAction;

public class ChatSectionActions extends ChatSection{

	/***********
	 * FIELDS
	 */
	private ChatAction hoverAction;
	private ChatAction clickAction;

	/***********
	 * SETTERS
	 */
	public void setHoverAction(ChatAction hoverAction){
		this.hoverAction = hoverAction;
	}

	public void setClickAction(ChatAction clickAction){
		this.clickAction = clickAction;
	}

	/***********
	 * GETTERS
	 */
	public ChatAction getHoverAction(){
		return hoverAction;
	}

	public ChatAction getClickAction(){
		return clickAction;
	}

	/***********
	 * CONDITIONALS
	 */
	public boolean hasHoverAction(){
		return hoverAction != null;
	}

	public boolean hasClickAction(){
		return clickAction != null;
	}
}
