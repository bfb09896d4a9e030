/*
 * A preference that starts an activity whose fully qualified class name comes from an XML
 * attribute. The name is read and resolved to a Class once, in the constructor; each tap builds an
 * explicit intent from that class and starts it with the constructor's context.
 */
package com.welviro.android.views.preference;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.pickaxe.android.R;

import timber.log.Timber;

public class ToActivityPreference extends Preference {
	TypedArray attributes;
	String activityName;
	Context context;
	Class activityClass;

	public ToActivityPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attributes = context.obtainStyledAttributes(attrs, R.styleable.ToActivityPreference);
		// Index 0 is the first attribute in the ToActivityPreference styleable; the string is
		// copied out before recycle releases the array.
		activityName = attributes.getString(0);
		attributes.recycle();
		try {
			this.activityClass = Class.forName(activityName);
		} catch (ClassNotFoundException exception) {
			// A name that does not resolve is only logged, and activityClass stays null.
			Timber.d(exception, "Activity not found: %s", activityName);
		}
	}
	
	@Override
	protected void onClick() {
		Intent showActivity = new Intent(context, activityClass);
		context.startActivity(showActivity);
		super.onClick();
	}
}
